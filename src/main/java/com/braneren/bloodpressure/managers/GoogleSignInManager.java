package com.braneren.bloodpressure.managers;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.interfaces.ServiceSignInManagerInterface;
import com.braneren.bloodpressure.models.requests.SocialLoginRequest;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.ui.fragments.HubAccessFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

/**
 * Google accounts for the Hub: signIn lets the user pick a device account for its email, and
 * signInWithSocial asks Google for an ID token that the Hub accepts as a social login. Both answer
 * through HubAccessFragment.onActivityResult.
 */
public class GoogleSignInManager implements ServiceSignInManagerInterface {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /**
     * The mode of the last SocialLoginRequest, reported back with the token.
     */
    private int socialNetwork;

    private static GoogleSignInClient getClient(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(context, options);
    }

    /**
     * The chosen account name comes back under AccountManager.KEY_ACCOUNT_NAME.
     */
    @Override
    public void signIn(HubAccessFragment hubAccessFragment) {
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{GOOGLE_ACCOUNT_TYPE},
                false, null, null, null, null);
        hubAccessFragment.startActivityForResult(intent, HubAccessFragment.ACCOUNT_EMAIL_REQUEST);
    }

    @Override
    public void signInWithSocial(HubAccessFragment hubAccessFragment, SocialLoginRequest socialLoginRequest) {
        socialNetwork = socialLoginRequest.mode;
        Intent intent = getClient(hubAccessFragment.requireContext()).getSignInIntent();
        hubAccessFragment.startActivityForResult(intent, HubAccessFragment.SERVICES_LOGIN_REQUEST);
    }

    @Override
    public void signOut(Context context) {
        getClient(context).signOut();
    }

    /**
     * A failed or cancelled sign-in is shown as an error, the way the fragment shows a failed
     * Facebook login.
     */
    @Override
    public void handleSignInResult(HubAccessFragment hubAccessFragment, Intent intent) {
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(intent).getResult(ApiException.class);
            hubAccessFragment.onSocialLoginSuccess(socialNetwork, account.getIdToken());
        } catch (ApiException e) {
            Debug.e("Google sign-in failed with status: " + e.getStatusCode());
            hubAccessFragment.dismissProgressDialog();
            ToastManager.showToast(R.string.hub_error_unknown);
        }
    }
}
