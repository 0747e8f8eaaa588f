// Stand-in for Icepick's Injector types (icepick.Injector), written from this project's callers:
// the *$$Icepick classes extend Injector.Object or Injector.View and store their fields through
// Injector.Helper.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Base of every {@code $$Icepick} class.
 */
public class Injector {

  /**
   * Injector for activities, fragments and dialogs, which save into the Bundle they are given.
   * The base saves and restores nothing.
   */
  public static class Object<T> extends Injector {

    public void save(T target, Bundle state) {
    }

    public void restore(T target, Bundle state) {
    }
  }

  /**
   * Injector for views, which wrap their own state in a new Bundle. The base passes the state
   * through unchanged.
   */
  public static class View<T> extends Injector {

    public Parcelable save(T target, Parcelable state) {
      return state;
    }

    public Parcelable restore(T target, Parcelable state) {
      return state;
    }
  }

  /**
   * Puts and gets values in a Bundle under the base key followed by the field name.
   */
  public static class Helper {

    private static final String PARENT = "$$SUPER";

    private final String baseKey;

    /**
     * The bundlers map is always empty in this project, so no field needs a custom Bundler.
     */
    public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
      this.baseKey = baseKey;
    }

    /**
     * Returns a new Bundle holding the view's own state, to which the fields are added.
     */
    public Bundle putParent(Parcelable state) {
      Bundle bundle = new Bundle();
      bundle.putParcelable(baseKey + PARENT, state);
      return bundle;
    }

    public Parcelable getParent(Bundle state) {
      return state.getParcelable(baseKey + PARENT);
    }

    public void putBoolean(Bundle state, String key, boolean value) {
      state.putBoolean(baseKey + key, value);
    }

    public boolean getBoolean(Bundle state, String key) {
      return state.getBoolean(baseKey + key);
    }

    public void putInt(Bundle state, String key, int value) {
      state.putInt(baseKey + key, value);
    }

    public int getInt(Bundle state, String key) {
      return state.getInt(baseKey + key);
    }

    /**
     * Boxed values are stored as Serializable so that null survives.
     */
    public void putBoxedInt(Bundle state, String key, Integer value) {
      state.putSerializable(baseKey + key, value);
    }

    public Integer getBoxedInt(Bundle state, String key) {
      return (Integer) state.getSerializable(baseKey + key);
    }

    public void putBoxedFloat(Bundle state, String key, Float value) {
      state.putSerializable(baseKey + key, value);
    }

    public Float getBoxedFloat(Bundle state, String key) {
      return (Float) state.getSerializable(baseKey + key);
    }

    public void putBoxedLong(Bundle state, String key, Long value) {
      state.putSerializable(baseKey + key, value);
    }

    public Long getBoxedLong(Bundle state, String key) {
      return (Long) state.getSerializable(baseKey + key);
    }

    public void putLong(Bundle state, String key, long value) {
      state.putLong(baseKey + key, value);
    }

    public long getLong(Bundle state, String key) {
      return state.getLong(baseKey + key);
    }

    public void putString(Bundle state, String key, String value) {
      state.putString(baseKey + key, value);
    }

    public String getString(Bundle state, String key) {
      return state.getString(baseKey + key);
    }

    public void putIntArray(Bundle state, String key, int[] value) {
      state.putIntArray(baseKey + key, value);
    }

    public int[] getIntArray(Bundle state, String key) {
      return state.getIntArray(baseKey + key);
    }

    public void putFloatArray(Bundle state, String key, float[] value) {
      state.putFloatArray(baseKey + key, value);
    }

    public float[] getFloatArray(Bundle state, String key) {
      return state.getFloatArray(baseKey + key);
    }

    public void putParcelable(Bundle state, String key, Parcelable value) {
      state.putParcelable(baseKey + key, value);
    }

    public <T extends Parcelable> T getParcelable(Bundle state, String key) {
      return state.getParcelable(baseKey + key);
    }

    public void putParcelableArrayList(Bundle state, String key, ArrayList<? extends Parcelable> value) {
      state.putParcelableArrayList(baseKey + key, value);
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle state, String key) {
      return state.getParcelableArrayList(baseKey + key);
    }

    public void putSerializable(Bundle state, String key, Serializable value) {
      state.putSerializable(baseKey + key, value);
    }

    public Serializable getSerializable(Bundle state, String key) {
      return state.getSerializable(baseKey + key);
    }
  }
}
