/*
 * Binds TimesOfDayEditorFragment's row container and save button and sends save-button clicks to
 * saveChanges through a listener that filters rapid repeat clicks. unbind clears both fields and
 * the listener before the parent binding unbinds, and throws if called a second time.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class TimesOfDayEditorFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TimesOfDayEditorFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View saveButtonView;

  @UiThread
  public TimesOfDayEditorFragment_ViewBinding(final TimesOfDayEditorFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rowContainer = Utils.findRequiredViewAsType(source, R.id.time_of_day_range_rows, "field 'rowContainer'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'saveButton' and method 'saveChanges'");
    target.saveButton = Utils.castView(view, R.id.button_ok, "field 'saveButton'", ImageView.class);
    saveButtonView = view;
    // Clicks are debounced before doClick runs, so rapid taps do not repeat a save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveChanges();
      }
    });
  }

  @Override
  public void unbind() {
    TimesOfDayEditorFragment target = this.target;
    // target becomes null on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowContainer = null;
    target.saveButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    super.unbind();
  }
}
