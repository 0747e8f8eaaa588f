/*
 * Connects MainChartFragment's fields to views in the inflated layout and routes three toggle
 * clicks to its methods, and unbind undoes both. The constructor looks up each id under source and
 * fails with an exception naming the field (and method) if a view is missing or has the wrong
 * type. It keeps the three clickable views in its own fields so unbind can still remove their
 * listeners after the fragment's fields are nulled. The parent binding runs first in the
 * constructor and last in unbind, and a second unbind throws.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.HorizontalPicker;

public class MainChartFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MainChartFragment target;

  /**
   * Held apart from the fragment's fields, which unbind nulls before it detaches listeners, so the
   * views stay reachable for that step.
   */
  private View chartTypeToggleView;

  private View chartViewToggleView;

  private View statisticsViewToggleView;

  @UiThread
  public MainChartFragment_ViewBinding(final MainChartFragment target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each view that carries both a field and a click handler, or only a handler.
    View view;
    target.summaryRangeLabel = Utils.findRequiredViewAsType(source, R.id.graph_summary_range, "field 'summaryRangeLabel'", TextView.class);
    target.systolicSummaryLabel = Utils.findRequiredViewAsType(source, R.id.graph_summary_systolic, "field 'systolicSummaryLabel'", TextView.class);
    target.systolicSummaryDeltaLabel = Utils.findRequiredViewAsType(source, R.id.graph_summary_systolic_delta, "field 'systolicSummaryDeltaLabel'", TextView.class);
    target.diastolicSummaryLabel = Utils.findRequiredViewAsType(source, R.id.graph_summary_diastolic, "field 'diastolicSummaryLabel'", TextView.class);
    target.diastolicSummaryDeltaLabel = Utils.findRequiredViewAsType(source, R.id.graph_summary_diastolic_delta, "field 'diastolicSummaryDeltaLabel'", TextView.class);
    // The description string ends up in the exception message if the id is absent, naming both the
    // field and the method that depend on this view.
    view = Utils.findRequiredView(source, R.id.main_chart_toggle, "field 'chartTypeToggle' and method 'toggleChartMode'");
    // castView additionally checks that the found view really is an ImageView before assigning it.
    target.chartTypeToggle = Utils.castView(view, R.id.main_chart_toggle, "field 'chartTypeToggle'", ImageView.class);
    chartTypeToggleView = view;
    // Debounced listener: taps that arrive before the debounce resets are ignored, so one quick
    // double tap does not toggle the chart mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleChartMode();
      }
    });
    target.chartContainer = Utils.findRequiredView(source, R.id.main_chart_container, "field 'chartContainer'");
    target.statisticsContainer = Utils.findRequiredView(source, R.id.main_statistics_container, "field 'statisticsContainer'");
    view = Utils.findRequiredView(source, R.id.main_chart_view_toggle, "field 'chartViewToggle' and method 'displayMainChartView'");
    target.chartViewToggle = view;
    chartViewToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.displayMainChartView();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_statistics_view_toggle, "field 'statisticsViewToggle' and method 'displayMainStatisticsView'");
    target.statisticsViewToggle = view;
    statisticsViewToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.displayMainStatisticsView();
      }
    });
    target.filterPicker = Utils.findRequiredViewAsType(source, R.id.graph_filter_picker, "field 'filterPicker'", HorizontalPicker.class);
    target.chartTitleView = Utils.findRequiredViewAsType(source, R.id.main_chart_title, "field 'chartTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    MainChartFragment target = this.target;
    // Reading target into a local before nulling this.target lets the fields below still be
    // cleared, while a repeated unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.summaryRangeLabel = null;
    target.systolicSummaryLabel = null;
    target.systolicSummaryDeltaLabel = null;
    target.diastolicSummaryLabel = null;
    target.diastolicSummaryDeltaLabel = null;
    target.chartTypeToggle = null;
    target.chartContainer = null;
    target.statisticsContainer = null;
    target.chartViewToggle = null;
    target.statisticsViewToggle = null;
    target.filterPicker = null;
    target.chartTitleView = null;

    // Removing the listeners drops the anonymous classes' references to target, so the views no
    // longer keep the fragment reachable.
    chartTypeToggleView.setOnClickListener(null);
    chartTypeToggleView = null;
    chartViewToggleView.setOnClickListener(null);
    chartViewToggleView = null;
    statisticsViewToggleView.setOnClickListener(null);
    statisticsViewToggleView = null;

    // Parent bindings are cleared last, the reverse of the constructor where they are set first.
    super.unbind();
  }
}
