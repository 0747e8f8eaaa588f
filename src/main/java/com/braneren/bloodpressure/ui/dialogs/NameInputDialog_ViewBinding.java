/*
 * Finds the title, text, name field and secondary button in the dialog layout and assigns them to
 * NameInputDialog's fields. It also wires the positive button to saveElement and the negative
 * button to dismiss. Every lookup is required, so a layout that lacks one of these ids fails
 * during binding with the quoted description. The parent CustomDialog bindings are set up first
 * and cleared last, and a second unbind throws.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class NameInputDialog_ViewBinding extends CustomDialog_ViewBinding {
  private NameInputDialog target;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public NameInputDialog_ViewBinding(NameInputDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Typed lookups fail both when the id is missing and when the view is not of the given class.
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleLabel'", TextView.class);
    target.textLabel = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textLabel'", TextView.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.name_input_field, "field 'nameField'", EditText.class);
    target.secondaryButton = Utils.findRequiredViewAsType(source, R.id.button_secondary, "field 'secondaryButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'saveElement'");
    positiveButtonView = view;
    // Debounced, so a quick double tap on save calls saveElement once and does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveElement();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'dismiss'");
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so its view fields can still be
    // cleared through it.
    NameInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLabel = null;
    target.textLabel = null;
    target.nameField = null;
    target.secondaryButton = null;

    // Listeners are removed so the buttons stop calling into a dialog that is no longer bound.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    super.unbind();
  }
}
