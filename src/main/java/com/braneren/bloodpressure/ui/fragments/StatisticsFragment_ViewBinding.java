/*
 * Binds StatisticsFragment's views from the inflated root and wires its click and item-selected
 * callbacks, and unbind undoes all of it. The constructor looks up each required view by id and
 * assigns the fragment's fields. Views that carry a listener are also kept here so unbind can
 * detach them. unbind clears the fragment's fields, removes the listeners and then hands over to
 * the parent binding.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.ui.views.StatisticsRow;
import com.braneren.bloodpressure.ui.views.TopDrawerLayout;

public class StatisticsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which sets it to null.
   */
  private StatisticsFragment target;

  /**
   * This field and the three below keep the views that carry listeners, so unbind can remove those
   * listeners.
   */
  private View dateFromButtonView;

  private View dateToButtonView;

  private View timeOfDaySelectionView;

  private View filterDrawerToggleView;

  @UiThread
  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    // The parent binding runs first, for the base fragment's views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.date_from, "field 'dateFromButton' and method 'displayDateSelection'");
    target.dateFromButton = Utils.castView(view, R.id.date_from, "field 'dateFromButton'", Button.class);
    dateFromButtonView = view;
    // The debouncing listener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both date buttons call the same method with the clicked view, and the fragment picks the
        // mode by the view's id.
        target.displayDateSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_to, "field 'dateToButton' and method 'displayDateSelection'");
    target.dateToButton = Utils.castView(view, R.id.date_to, "field 'dateToButton'", Button.class);
    dateToButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayDateSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stats_time_of_day, "field 'timeOfDaySelection' and method 'onTimeOfDayItemSelected'");
    target.timeOfDaySelection = Utils.castView(view, R.id.stats_time_of_day, "field 'timeOfDaySelection'", Spinner.class);
    timeOfDaySelectionView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onTimeOfDayItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Views with no listener are looked up and cast in one step.
    target.graphContainer = Utils.findRequiredViewAsType(source, R.id.graph_container, "field 'graphContainer'", ViewGroup.class);
    target.filterDrawer = Utils.findRequiredViewAsType(source, R.id.filter_drawer, "field 'filterDrawer'", TopDrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.filter_drawer_toggle, "field 'filterDrawerToggle' and method 'toggleFilterDrawer'");
    target.filterDrawerToggle = Utils.castView(view, R.id.filter_drawer_toggle, "field 'filterDrawerToggle'", ImageView.class);
    filterDrawerToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFilterDrawer();
      }
    });
    target.weightRow = Utils.findRequiredViewAsType(source, R.id.row_weight, "field 'weightRow'", StatisticsRow.class);
    // Argument order fixes list indexes: systolic 0, diastolic 1, pulse 2.
    target.pressureRows = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.row_systolic, "field 'pressureRows'", StatisticsRow.class), Utils.findRequiredViewAsType(source, R.id.row_diastolic, "field 'pressureRows'", StatisticsRow.class), Utils.findRequiredViewAsType(source, R.id.row_pulse, "field 'pressureRows'", StatisticsRow.class));
    // Order tc, ldl, hdl, tri puts triglyceride at index 3, matching TRIGLYCERIDE_POSITION.
    target.cholesterolRows = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.row_tc, "field 'cholesterolRows'", StatisticsRow.class), Utils.findRequiredViewAsType(source, R.id.row_ldl, "field 'cholesterolRows'", StatisticsRow.class), Utils.findRequiredViewAsType(source, R.id.row_hdl, "field 'cholesterolRows'", StatisticsRow.class), Utils.findRequiredViewAsType(source, R.id.row_tri, "field 'cholesterolRows'", StatisticsRow.class));
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateFromButton = null;
    target.dateToButton = null;
    target.timeOfDaySelection = null;
    target.graphContainer = null;
    target.filterDrawer = null;
    target.filterDrawerToggle = null;
    target.weightRow = null;
    target.pressureRows = null;
    target.cholesterolRows = null;

    // Detaching listeners stops the views from calling back into the fragment after unbinding.
    dateFromButtonView.setOnClickListener(null);
    dateFromButtonView = null;
    dateToButtonView.setOnClickListener(null);
    dateToButtonView = null;
    ((AdapterView<?>) timeOfDaySelectionView).setOnItemSelectedListener(null);
    timeOfDaySelectionView = null;
    filterDrawerToggleView.setOnClickListener(null);
    filterDrawerToggleView = null;

    // The parent unbinds last, after this class's fields are cleared.
    super.unbind();
  }
}
