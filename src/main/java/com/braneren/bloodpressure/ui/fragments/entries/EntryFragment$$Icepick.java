/*
 * Saves and restores EntryFragment's entry and requestId through Icepick's helper, under the names
 * "entry" and "requestId". save runs the superclass part first, while restore sets these fields
 * before the superclass part. A null state bundle returns at once and leaves both fields as the
 * fragment initialised them.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class EntryFragment$$Icepick<T extends EntryFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper HELPER = new Injector.Helper("com.braneren.bloodpressure.ui.fragments.entries.EntryFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.entry = HELPER.getParcelable(state, "entry");
    target.requestId = HELPER.getBoxedLong(state, "requestId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putParcelable(state, "entry", target.entry);
    HELPER.putBoxedLong(state, "requestId", target.requestId);
  }
}
