// Stand-in for the signed-in Google account (com.google.android.gms.auth.api.signin.GoogleSignInAccount),
// written from this project's callers (GoogleSignInManager). The stand-in sign-in refuses, so no
// account and no token is ever produced.
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in account and the ID token issued for it.
 */
public class GoogleSignInAccount {

    private final String idToken;

    private GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
