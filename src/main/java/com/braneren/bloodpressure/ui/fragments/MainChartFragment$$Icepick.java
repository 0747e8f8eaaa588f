/*
 * Writes the filter, chart-mode and landscape-view fields of a MainChartFragment into a Bundle and
 * reads them back. This lets the chosen range, custom date, SQL condition and display mode survive
 * recreation of the fragment. Keys are the field names, prefixed through the helper. The
 * superclass state is saved before these keys and restored after them.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MainChartFragment$$Icepick<T extends MainChartFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.fragments.MainChartFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved bundle the fragment keeps its initializer defaults: range index 2 (14 days),
    // an empty condition and a null date.
    if (state == null) return;
    target.previousFilterRange = H.getInt(state, "previousFilterRange");
      target.filterRange = H.getInt(state, "filterRange");
      target.filterDayCount = H.getInt(state, "filterDayCount");
      target.filterCondition = H.getString(state, "filterCondition");
      target.filterDate = H.getString(state, "filterDate");
      // Restoring verticalChartMode and dataGroupingEnabled before initFragment lets the chart
      // manager start in the saved mode.
      target.verticalChartMode = H.getBoolean(state, "verticalChartMode");
      target.landscapeStatisticsDisplayed = H.getBoolean(state, "landscapeStatisticsDisplayed");
      target.dataGroupingEnabled = H.getBoolean(state, "dataGroupingEnabled");
      super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
      H.putInt(state, "previousFilterRange", target.previousFilterRange);
      H.putInt(state, "filterRange", target.filterRange);
      H.putInt(state, "filterDayCount", target.filterDayCount);
      H.putString(state, "filterCondition", target.filterCondition);
      H.putString(state, "filterDate", target.filterDate);
      H.putBoolean(state, "verticalChartMode", target.verticalChartMode);
      H.putBoolean(state, "landscapeStatisticsDisplayed", target.landscapeStatisticsDisplayed);
      H.putBoolean(state, "dataGroupingEnabled", target.dataGroupingEnabled);
  }
}
