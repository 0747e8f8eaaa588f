/*
 * Extends the date dialog with a time picker so the user picks a date and a time together and
 * posts both in one event. newInstance stores a request id and an initial time in the arguments.
 * loadData fills selectedTimeComponents from restored state, else from the arguments, else from
 * the current clock, and the picker setup in initDialog pushes that value into the widget. The
 * change listener keeps the field in step with the user's edits, but returnSelection reads the
 * widget itself when it posts.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.Time;
import com.braneren.bloodpressure.models.events.DateSelectionEvent;
import com.braneren.bloodpressure.models.events.DateTimeSelectionEvent;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import icepick.State;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class DateTimeDialog extends DateDialog {

    private static final String KEY_REQUEST_ID = "requestId";
    private static final String KEY_INITIAL_TIME = "initialTime";

    /**
     * Restored by the generated Icepick class, so a value here survives recreation and wins over
     * the arguments in loadData.
     */
    @State Time selectedTimeComponents;
    @BindView(R.id.dialog_time) TimePicker timePicker;

    private final TimePicker.OnTimeChangedListener onTimeChangedListener =
            new TimePicker.OnTimeChangedListener()
            {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
                {
                    selectedTimeComponents.setTime(hourOfDay, minute);
                }
            };

    private void initTimePicker()
    {
        // Follows the device's 12- or 24-hour setting instead of a fixed format.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        timePicker.setOnTimeChangedListener(onTimeChangedListener);

        UiToolkit.setPickerDividerColor(getContext(), timePicker);
        updateTimePicker();
    }

    @NonNull
    public static DateTimeDialog newInstance(
            long requestId, String selectedDate, String selectedTime)
    {
        DateTimeDialog instance = new DateTimeDialog();
        // The base arguments carry the date-and-time request type and the date; the time goes
        // under its own key, which loadData reads back.
        Bundle arguments = DateDialog.createArguments(DateSelectionEvent.REQUEST_DATE_TIME, selectedDate);

        arguments.putLong(KEY_REQUEST_ID, requestId);
        arguments.putParcelable(KEY_INITIAL_TIME, new Time(selectedTime));

        instance.setArguments(arguments);
        return instance;
    }

    private void resetSelectedTime()
    {
        // Replaces the whole Time with the current clock instead of changing it in place, then
        // syncs the picker.
        selectedTimeComponents = new Time(Calendar.getInstance());
        updateTimePicker();
    }

    private void updateTimePicker()
    {
        Toolkit.setTimePickerValues(timePicker, selectedTimeComponents);
    }

    @Override
    protected void initDialog(View view, Bundle savedState)
    {
        super.initDialog(view, savedState);
        initTimePicker();
    }

    @Override
    protected void loadData()
    {
        super.loadData();

        // Runs only when nothing was restored: it falls back to the initial time argument and then
        // to now, so this branch never leaves the field null.
        if (selectedTimeComponents == null)
        {
            Bundle arguments = getArguments();
            selectedTimeComponents = arguments != null
                    ? arguments.getParcelable(KEY_INITIAL_TIME)
                    : null;

            if (selectedTimeComponents == null)
            {
                selectedTimeComponents = new Time(Calendar.getInstance());
            }
        }
    }

    @OnClick
    public void resetDatetime()
    {
        resetSelectedDate();
        resetSelectedTime();
    }

    @Override
    protected void returnSelection(Bundle arguments, String selectedDate)
    {
        long requestId = arguments.getLong(KEY_REQUEST_ID);
        // Reads the widget instead of selectedTimeComponents, so the posted time is whatever the
        // picker shows.
        String selectedTime = Toolkit.getTimePickerSelection(timePicker).getFormattedTime();

        EventBus.getDefault().post(
                new DateTimeSelectionEvent(requestId, selectedDate, selectedTime));
    }

    @Override
    protected int getLayoutResource() { return R.layout.dialog_date_time; }
}
