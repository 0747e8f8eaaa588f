/*
 * Binds EntryCholesterolFragment's tri unit spinner and two ordered view lists: four input fields
 * (tc, ldl, hdl, tri) and three unit toggles (tc, ldl, hdl). The order of each list is the index
 * order the fragment relies on when it matches fields and toggles to entry values. The base class
 * binds its own views first. unbind clears this class's fields and then hands over to the base
 * class.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryCholesterolFragment_ViewBinding extends EntryFragment_ViewBinding {
  private EntryCholesterolFragment target;

  @UiThread
  public EntryCholesterolFragment_ViewBinding(EntryCholesterolFragment target, View source) {
    super(target, source);

    this.target = target;

    target.triUnitSelection = Utils.findRequiredViewAsType(source, R.id.spinner_tri_unit, "field 'triUnitSelection'", Spinner.class);
    // Utils.listFilteringNull drops null views, but every lookup here is required, so the list
    // always holds all four fields in this order.
    target.inputFields = Utils.listFilteringNull(
          Utils.findRequiredViewAsType(source, R.id.field_tc, "field 'inputFields'", EditText.class),
          Utils.findRequiredViewAsType(source, R.id.field_ldl, "field 'inputFields'", EditText.class),
          Utils.findRequiredViewAsType(source, R.id.field_hdl, "field 'inputFields'", EditText.class),
          Utils.findRequiredViewAsType(source, R.id.field_tri, "field 'inputFields'", EditText.class));
    target.unitToggles = Utils.listFilteringNull(
          Utils.findRequiredViewAsType(source, R.id.toggle_tc_unit, "field 'unitToggles'", ToggleButton.class),
          Utils.findRequiredViewAsType(source, R.id.toggle_ldl_unit, "field 'unitToggles'", ToggleButton.class),
          Utils.findRequiredViewAsType(source, R.id.toggle_hdl_unit, "field 'unitToggles'", ToggleButton.class));
  }

  @Override
  public void unbind() {
    EntryCholesterolFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.triUnitSelection = null;
    target.inputFields = null;
    target.unitToggles = null;

    super.unbind();
  }
}
