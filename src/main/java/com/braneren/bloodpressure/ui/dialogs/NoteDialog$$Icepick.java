/*
 * Saves NoteDialog's note into the state bundle under "note" and reads it back on restore, after
 * and before the superclass state respectively. A null bundle returns at once and leaves note
 * unchanged.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class NoteDialog$$Icepick<T extends com.braneren.bloodpressure.ui.dialogs.NoteDialog>
    extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.NoteDialog$$Icepick.", BUNDLERS);


  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.note = H.getString(state, "note");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "note", target.note);
  }
}
