/*
 * Binds EntryWeightFragment's weight field and unit label, and wires three required click targets
 * to decreaseWeight, increaseWeight and requestWeightFocus: the decrease and increase buttons and
 * the weight container. Each listener is a ButterKnife debouncing listener, so a second tap that
 * comes very quickly may be dropped. unbind clears the fields and listeners, then lets the parent
 * release the shared entry views.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryWeightFragment_ViewBinding extends EntryFragment_ViewBinding {
  private EntryWeightFragment target;

  /**
   * These views are held only so unbind can detach their listeners.
   */
  private View decreaseButtonView;

  private View increaseButtonView;

  private View weightContainerView;

  @UiThread
  public EntryWeightFragment_ViewBinding(final EntryWeightFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.weightField = Utils.findRequiredViewAsType(source, R.id.field_weight, "field 'weightField'", EditText.class);
    target.unitLabel = Utils.findRequiredViewAsType(source, R.id.label_unit, "field 'unitLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_weight_decrease, "method 'decreaseWeight'");
    decreaseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decreaseWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_weight_increase, "method 'increaseWeight'");
    increaseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.increaseWeight();
      }
    });
    // A tap anywhere on the weight container moves focus to the weight field.
    view = Utils.findRequiredView(source, R.id.container_weight, "method 'requestWeightFocus'");
    weightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestWeightFocus();
      }
    });
  }

  @Override
  public void unbind() {
    EntryWeightFragment target = this.target;
    // Nulling target first marks the binding as released, so a repeated unbind throws here instead
    // of touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weightField = null;
    target.unitLabel = null;

    // Clearing the listeners stops released views from calling into the fragment.
    decreaseButtonView.setOnClickListener(null);
    decreaseButtonView = null;
    increaseButtonView.setOnClickListener(null);
    increaseButtonView = null;
    weightContainerView.setOnClickListener(null);
    weightContainerView = null;

    super.unbind();
  }
}
