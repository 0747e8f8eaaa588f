/*
 * Connects the settings fragment's fields and click handlers to views in its root view: seven
 * views are stored in fields, eight rows forward debounced clicks to fragment methods, and the
 * remove-ads view is wired only when present. unbind undoes this so no view keeps a listener that
 * holds the fragment.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.ui.views.SettingsRow;

public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private SettingsFragment target;

  /**
   * Each of these keeps a clicked view only so unbind can detach its listener.
   */
  private View appRatingRowView;

  private View transferRowView;

  private View unitSelectionRowView;

  private View logoutView;

  private View aboutAppRowView;

  private View aboutDeveloperRowView;

  private View pressureRangeRowView;

  private View timeOfDayRowView;

  private View removeAdsView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    // The superclass binds the views it knows about before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // The rating row serves as both a field and a click target, so it is found once and then cast
    // to SettingsRow, with a message naming the field if the cast fails.
    view = Utils.findRequiredView(source, R.id.settings_app_rating_row, "field 'appRatingRow' and method 'aboutRateMeClicked'");
    target.appRatingRow = Utils.castView(view, R.id.settings_app_rating_row, "field 'appRatingRow'", SettingsRow.class);
    appRatingRowView = view;
    // Debouncing listeners drop a click that follows too closely on another, so a double tap calls
    // aboutRateMeClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.aboutRateMeClicked();
      }
    });
    // These five views get fields only; no click handler is attached to them here.
    target.unitView = Utils.findRequiredViewAsType(source, R.id.settings_main_units, "field 'unitView'", TextView.class);
    target.sdWarningView = Utils.findRequiredView(source, R.id.sd_warning, "field 'sdWarningView'");
    target.exportRow = Utils.findRequiredViewAsType(source, R.id.settings_data_export, "field 'exportRow'", SettingsRow.class);
    target.backupRow = Utils.findRequiredViewAsType(source, R.id.settings_data_backup, "field 'backupRow'", SettingsRow.class);
    target.restoreRow = Utils.findRequiredViewAsType(source, R.id.settings_data_restore, "field 'restoreRow'", SettingsRow.class);
    view = Utils.findRequiredView(source, R.id.settings_data_transfer, "field 'transferRow' and method 'transferClicked'");
    target.transferRow = Utils.castView(view, R.id.settings_data_transfer, "field 'transferRow'", SettingsRow.class);
    transferRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.transferClicked();
      }
    });
    // The rows below are needed only for clicks, so no fragment field is set, yet the lookup still
    // throws if the layout lacks them.
    view = Utils.findRequiredView(source, R.id.settings_unit_selection_row, "method 'showUnitSelection'");
    unitSelectionRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showUnitSelection();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_logout, "method 'logoutClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.logoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about_app_row, "method 'aboutAppClicked'");
    aboutAppRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.aboutAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about_developer_row, "method 'aboutDeveloperClicked'");
    aboutDeveloperRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.aboutDeveloperClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_pressure_range_row, "method 'pressureRangeClicked'");
    pressureRangeRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.pressureRangeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_time_of_day_row, "method 'timeOfDayClicked'");
    timeOfDayRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.timeOfDayClicked();
      }
    });
    // Looked up with plain findViewById so a layout without this view binds without error;
    // removeAdsView then stays null.
    view = source.findViewById(R.id.settings_remove_ads);
    if (view != null) {
      removeAdsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.displayProVersion();
        }
      });
    }
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // target doubles as the bound flag: it is nulled at once so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its view references.
    target.appRatingRow = null;
    target.unitView = null;
    target.sdWarningView = null;
    target.exportRow = null;
    target.backupRow = null;
    target.restoreRow = null;
    target.transferRow = null;

    // Each listener captured the fragment, so detaching it keeps the views from holding the
    // fragment.
    appRatingRowView.setOnClickListener(null);
    appRatingRowView = null;
    transferRowView.setOnClickListener(null);
    transferRowView = null;
    unitSelectionRowView.setOnClickListener(null);
    unitSelectionRowView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    aboutAppRowView.setOnClickListener(null);
    aboutAppRowView = null;
    aboutDeveloperRowView.setOnClickListener(null);
    aboutDeveloperRowView = null;
    pressureRangeRowView.setOnClickListener(null);
    pressureRangeRowView = null;
    timeOfDayRowView.setOnClickListener(null);
    timeOfDayRowView = null;
    // Needs the null check because the remove-ads view may never have been bound.
    if (removeAdsView != null) {
      removeAdsView.setOnClickListener(null);
      removeAdsView = null;
    }

    // The superclass is unbound after this class's own views.
    super.unbind();
  }
}
