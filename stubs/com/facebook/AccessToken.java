// Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken), written from this
// project's callers (ui/fragments/HubAccessFragment). The refusing stand-in sign-in never makes one.
package com.facebook;

import java.util.Set;

/**
 * The token of a signed-in Facebook user and the permissions it was granted.
 */
public class AccessToken {
  private final String token;
  private final Set<String> permissions;

  AccessToken(String token, Set<String> permissions) {
    this.token = token;
    this.permissions = permissions;
  }

  public Set<String> getPermissions() {
    return permissions;
  }

  public String getToken() {
    return token;
  }
}
