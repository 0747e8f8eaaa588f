// Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager), written from
// this project's callers (ui/fragments/HubAccessFragment). Facebook sign-in is not rebuilt here:
// every login attempt is refused through the registered callback's onError, so the app shows its
// own error, and no token is ever produced.
package com.facebook.login;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

/**
 * Starts and ends Facebook sign-in.
 */
public class LoginManager {
  private static LoginManager instance;

  private FacebookCallback<LoginResult> callback;

  private LoginManager() {
  }

  public static LoginManager getInstance() {
    if (instance == null) {
      instance = new LoginManager();
    }
    return instance;
  }

  /**
   * The callback is told how each later login attempt ends.
   */
  public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    this.callback = callback;
  }

  /**
   * Refuses: the registered callback gets onError.
   */
  public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
    if (callback != null) {
      callback.onError(new FacebookException("Facebook sign-in is not available"));
    }
  }

  /**
   * No one is ever signed in, so there is nothing to end.
   */
  public void logOut() {
  }
}
