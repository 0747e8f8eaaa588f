/*
 * Binds the two views that any fragment layout may contain. The page header is stored on
 * statusBarHeader, and a back button, when present, gets a debounced listener that calls
 * popFragment. Both use plain lookups, so layouts missing either view still bind. unbind clears
 * both and throws if it is called twice.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.braneren.bloodpressure.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  private View backButtonView;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    target.statusBarHeader = source.findViewById(R.id.page_header);
    view = source.findViewById(R.id.button_back);
    // The back button is optional, so no listener is attached when the layout lacks it, and unbind
    // skips it too.
    if (view != null) {
      backButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.popFragment();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarHeader = null;

    if (backButtonView != null) {
      backButtonView.setOnClickListener(null);
      backButtonView = null;
    }
  }
}
