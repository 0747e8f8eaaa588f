/*
 * Adds EntryMedicationFragment's tab layout and view pager on top of the shared entry bindings
 * done by the parent constructor. Both lookups are required and type-checked, so a layout that
 * lacks either view fails when the binding is built. unbind clears the two fields, then calls the
 * parent's unbind to release the shared views.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.google.android.material.tabs.TabLayout;

public class EntryMedicationFragment_ViewBinding extends EntryFragment_ViewBinding {
  private EntryMedicationFragment target;

  @UiThread
  public EntryMedicationFragment_ViewBinding(EntryMedicationFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.medication_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.medication_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EntryMedicationFragment target = this.target;
    // Nulling target marks the binding as released; a second unbind throws here before the parent
    // is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
