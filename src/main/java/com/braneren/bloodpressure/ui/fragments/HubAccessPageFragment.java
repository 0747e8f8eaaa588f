package com.braneren.bloodpressure.ui.fragments;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.network.AccessData;
import com.braneren.bloodpressure.models.network.HubRequest;
import com.braneren.bloodpressure.models.requests.SocialLoginRequest;
import com.braneren.bloodpressure.toolkits.Validator;
import com.braneren.bloodpressure.ui.views.HubPasswordField;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the login and registration pages in HubAccessFragment's pager: the email and password
 * fields with their checks, and the hand-over of requests and responses.
 */
public abstract class HubAccessPageFragment extends BaseFragment {

    @BindView(R.id.field_email)
    EditText emailField;
    @BindView(R.id.field_password)
    HubPasswordField passwordField;

    /**
     * Null when the field holds no valid email; the field then shows the error.
     */
    protected String getVerifiedEmail() {
        String email = emailField.getText().toString().trim();

        if (Validator.isValidEmail(email)) {
            return email;
        }

        emailField.setError(getString(R.string.hub_email_error));
        return null;
    }

    /**
     * Null when the password is too short; the field then shows the error.
     */
    protected String getVerifiedPassword() {
        String password = passwordField.getPassword();

        if (Validator.isValidPassword(password)) {
            return password;
        }

        passwordField.setError(getString(R.string.hub_password_error));
        return null;
    }

    /**
     * The response goes to the parent HubAccessFragment, which stores it and starts the sync.
     */
    void handleAccessResponse(AccessData response) {
        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof HubAccessFragment) {
            ((HubAccessFragment) parentFragment).handleAccessResponse(response);
        }
    }

    /**
     * A credential error (501) clears the password for another try.
     */
    protected void handleErrorCode(int code) {
        if (code == 501) {
            passwordField.clearPassword();
            passwordField.requestPasswordFocus();
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    public abstract void loginWithEmail();

    public void onEmailSelected(String email) {
        emailField.setText(email);
    }

    public abstract void onSocialLoginSuccess(int loginType, String loginToken);

    /**
     * The parent HubAccessFragment subscribes to the request and starts the sign-in.
     */
    public void requestSocialLogin(int loginType) {
        EventBus.getDefault().post(new SocialLoginRequest(loginType));
    }

    public void selectDeviceEmail() {
        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof HubAccessFragment) {
            ((HubAccessFragment) parentFragment).displayDeviceEmailSelection();
        }
    }

    void sendRequest(HubRequest request) {
        hideKeyboard();
        request.requestProgressDialog();
        request.send();
    }
}
