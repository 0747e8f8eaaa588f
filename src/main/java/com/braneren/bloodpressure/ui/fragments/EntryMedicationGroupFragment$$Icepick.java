/*
 * Saves storedEntryMedications into a state Bundle and restores it, through a helper that prefixes
 * keys with this class's name. save() lets the superclass write its state first, and restore()
 * sets this field before the superclass restores its own.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EntryMedicationGroupFragment$$Icepick<T extends EntryMedicationGroupFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.fragments.EntryMedicationGroupFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the field is left as is and the superclass
    // restore is skipped as well.
    if (state == null) {
      return;
    }
    target.storedEntryMedications = H.getParcelableArrayList(state, "storedEntryMedications");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "storedEntryMedications", target.storedEntryMedications);
  }
}
