/*
 * Saves and restores the editor dialog's @State event field as a Parcelable in the instance-state
 * Bundle, under a key prefixed with this class's name. Restore returns early on a null Bundle and
 * leaves the field untouched. Both directions also run the superclass injector.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PressureRangeEditorDialog$$Icepick<T extends PressureRangeEditorDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper helper = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.PressureRangeEditorDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.event = helper.getParcelable(state, "event");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putParcelable(state, "event", target.event);
  }
}
