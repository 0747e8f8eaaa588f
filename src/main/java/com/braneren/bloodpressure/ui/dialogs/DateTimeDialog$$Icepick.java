/*
 * Saves and restores the dialog's selected time in a Bundle, under a key prefixed with this
 * class's name. It chains to the date dialog's saver, so the date state and the time state both
 * survive recreation.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DateTimeDialog$$Icepick<T extends com.braneren.bloodpressure.ui.dialogs.DateTimeDialog> extends com.braneren.bloodpressure.ui.dialogs.DateDialog$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.DateTimeDialog$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    // A null state means nothing was saved, so the target keeps its current fields.
    if (state == null) {
      return;
    }
    target.selectedTimeComponents = H.getParcelable(state, "selectedTimeComponents");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "selectedTimeComponents", target.selectedTimeComponents);
  }
}
