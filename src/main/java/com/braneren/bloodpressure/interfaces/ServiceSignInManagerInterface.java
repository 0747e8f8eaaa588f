/*
 * The contract for a sign-in back end driven from HubAccessFragment: plain or social sign-in,
 * signing out with a context, and handling the Intent returned by a sign-in flow.
 */
package com.braneren.bloodpressure.interfaces;

import android.content.Context;
import android.content.Intent;

import com.braneren.bloodpressure.models.requests.SocialLoginRequest;
import com.braneren.bloodpressure.ui.fragments.HubAccessFragment;

public interface ServiceSignInManagerInterface {
    void signIn(HubAccessFragment hubAccessFragment);

    void signInWithSocial(HubAccessFragment hubAccessFragment, SocialLoginRequest socialLoginRequest);

    void signOut(Context context);

    void handleSignInResult(HubAccessFragment hubAccessFragment, Intent intent);
}
