/*
 * Fills DateViewHolder's label from the layout at construction and clears it on unbind. A layout
 * without label_date fails at construction. Calling unbind twice throws, because the stored target
 * is nulled on the first call.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class DateViewHolder_ViewBinding implements Unbinder {
  private DateViewHolder target;

  @UiThread
  public DateViewHolder_ViewBinding(DateViewHolder target, View source) {
    this.target = target;

    target.dateLabel = Utils.findRequiredViewAsType(source, R.id.label_date, "field 'dateLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateLabel = null;
  }
}
