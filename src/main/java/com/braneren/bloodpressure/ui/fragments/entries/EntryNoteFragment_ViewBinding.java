/*
 * Binds EntryNoteFragment's note button and note field after the parent constructor has bound the
 * shared views; both are required, and unbind clears them before the parent clears its own.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryNoteFragment_ViewBinding extends EntryFragment_ViewBinding {
  private EntryNoteFragment target;

  @UiThread
  public EntryNoteFragment_ViewBinding(EntryNoteFragment target, View source) {
    super(target, source);

    this.target = target;

    // The same button_note view is also found by the parent binding, which attaches the
    // note-dialog listener; here it is required and stored only as a plain view.
    target.noteButton = Utils.findRequiredView(source, R.id.button_note, "field 'noteButton'");
    target.noteField = Utils.findRequiredViewAsType(source, R.id.field_note, "field 'noteField'", TextView.class);
  }

  @Override
  public void unbind() {
    EntryNoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteButton = null;
    target.noteField = null;

    super.unbind();
  }
}
