/*
 * Binds NoteDialog's note field and connects the positive button to saveNote and the negative
 * button to dismiss, after the CustomDialog bindings are set up. A missing or wrongly typed view
 * fails during binding, with the field or method named in the message. unbind nulls the field and
 * removes both listeners before handing over to the parent, and a second call throws.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class NoteDialog_ViewBinding extends CustomDialog_ViewBinding {
  private NoteDialog target;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public NoteDialog_ViewBinding(NoteDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.noteField = Utils.findRequiredViewAsType(source, R.id.field_note_dialog, "field 'noteField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'saveNote'");
    positiveButtonView = view;
    // Debounced, so a quick double tap posts one NoteUpdatedEvent and not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveNote();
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
    // Kept as a local so noteField can still be cleared after the target field is nulled.
    NoteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteField = null;

    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    super.unbind();
  }
}
