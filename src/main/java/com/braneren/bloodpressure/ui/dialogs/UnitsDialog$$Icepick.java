/*
 * Saves the dialog's isKg flag into a Bundle and restores it, under a key that the helper builds
 * from its prefix string, and chains each call to the parent injector.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class UnitsDialog$$Icepick<T extends UnitsDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.UnitsDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the target keeps the isKg value it was built
    // with.
    if (state == null) return;
    target.isKg = H.getBoolean(state, "isKg");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isKg", target.isKg);
  }
}
