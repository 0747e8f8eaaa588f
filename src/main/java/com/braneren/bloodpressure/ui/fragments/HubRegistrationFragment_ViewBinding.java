/*
 * Binds the registration page's single register button so that a tap calls the fragment's
 * loginWithEmail, which is its email sign-up entry. The parent binding handles the shared page
 * views first.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class HubRegistrationFragment_ViewBinding extends HubAccessPageFragment_ViewBinding {
    private HubRegistrationFragment target;

    private View buttonRegister;

    @UiThread
    public HubRegistrationFragment_ViewBinding(final HubRegistrationFragment target, View source) {
        super(target, source);

        this.target = target;

        View button;

        button = Utils.findRequiredView(source, R.id.button_register, "method 'loginWithEmail'");
        buttonRegister = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                target.loginWithEmail();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once: target is nulled first so that a repeat call is caught here,
        // then the listener is removed before the parent clears its bindings.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        buttonRegister.setOnClickListener(null);
        buttonRegister = null;

        super.unbind();
    }
}
