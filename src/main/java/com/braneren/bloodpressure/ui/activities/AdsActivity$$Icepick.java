/*
 * Saves and restores AdsActivity's lastAdsUpdate in the instance-state Bundle, chaining to the
 * MainBaseActivity handler. Restore reads the field and then delegates, doing nothing for a null
 * bundle; save delegates first and then writes the field.
 */
package com.braneren.bloodpressure.ui.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AdsActivity$$Icepick<T extends AdsActivity> extends MainBaseActivity$$Icepick<T> {

    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.activities.AdsActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {

        if (state == null) return;
        target.lastAdsUpdate = H.getLong(state, "lastAdsUpdate");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {

        super.save(target, state);
        H.putLong(state, "lastAdsUpdate", target.lastAdsUpdate);
    }

}
