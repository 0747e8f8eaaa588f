// Stand-in for the Facebook SDK's FacebookException (com.facebook.FacebookException), written from
// this project's callers (ui/fragments/HubAccessFragment). Facebook sign-in is not rebuilt here.
package com.facebook;

/**
 * A failed Facebook sign-in.
 */
public class FacebookException extends RuntimeException {

  public FacebookException(String message) {
    super(message);
  }
}
