/*
 * Saves and restores TimesOfDayEditorFragment's timeRanges through a Bundle as one Serializable
 * under the key "timeRanges". restore returns early on a null Bundle and reads before calling the
 * parent, while save calls the parent first.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;

import com.braneren.bloodpressure.models.Time;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TimesOfDayEditorFragment$$Icepick<T extends TimesOfDayEditorFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.fragments.TimesOfDayEditorFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // The value is cast back to Time[], so the key must hold the array that save stored.
    target.timeRanges = (Time[]) H.getSerializable(state, "timeRanges");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "timeRanges", target.timeRanges);
  }
}
