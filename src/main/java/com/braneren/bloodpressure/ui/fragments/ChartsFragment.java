/*
 * Draws charts of stored measurements filtered by date range, time of day, location and position.
 * initFragment loads the id-to-label dictionaries, fills in default dates, builds SQL condition
 * strings and creates the ChartsManager. It then shows the pressure chart with the chart popup on
 * first display, or the restored chart after recreation. Date and filter dialogs report back
 * through subscriber methods, and each change rebuilds the conditions, redraws the chart and
 * refreshes the filter labels. The weight chart uses only the date condition, while every other
 * chart uses the date condition plus the pressure filters.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.TimeOfDayAdapter;
import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.managers.charts.ChartsManager;
import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.DateSelectionEvent;
import com.braneren.bloodpressure.models.events.FilterSelectionEvent;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.FilterDialog;
import com.braneren.bloodpressure.ui.dialogs.LimitedDateDialog;
import com.braneren.bloodpressure.ui.views.TopDrawerLayout;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartsFragment extends CoreFragment {

  /**
   * These chart ids are stored in selectedChartId and passed to ChartsManager.updateChart. Their
   * values do not follow the order of the popup menu.
   */
  public static final int CHART_PRESSURE = 0;
  public static final int CHART_PRESSURE_VERTICAL = 4;
  public static final int CHART_PULSE = 3;
  public static final int CHART_RANGE = 1;
  public static final int CHART_WEIGHT = 2;
  /**
   * Passed as the days and months arguments to getPastDate, and used only when no saved dateFrom
   * exists.
   */
  private static final int DEFAULT_DAYS_BACK = 0;
  private static final int DEFAULT_MONTHS_BACK = 1;
  private ChartsManager chartsManager;

  @BindView(R.id.date_from)
  Button dateFromButton;

  @BindView(R.id.date_to)
  Button dateToButton;

  @BindView(R.id.filter_drawer)
  TopDrawerLayout filterDrawer;

  @BindView(R.id.filter_drawer_toggle)
  ImageView filterDrawerToggle;

  @BindView(R.id.graph_legend)
  View legendContainer;

  @BindView(R.id.chart_location)
  TextView locationFilter;

  @BindView(R.id.popup_menu_anchor)
  View popupMenuAnchor;

  @BindView(R.id.chart_position)
  TextView positionFilter;

  @BindView(R.id.chart_pressure_filters)
  View pressureFilters;

  @BindView(R.id.chart_time_of_day)
  Spinner timeOfDaySelection;

  @State
  String dateFrom;

  @State
  String dateTo;

  /**
   * Maps each filter id to its display label. It is built from resource arrays on every view
   * creation and is not saved.
   */
  private SparseArray<String> locationDictionary;

  @State
  int[] locationFilterIds;

  private SparseArray<String> positionDictionary;

  @State
  int[] positionFilterIds;

  /**
   * Both condition strings are rebuilt by updateFilterCondition during initFilters, so the empty
   * initial values are replaced before any chart is drawn.
   */
  @State
  String pressureCondition = "";

  /**
   * Null until a chart is first chosen. initFragment uses null to tell first display apart from
   * recreation.
   */
  @State
  Integer selectedChartId = null;

  /**
   * Null counts as no time-of-day filter when updateFilterDrawerToggle picks the icon.
   */
  @State
  Integer timeOfDay = null;

  @State
  String weightCondition = "";

  /**
   * Maps each popup menu item to a chart id. Unknown items change nothing, and every path returns
   * false.
   */
  private boolean handleChartMenuItem(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_chart_pressure:
        switchToChart(CHART_PRESSURE);
        break;
      case R.id.menu_chart_pressure_vertical:
        switchToChart(CHART_PRESSURE_VERTICAL);
        break;
      case R.id.menu_chart_pressure_zones:
        switchToChart(CHART_RANGE);
        break;
      case R.id.menu_chart_pulse:
        switchToChart(CHART_PULSE);
        break;
      case R.id.menu_chart_weight:
        switchToChart(CHART_WEIGHT);
        break;
      default:
        break;
    }
    return false;
  }

  @NonNull
  private String getDateCondition() {
    // Splices both stored dates into quotes and compares them with SQLite's date() on the date
    // column. Both ends are inclusive.
    return "date(date) >= date('" + dateFrom + "') AND date(date) <= date('" + dateTo + "')";
  }

  private String getFilterChoiceLabels(int[] selectedFilterIds, SparseArray<String> sparseArray) {
    return Toolkit.isNotEmpty(selectedFilterIds) ? getFilterLabels(selectedFilterIds, sparseArray) : getString(R.string.chart_filter_all);
  }

  private String getFilterCondition() {
    // The weight chart gets only the date range, and every other chart gets the date range plus
    // the pressure filters.
    return selectedChartId == CHART_WEIGHT ? weightCondition : pressureCondition;
  }

  private String getFilterLabels(int[] filterIds, SparseArray<String> dictionary) {
    // Looks up each selected id in order. For example, ids {2, 5} with labels 2→A and 5→B give "A,
    // B".
    List<String> labels = new ArrayList<>(filterIds.length);
    for (int filterId : filterIds) {
      labels.add(dictionary.get(filterId));
    }
    return TextUtils.join(", ", labels);
  }

  /**
   * Builds the dictionary from two parallel resource arrays, an id array and a label array at the
   * same positions.
   */
  private SparseArray<String> getFilterLabels(Resources resources, int idsArray, int labelsArray) {
    SparseArray<String> sparseArray = new SparseArray<>();
    int[] ids = resources.getIntArray(idsArray);
    String[] labels = resources.getStringArray(labelsArray);
    // Pairs the arrays by index and stops at the shorter one, so 4 ids and 3 labels give 3
    // entries.
    int i = 0, numberOfEntries = Math.min(ids.length, labels.length);
    while (i < numberOfEntries) {
      sparseArray.put(ids[i], labels[i]);
      i++;
    }
    return sparseArray;
  }

  @NonNull
  private String[] getPartialPressureConditions() {
    // Any part may be null, and getPressureCondition skips the null entries.
    return new String[]{
        TimeOfDayRanges.getTimeOfDayCondition(timeOfDay),
        DatabaseEntries.buildTypeFilter("modifier1", locationFilterIds, false),
        DatabaseEntries.buildTypeFilter("modifier2", positionFilterIds, false)
    };
  }

  @NonNull
  private String getPressureCondition(String dateCondition) {
    // Starts from the date condition and adds each non-null part with AND. A date condition D with
    // parts T, null and P gives "D AND T AND P".
    StringBuilder conditionBuilder = new StringBuilder(dateCondition);
    for (String condition : getPartialPressureConditions()) {
      if (condition != null) conditionBuilder.append(" AND ").append(condition);
    }
    return conditionBuilder.toString();
  }

  private void initChartManagers(View view) {
    chartsManager = new ChartsManager(view);
  }

  private void initDateButtons() {
    // Defaults are filled only when a date is missing, so dates restored after recreation are
    // kept.
    if (dateTo == null) {
      dateTo = DateToolkit.getCurrentDate();
    }
    if (dateFrom == null) {
      dateFrom = DateToolkit.getPastDate(DEFAULT_DAYS_BACK, DEFAULT_MONTHS_BACK);
    }
    Context context = getContext();
    dateFromButton.setText(DateToolkit.getShortFormattedDate(dateFrom, context));
    dateToButton.setText(DateToolkit.getShortFormattedDate(dateTo, context));
  }

  private void initFilters() {
    timeOfDaySelection.setAdapter(new TimeOfDayAdapter(getContext()));
    initDateButtons();
    updateFilterCondition();
  }

  private void loadResources() {
    Resources resources = getResources();
    locationDictionary = getFilterLabels(resources, R.array.measure_location_ids, R.array.measure_location);
    positionDictionary = getFilterLabels(resources, R.array.measure_position_ids, R.array.measure_position);
  }

  public static ChartsFragment newInstance() {
    return new ChartsFragment();
  }

  // shows the chart selection popup once the anchor has been laid out
  private void registerForPopupDisplay() {
    // Showing the popup needs the anchor to have been laid out, and removing the listener after
    // the first layout makes the popup appear only once.
    popupMenuAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        showPopup();
        Toolkit.removeOnGlobalLayoutListener(popupMenuAnchor, this);
      }
    });
  }

  private void switchToChart(int chartId) {
    selectedChartId = chartId;
    // The new id is stored before the chart is drawn, because getFilterCondition reads
    // selectedChartId to choose which condition to use.
    chartsManager.updateChart(chartId, getFilterCondition());
    // The legend is shown only for the pulse chart.
    UiToolkit.setVisible(legendContainer, chartId == CHART_PULSE);
    updateFilterVisibility();
  }

  private void updateChartData() {
    chartsManager.updateChart(selectedChartId, getFilterCondition());
  }

  private void updateFilterCondition() {
    // Order matters: the pressure condition is built on top of the date condition that was just
    // computed.
    weightCondition = getDateCondition();
    pressureCondition = getPressureCondition(weightCondition);
    updateFilterDrawerToggle();
  }

  private void updateFilterDrawerToggle() {
    // The plain icon is shown when no chart is chosen, the weight chart is shown, or all three
    // pressure filters are null. Otherwise the reversed icon marks active filters.
    boolean isDisabled = selectedChartId == null || selectedChartId == CHART_WEIGHT || (timeOfDay == null && locationFilterIds == null && positionFilterIds == null);
    filterDrawerToggle.setImageResource(isDisabled ? R.drawable.top_bar_filter : R.drawable.top_bar_filter_reversed);
  }

  private void updateFilterState() {
    // The conditions are rebuilt before the chart is redrawn, because updateChartData reads them.
    updateFilterCondition();
    updateChartData();
    locationFilter.setText(getFilterChoiceLabels(locationFilterIds, locationDictionary));
    positionFilter.setText(getFilterChoiceLabels(positionFilterIds, positionDictionary));
  }

  private void updateFilterVisibility() {
    // The pressure filter controls are hidden for the weight chart because its condition ignores
    // them.
    UiToolkit.setVisible(pressureFilters, selectedChartId != CHART_WEIGHT);
    updateFilterDrawerToggle();
  }

  @OnClick
  public void displayDateSelection(View view) {
    // One handler serves both date buttons. The clicked view's id picks the request code, and the
    // dialog receives both current bounds.
    LimitedDateDialog.newInstance(view.getId() == R.id.date_from ? DateSelectionEvent.REQUEST_FROM_FILTER_DATE : DateSelectionEvent.REQUEST_TO_FILTER_DATE, dateFrom, dateTo).show(this);
  }

  @OnClick
  public void displayLocationFilterSelection() {
    // Passes the current selection so the dialog opens with it.
    FilterDialog.newInstance(FilterDialog.MODE_PRESSURE_LOCATION, locationFilterIds).show(this);
  }

  @OnClick
  public void displayPositionFilterSelection() {
    FilterDialog.newInstance(FilterDialog.MODE_PRESSURE_POSITION, positionFilterIds).show(this);
  }

  @Override
  public int getLayoutResource() {
    return R.layout.fragment_charts;
  }

  @Override
  protected void initFragment(View view) {
    // Order matters: the dictionaries and conditions must exist before the ChartsManager is
    // created and switchToChart draws with them.
    loadResources();
    initFilters();
    initChartManagers(view);
    // On first display only, this opens the chart popup and shows the pressure chart. After
    // recreation the restored chart is shown again.
    if (selectedChartId == null) {
      registerForPopupDisplay();
      switchToChart(CHART_PRESSURE);
    } else {
      switchToChart(selectedChartId);
    }
    updateFilterDrawerToggle();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(DateSelectionEvent event) {
    // Only a date event whose request mode matches one of this fragment's two requests is applied.
    // Either one updates its button and then rebuilds the filters and the chart.
    if (event.isValidRequestMode(DateSelectionEvent.REQUEST_FROM_FILTER_DATE)) {
      dateFrom = event.getSelectedDate();
      dateFromButton.setText(DateToolkit.getShortFormattedDate(dateFrom, getContext()));
      updateFilterState();
    } else if (event.isValidRequestMode(DateSelectionEvent.REQUEST_TO_FILTER_DATE)) {
      dateTo = event.getSelectedDate();
      dateToButton.setText(DateToolkit.getShortFormattedDate(dateTo, getContext()));
      updateFilterState();
    }
  }

  @OnItemSelected
  public void onTimeOfDayItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    // The adapter converts the spinner position into the stored time-of-day value, which then goes
    // into the pressure condition.
    timeOfDay = ((TimeOfDayAdapter) adapterView.getAdapter()).toValue(position);
    updateFilterState();
  }

  @OnClick
  public void showPopup() {
    Context context = new ContextThemeWrapper(getContext(), R.style.popupTheme);
    PopupMenu popupMenu = new PopupMenu(context, popupMenuAnchor);
    popupMenu.getMenuInflater().inflate(R.menu.menu_graph_selection, popupMenu.getMenu());
    // The popup is themed through a ContextThemeWrapper, and each click is routed to
    // handleChartMenuItem.
    popupMenu.setOnMenuItemClickListener(item -> handleChartMenuItem(item));
    popupMenu.show();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(FilterSelectionEvent event) {
    // The event's selection mode decides whether the location or the position ids are replaced.
    // Events in other modes are ignored.
    if (event.isSelectionMode(FilterDialog.MODE_PRESSURE_LOCATION)) {
      locationFilterIds = event.getFilterIds();
      updateFilterState();
    } else if (event.isSelectionMode(FilterDialog.MODE_PRESSURE_POSITION)) {
      positionFilterIds = event.getFilterIds();
      updateFilterState();
    }
  }

  @OnClick
  public void toggleFilterDrawer() {
    filterDrawer.toggleDisplay();
  }

  /**
   * Marked sticky so a data change posted before this subscriber registered is still delivered. It
   * redraws the chart with the current conditions.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(DataChangedEvent event) {
    updateChartData();
  }
}
