/*
 * Binds EntryExerciseFragment's duration field and its type and intensity spinners by view id,
 * after the base class has bound its own views. unbind nulls these three fields and then lets the
 * base class clear the rest. A second unbind throws IllegalStateException.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryExerciseFragment_ViewBinding extends EntryFragment_ViewBinding {
  private EntryExerciseFragment target;

  @UiThread
  public EntryExerciseFragment_ViewBinding(EntryExerciseFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here.
    target.durationField = Utils.findRequiredViewAsType(source, R.id.entry_duration, "field 'durationField'", EditText.class);
    target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_type, "field 'typeSpinner'", Spinner.class);
    target.intensitySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_intensity, "field 'intensitySpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    EntryExerciseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.durationField = null;
    target.typeSpinner = null;
    target.intensitySpinner = null;

    super.unbind();
  }
}
