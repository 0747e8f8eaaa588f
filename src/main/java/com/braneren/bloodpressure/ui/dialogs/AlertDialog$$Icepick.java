/*
 * Saves and restores AlertDialog's alert and isEditMode through an Icepick Bundle helper with
 * class-prefixed keys. After recreation a non-null alert makes loadAlert skip the arguments, so
 * unsaved edits and the add or edit mode are kept.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AlertDialog$$Icepick<T extends AlertDialog>
extends Injector.Object<T>
{
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.dialogs.AlertDialog$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state)
    {
        // With no saved Bundle both fields stay as they are, and loadAlert fills them from the
        // arguments.
        if (state == null) {
            return;
        }
        target.alert = H.getParcelable(state, "alert");
        target.isEditMode = H.getBoolean(state, "isEditMode");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state)
    {
        super.save(target, state);
        H.putParcelable(state, "alert", target.alert);
        H.putBoolean(state, "isEditMode", target.isEditMode);
    }
}
