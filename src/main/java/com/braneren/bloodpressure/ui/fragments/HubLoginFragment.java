/*
 * Runs the login page of the Hub access pager: email login, social login and password reset. Each
 * action validates its input, then sends a request through sendRequest, which hides the keyboard
 * and shows progress. Replies arrive as sticky EventBus events on the main thread; a login reply
 * goes on to the parent HubAccessFragment, and errors are filtered to this page's request types.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.confirmations.PasswordResetConfirmation;
import com.braneren.bloodpressure.models.network.AccessRequest;
import com.braneren.bloodpressure.models.network.HubError;
import com.braneren.bloodpressure.models.network.LoginRequest;
import com.braneren.bloodpressure.models.network.LoginResponse;
import com.braneren.bloodpressure.models.network.PasswordResetRequest;
import com.braneren.bloodpressure.models.network.PasswordResetResponse;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.dialogs.ConfirmationDialog;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login page. Email and social login both send a LoginRequest; the password reset asks for
 * confirmation first.
 */
public class HubLoginFragment extends HubAccessPageFragment {

    public static HubLoginFragment newInstance() {
        return new HubLoginFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hub_login;
    }

    /**
     * Nothing is sent unless both the email and the password pass their checks.
     */
    @Override
    public void loginWithEmail() {
        // Both getters run before any check, so an invalid email and a too-short password show
        // their errors together.
        String email = getVerifiedEmail();
        String password = getVerifiedPassword();

        // The getters return null on failure, which isNotEmpty rejects.
        if (Toolkit.isNotEmpty(email) && Toolkit.isNotEmpty(password)) {
            sendRequest(new LoginRequest(new AccessRequest(email, password)));
        }
    }

    public void displayPasswordReset() {
        String email = getVerifiedEmail();
        Context context = getContext();

        // getContext is null when the fragment is detached; then no dialog is shown.
        if (Toolkit.isNotEmpty(email) && context != null) {
            // The user's answer comes back as the PasswordResetConfirmation event handled below.
            ConfirmationDialog.newInstance(new PasswordResetConfirmation(context, email)).show(this);
        }
    }

    public void setEmail(String email) {
        emailField.setText(email);
    }

    /**
     * The email the server registered, when given, takes the place of the typed one.
     */
    public void setLoginDetails(String email, String password, String registrationEmail) {
        // For example, a typed email with a null registration email keeps the typed one in the
        // field.
        setEmail(registrationEmail != null ? registrationEmail : email);
        // The password is filled in too, so the user can log in without typing it again.
        passwordField.setPassword(password);
    }

    @Override
    public void onSocialLoginSuccess(int loginType, String loginToken) {
        // Social login reuses the login request with the provider's type and token in place of
        // email and password.
        sendRequest(new LoginRequest(new AccessRequest(loginType, loginToken)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordResetConfirmation confirmation) {
        // A declined confirmation sends nothing.
        if (confirmation.isConfirmed()) {
            sendRequest(new PasswordResetRequest(confirmation.getEmail()));
        }
    }

    /**
     * Sticky, so a reply posted while this page was not subscribed is still delivered when it
     * subscribes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(LoginResponse response) {
        dismissProgressDialog();
        // The parent stores the access data and starts the sync.
        handleAccessResponse(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PasswordResetResponse response) {
        dismissProgressDialog();
        // Only confirms that the reset was sent; the email field is left as it is.
        NotificationDialog.newInstance(R.string.hub_password_reset_sent).show(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(HubError error) {
        // Errors are sticky and shared between pages, so only those of this page's requests are
        // handled here.
        if (error.isResponseClass(LoginResponse.class) || error.isResponseClass(PasswordResetResponse.class)) {
            displayErrorDialog(error);
            // Code 501 also clears the password and puts the focus back on it.
            handleErrorCode(error.getCode());
        }
    }
}
