/*
 * Persists the dialog's map from filter id to checked flag as a Serializable in the Bundle, so the
 * ticked boxes survive recreation. It is the root of the save chain and defers to the base
 * injector.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FilterDialog$$Icepick<T extends FilterDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.FilterDialog$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    // Nothing was saved, so the fields are left as they are.
    if (state == null) {
      return;
    }
    target.filterIdStates = (java.util.HashMap) H.getSerializable(state, "filterIdStates");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putSerializable(state, "filterIdStates", target.filterIdStates);
  }
}
