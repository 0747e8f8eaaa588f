/*
 * Wires AlertViewHolder to its row layout. The constructor looks up each required view, fills the
 * holder's fields, and routes checkbox, click and long-click events to the holder's handler
 * methods. It keeps the target and the two listener views so that unbind can null the fields,
 * detach those listeners and reject a second unbind.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class AlertViewHolder_ViewBinding implements Unbinder {
  private AlertViewHolder target;

  private View enabledCheckboxView;

  private View rowView;

  @UiThread
  public AlertViewHolder_ViewBinding(final AlertViewHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the layout lacks the id or the view has a
    // different type.
    target.timeView = Utils.findRequiredViewAsType(source, R.id.alert_time, "field 'timeView'", TextView.class);
    target.entryTypeLabel = Utils.findRequiredViewAsType(source, R.id.entry_type, "field 'entryTypeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alert_enabled, "field 'enabledCheckbox' and method 'onCheckedChanged'");
    target.enabledCheckbox = Utils.castView(view, R.id.alert_enabled, "field 'enabledCheckbox'", CheckBox.class);
    enabledCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_row, "method 'onAlertClick' and method 'onAlertLongClick'");
    rowView = view;
    // The debouncing listener ignores clicks that follow too quickly after an earlier one, so a
    // fast double tap sends a single edit request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlertClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onAlertLongClick();
      }
    });
    // The list must stay in order Monday to Sunday, because updateWeekdays indexes it by weekday.
    target.weekdayViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.weekday_mon, "field 'weekdayViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.weekday_tue, "field 'weekdayViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.weekday_wed, "field 'weekdayViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.weekday_thu, "field 'weekdayViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.weekday_fri, "field 'weekdayViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.weekday_sat, "field 'weekdayViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.weekday_sun, "field 'weekdayViews'", TextView.class));
  }

  /**
   * this.target is nulled before anything else, so a second call throws. The listeners are removed
   * so the views no longer call into the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlertViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
    target.entryTypeLabel = null;
    target.enabledCheckbox = null;
    target.weekdayViews = null;

    ((CompoundButton) enabledCheckboxView).setOnCheckedChangeListener(null);
    enabledCheckboxView = null;
    rowView.setOnClickListener(null);
    rowView.setOnLongClickListener(null);
    rowView = null;
  }
}
