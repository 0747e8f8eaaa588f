/*
 * Writes ConfirmationDialog's event field into a saved-state Bundle, reads it back on restore, and
 * chains to the parent injector for inherited state.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/** Saves and restores the {@link ConfirmationDialog} state fields. */
public class ConfirmationDialog$$Icepick<T extends ConfirmationDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * The helper stores keys under this class-name prefix, so its "event" key does not clash with
   * the argument key of the same word.
   */
  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.ConfirmationDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the field keeps its current value.
    if (state == null) return;
    target.event = H.getParcelable(state, "event");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "event", target.event);
  }
}
