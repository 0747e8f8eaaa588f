/*
 * Extends the base entry binding: the parent constructor binds the shared entry views first, then
 * this class fills the three four-element lists of labels, values and units. unbind clears these
 * lists before handing over to the parent, which clears the rest. A second unbind throws, since
 * the target is nulled on the first.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryCholesterolViewHolder_ViewBinding extends EntryViewHolder_ViewBinding {
  private EntryCholesterolViewHolder target;

  @UiThread
  public EntryCholesterolViewHolder_ViewBinding(EntryCholesterolViewHolder target, View source) {
    super(target, source);
    this.target = target;

    // Each list keeps the order tc, ldl, hdl, tri. The holder indexes all three lists with the
    // same number, so the three blocks must stay aligned.
    target.labelViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_tc_label, "field 'labelViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_ldl_label, "field 'labelViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_hdl_label, "field 'labelViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_tri_label, "field 'labelViews'", TextView.class));
    target.valueViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_tc, "field 'valueViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_ldl, "field 'valueViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_hdl, "field 'valueViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_tri, "field 'valueViews'", TextView.class));
    target.unitViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_tc_unit, "field 'unitViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_ldl_unit, "field 'unitViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_hdl_unit, "field 'unitViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.entry_cholesterol_tri_unit, "field 'unitViews'", TextView.class));
  }

  /**
   * Clears the subclass fields first, then lets super.unbind clear the shared fields and run its
   * own already-cleared check.
   */
  @Override
  public void unbind() {
    EntryCholesterolViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelViews = null;
    target.valueViews = null;
    target.unitViews = null;

    super.unbind();
  }
}
