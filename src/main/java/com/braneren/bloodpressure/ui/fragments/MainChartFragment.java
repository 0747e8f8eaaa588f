/*
 * Shows a blood-pressure chart, average systolic and diastolic values with their change against
 * the previous period, and a pie chart of range counts, all limited to a day window picked in a
 * horizontal picker. A fixed range sets filterDayCount and rebuilds an SQL date condition. The
 * last, date entry instead opens a DateDialog, whose answer comes back as a DateSelectionEvent
 * that either sets a window starting at that date or reverts the picker. refreshCharts passes the
 * condition and day count to the chart managers and to DatabaseStatistics.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseStatistics;
import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.managers.charts.MainChartManager;
import com.braneren.bloodpressure.managers.charts.PressurePieChartManager;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.DateSelectionEvent;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.HorizontalPicker;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.DateDialog;

import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainChartFragment extends BaseFragment {
   /**
    * Marks the picker entry that asks for a start date instead of a fixed count. It must stay last
    * in FILTER_RANGES, because updateFilterPickerDate replaces only the last label.
    */
   private static final int DATE_FILTER = -1;
   /**
    * Day counts in picker order; filterRange and previousFilterRange are indexes into this array.
    */
   private static final int[] FILTER_RANGES = new int[]{60, 30, 14, 7, DATE_FILTER};
   private MainChartManager chartManager;
   @BindView(R.id.main_chart_container)
   View chartContainer;
   @BindView(R.id.main_chart_title)
   TextView chartTitleView;
   @BindView(R.id.main_chart_toggle)
   ImageView chartTypeToggle;
   @BindView(R.id.main_chart_view_toggle)
   View chartViewToggle;
   @State
   boolean dataGroupingEnabled;
   @BindView(R.id.graph_summary_diastolic_delta)
   TextView diastolicSummaryDeltaLabel;
   @BindView(R.id.graph_summary_diastolic)
   TextView diastolicSummaryLabel;
   @BindView(R.id.graph_filter_picker)
   HorizontalPicker filterPicker;
   @State
   boolean landscapeStatisticsDisplayed;
   private PressurePieChartManager pieChartManager;
   @BindView(R.id.main_statistics_container)
   View statisticsContainer;
   @BindView(R.id.main_statistics_view_toggle)
   View statisticsViewToggle;
   @BindView(R.id.graph_summary_range)
   TextView summaryRangeLabel;
   @BindView(R.id.graph_summary_systolic_delta)
   TextView systolicSummaryDeltaLabel;
   @BindView(R.id.graph_summary_systolic)
   TextView systolicSummaryLabel;
   @State
   boolean verticalChartMode;

   @State
   int previousFilterRange;
   {
      // Index to return to when the date dialog is cancelled.
      this.previousFilterRange = 2;
   }

   @State
   int filterRange;
   {
      this.filterRange = 2;
   }

   @State
   int filterDayCount;
   {
      // This initializer runs after filterRange's, so the default window is FILTER_RANGES[2],
      // which is 14 days. Moving it above would read index 0 and give 60.
      this.filterDayCount = FILTER_RANGES[this.filterRange];
   }

   @State
   String filterCondition;
   {
      this.filterCondition = "";
   }

   @State
   String filterDate;
   {
      this.filterDate = null;
   }

   private void applyFilterRange(int position) {
      // Reselecting the current index, or a call while the fragment is detached, changes nothing.
      if (this.isAdded() && position != this.filterRange) {
         this.previousFilterRange = this.filterRange;
         this.filterRange = position;
         // For the date entry the index is committed now, but the day count and condition change
         // only when the DateSelectionEvent arrives.
         if (this.isDateFilter(this.filterRange)) {
            this.displayFilterDateSelection();
         } else {
            // Fixed ranges are at most 60 days, so data is never grouped and the title shows days.
            this.dataGroupingEnabled = false;
            this.filterDayCount = FILTER_RANGES[position];
            this.updateFilters();
            this.updateChartTitle();
         }
      }

   }

   private void handleFilterClick(int position) {
      if (this.isAdded()) {
         // Clicking the date entry while it is already selected does not reach applyFilterRange's
         // change path, so the dialog is reopened here. previousFilterRange then equals the date
         // index, and a cancel keeps the date filter.
         if (this.isDateFilter(position)) {
            this.previousFilterRange = this.filterRange;
            this.displayFilterDateSelection();
         }
      }
   }

   private void displayFilterDateSelection() {
      DateDialog.newInstance(DateSelectionEvent.REQUEST_MAIN_FILTER_DATE, this.filterDate).show(this);
   }

   private boolean isDateFilter(int position) {
      return FILTER_RANGES[position] == DATE_FILTER;
   }

   private boolean isLandscape() {
      Context context = this.getContext();
      return context != null && Toolkit.isLandscape(context);
   }

   public static MainChartFragment newInstance() {
      return new MainChartFragment();
   }

   private void setFilterDate(final String date) {
      this.filterDate = date;
      this.filterDayCount = DateToolkit.daysSinceDate(date);
      // Windows over 90 days switch the chart to grouping and the title to weeks. For example, a
      // date 120 days back gives filterDayCount 120 and grouping on.
      this.dataGroupingEnabled = this.filterDayCount > 90;
      this.updateFilterPickerDate(date);
      this.updateChartTitle();
   }

   private void setFilterSelection() {
      this.filterPicker.setSelectedItem(this.filterRange);
      this.filterPicker.setOnItemSelectedListener(position -> this.applyFilterRange(position));
      this.filterPicker.setOnItemClickedListener(position -> this.handleFilterClick(position));
   }

   private void setFilterValues() {
      int valueCount = 0;
      String[] filterValues = new String[FILTER_RANGES.length];
      for (int dayCount : FILTER_RANGES) {
         // Fixed entries use the day-count template; the DATE_FILTER entry uses a plain date
         // label.
         String filterValue = dayCount != DATE_FILTER ? this.getString(R.string.chart_filter_template, dayCount) : this.getString(R.string.chart_filter_date);
         filterValues[valueCount++] = filterValue.toUpperCase();
      }

      this.filterPicker.setValues(filterValues);
   }

   private void setupFilters() {
      this.setFilterValues();
      this.setFilterSelection();
      this.updateFilterCondition();
   }

   private void updateChartTitle() {
      String title = String.format("%s (%s)", this.getString(R.string.chart_title_pressure), this.getString(this.dataGroupingEnabled ? R.string.chart_mode_weeks : R.string.chart_mode_days));
      this.chartTitleView.setText(title);
   }

   private void updateChartTypeToggle() {
      this.chartTypeToggle.setImageResource(this.verticalChartMode ? R.drawable.graph_change_horizontal : R.drawable.graph_change_vertical);
   }

   private void updateFilterCondition() {
      // For example, 14 gives "date(date) >= date('now','-14 day')". The count is an int, so only
      // digits and an optional minus sign enter the SQL.
      this.filterCondition = "date(date) >= date('now','-" + this.filterDayCount + " day')";
   }

   private void updateFilterPickerDate(String filterDate) {
      CharSequence[] filterValues = this.filterPicker.getValues();
      CharSequence[] dateFilterValues = new CharSequence[filterValues.length];
      // Keeps every label except the last, which becomes the short form of the chosen date.
      System.arraycopy(filterValues, 0, dateFilterValues, 0, dateFilterValues.length - 1);
      dateFilterValues[dateFilterValues.length - 1] = DateToolkit.getShortFormattedDate(filterDate, this.getContext());
      this.filterPicker.setValues(dateFilterValues);
   }

   private void updateFilters() {
      this.updateFilterCondition();
      this.refreshCharts();
   }

   private void updateGraphSummary() {
      this.summaryRangeLabel.setText(this.getString(R.string.entry_pressure_range_short, this.filterDayCount));
      // Index 0 holds the systolic average, index 1 the diastolic average, and a positive index 2
      // means data exists. The second call uses a doubled window with filterDayCount as its second
      // argument, and its result serves as the previous period.
      float[] currentAverages = DatabaseStatistics.getAverages(this.filterDayCount, null);
      float systolicAverage = currentAverages[0];
      float diastolicAverage = currentAverages[1];
      boolean isDataAvailable = currentAverages[2] > 0.0F;
      this.systolicSummaryLabel.setText(isDataAvailable ? Integer.toString((int) systolicAverage) : "-");
      this.diastolicSummaryLabel.setText(isDataAvailable ? Integer.toString((int) diastolicAverage) : "-");
      float[] previousAverages = DatabaseStatistics.getAverages(this.filterDayCount * 2, this.filterDayCount);
      float previousSystolicAverage = previousAverages[0];
      float previousDiastolicAverage = previousAverages[1];
      boolean isPreviousDataAvailable = previousAverages[2] > 0.0F;
      String systolicDelta = "";
      String diastolicDelta = "";
      if (isDataAvailable && isPreviousDataAvailable) {
         if (systolicAverage > 0.0F) {
            // The change is relative to the current average. For example, 130 now and 120 before
            // gives 100*10/130, about 7.7, shown as "+7.7%". Negative values carry their own minus
            // sign.
            float delta = 100.0F * (systolicAverage - previousSystolicAverage) / systolicAverage;
            systolicDelta = systolicDelta + (delta > 0.0F ? "+" : "") + UiToolkit.getShortFormattedDecimal(delta) + '%';
         }

         if (diastolicAverage > 0.0F) {
            float delta = 100.0F * (diastolicAverage - previousDiastolicAverage) / diastolicAverage;
            diastolicDelta = diastolicDelta + (delta > 0.0F ? "+" : "") + UiToolkit.getShortFormattedDecimal(delta) + '%';
         }
      }

      this.systolicSummaryDeltaLabel.setText(systolicDelta);
      this.diastolicSummaryDeltaLabel.setText(diastolicDelta);
      // An empty delta, caused by missing data in either period, hides its label.
      UiToolkit.setVisible(this.systolicSummaryDeltaLabel, Toolkit.isNotEmpty(systolicDelta));
      UiToolkit.setVisible(this.diastolicSummaryDeltaLabel, Toolkit.isNotEmpty(diastolicDelta));
      int rangeColor = PressureRangeResources.getRangeColor(PressureRanges.getRange(systolicAverage, diastolicAverage));
      this.systolicSummaryLabel.setTextColor(rangeColor);
      this.diastolicSummaryLabel.setTextColor(rangeColor);
   }

   protected void adjustForOrientation() {
      boolean isLandscape = this.isLandscape();
      // Portrait shows both containers and hides the toggles. Landscape shows one container,
      // chosen by landscapeStatisticsDisplayed.
      UiToolkit.setVisible(this.chartContainer, !isLandscape || !this.landscapeStatisticsDisplayed);
      UiToolkit.setVisible(this.statisticsContainer, !isLandscape || this.landscapeStatisticsDisplayed);
      UiToolkit.setVisible(this.chartViewToggle, isLandscape);
      UiToolkit.setVisible(this.statisticsViewToggle, isLandscape);
   }

   @OnClick
   public void displayMainChartView() {
      if (this.isLandscape()) {
         UiToolkit.setVisible(this.chartContainer, true);
         UiToolkit.setVisible(this.statisticsContainer, false);
         this.landscapeStatisticsDisplayed = false;
      }

   }

   @OnClick
   public void displayMainStatisticsView() {
      if (this.isLandscape()) {
         UiToolkit.setVisible(this.chartContainer, false);
         UiToolkit.setVisible(this.statisticsContainer, true);
         this.landscapeStatisticsDisplayed = true;
      }

   }

   protected void initFragment(View fragmentView) {
      // The manager starts with the possibly restored vertical mode. setupFilters must run before
      // onResume's refreshCharts so that filterCondition holds the current window.
      this.chartManager = new MainChartManager(fragmentView, this.verticalChartMode);
      ViewGroup graphSummaryContainer = fragmentView.findViewById(R.id.graph_summary_container);
      this.pieChartManager = new PressurePieChartManager(graphSummaryContainer, null);
      this.setupFilters();
      this.adjustForOrientation();
      this.updateChartTypeToggle();
      this.updateChartTitle();
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onEventMainThread(DateSelectionEvent dateSelectionEvent) {
      if (dateSelectionEvent.isValidRequestMode(DateSelectionEvent.REQUEST_MAIN_FILTER_DATE, true)) {
         if (!dateSelectionEvent.isCancelled()) {
            // setFilterDate updates the count, grouping, picker label and title. updateFilters
            // then rebuilds the condition and redraws.
            this.setFilterDate(dateSelectionEvent.getSelectedDate());
            this.updateFilters();
         } else {
            // On cancel only the picker selection reverts; the count and condition were never
            // changed, so the charts stay as they were.
            this.filterRange = this.previousFilterRange;
            this.filterPicker.setSelectedItem(this.filterRange);
         }

      }
   }

   public void onResume() {
      super.onResume();
      this.refreshCharts();
      // setupFilters restores the generic date label, so the chosen date is written back into the
      // picker here.
      if (this.filterDate != null) {
         this.updateFilterPickerDate(this.filterDate);
      }

   }

   public void refreshCharts() {
      this.chartManager.setData(this.filterCondition, this.verticalChartMode, this.dataGroupingEnabled);
      this.updateGraphSummary();
      double[] graphData = DatabaseStatistics.getRangeCounts(this.filterDayCount);
      this.pieChartManager.setValues(graphData);
   }

   @OnClick
   public void toggleChartMode() {
      this.verticalChartMode = !this.verticalChartMode;
      this.chartManager.setMode(this.getContext(), this.verticalChartMode);
      this.updateChartTypeToggle();
   }

   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public void onEventMainThread(DataChangedEvent dataChangedEvent) {
      this.refreshCharts();
   }

   protected int getLayoutResource() {
      return R.layout.fragment_main_chart;
   }

   public boolean isEventBusEnabled() {
      return true;
   }
}
