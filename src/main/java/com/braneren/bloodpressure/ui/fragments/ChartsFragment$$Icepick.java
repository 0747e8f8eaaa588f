/*
 * Copies ChartsFragment's filter and chart-selection fields into a Bundle and back. BaseFragment
 * triggers save from onSaveInstanceState and restore from onViewCreated. Each field uses its own
 * fixed key, and the same keys appear in both methods, so adding a saved field means adding it to
 * both.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ChartsFragment$$Icepick<T extends ChartsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  /**
   * The helper prefixes each key with this class name so the entries cannot collide with keys from
   * other classes stored in the same bundle.
   */
  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.fragments.ChartsFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // On first creation there is no saved bundle, so the fragment keeps its field initializers,
    // such as the empty condition strings and null chart id.
    if (state == null) {
      return;
    }
    target.pressureCondition = H.getString(state, "pressureCondition");
    target.weightCondition = H.getString(state, "weightCondition");
    target.dateFrom = H.getString(state, "dateFrom");
    target.dateTo = H.getString(state, "dateTo");
    target.timeOfDay = H.getBoxedInt(state, "timeOfDay");
    target.locationFilterIds = H.getIntArray(state, "locationFilterIds");
    target.positionFilterIds = H.getIntArray(state, "positionFilterIds");
    target.selectedChartId = H.getBoxedInt(state, "selectedChartId");
    // Superclass fields are restored after this class's own fields.
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    // Superclass fields are written first, then this class's fields under their own keys.
    super.save(target, state);
    H.putString(state, "pressureCondition", target.pressureCondition);
    H.putString(state, "weightCondition", target.weightCondition);
    H.putString(state, "dateFrom", target.dateFrom);
    H.putString(state, "dateTo", target.dateTo);
    H.putBoxedInt(state, "timeOfDay", target.timeOfDay);
    H.putIntArray(state, "locationFilterIds", target.locationFilterIds);
    H.putIntArray(state, "positionFilterIds", target.positionFilterIds);
    H.putBoxedInt(state, "selectedChartId", target.selectedChartId);
  }
}
