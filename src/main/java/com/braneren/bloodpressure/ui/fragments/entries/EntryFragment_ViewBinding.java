/*
 * Binds the shared views of an entry screen to an EntryFragment's fields and sends clicks on the
 * delete, date-time, note and save views to the fragment through ButterKnife debouncing listeners.
 * The constructor runs after the base binding and looks each view up in the given source view.
 * Every click target is also kept in a field of this class, so that unbind can remove its listener
 * later. unbind clears the fragment's fields and the listeners, then hands over to the base
 * binding; a second call throws.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.ui.fragments.BaseFragment_ViewBinding;

public class EntryFragment_ViewBinding extends BaseFragment_ViewBinding {
  private EntryFragment target;

  /**
   * These click-target views are held only so unbind can detach their listeners; the two note
   * views stay null when the layout does not contain them.
   */
  private View deleteButtonView;

  private View datetimeFieldView;

  private View noteContainerView;

  private View noteButtonView;

  private View saveButtonView;

  @UiThread
  public EntryFragment_ViewBinding(final EntryFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.entryTitleLabel = Utils.findRequiredViewAsType(source, R.id.label_entry_title, "field 'entryTitleLabel'", TextView.class);
    // The delete button is both a field and a click target, so one required lookup serves both,
    // and castView checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.button_delete, "field 'deleteButton' and method 'displayDeleteConfirmation'");
    target.deleteButton = Utils.castView(view, R.id.button_delete, "field 'deleteButton'", ImageView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayDeleteConfirmation();
      }
    });
    view = Utils.findRequiredView(source, R.id.field_datetime, "field 'datetimeField' and method 'displayDateTimeDialog'");
    target.datetimeField = Utils.castView(view, R.id.field_datetime, "field 'datetimeField'", TextView.class);
    datetimeFieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.displayDateTimeDialog();
      }
    });
    // The note container and note button are optional: findViewById may return null, and then no
    // listener is set and unbind skips the view; both call displayNoteDialog when present.
    view = source.findViewById(R.id.container_note);
    target.noteContainer = view;
    if (view != null) {
      noteContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.displayNoteDialog();
        }
      });
    }
    target.noteLabel = Utils.findOptionalViewAsType(source, R.id.label_note, "field 'noteLabel'", TextView.class);
    view = source.findViewById(R.id.button_note);
    if (view != null) {
      noteButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.displayNoteDialog();
        }
      });
    }
    // The save button is not stored on the fragment; it only triggers saveEntry.
    view = Utils.findRequiredView(source, R.id.button_save, "method 'saveEntry'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveEntry();
      }
    });
  }

  @Override
  public void unbind() {
    EntryFragment target = this.target;
    // target doubles as the bound flag: it is nulled first, so any later unbind throws here
    // instead of reaching the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.entryTitleLabel = null;
    target.deleteButton = null;
    target.datetimeField = null;
    target.noteContainer = null;
    target.noteLabel = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    datetimeFieldView.setOnClickListener(null);
    datetimeFieldView = null;
    if (noteContainerView != null) {
      noteContainerView.setOnClickListener(null);
      noteContainerView = null;
    }
    if (noteButtonView != null) {
      noteButtonView.setOnClickListener(null);
      noteButtonView = null;
    }
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    // The base binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
