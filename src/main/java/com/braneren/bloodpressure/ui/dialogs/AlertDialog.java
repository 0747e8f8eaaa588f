/*
 * Dialog for adding or editing a reminder alert. It takes the Alert from its arguments or from
 * Icepick state, then fills a time picker, seven weekday toggles and an entry type spinner from
 * it. Saving writes the widgets back into the alert and asks DataService to store it as new or as
 * an update. It is in edit mode when the alert has an id, which shows the delete button and the
 * edit title. Completion arrives on the event bus, which closes the progress dialog, broadcasts
 * AlertsChangedEvent and dismisses; a confirmed removal also dismisses.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.EntryTypeAdapter;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.models.Time;
import com.braneren.bloodpressure.models.actions.AlertDataOperationCompleted;
import com.braneren.bloodpressure.models.confirmations.AlertRemovalConfirmation;
import com.braneren.bloodpressure.models.events.AlertsChangedEvent;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import icepick.State;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlertDialog extends CustomDialog
{
    /**
     * Argument key under which newInstance stores the Alert and loadAlert reads it.
     */
    public static final String KEY_ALERT = "alert";

    @BindView(R.id.button_secondary) Button        deleteButton;

    @BindView(R.id.dialog_time) TimePicker    timePicker;
    @BindView(R.id.alert_entry_type) Spinner       typeSpinner;

    @BindView(R.id.dialog_title) TextView      dialogTitle;

    /**
     * The toggles are listed Monday to Sunday. Index i of alert.getWeekdays() maps to toggle i in
     * both directions.
     */
    @BindViews({R.id.weekday_mon, R.id.weekday_tue, R.id.weekday_wed, R.id.weekday_thu, R.id.weekday_fri, R.id.weekday_sat, R.id.weekday_sun}) List<CompoundButton>
                            weekdayButtons;

    /**
     * Restored by Icepick. When non-null, loadAlert does not read the arguments again.
     */
    @State Alert            alert;
    @State boolean          isEditMode;

    private EntryTypeAdapter    typeAdapter;

    @Override
    protected boolean isEventBusEnabled()
    {
        return true;
    }

    @Override protected int getLayoutResource()
    {
        return R.layout.dialog_alerts;
    }

    // 1 = update an existing alert, 0 = save a new one
    private int getSaveOperationType()
    {
        return isEditMode ? 1 : 0;
    }

    private boolean[] getSelectedWeekdays()
    {
        // Each entry of the array returned by getWeekdays is overwritten with the checked state of
        // the toggle at the same index. The loop length comes from the array.
        boolean[] selectedWeekdays = alert.getWeekdays();
        for (int i = 0, size = selectedWeekdays.length; i < size; i++) {
            selectedWeekdays[i] = weekdayButtons.get(i).isChecked();
        }
        return selectedWeekdays;
    }

    private void initEntryTypeSelection()
    {
        typeAdapter = new EntryTypeAdapter(typeSpinner.getContext());
        typeSpinner.setAdapter(typeAdapter);
        setSpinnerSelection(typeSpinner);
    }

    private void initTimePicker(String selectedTime)
    {
        UiToolkit.setPickerDividerColor(getContext(), timePicker);
        Context timePickerContext = timePicker.getContext();
        timePicker.setIs24HourView(DateFormat.is24HourFormat(timePickerContext));
        setSelectedTime(selectedTime);
    }

    private void initWeekdayCheckboxes()
    {
        boolean[] dayStates = alert.getWeekdays();
        for (int i = 0, size = dayStates.length; i < size; i++) {
            weekdayButtons.get(i).setChecked(dayStates[i]);
        }
    }

    private void loadAlert()
    {
        // Runs only while no alert has been loaded. An alert without an id is treated as new,
        // giving save operation type 0.
        if (alert == null) {
            Bundle bundle = getArguments();
            alert = bundle != null ? bundle.getParcelable(KEY_ALERT) : null;
            isEditMode = alert != null && alert.hasId();
        }
    }

    @NonNull
    public static AlertDialog newInstance(Alert alert)
    {
        AlertDialog dialog = new AlertDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ALERT, alert);
        dialog.setArguments(arguments);
        return dialog;
    }

    @OnClick public void removeAlert()
    {
        // The confirmation is shown from this dialog. Its AlertRemovalConfirmation event later
        // dismisses this dialog too.
        AlertRemovalConfirmation confirmation = new AlertRemovalConfirmation(alert);
        ConfirmationDialog.newInstance(confirmation).show(this);
    }

    private void saveChanges()
    {
        updateAlertValues();
        DataService.requestAlertDataOperation(alert, getSaveOperationType());
    }

    private void setSpinnerSelection(Spinner spinner)
    {
        Integer entryTypeId = alert.getEntryType();
        int spinnerPosition = typeAdapter.getPositionOfType(entryTypeId);
        spinner.setSelection(spinnerPosition);
    }

    private void updateAlertValues()
    {
        // The spinner's selected item id from EntryTypeAdapter is stored as the entry type,
        // narrowed to int.
        alert.setEntryType((int) typeSpinner.getSelectedItemId());
        alert.setTime(getSelectedTime());
        alert.setWeekdays(getSelectedWeekdays());
    }

    @Override
    @OnClick
    public void dismiss()
    {
        super.dismiss();
    }

    protected String getSelectedTime()
    {
        return Toolkit.getTimePickerSelection(timePicker).getFormattedTime();
    }

    @Override
    protected void initDialog(View contentView, Bundle bundle)
    {
        // The alert has to be loaded before the title, the delete button and the widgets read it.
        loadAlert();
        dialogTitle.setText(isEditMode ? R.string.alert_edit : R.string.alert_add_new);
        UiToolkit.setVisible(deleteButton, isEditMode);
        // The stored time string is parsed into a Calendar and pushed into the picker by
        // setSelectedTime.
        initTimePicker(alert.getTime());
        initWeekdayCheckboxes();
        initEntryTypeSelection();
    }

    @OnClick public void saveAlert()
    {
        // The progress dialog shown here is closed in the completion handler below.
        displayDataProgressDialog();
        saveChanges();
    }

    protected void setSelectedTime(String time)
    {
        Calendar timeCalendar = DateToolkit.getTimeCalendarFromString(time);
        Time timeObject = new Time(timeCalendar);
        Toolkit.setTimePickerValues(timePicker, timeObject);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertDataOperationCompleted operationCompleted)
    {
        int operationType = operationCompleted.getOperationType();
        // Example: saving a new alert sends type 0, and a completion of type 0 dismisses it, since
        // a new alert has no id to match. When editing, a completion only dismisses if it matches
        // this alert's id.
        boolean shouldDismiss = (operationType == 0 && getSaveOperationType() == 0)
                || operationCompleted.matchesAlertId(alert.getId());
        if (shouldDismiss) {
            // A matching completion of type 3 skips closing the progress dialog and the
            // AlertsChangedEvent, but still dismisses. The subscription is sticky, so a completion
            // posted while unregistered is delivered on registration.
            if (operationType != 3) {
                dismissDataProgressDialog();
                EventBus.getDefault().post(new AlertsChangedEvent());
            }
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertRemovalConfirmation confirmation)
    {
        dismiss();
    }
}
