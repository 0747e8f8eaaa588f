/*
 * Lets the user pick a date no later than today and posts it as a DateSelectionEvent on the
 * default EventBus, tagged with the caller's request mode. The date lives in a three-element array
 * loaded from restored state, from the arguments or from today. That array feeds the DatePicker,
 * is updated by the picker's listener, and is copied from the picker again before saving or
 * returning. Confirming validates the date and posts it as a zero-padded year-month-day string;
 * the negative button or a cancel posts the event without a date.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.ToastManager;
import com.braneren.bloodpressure.models.events.DateSelectionEvent;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import icepick.State;

import org.greenrobot.eventbus.EventBus;

public class DateDialog extends CustomDialog {

    protected static final String KEY_REQUEST_MODE = "requestMode";
    protected static final String KEY_INITIAL_DATE = "initialDate";
    /**
     * Index 0 is the year, index 1 the month as the DatePicker counts it (starting at 0), and
     * index 2 the day of the month.
     */
    @State protected int[] selectedDateComponents;
    @BindView(R.id.dialog_date) DatePicker datePicker;
    @BindView(R.id.button_negative) Button negativeButton;
    /**
     * The listener writes into whatever array the field holds at that moment, so the array that
     * resetSelectedDate puts in its place keeps receiving changes.
     */
    private final DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            selectedDateComponents[0] = year;
            selectedDateComponents[1] = monthOfYear;
            selectedDateComponents[2] = dayOfMonth;
        }
    };

    @NonNull
    public static DateDialog newInstance(int requestMode, String initialDate) {
        DateDialog dialog = new DateDialog();
        Bundle bundle = createArguments(requestMode, initialDate);
        dialog.setArguments(bundle);
        return dialog;
    }

    // BOILERPLATE ----------------------------------------------------------------------------------------------

    @Override protected void initDialog(View topView, Bundle savedInstanceState) {
        loadData();
        initDatePicker();
        initButtons();
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        // The picker is copied first so the saved state holds what is on screen.
        updateSelectedDate();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        postSelectionCancelledEvent();
    }

    protected void loadData() {
        // A restored array wins over the arguments, and today is the fallback when neither holds
        // one.
        if (selectedDateComponents == null) {
            Bundle args = getArguments();
            selectedDateComponents = args != null ? args.getIntArray(KEY_INITIAL_DATE) : null;
            if (selectedDateComponents == null) {
                selectedDateComponents = DateToolkit.getCurrentDateComponents();
            }
        }
    }
    
    protected void resetSelectedDate() {
        selectedDateComponents = getDefaultDateComponents();
        updateDatePicker();
    }

    // EVENT BUS ----------------------------------------------------------------------------------------------

    protected static Bundle createArguments(int requestMode, String initialDate) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_REQUEST_MODE, requestMode);
        // A null initial date means today; otherwise DateToolkit parses the string into the layout
        // that updateDatePicker passes to the picker.
        int[] initialDateComponents = initialDate != null ? DateToolkit.getDateComponentsFromString(initialDate) : DateToolkit.getCurrentDateComponents();
        bundle.putIntArray(KEY_INITIAL_DATE, initialDateComponents);
        return bundle;
    }

    protected void returnSelection(Bundle args, String date) {
        int requestMode = args.getInt(KEY_REQUEST_MODE);
        EventBus.getDefault().post(new DateSelectionEvent(requestMode, date));
    }

    private void postSelectionCancelledEvent() {
        Bundle args = getArguments();
        if (args != null) {
            int requestMode = args.getInt(KEY_REQUEST_MODE);
            // Only the request mode is sent, with no date; without arguments nothing is posted.
            EventBus.getDefault().post(new DateSelectionEvent(requestMode));
        }
    }

    // INITIALIZERS ----------------------------------------------------------------------------------------------

    protected int getJoinedDateValue(int[] dateComponents) {
        // Packs the components into one comparable number. For example, month index 2 and day 7
        // add 207 to year times 10000; since month and day each stay under 100, a later date
        // always gives a larger value.
        return dateComponents[0] * 10000 + dateComponents[1] * 100 + dateComponents[2];
    }

    private boolean dateIsFuture(int requestedValue) {
        int[] currentDateComponents = DateToolkit.getCurrentDateComponents();
        // This uses the same packing as getJoinedDateValue, so both sides compare on the
        // zero-based month.
        int currentDateValue = currentDateComponents[0] * 10000 + currentDateComponents[1] * 100 + currentDateComponents[2];
        return requestedValue > currentDateValue;
    }

    protected int[] getDefaultDateComponents() {
        return DateToolkit.getCurrentDateComponents();
    }

    protected void initDatePicker() {
        limitDatePicker();
        updateDatePicker();
        UiToolkit.setPickerDividerColor(getContext(), datePicker);
    }

    protected boolean isDateAllowed(int joinedDate) {
        return !dateIsFuture(joinedDate);
    }

    protected void limitDatePicker() {
        // Days after today are not offered; returnDate still applies isDateAllowed on its own,
        // apart from this picker limit.
        datePicker.setMaxDate(DateToolkit.getMidnightToday());
    }

    @Override protected int getLayoutResource() {
        return R.layout.dialog_date;
    }

    @OnClick(R.id.button_negative)
    public void cancelSelection() {
        postSelectionCancelledEvent();
        dismiss();
    }

    public String getSelectedDate() {
        // The database locale keeps the digits fixed, and the month is shifted by one, so
        // components year, 0, 5 format as year-01-05.
        return String.format(Toolkit.getDatabaseLocale(), "%04d-%02d-%02d", selectedDateComponents[0], selectedDateComponents[1] + 1, selectedDateComponents[2]);
    }

    private void initButtons() {
        positiveButton.setText(R.string.button_select);
        negativeButton.setText(R.string.button_cancel);
    }

    private void updateDatePicker() {
        // init sets the shown date and installs the listener in one call, so the array and the
        // picker start in step.
        datePicker.init(selectedDateComponents[0], selectedDateComponents[1], selectedDateComponents[2], onDateChangedListener);
    }
    
    @OnClick(R.id.button_positive)
    public void returnDate() {
        // Reads the picker directly instead of relying on the listener's last update.
        updateSelectedDate();
        int joinedDate = getJoinedDateValue(selectedDateComponents);
        // A date that fails the check is not returned: a toast appears and the picker jumps back
        // to the default date while the dialog stays open.
        if (isDateAllowed(joinedDate)) {
            Bundle args = getArguments();
            // Without arguments there is no request mode, so the dialog closes without posting
            // anything.
            if (args != null) {
                returnSelection(args, getSelectedDate());
            }
            dismiss();
        } else {
            ToastManager.showToast(R.string.date_error);
            resetSelectedDate();
        }
    }

    protected void updateSelectedDate() {
        selectedDateComponents[0] = datePicker.getYear();
        selectedDateComponents[1] = datePicker.getMonth();
        selectedDateComponents[2] = datePicker.getDayOfMonth();
    }
}
