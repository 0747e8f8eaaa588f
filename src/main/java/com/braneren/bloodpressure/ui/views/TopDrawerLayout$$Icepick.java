/*
 * Icepick state helper for TopDrawerLayout. It stores the isDisplayed flag in a Bundle under a key
 * prefixed with this class name, around the nested parent state. save writes the parent state
 * first and then the flag. restore reads the flag back and passes the parent state on.
 */
package com.braneren.bloodpressure.ui.views;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TopDrawerLayout$$Icepick<T extends TopDrawerLayout> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.views.TopDrawerLayout$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    // The cast relies on the state having been produced by save, which returns a Bundle.
    Bundle bundle = (Bundle) state;
    target.isDisplayed = H.getBoolean(bundle, "isDisplayed");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putBoolean(bundle, "isDisplayed", target.isDisplayed);
    return bundle;
  }
}
