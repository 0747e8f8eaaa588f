/*
 * Icepick state helper for TimeOfDayEditorRow. It stores the range int in a Bundle under a key
 * prefixed with this class name, nesting the parent view state. save stores the parent state first
 * and then adds range. restore reads range back and passes the nested parent state on.
 */
package com.braneren.bloodpressure.ui.views;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TimeOfDayEditorRow$$Icepick<T extends TimeOfDayEditorRow> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.views.TimeOfDayEditorRow$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    // The cast relies on the state having come from save, which returns a Bundle.
    Bundle bundle = (Bundle) state;
    target.range = H.getInt(bundle, "range");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "range", target.range);
    return bundle;
  }
}
