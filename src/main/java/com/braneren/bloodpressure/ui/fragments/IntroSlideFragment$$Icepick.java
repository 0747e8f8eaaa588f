/*
 * Copies the three boxed padding and parallax fields of an IntroSlideFragment into a Bundle and
 * back, under keys built by the shared helper. save writes the superclass's state first, and
 * restore reads it last.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class IntroSlideFragment$$Icepick <T extends IntroSlideFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.bloodpressure.ui.fragments.IntroSlideFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved bundle the fields stay null, so the fragment later fills them from its
    // arguments.
    if (state == null) return;
    target.topPadding = H.getBoxedInt(state, "topPadding");
      target.bottomPadding = H.getBoxedInt(state, "bottomPadding");
      target.parallaxOffset = H.getBoxedFloat(state, "parallaxOffset");
      super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
      H.putBoxedInt(state, "topPadding", target.topPadding);
      H.putBoxedInt(state, "bottomPadding", target.bottomPadding);
      H.putBoxedFloat(state, "parallaxOffset", target.parallaxOffset);
  }
}
