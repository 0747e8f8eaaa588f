/*
 * Saves and restores IntroFragment's loginRequestHandled flag in the fragment's state bundle,
 * chaining to the parent injector, so a recreated fragment does not repeat its login request.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class IntroFragment$$Icepick<T extends IntroFragment> extends Injector.Object<T> {

    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final Injector.Helper helper = new Injector.Helper(
            "com.braneren.bloodpressure.ui.fragments.IntroFragment$$Icepick.",
            BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null bundle means a fresh start: the flag keeps its default and the parent state is
        // not restored either.
        if (state == null) {
            return;
        }

        target.loginRequestHandled = helper.getBoolean(state, "loginRequestHandled");

        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);

        helper.putBoolean(state, "loginRequestHandled", target.loginRequestHandled);
    }
}
