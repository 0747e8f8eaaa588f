/*
 * Connects the hub login screen's two buttons to the fragment. On construction the parent binding
 * does its own lookups first; then the login and password-reset buttons are found in the inflated
 * view and their clicks are routed to loginWithEmail and displayPasswordReset. unbind reverses
 * this, detaching both listeners before handing over to the parent binding, and it may run only
 * once per binding.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class HubLoginFragment_ViewBinding extends HubAccessPageFragment_ViewBinding {
    private HubLoginFragment target;

    private View buttonLogin;
    private View buttonPasswordReset;

    @UiThread
    public HubLoginFragment_ViewBinding(final HubLoginFragment target, View source) {
        super(target, source);

        this.target = target;

        View button;

        button = Utils.findRequiredView(source, R.id.button_login, "method 'loginWithEmail'");
        buttonLogin = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.loginWithEmail();
            }
        });

        button = Utils.findRequiredView(source, R.id.button_password_reset, "method 'displayPasswordReset'");
        buttonPasswordReset = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.displayPasswordReset();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so a second call fails here instead of touching
        // released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        buttonLogin.setOnClickListener(null);
        buttonLogin = null;

        buttonPasswordReset.setOnClickListener(null);
        buttonPasswordReset = null;

        super.unbind();
    }
}
