/*
 * Saves and restores MenuActivity's currentFragmentTag through an Icepick Bundle helper, so the
 * tag of the core fragment on screen survives a recreation of the activity and its duplicate check
 * keeps working.
 */
package com.braneren.bloodpressure.ui.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MenuActivity$$Icepick<T extends MenuActivity>
extends Injector.Object<T>
{
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * The helper is given this class's qualified name as a key prefix.
     */
    private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.activities.MenuActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state)
    {
        // With no saved Bundle the target keeps its default null tag.
        if (state == null) {
            return;
        }
        target.currentFragmentTag = H.getString(state, "currentFragmentTag");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state)
    {
        super.save(target, state);
        H.putString(state, "currentFragmentTag", target.currentFragmentTag);
    }
}
