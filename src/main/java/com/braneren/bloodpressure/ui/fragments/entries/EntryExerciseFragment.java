/*
 * Edit form for an exercise entry: a duration field and spinners for type and intensity. initViews
 * fills the widgets from the entry and updateEntryValues writes them back. isEntryValid rejects a
 * duration above 600 before it runs the base check.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.ModifierAdapter;
import com.braneren.bloodpressure.models.entries.EntryExercise;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;

public class EntryExerciseFragment extends EntryFragment<EntryExercise> {

    @BindView(R.id.entry_duration) EditText durationField;
    @BindView(R.id.spinner_type) Spinner typeSpinner;
    @BindView(R.id.spinner_intensity) Spinner intensitySpinner;

    private void initSpinners() {
        Context context = getContext();

        // Each adapter is built from a label array and a matching id array. getPosition maps the
        // value stored in the entry to the spinner position that gets selected.
        ModifierAdapter typeAdapter = new ModifierAdapter(context, R.array.exercise_type, R.array.exercise_type_ids);
        typeSpinner.setAdapter(typeAdapter);
        int typePosition = typeAdapter.getPosition(entry.getExerciseType());
        typeSpinner.setSelection(typePosition);

        ModifierAdapter intensityAdapter = new ModifierAdapter(context, R.array.exercise_intensity, R.array.exercise_intensity_ids);
        intensitySpinner.setAdapter(intensityAdapter);
        int intensityPosition = intensityAdapter.getPosition(entry.getIntensity());
        intensitySpinner.setSelection(intensityPosition);
    }

    public static EntryExerciseFragment newInstance() {
        return new EntryExerciseFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        Float duration = entry.getDuration();
        String formattedDuration = UiToolkit.getShortFormattedDecimal(duration);
        durationField.setText(formattedDuration);
        initSpinners();
        // Focus and the keyboard go to the duration field once every widget is filled.
        focusOnEditText(durationField);
    }

    @Override
    public boolean isEntryValid() {
        Float duration = entry.getDuration();

        // A null duration passes this check. For example, 600 passes and 600.5 fails with the
        // error dialog.
        if (duration != null && duration > 600.0f) {
            focusOnEditText(durationField);
            String maximumMinutes = UiToolkit.getShortFormattedDecimal(600.0f);
            NotificationDialog.newInstance(R.string.entry_error_exercise_duration_too_long, maximumMinutes).show(this);
            return false;
        }

        return super.isEntryValid();
    }

    @Override
    protected void updateEntryValues() {
        entry.setDuration(Toolkit.safeFloatParse(durationField));
        // The spinners' selected item ids, cast to int, become the stored type and intensity.
        entry.setExerciseType((int) typeSpinner.getSelectedItemId());
        entry.setIntensity((int) intensitySpinner.getSelectedItemId());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_entry_exercise;
    }
}
