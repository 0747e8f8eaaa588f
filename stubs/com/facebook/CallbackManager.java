// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager), written from this
// project's callers (ui/fragments/HubAccessFragment passes its activity results on to it).
package com.facebook;

import android.content.Intent;

/**
 * Receives the activity results of a sign-in.
 */
public interface CallbackManager {

  /**
   * True when the result belonged to a sign-in.
   */
  boolean onActivityResult(int requestCode, int resultCode, Intent data);

  class Factory {

    private Factory() {
    }

    /**
     * The stand-in sign-in starts no activity, so no result is ever its own.
     */
    public static CallbackManager create() {
      return (requestCode, resultCode, data) -> false;
    }
  }
}
