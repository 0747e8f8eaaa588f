/*
 * Binds the title and row container views and routes the positive button to updateFilterSelection
 * and the negative one to dismiss, both through debounced listeners. unbind clears those fields
 * and listeners before the parent's bindings.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class FilterDialog_ViewBinding extends CustomDialog_ViewBinding {

  private FilterDialog target;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public FilterDialog_ViewBinding(final FilterDialog target, View source) {
    super(target, source);
    this.target = target;

    // Required lookups throw if the layout lacks these ids, so any layout this dialog uses must
    // keep them.
    target.rowContainer = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'rowContainer'", LinearLayout.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'updateFilterSelection'");
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateFilterSelection();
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
    FilterDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowContainer = null;
    target.dialogTitle = null;

    // The listeners are removed so the views no longer hold the dialog after unbinding.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    super.unbind();
  }
}
