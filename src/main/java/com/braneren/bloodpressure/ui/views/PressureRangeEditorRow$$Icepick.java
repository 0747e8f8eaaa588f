/*
 * Saves and restores the int range of a PressureRangeEditorRow through a Bundle. save wraps the
 * parent view state first and then stores range. restore reads range back and passes the parent
 * state on to the base injector.
 */
package com.braneren.bloodpressure.ui.views;

import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

/**
 * @see com.braneren.bloodpressure.ui.views.PressureRangeEditorRow
 */
@SuppressWarnings("unchecked")
public class PressureRangeEditorRow$$Icepick<T extends PressureRangeEditorRow> extends Injector.View<T> {

  /**
   * Stays empty because range is a primitive int that needs no custom bundler.
   */
  private static final java.util.Map<String, Bundler<?>> BUNDLERS = new java.util.HashMap<>();
  /**
   * The string passed here prefixes the keys, such as "range", when values are put into or read
   * from the bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.views.PressureRangeEditorRow$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    // The cast assumes the state is the Bundle that save produced.
    android.os.Bundle bundle = (android.os.Bundle) state;
    target.range = H.getInt(bundle, "range");
    state = H.getParent(bundle);
    return super.restore(target, state);
  }

  @Override public Parcelable save(T target, Parcelable state) {
    // The parent state goes into the bundle before range, and restore reads range first, then
    // extracts that parent.
    android.os.Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "range", target.range);
    return bundle;
  }

}
