/*
 * Wires the shared views of the login and registration pages to their HubAccessPageFragment when
 * the page is created, and undoes that wiring in unbind. The constructor stores the two fields on
 * the target and sets click listeners that call requestSocialLogin with a login type, or
 * selectDeviceEmail. unbind clears the fields and listeners before the base binding clears its
 * own, and it may run only once per binding.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.ui.views.HubPasswordField;

/**
 * Binds the views shared by the login and registration pages: the email and password fields, the
 * social sign-in buttons and the device email selection.
 */
public class HubAccessPageFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private HubAccessPageFragment target;

    /**
     * The buttons are kept so unbind can remove their listeners.
     */
    private View buttonFacebook;
    private View buttonGoogle;
    private View buttonEmailSelection;

    @UiThread
    public HubAccessPageFragment_ViewBinding(final HubAccessPageFragment target, View source) {
        // The base binding handles the views of BaseFragment before this page's views are bound.
        super(target, source);

        this.target = target;

        View button;

        // A required lookup fails with the quoted description when the layout lacks the view or it
        // has another type.
        target.emailField = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'emailField'", EditText.class);
        target.passwordField = Utils.findRequiredViewAsType(source, R.id.field_password, "field 'passwordField'", HubPasswordField.class);

        // The description string names the bound method for the failure message.
        button = Utils.findRequiredView(source, R.id.button_facebook, "method 'requestSocialLogin'");
        buttonFacebook = button;
        // The debouncing listener drops rapid repeat clicks, so one tap starts one social login.
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                // 1 identifies Facebook, as in SocialLoginRequest.
                target.requestSocialLogin(1);
            }
        });

        button = Utils.findRequiredView(source, R.id.button_google, "method 'requestSocialLogin'");
        buttonGoogle = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                // The Google button passes login type 2 to the same request path.
                target.requestSocialLogin(2);
            }
        });

        button = Utils.findRequiredView(source, R.id.button_email_selection, "method 'selectDeviceEmail'");
        buttonEmailSelection = button;
        button.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView) {
                // Opens the device email picker in the parent HubAccessFragment, which fills the
                // email field through onEmailSelected.
                target.selectDeviceEmail();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws. The listeners are removed before the base bindings are cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.emailField = null;
        target.passwordField = null;
        // Clearing target after the fields makes the check above throw on a second call.
        target = null;

        buttonFacebook.setOnClickListener(null);
        buttonFacebook = null;

        buttonGoogle.setOnClickListener(null);
        buttonGoogle = null;

        buttonEmailSelection.setOnClickListener(null);
        buttonEmailSelection = null;

        // The base bindings are cleared last, after this page's own.
        super.unbind();
    }
}
