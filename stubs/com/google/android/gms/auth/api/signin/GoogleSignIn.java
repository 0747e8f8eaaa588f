// Stand-in for the Google sign-in entry point (com.google.android.gms.auth.api.signin.GoogleSignIn),
// written from this project's callers (GoogleSignInManager). It refuses: every sign-in result is a
// failure with status 12500 (sign-in failed), and no token is ever produced.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Hands out sign-in clients and reads the result of a sign-in screen.
 */
public final class GoogleSignIn {

    static final int SIGN_IN_FAILED = 12500;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Whatever the result data holds, including none, the sign-in has failed.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Task.forException(new ApiException(SIGN_IN_FAILED));
    }
}
