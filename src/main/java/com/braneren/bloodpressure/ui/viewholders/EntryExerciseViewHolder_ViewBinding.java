/*
 * Lets the base entry binding bind the shared views, then fills the three exercise labels. unbind
 * nulls them and calls the parent's unbind, and it throws if the holder is already unbound.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryExerciseViewHolder_ViewBinding extends EntryViewHolder_ViewBinding {
  private EntryExerciseViewHolder target;

  @UiThread
  public EntryExerciseViewHolder_ViewBinding(EntryExerciseViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup fails at construction when the row layout lacks the id or the view there is not
    // a TextView.
    target.typeLabel = Utils.findRequiredViewAsType(source, R.id.entry_exercise_type_name, "field 'typeLabel'", TextView.class);
    target.durationLabel = Utils.findRequiredViewAsType(source, R.id.entry_exercise_duration, "field 'durationLabel'", TextView.class);
    target.intensityLabel = Utils.findRequiredViewAsType(source, R.id.entry_exercise_intensity, "field 'intensityLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    EntryExerciseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeLabel = null;
    target.durationLabel = null;
    target.intensityLabel = null;

    super.unbind();
  }
}
