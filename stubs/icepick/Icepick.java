// Stand-in for Icepick's entry point (icepick.Icepick), written from this project's callers
// (activities, fragments, dialogs and views). It finds the class's *$$Icepick injector by name
// and lets it save or restore the @State fields.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

/**
 * Saves and restores the {@link State} fields of a target through the injector named
 * {@code <class name>$$Icepick}. The nearest class up the target's superclass chain that has an
 * injector is used; a target without one is left alone.
 */
public class Icepick {

  private Icepick() {
  }

  /**
   * Writes the target's fields into state. A null state is left alone.
   */
  @SuppressWarnings("unchecked")
  public static void saveInstanceState(Object target, Bundle state) {
    Injector injector = findInjector(target);
    if (injector instanceof Injector.Object && state != null) {
      ((Injector.Object<Object>) injector).save(target, state);
    }
  }

  /**
   * Reads the target's fields back from state; the injector leaves them as they are when state is
   * null.
   */
  @SuppressWarnings("unchecked")
  public static void restoreInstanceState(Object target, Bundle state) {
    Injector injector = findInjector(target);
    if (injector instanceof Injector.Object) {
      ((Injector.Object<Object>) injector).restore(target, state);
    }
  }

  /**
   * Returns a bundle holding the view's own state and its fields, or state itself when the view
   * has no injector.
   */
  @SuppressWarnings("unchecked")
  public static <T extends View> Parcelable saveInstanceState(T target, Parcelable state) {
    Injector injector = findInjector(target);
    if (injector instanceof Injector.View) {
      return ((Injector.View<T>) injector).save(target, state);
    }
    return state;
  }

  /**
   * Restores the view's fields from a bundle made by {@link #saveInstanceState(View, Parcelable)}
   * and returns the view's own state from it.
   */
  @SuppressWarnings("unchecked")
  public static <T extends View> Parcelable restoreInstanceState(T target, Parcelable state) {
    Injector injector = findInjector(target);
    if (injector instanceof Injector.View) {
      return ((Injector.View<T>) injector).restore(target, state);
    }
    return state;
  }

  private static Injector findInjector(Object target) {
    ClassLoader loader = target.getClass().getClassLoader();
    for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
      Class<?> injectorClass;
      try {
        injectorClass = Class.forName(cls.getName() + "$$Icepick", true, loader);
      } catch (ClassNotFoundException e) {
        continue;
      }
      try {
        return (Injector) injectorClass.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException("Unable to create " + injectorClass.getName(), e);
      }
    }
    return null;
  }
}
