/*
 * Wires the time picker field and the reset button's click to the dialog, on top of the date
 * dialog's bindings, and undoes both in unbind before the parent's.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class DateTimeDialog_ViewBinding extends DateDialog_ViewBinding {

  private DateTimeDialog target;

  private View resetNowButtonView;

  @UiThread
  public DateTimeDialog_ViewBinding(final DateTimeDialog target, View source) {
    super(target, source);
    this.target = target;

    target.timePicker = Utils.findRequiredViewAsType(source, R.id.dialog_time, "field 'timePicker'", TimePicker.class);

    View view;
    view = Utils.findRequiredView(source, R.id.button_now, "method 'resetDatetime'");
    resetNowButtonView = view;
    // Debounced, so repeat taps within the same frame are dropped and resetDatetime runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetDatetime();
      }
    });
  }

  @Override
  public void unbind() {
    DateTimeDialog target = this.target;
    // A second unbind throws, because clearing target on the first marks this binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePicker = null;

    resetNowButtonView.setOnClickListener(null);
    resetNowButtonView = null;

    super.unbind();
  }
}
