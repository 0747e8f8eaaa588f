/*
 * Connects an AlertsFragment to its inflated layout. The constructor first lets the base binding
 * attach the shared header and back button. It then looks up each required view, stores it on the
 * fragment's fields, and attaches debounced click listeners that call the fragment's handler
 * methods. unbind undoes this in reverse, clearing the fragment fields, detaching the listeners
 * and finishing with the base unbind, and it works only once per binding.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.ui.views.SettingsToggleRow;

public class AlertsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AlertsFragment target;

  private View alertsToggleRowView;

  private View addAlertButtonView;

  private View alertSettingsPageView;

  @UiThread
  public AlertsFragment_ViewBinding(final AlertsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names both the field and the method so a lookup failure reports which
    // binding needs this id.
    view = Utils.findRequiredView(source, R.id.settings_alerts_row, "field 'alertsToggleRow' and method 'toggleAlertView'");
    target.alertsToggleRow = Utils.castView(view, R.id.settings_alerts_row, "field 'alertsToggleRow'", SettingsToggleRow.class);
    // The raw view is kept here so unbind can detach its listener after the fragment's own field
    // has been nulled.
    alertsToggleRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleAlertView();
      }
    });
    target.alertsOverlay = Utils.findRequiredView(source, R.id.alerts_overlay, "field 'alertsOverlay'");
    target.alertsWrapper = Utils.findRequiredView(source, R.id.alerts_wrapper, "field 'alertsWrapper'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alert_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.listEmptyView = Utils.findRequiredViewAsType(source, R.id.alert_view_empty, "field 'listEmptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_alert_button, "method 'displayNewAlertDialog'");
    addAlertButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayNewAlertDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_alerts_page, "method 'displayAlertSettingsFragment'");
    alertSettingsPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.displayAlertSettingsFragment();
      }
    });
  }

  @Override
  public void unbind() {
    AlertsFragment target = this.target;
    // Clearing target first makes a second unbind call fail loudly here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertsToggleRow = null;
    target.alertsOverlay = null;
    target.alertsWrapper = null;
    target.recyclerView = null;
    target.listEmptyView = null;

    alertsToggleRowView.setOnClickListener(null);
    alertsToggleRowView = null;
    addAlertButtonView.setOnClickListener(null);
    addAlertButtonView = null;
    alertSettingsPageView.setOnClickListener(null);
    alertSettingsPageView = null;

    // The base unbind runs last, after this class has released its own views and listeners.
    super.unbind();
  }
}
