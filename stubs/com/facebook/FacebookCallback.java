// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.FacebookCallback), written from
// this project's callers (ui/fragments/HubAccessFragment implements it).
package com.facebook;

/**
 * Told how a sign-in ended.
 */
public interface FacebookCallback<RESULT> {
  void onSuccess(RESULT result);

  void onCancel();

  void onError(FacebookException error);
}
