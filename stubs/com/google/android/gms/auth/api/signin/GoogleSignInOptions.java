// Stand-in for the Google sign-in options (com.google.android.gms.auth.api.signin.GoogleSignInOptions),
// written from this project's callers (GoogleSignInManager). The stand-in sign-in refuses, so the
// options are accepted and not kept.
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for, built from DEFAULT_SIGN_IN.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
