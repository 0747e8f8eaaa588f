/*
 * Entry screen for a blood pressure reading, with systolic, diastolic and pulse fields, an
 * arrhythmia toggle, and spinners for measurement location and position. initViews fills the views
 * from the entry and gives focus to the systolic field. updateEntryValues copies the views back
 * into the entry. isEntryValid then checks the values stored on the entry and, on the first
 * failure, focuses the field at fault and shows a dialog.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.ModifierAdapter;
import com.braneren.bloodpressure.models.entries.EntryPressure;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;

public class EntryPressureFragment extends EntryFragment<EntryPressure> {

    @BindView(R.id.field_systolic)
    EditText systolicField;

    @BindView(R.id.entry_diastolic)
    EditText diastolicField;

    @BindView(R.id.field_pulse)
    EditText pulseField;

    @BindView(R.id.toggle_arrhythmia)
    ToggleButton arrhythmiaToggle;

    @BindView(R.id.spinner_location)
    Spinner locationSpinner;

    @BindView(R.id.spinner_position)
    Spinner positionSpinner;


    /**
     * This overload passes the limit, in short decimal format, to the message as a format
     * argument.
     */
    private void displayValidationError(EditText field, int textId, float value) {
        focusOnEditText(field);
        NotificationDialog.newInstance(textId, UiToolkit.getShortFormattedDecimal(value)).show(this);
    }

    private void displayValidationError(EditText field, int textId) {
        focusOnEditText(field);
        NotificationDialog.newInstance(textId).show(this);
    }

    private void initFields() {
        systolicField.setText(UiToolkit.getShortFormattedDecimal(entry.getSystolic()));
        diastolicField.setText(UiToolkit.getShortFormattedDecimal(entry.getDiastolic()));
        pulseField.setText(UiToolkit.getShortFormattedDecimal(entry.getPulse()));
    }

    /**
     * Each ModifierAdapter pairs a label array with an id array. getPosition maps the entry's
     * stored id to a spinner row, and updateEntryValues later reads that row's id back through
     * getSelectedItemId.
     */
    private void initSpinners() {
        Context context = getContext();
        ModifierAdapter locationAdapter = new ModifierAdapter(context, R.array.measure_location, R.array.measure_location_ids);
        locationSpinner.setAdapter(locationAdapter);

        int locationIndex = locationAdapter.getPosition(entry.getMeasureLocation());
        locationSpinner.setSelection(locationIndex);

        ModifierAdapter positionAdapter = new ModifierAdapter(context, R.array.measure_position, R.array.measure_position_ids);
        positionSpinner.setAdapter(positionAdapter);

        int positionIndex = positionAdapter.getPosition(entry.getMeasurePosition());
        positionSpinner.setSelection(positionIndex);
    }

    public static EntryPressureFragment newInstance() {
        return new EntryPressureFragment();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_entry_pressure;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initFields();
        initSpinners();

        arrhythmiaToggle.setChecked(entry.isArrhythmia());

        focusOnEditText(systolicField);
    }

    /**
     * The checks run in order and only the first failure is reported: systolic, then diastolic,
     * missing or not above zero, then either one above 500, then pulse above 400, then diastolic
     * above systolic. Example: systolic 120 and diastolic 130 pass the range checks and fail the
     * last one, with focus on systolic. Pulse may be null; only a pulse over its limit is
     * rejected.
     */
    @Override
    public boolean isEntryValid() {
        Float systolic = entry.getSystolic();
        Float diastolic = entry.getDiastolic();
        Float pulse = entry.getPulse();

        if (systolic == null || systolic <= 0f) {
            displayValidationError(systolicField, R.string.entry_error_pressure_empty);
        } else if (diastolic == null || diastolic <= 0f) {
            displayValidationError(diastolicField, R.string.entry_error_pressure_empty);
        } else if (systolic > 500f) {
            displayValidationError(systolicField, R.string.entry_error_pressure_too_high, 500f);
        } else if (diastolic > 500f) {
            displayValidationError(diastolicField, R.string.entry_error_pressure_too_high, 500f);
        } else if (pulse != null && pulse > 400f) {
            displayValidationError(pulseField, R.string.entry_error_pulse_too_high, 400f);
        } else if (diastolic > systolic) {
            displayValidationError(systolicField, R.string.entry_error_pressure_incorrect);
        } else {
            return super.isEntryValid();
        }

        return false;
    }

    @Override
    protected void updateEntryValues() {
        // The numbers come from the field text through Toolkit.safeFloatParse; isEntryValid later
        // tests what ends up on the entry, including the null case.
        entry.setSystolic(Toolkit.safeFloatParse(systolicField));
        entry.setDiastolic(Toolkit.safeFloatParse(diastolicField));
        entry.setPulse(Toolkit.safeFloatParse(pulseField));

        // getSelectedItemId returns the adapter's id for the chosen row, narrowed to int for the
        // entry.
        entry.setMeasureLocation((int) locationSpinner.getSelectedItemId());
        entry.setMeasurePosition((int) positionSpinner.getSelectedItemId());

        entry.setArrhythmia(arrhythmiaToggle.isChecked());
    }
}
