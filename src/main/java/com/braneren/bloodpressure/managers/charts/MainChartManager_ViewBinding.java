/*
 * Binds the required graph_empty view into a MainChartManager's emptyView field and clears it on
 * unbind, which may run only once.
 */
package com.braneren.bloodpressure.managers.charts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class MainChartManager_ViewBinding implements Unbinder {
  private MainChartManager target;

  @UiThread
  public MainChartManager_ViewBinding(MainChartManager target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredView(source, R.id.graph_empty, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainChartManager target = this.target;
    // Calling unbind a second time throws, since the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
  }
}
