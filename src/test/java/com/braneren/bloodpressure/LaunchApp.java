/*
 * Launches the manifest's MAIN/LAUNCHER activity under Robolectric with native graphics, prints
 * the on-screen view tree, and writes a PNG of the window. launch() can first replace the
 * configuration qualifiers from a system property. It then resolves the launcher intent and drives
 * the activity through setup. It drains the main looper and hands the decor view both to dump, for
 * the text tree, and to a bitmap canvas, for the screenshot. dump walks the tree depth-first,
 * adding two spaces of indent per level, and skips any view that is not visible together with all
 * of its children.
 */
package com.braneren.bloodpressure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: "starts" the app. Launches the MAIN/LAUNCHER activity of the manifest inside
 * Robolectric, prints the visible view tree with its text, and saves a PNG of the screen.
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.png=target/screen.png] [-Dlaunch.qualifiers=w411dp-h891dp-xhdpi]
 * (the name matches none of surefire's test patterns, so plain `mvn test` skips it)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class LaunchApp {

  @Test
  public void launch() throws Exception {
    // An absent or empty property keeps the qualifiers from @Config. The qualifiers are set before
    // getApplication so that the resources and display metrics use the requested configuration.
    String qualifiers = System.getProperty("launch.qualifiers");
    if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
    Application app = RuntimeEnvironment.getApplication();
    // getLaunchIntentForPackage returns null when no activity declares MAIN/LAUNCHER, which the
    // next line turns into a readable failure.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
    // asSubclass throws ClassCastException if the component named by the intent is not an
    // Activity.
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    System.out.println("Launching " + cls.getName());

    // setup() runs create, start, postCreate, resume and makes the window visible. The
    // try-with-resources closes the controller once the dump and screenshot are done.
    try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup()) {
      // Running the messages posted during setup, such as layout passes, gives the decor view its
      // final size before it is measured, printed and drawn.
      shadowOf(Looper.getMainLooper()).idle();
      View root = controller.get().getWindow().getDecorView();
      System.out.println("Screen " + root.getWidth() + "x" + root.getHeight() + " px:");
      dump(root, "  ");

      // A relative path resolves against the working directory. Its parent directory must already
      // exist, or FileOutputStream throws.
      File png = new File(System.getProperty("launch.png", "target/launch.png"));
      // createBitmap rejects a zero width or height, so this line fails if the decor view was
      // never laid out.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (OutputStream out = new FileOutputStream(png)) {
        // The quality argument does not matter here because PNG is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + png.getAbsolutePath());
    }
  }

  /** One line per view that is on screen: class, id, text. */
  private static void dump(View v, String indent) {
    Rect r = new Rect();
    // getGlobalVisibleRect fills r with screen coordinates and returns false when the view is
    // clipped entirely off screen. Returning before the recursion also drops every child of such a
    // view.
    if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r)) return;
    StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      // getResourceEntryName throws when the id has no entry in the resources, for example an id
      // generated at runtime. The catch keeps the line, just without an id.
      try {
        line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException ignored) {
        // id without a name
      }
    }
    if (v instanceof TextView) {
      TextView t = (TextView) v;
      // Text wins over the hint; a TextView with empty text and no hint prints only its class and
      // bounds.
      if (t.getText().length() > 0) line.append(" \"").append(t.getText()).append('"');
      else if (t.getHint() != null) line.append(" hint \"").append(t.getHint()).append('"');
    }
    // toShortString prints the rectangle as [left,top][right,bottom].
    line.append("  ").append(r.toShortString());
    System.out.println(line);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      // Each level of children gets two more spaces of indent than its parent.
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }
}
