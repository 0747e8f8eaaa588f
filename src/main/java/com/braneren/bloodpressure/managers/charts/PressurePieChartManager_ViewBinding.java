/*
 * Binds the optional graph_empty and graph_center views into a PressurePieChartManager and clears
 * them on unbind. Plain findViewById is used, so a layout lacking either id leaves that field null
 * rather than failing.
 */
package com.braneren.bloodpressure.managers.charts;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.braneren.bloodpressure.R;

public class PressurePieChartManager_ViewBinding implements Unbinder {
  private PressurePieChartManager target;

  @UiThread
  public PressurePieChartManager_ViewBinding(PressurePieChartManager target, View source) {
    this.target = target;

    target.graphEmptyView = source.findViewById(R.id.graph_empty);
    target.graphCenterView = source.findViewById(R.id.graph_center);
  }

  @Override
  @CallSuper
  public void unbind() {
    PressurePieChartManager target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.graphEmptyView = null;
    target.graphCenterView = null;
  }
}
