/*
 * Binds the unit dialog's cancel button and unit toggle into the target's fields, and wires three
 * click targets. Cancel dismisses, the toggle flips the weight unit, and the positive button
 * confirms the selection. The cancel button and the toggle are both field and click target, so
 * they are found once and then cast. The positive button is only a click target, so no field is
 * assigned for it. All three views are held here so that unbind can remove their listeners.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class UnitsDialog_ViewBinding extends CustomDialog_ViewBinding {
  private UnitsDialog target;

  private View negativeButtonView;

  private View unitViewToggle;

  private View positiveButtonView;

  @UiThread
  public UnitsDialog_ViewBinding(final UnitsDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_negative, "field 'negativeButton' and method 'dismiss'");
    // The cast checks the found view against the declared field type. A layout whose view of this
    // id is not a Button fails here.
    target.negativeButton = Utils.castView(view, R.id.button_negative, "field 'negativeButton'", Button.class);
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.weight_unit_toggle, "field 'unitView' and method 'toggleWeightUnit'");
    target.unitView = Utils.castView(view, R.id.weight_unit_toggle, "field 'unitView'", TextView.class);
    unitViewToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleWeightUnit();
      }
    });
    // There is no field for this view. It is looked up only to attach the confirm handler and is
    // reachable afterwards only through positiveButtonView.
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'updateSelectedUnits'");
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSelectedUnits();
      }
    });
  }

  @Override
  public void unbind() {
    UnitsDialog target = this.target;
    // Clearing the target first makes a repeated unbind throw before it touches the nulled views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.negativeButton = null;
    target.unitView = null;

    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    unitViewToggle.setOnClickListener(null);
    unitViewToggle = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;

    super.unbind();
  }
}
