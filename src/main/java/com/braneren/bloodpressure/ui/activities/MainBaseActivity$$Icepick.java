/*
 * Copies the `@State` fields of MainBaseActivity into an Android Bundle and back, using one fixed
 * string key per field. It chains to the MenuActivity helper, so the superclass fields travel in
 * the same bundle. save writes the parent's fields first. restore reads this class's fields first
 * and then the parent's. Each key used by a put must match the key of its get, or the value comes
 * back missing after recreation.
 */
package com.braneren.bloodpressure.ui.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MainBaseActivity$$Icepick<T extends MainBaseActivity> extends MenuActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  /**
   * The helper is built with this class's key prefix and the bundler map. No code here adds to the
   * map, so it stays empty.
   */
  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.activities.MainBaseActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so nothing is restored and the parent's restore
    // is skipped as well.
    if (state == null) {
      return;
    }
    target.entryFilterIds = H.getIntArray(state, "entryFilterIds");
    target.currentDate = H.getString(state, "currentDate");
    target.selectedDate = H.getString(state, "selectedDate");
    target.filterCondition = H.getString(state, "filterCondition");
    target.chartsFragmentDisplayed = H.getBoolean(state, "chartsFragmentDisplayed");
    // These two fields are Integer, not int, so a boxed getter is used. MainBaseActivity treats a
    // null currentMenuOffset as meaning nothing has been saved yet.
    target.currentMenuOffset = H.getBoxedInt(state, "currentMenuOffset");
    target.currentScrollY = H.getBoxedInt(state, "currentScrollY");
    target.storedDate = H.getString(state, "storedDate");
    target.loginRequestHandled = H.getBoolean(state, "loginRequestHandled");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putIntArray(state, "entryFilterIds", target.entryFilterIds);
    H.putString(state, "currentDate", target.currentDate);
    H.putString(state, "selectedDate", target.selectedDate);
    H.putString(state, "filterCondition", target.filterCondition);
    H.putBoolean(state, "chartsFragmentDisplayed", target.chartsFragmentDisplayed);
    H.putBoxedInt(state, "currentMenuOffset", target.currentMenuOffset);
    H.putBoxedInt(state, "currentScrollY", target.currentScrollY);
    H.putString(state, "storedDate", target.storedDate);
    H.putBoolean(state, "loginRequestHandled", target.loginRequestHandled);
  }
}
