/*
 * Shows one alert as a list row. bind fills the time, the entry type label, the enabled checkbox,
 * the row opacity and the weekday strip from an Alert that may be null, and keeps that alert for
 * the event handlers. A click or long click posts an AlertDialogRequest for editing or removal on
 * the default EventBus. A user tap on the checkbox saves the new enabled state through
 * DataService.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.AlertResources;
import com.braneren.bloodpressure.dictionaries.EntryResources;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.models.requests.AlertDialogRequest;
import com.braneren.bloodpressure.services.DataService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlertViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.alert_time) TextView timeView;
    @BindView(R.id.entry_type) TextView entryTypeLabel;
    @BindView(R.id.alert_enabled) CheckBox enabledCheckbox;
    /**
     * Seven views ordered Monday to Sunday; index i shows weekdays[i] from the alert.
     */
    @BindViews({ R.id.weekday_mon, R.id.weekday_tue, R.id.weekday_wed, R.id.weekday_thu, R.id.weekday_fri, R.id.weekday_sat, R.id.weekday_sun }) List<TextView> weekdayViews;

    private final View rootView;
    private Alert alert;

    private void postAlertDialogRequest(int requestMode) {

        EventBus.getDefault().post(new AlertDialogRequest(alert, requestMode));
    }

    /**
     * A null alert uses an all-false array, which clears every day. A selected day gets a left
     * margin of 1 only when the previous day is unselected, so two adjacent highlighted days are
     * not separated by a doubled gap. With Monday and Tuesday selected, Monday gets margins
     * 1,1,1,1 and Tuesday 0,1,1,1. An unselected day loses its text, margins and highlight, so a
     * recycled row shows no stale days.
     */
    private void updateWeekdays(@Nullable Alert alert) {

        final boolean[]        weekdays =  alert    != null
                                        ?  alert.getWeekdays()
                                        : new boolean[7];

        final int        weekdaysLength = weekdays.length;

        for (int i = 0; i < weekdaysLength; i++) {

            final TextView          view = weekdayViews.get(i);
            final LinearLayout.LayoutParams layoutParams  = (LinearLayout.LayoutParams) view.getLayoutParams();

            if (weekdays[i]) {

                view.setText(AlertResources.getWeekdayShortName(i));

                final int leftMargin = i == 0 || !weekdays[i - 1] ? 1 : 0;   layoutParams.setMargins(leftMargin,1,1,1);   view.setBackgroundResource(R.color.input_background);

            } else {

                view.setText("");   layoutParams.setMargins(0,0,0,0);   view.setBackgroundResource(R.color.background);
            }

            // Setting the params back is what applies the changed margins.
            view.setLayoutParams(layoutParams);
        }
    }

    public AlertViewHolder(View view) {

        super(view); rootView = view;   ButterKnife.bind(this, view);
    }

    /**
     * A null alert yields a blank, unchecked row at half opacity.
     */
    public void bind(@Nullable Alert alert) {

        this.alert    =  alert;
        timeView  .setText(alert != null ? alert.getFormattedTime(timeView.getContext()) : "");

        if (alert != null && alert.getEntryType() != null) {

            entryTypeLabel.setText(EntryResources.getNameResource(alert.getEntryType().intValue()));

        } else {

            entryTypeLabel.setText("");
        }

        final boolean enabled = alert != null && alert.isEnabled();

        enabledCheckbox.setChecked(enabled);
        // Disabled alerts are drawn at half opacity, enabled ones fully opaque.
        rootView.setAlpha(enabled ? 1 : 0.5f);
        updateWeekdays(alert);
    }

    @OnClick(R.id.alert_row)
    public void onAlertClick() {

        postAlertDialogRequest(AlertDialogRequest.EDIT_REQUEST);
    }

    /**
     * Returning true consumes the long press, so the click handler does not also fire and post an
     * edit request.
     */
    @OnLongClick(R.id.alert_row)
    public boolean onAlertLongClick() {

        postAlertDialogRequest(AlertDialogRequest.REMOVAL_REQUEST);   return true;
    }

    @OnCheckedChanged(R.id.alert_enabled)
    public void onCheckedChanged(CompoundButton button, boolean checked) {

        // Only user presses count; bind calls setChecked on recycled rows, which would otherwise
        // save the alert again. A row bound with no alert has nothing to save.
        if (button.isPressed() && alert != null) {

            // Gives the row the same opacity that bind would give the new state.
            rootView.setAlpha(checked ? 1 : 0.5f);
            alert.setEnabled(checked);   DataService.requestAlertDataOperation(alert, 2);
        }
    }
}
