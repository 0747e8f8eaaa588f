/*
 * Binds MedicationsFragment's tab layout, pager, confirm button and popup anchor, and wires three
 * debounced click listeners: confirm, add-medication and popup-menu. unbind nulls the fields,
 * detaches the listeners, then clears the parent's bindings, and throws if run twice.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.google.android.material.tabs.TabLayout;

public class MedicationsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MedicationsFragment target;

  private View confirmationButtonView;

  /**
   * The add button and the popup button have no field on the fragment, so these references are the
   * only way unbind can reach them.
   */
  private View addNewMedicationButtonView;

  private View popupMenuButtonView;

  @UiThread
  public MedicationsFragment_ViewBinding(final MedicationsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.medication_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.medication_view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'confirmationButton' and method 'confirmMedicationChanges'");
    target.confirmationButton = Utils.castView(view, R.id.button_ok, "field 'confirmationButton'", ImageView.class);
    confirmationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirmMedicationChanges();
      }
    });
    target.popupMenuAnchor = Utils.findRequiredView(source, R.id.popup_menu_anchor, "field 'popupMenuAnchor'");
    // The description names only the method, because this view is bound to a click handler and not
    // to a field.
    view = Utils.findRequiredView(source, R.id.add_new_medication_button, "method 'addNewMedication'");
    addNewMedicationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addNewMedication();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_medications_popup, "method 'showPopup'");
    popupMenuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked button is passed through, but showPopup anchors the menu to popupMenuAnchor
        // instead.
        target.showPopup(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MedicationsFragment target = this.target;
    // Reading target into a local before nulling it lets the fields below be cleared, while a
    // second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.confirmationButton = null;
    target.popupMenuAnchor = null;

    confirmationButtonView.setOnClickListener(null);
    confirmationButtonView = null;
    addNewMedicationButtonView.setOnClickListener(null);
    addNewMedicationButtonView = null;
    popupMenuButtonView.setOnClickListener(null);
    popupMenuButtonView = null;

    super.unbind();
  }
}
