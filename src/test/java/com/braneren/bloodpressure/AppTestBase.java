package com.braneren.bloodpressure;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braneren.bloodpressure.ui.activities.MainActivity;

import hubserver.HubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a user does: from the launcher, through its screens, with the main looper and
 * the DataService worker threads run until the result is there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** One Hub server per class loader: the app reads its base URL once. */
    private static HubServer hubServer;

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    protected static HubServer hub() {
        if (hubServer == null) {
            try {
                hubServer = HubServer.start(0);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            System.setProperty("hub.baseUrl", hubServer.getBaseUrl());
        }
        return hubServer;
    }

    /**
     * The app keeps its open database and data cache in statics, which outlive one test. The
     * manifest's content providers are created as a device does before the app runs; Robolectric
     * creates one only when it is first asked for.
     */
    @Before
    public void resetApp() throws Exception {
        hub();
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
            .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority);
        }
        com.braneren.bloodpressure.database.Database.releaseInstance();
        BloodPressureApplication.clearDataCache();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        idle();
        EventBus.getDefault().removeAllStickyEvents();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; worker threads get up to thirty seconds. A
     * condition that throws, e.g. on a view not shown yet, counts as not holding.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        Throwable last = null;
        while (true) {
            idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException | AssertionError e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what, last);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** The activity made anew with its saved state, as after a rotation. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("not launched by this test: " + activity);
    }

    protected BloodPressure launchApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BloodPressure.class);
        return launch(BloodPressure.class, intent);
    }

    /** The activity the given one started last, launched for real. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return launch(expected, next);
    }

    /** First start: through the intro's skip choice and the units dialog to the main screen. */
    protected MainActivity startThroughIntro() {
        BloodPressure splash = launchApp();
        click(splash, R.id.button_skip_intro);
        click(splash, R.id.button_skip_choice);
        click(dialog(splash).getDialog().findViewById(R.id.button_positive));
        waitFor("the intro to complete", splash::isFinishing);
        return follow(splash, MainActivity.class);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        click(view);
    }

    protected static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        idle();
    }

    /** The topmost dialog fragment of the activity. */
    protected static DialogFragment dialog(FragmentActivity activity) {
        idle();
        DialogFragment found = findDialog(activity.getSupportFragmentManager().getFragments());
        assertNotNull("no dialog shown", found);
        return found;
    }

    private static DialogFragment findDialog(List<Fragment> fragments) {
        DialogFragment found = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                && ((DialogFragment) fragment).getDialog().isShowing()) {
                found = (DialogFragment) fragment;
            }
            DialogFragment child = findDialog(fragment.getChildFragmentManager().getFragments());
            if (child != null) {
                found = child;
            }
        }
        return found;
    }
}
