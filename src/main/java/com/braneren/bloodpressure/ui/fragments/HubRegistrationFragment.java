/*
 * Drives the hub registration page. It collects the typed email and password or a social login,
 * shows the terms dialog first, and sends a RegistrationRequest through the base page's
 * sendRequest. Replies come back as sticky bus events. A reply that still needs a login hands off
 * to the login page with a confirmation notice; any other reply goes to the shared access
 * handling. A registration error is shown and then mapped to a possible switch to login. Page
 * switches go through the parent HubAccessFragment.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.network.AccessRequest;
import com.braneren.bloodpressure.models.network.HubError;
import com.braneren.bloodpressure.models.network.RegistrationRequest;
import com.braneren.bloodpressure.models.network.RegistrationResponse;
import com.braneren.bloodpressure.models.requests.EmailLoginRequest;
import com.braneren.bloodpressure.models.requests.SocialLoginRequest;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;
import com.braneren.bloodpressure.ui.dialogs.TermsDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HubRegistrationFragment extends HubAccessPageFragment {

    private void switchToLogin(String email, String password) {
        switchToLogin(email, password, null);
    }

    /**
     * Does nothing when the fragment is not hosted inside a HubAccessFragment; registrationEmail
     * may be null, as the two-argument form passes.
     */
    private void switchToLogin(String email, String password, String registrationEmail) {
        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof HubAccessFragment) {
            ((HubAccessFragment) parentFragment).switchToLogin(email, password, registrationEmail);
        }
    }

    public static HubRegistrationFragment newInstance() {
        return new HubRegistrationFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hub_registration;
    }

    @Override
    protected void handleErrorCode(int code) {
        switch (code) {

            case 301:
                switchToLogin(getVerifiedEmail(), getVerifiedPassword());
                break;

            // Uses the stored hub email rather than the typed one, and carries the typed password
            // over only when the two emails match; if they differ, the login page gets a null
            // password.
            case 402:
                String email = HubUser.getEmail();
                boolean identicalEmail = Toolkit.safeEquals(email, getVerifiedEmail());
                switchToLogin(email, identicalEmail ? getVerifiedPassword() : null);
                break;

            default:
                super.handleErrorCode(code);
                break;
        }
    }

    @OnClick
    public void loginWithEmail() {
        String email = getVerifiedEmail();
        String password = getVerifiedPassword();

        // Both fields must be non-empty; otherwise the tap does nothing and no dialog appears.
        if (Toolkit.isNotEmpty(email) && Toolkit.isNotEmpty(password)) {
            TermsDialog.newInstance(new EmailLoginRequest(email, password)).show(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailLoginRequest request) {
        sendRequest(new RegistrationRequest(new AccessRequest(request.getEmail(), request.getPassword())));
    }

    @Override
    public void onSocialLoginSuccess(int loginType, String loginToken) {
        sendRequest(new RegistrationRequest(new AccessRequest(loginType, loginToken)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(RegistrationResponse response) {
        dismissProgressDialog();

        // The account still needs a login: the page switches with the typed credentials plus the
        // email from the reply, and the notice is skipped when the fragment has no context.
        if (response.isLoginRequired()) {
            String registrationEmail = response.getEmail();
            switchToLogin(getVerifiedEmail(), getVerifiedPassword(), registrationEmail);

            Context context = getContext();
            if (context != null) {
                String confirmationMessage = context.getString(R.string.hub_register_confirmation);
                NotificationDialog.newInstance(confirmationMessage).show(this);
            }
        } else {
            handleAccessResponse(response);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(HubError error) {
        // Errors for other response types are ignored here.
        if (error.isResponseClass(RegistrationResponse.class)) {
            displayErrorDialog(error);
            handleErrorCode(error.getCode());
        }
    }

    @Override
    public void requestSocialLogin(int loginType) {
        TermsDialog.newInstance(new SocialLoginRequest(loginType)).show(this);
    }
}
