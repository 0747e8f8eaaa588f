/*
 * Binds the two views of a ChartsManager from a source view and clears them again on unbind. The
 * constructor looks up graph_container as a LinearLayout and graph_empty as a plain View, and both
 * must be present.
 */
package com.braneren.bloodpressure.managers.charts;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class ChartsManager_ViewBinding implements Unbinder {
  private ChartsManager target;

  @UiThread
  public ChartsManager_ViewBinding(ChartsManager target, View source) {
    this.target = target;

    target.graphContainer = Utils.findRequiredViewAsType(source, R.id.graph_container, "field 'graphContainer'", LinearLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.graph_empty, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartsManager target = this.target;
    // A second unbind has nothing left to release, so it fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.graphContainer = null;
    target.emptyView = null;
  }
}
