// Stand-in for the Facebook SDK's LoginResult (com.facebook.login.LoginResult), written from this
// project's callers (ui/fragments/HubAccessFragment). The refusing stand-in sign-in never makes one.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * A successful sign-in.
 */
public class LoginResult {
  private final AccessToken accessToken;

  LoginResult(AccessToken accessToken) {
    this.accessToken = accessToken;
  }

  public AccessToken getAccessToken() {
    return accessToken;
  }
}
