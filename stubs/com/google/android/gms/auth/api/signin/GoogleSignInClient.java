// Stand-in for the Google sign-in client (com.google.android.gms.auth.api.signin.GoogleSignInClient),
// written from this project's callers (GoogleSignInManager). It refuses: the sign-in screen it
// names answers with a failure (see GoogleSignIn.getSignedInAccountFromIntent).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Starts and ends a Google sign-in. Nobody is ever signed in, so signing out always succeeds.
 */
public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
