/*
 * Connects the secondary button in the inflated layout to MedicationDialog.secondaryButtonClick,
 * on top of the NameInputDialog bindings that the super constructor sets up. unbind removes its
 * own listener before the parent's bindings are cleared, and it throws if called a second time.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class MedicationDialog_ViewBinding extends NameInputDialog_ViewBinding {
  private MedicationDialog target;

  private View secondaryButtonView;

  @UiThread
  public MedicationDialog_ViewBinding(MedicationDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_secondary, "method 'secondaryButtonClick'");
    secondaryButtonView = view;
    // The debouncing listener drops clicks that come in quick succession, so one tap triggers only
    // one secondaryButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.secondaryButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    secondaryButtonView.setOnClickListener(null);
    secondaryButtonView = null;

    super.unbind();
  }
}
