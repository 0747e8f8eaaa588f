/*
 * Binds the alert settings screen's three toggle rows into the target's fields and wires their
 * clicks, plus the ringtone selection row, to the target's handlers. The ringtone, vibration and
 * lights rows each serve as field and click target, so each is found once as a required view, cast
 * to SettingsToggleRow and given a listener. The selection row only opens the ringtone choice and
 * gets no field. All four views are held so unbind can clear their listeners before the parent
 * binding is unbound.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.ui.views.SettingsToggleRow;

public class AlertSettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AlertSettingsFragment target;

  private View ringtoneRowView;

  private View vibrationRowView;

  private View lightsRowView;

  private View ringtoneSelectionRowView;

  @UiThread
  public AlertSettingsFragment_ViewBinding(final AlertSettingsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.settings_ringtone_row, "field 'ringtoneRow' and method 'toggleRingtoneEnabled'");
    // The cast fails at bind time if the view with this id is not a SettingsToggleRow, rather than
    // failing later when the fragment uses the field.
    target.ringtoneRow = Utils.castView(view, R.id.settings_ringtone_row, "field 'ringtoneRow'", SettingsToggleRow.class);
    ringtoneRowView = view;
    // The debouncing listener is used on each row, so a rapid double tap does not run a handler
    // such as a toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleRingtoneEnabled();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_vibration_row, "field 'vibrationRow' and method 'toggleVibration'");
    target.vibrationRow = Utils.castView(view, R.id.settings_vibration_row, "field 'vibrationRow'", SettingsToggleRow.class);
    vibrationRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleVibration();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_lights_row, "field 'lightsRow' and method 'toggleLights'");
    target.lightsRow = Utils.castView(view, R.id.settings_lights_row, "field 'lightsRow'", SettingsToggleRow.class);
    lightsRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleLights();
      }
    });
    // Only a click target: the fragment needs no reference to this row, just the picker or channel
    // settings action behind it.
    view = Utils.findRequiredView(source, R.id.settings_ringtone_selection_row, "method 'ringtoneSelectionClick'");
    ringtoneSelectionRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ringtoneSelectionClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlertSettingsFragment target = this.target;
    // Nulling the target first turns a second unbind into an exception instead of a null
    // dereference on the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ringtoneRow = null;
    target.vibrationRow = null;
    target.lightsRow = null;

    ringtoneRowView.setOnClickListener(null);
    ringtoneRowView = null;
    vibrationRowView.setOnClickListener(null);
    vibrationRowView = null;
    lightsRowView.setOnClickListener(null);
    lightsRowView = null;
    ringtoneSelectionRowView.setOnClickListener(null);
    ringtoneSelectionRowView = null;

    // The parent binding is unbound last, after this level's fields and listeners are released.
    super.unbind();
  }
}
