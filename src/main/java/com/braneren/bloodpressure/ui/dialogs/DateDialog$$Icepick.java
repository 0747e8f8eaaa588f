/*
 * Saves DateDialog's year, month and day array into a Bundle under a key with this class-name
 * prefix, and chains to the parent injector. Restoring runs before initDialog, so
 * DateDialog.loadData keeps the restored array.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/** Saves and restores the {@link DateDialog} state fields. */
public class DateDialog$$Icepick<T extends DateDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.DateDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.selectedDateComponents = H.getIntArray(state, "selectedDateComponents");
    super.restore(target, state);
  }

  /**
   * Saving runs after DateDialog has copied the picker's values into the array.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putIntArray(state, "selectedDateComponents", target.selectedDateComponents);
  }
}
