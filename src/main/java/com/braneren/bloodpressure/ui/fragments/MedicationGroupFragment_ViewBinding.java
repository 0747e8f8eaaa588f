/*
 * Binds MedicationGroupFragment's RecyclerView, which must exist, and its empty label, which may
 * be absent from the layout and then stays null. unbind clears both and throws if it is called
 * twice.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class MedicationGroupFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MedicationGroupFragment target;

  @UiThread
  public MedicationGroupFragment_ViewBinding(MedicationGroupFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.medication_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The optional lookup returns null instead of throwing when the id is missing, matching the
    // @Nullable field.
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.medication_empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MedicationGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;

    super.unbind();
  }
}
