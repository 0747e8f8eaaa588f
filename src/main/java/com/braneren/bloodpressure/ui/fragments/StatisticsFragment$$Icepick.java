/*
 * Copies the four @State fields of StatisticsFragment into a Bundle and reads them back, one key
 * per field name. restore returns at once for a null Bundle and reads its own keys before the
 * parent injector runs, while save lets the parent write first. H is built with this class's name
 * as its key prefix.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class StatisticsFragment$$Icepick<T extends StatisticsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.fragments.StatisticsFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.dateFrom = H.getString(state, "dateFrom");
    target.dateTo = H.getString(state, "dateTo");
    // The boxed getter keeps a saved null timeOfDay as null instead of turning it into a number.
    target.timeOfDay = H.getBoxedInt(state, "timeOfDay");
    target.cholesterolUnits = H.getIntArray(state, "cholesterolUnits");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "dateFrom", target.dateFrom);
    H.putString(state, "dateTo", target.dateTo);
    H.putBoxedInt(state, "timeOfDay", target.timeOfDay);
    H.putIntArray(state, "cholesterolUnits", target.cholesterolUnits);
  }
}
