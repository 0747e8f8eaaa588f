package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

/**
 * Binds the note field. The positive button goes to saveNote and the negative button to dismiss.
 */
public class NoteDialog_ViewBinding extends CustomDialog_ViewBinding {
  private NoteDialog target;

  private View view7f090086;

  private View view7f090080;

  @UiThread
  public NoteDialog_ViewBinding(NoteDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredViewAsType(source, R.id.field_note_dialog, "field 'noteField'", EditText.class);
    target.noteField = (EditText)view;
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'saveNote'");
    view7f090086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'dismiss'");
    view7f090080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dismiss();
      }
    });
  }

  /**
   * Clears the field and both listeners. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    NoteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteField = null;

    view7f090086.setOnClickListener(null);
    view7f090086 = null;
    view7f090080.setOnClickListener(null);
    view7f090080 = null;

    super.unbind();
  }
}
