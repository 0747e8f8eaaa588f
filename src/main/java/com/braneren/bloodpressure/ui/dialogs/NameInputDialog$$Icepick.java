/*
 * Saves and restores NameInputDialog's element and editMode in an instance-state bundle, so a
 * recreated dialog keeps its mode and the element it was working on. save writes after the
 * superclass state, and restore reads before delegating to it. A null bundle returns at once and
 * leaves both fields unchanged.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NameInputDialog$$Icepick<T extends com.braneren.bloodpressure.ui.dialogs.NameInputDialog>
    extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.NameInputDialog$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // A restored non-null element makes loadElement skip the arguments.
    target.element = H.getParcelable(state, "element");
    target.editMode = H.getBoolean(state, "editMode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "element", target.element);
    H.putBoolean(state, "editMode", target.editMode);
  }
}
