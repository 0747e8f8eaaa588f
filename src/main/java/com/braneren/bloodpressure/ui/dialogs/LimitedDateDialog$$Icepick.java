/*
 * Saves and restores the limited date dialog's request mode, limit date parts and joined limit
 * value. It then defers to the date dialog's saver, so the base date state is kept too.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class LimitedDateDialog$$Icepick<T extends LimitedDateDialog> extends com.braneren.bloodpressure.ui.dialogs.DateDialog$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.LimitedDateDialog$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Restoring these makes loadData skip re-parsing the limit date, since it parses only when
    // limitDateComponents is null.
    target.requestMode = H.getBoxedInt(state, "requestMode");
    target.limitDateComponents = H.getIntArray(state, "limitDateComponents");
    target.jointLimitDate = H.getBoxedInt(state, "jointLimitDate");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "requestMode", target.requestMode);
    H.putIntArray(state, "limitDateComponents", target.limitDateComponents);
    H.putBoxedInt(state, "jointLimitDate", target.jointLimitDate);
  }
}
