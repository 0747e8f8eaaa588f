// Stand-in for the Play services call failure (com.google.android.gms.common.api.ApiException),
// written from this project's callers (GoogleSignInManager): the failure's status code.
package com.google.android.gms.common.api;

/**
 * A failed Play services call and its status code.
 */
public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
