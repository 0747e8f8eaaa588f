/*
 * Writes the fragment's systolic and diastolic float arrays into a Bundle under their field names
 * and reads them back, chaining to the superclass injector so state from parent classes is handled
 * in the same pass.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class PressureRangesEditorFragment$$Icepick<T extends PressureRangesEditorFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.fragments.PressureRangesEditorFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the arrays keep whatever values they already hold.
    if (state == null) return;
    target.systolicValues = H.getFloatArray(state, "systolicValues");
    target.diastolicValues = H.getFloatArray(state, "diastolicValues");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putFloatArray(state, "systolicValues", target.systolicValues);
    H.putFloatArray(state, "diastolicValues", target.diastolicValues);
  }
}
