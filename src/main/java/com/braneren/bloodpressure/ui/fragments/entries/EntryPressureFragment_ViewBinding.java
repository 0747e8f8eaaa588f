/*
 * Binds EntryPressureFragment's systolic, diastolic and pulse fields, its arrhythmia toggle and
 * its location and position spinners, after the parent constructor has bound the shared entry
 * views. Each lookup is required and type-checked, so a missing view, or one of the wrong class,
 * fails when the binding is built. unbind clears these six fields, then lets the parent release
 * its own.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryPressureFragment_ViewBinding extends EntryFragment_ViewBinding {
  private EntryPressureFragment target;

  @UiThread
  public EntryPressureFragment_ViewBinding(EntryPressureFragment target, View source) {
    super(target, source);

    this.target = target;

    target.systolicField = Utils.findRequiredViewAsType(source, R.id.field_systolic, "field 'systolicField'", EditText.class);
    target.diastolicField = Utils.findRequiredViewAsType(source, R.id.entry_diastolic, "field 'diastolicField'", EditText.class);
    target.pulseField = Utils.findRequiredViewAsType(source, R.id.field_pulse, "field 'pulseField'", EditText.class);
    target.arrhythmiaToggle = Utils.findRequiredViewAsType(source, R.id.toggle_arrhythmia, "field 'arrhythmiaToggle'", ToggleButton.class);
    target.locationSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_location, "field 'locationSpinner'", Spinner.class);
    target.positionSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_position, "field 'positionSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    EntryPressureFragment target = this.target;
    // Nulling target first marks the binding as released, so a repeated unbind throws instead of
    // clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systolicField = null;
    target.diastolicField = null;
    target.pulseField = null;
    target.arrhythmiaToggle = null;
    target.locationSpinner = null;
    target.positionSpinner = null;

    // The parent is released last, after this class's fields are cleared.
    super.unbind();
  }
}
