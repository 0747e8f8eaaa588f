/*
 * Binds the dialog's text view and time picker into the target's fields and wires the positive and
 * negative buttons to its save and dismiss methods. Each lookup is required, so a layout missing
 * one of these ids fails during construction rather than later. The button views are kept here
 * only so that unbind can detach their listeners.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class TimeOfDayEditorDialog_ViewBinding extends CustomDialog_ViewBinding {
  private TimeOfDayEditorDialog target;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public TimeOfDayEditorDialog_ViewBinding(final TimeOfDayEditorDialog target, View source) {
    super(target, source);

    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textView'", TextView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.dialog_time, "field 'timePicker'", TimePicker.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'onSaveClicked'");
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'dismiss'");
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    TimeOfDayEditorDialog target = this.target;
    // The target is nulled before anything else is cleared, so a second call to unbind throws here
    // instead of reaching the already nulled button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.timePicker = null;

    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    // Runs last, after this level's fields and listeners are gone, so the parent binding clears
    // the views it bound itself.
    super.unbind();
  }
}
