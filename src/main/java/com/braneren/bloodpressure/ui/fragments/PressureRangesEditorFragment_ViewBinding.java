/*
 * Binds the fragment's row container and save button from its root view and sends save-button
 * clicks to saveChanges through a debouncing listener; unbind clears these references and the
 * listener, then lets the superclass release its own bindings.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class PressureRangesEditorFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PressureRangesEditorFragment target;

  private View saveButtonView;

  @UiThread
  public PressureRangesEditorFragment_ViewBinding(final PressureRangesEditorFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The required lookups throw if the id is missing or the view has another type, so the layout
    // must contain both views.
    target.rowContainer = Utils.findRequiredViewAsType(source, R.id.pressure_range_rows, "field 'rowContainer'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.button_ok, "field 'saveButton' and method 'saveChanges'");
    target.saveButton = Utils.castView(view, R.id.button_ok, "field 'saveButton'", ImageView.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveChanges();
      }
    });
  }

  @Override
  public void unbind() {
    PressureRangesEditorFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowContainer = null;
    target.saveButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    super.unbind();
  }
}
