/*
 * Edit form for a cholesterol entry, with four numeric fields (tc, ldl, hdl, tri), three metric
 * toggles for the first three and a unit spinner for tri. initViews copies the entry into the
 * widgets, updateEntryValues copies the widgets back into the entry, and isEntryValid checks the
 * values already copied. Index 0 to 3 means the same reading in the field list, the toggle list
 * and the entry, so the order of these lists has to match the entry's value order.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.BindViews;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.TriglycerideUnitAdapter;
import com.braneren.bloodpressure.models.entries.EntryCholesterol;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;

import java.util.List;

public class EntryCholesterolFragment extends EntryFragment<EntryCholesterol> {

    @BindViews({R.id.field_tc, R.id.field_ldl, R.id.field_hdl, R.id.field_tri}) List<EditText> inputFields;
    @BindView(R.id.spinner_tri_unit) Spinner triUnitSelection;
    @BindViews({R.id.toggle_tc_unit, R.id.toggle_ldl_unit, R.id.toggle_hdl_unit}) List<ToggleButton> unitToggles;

    private void initFields() {
        int length = inputFields.size();

        for (int index = 0; index < length; index++) {
            EditText inputField = inputFields.get(index);
            String value = entry.getFormattedValue(index);
            inputField.setText(value);
        }
    }

    private void initTriSelection() {
        TriglycerideUnitAdapter adapter = new TriglycerideUnitAdapter(getContext());
        triUnitSelection.setAdapter(adapter);
        int position = adapter.positionOf(entry.getTriglycerideUnit());
        triUnitSelection.setSelection(position);
    }

    private void initUnitToggles() {
        int length = unitToggles.size();

        for (int index = 0; index < length; index++) {
            ToggleButton toggle = unitToggles.get(index);
            // A stored unit of 1 checks the toggle, and any other value leaves it unchecked.
            boolean isMetric = entry.getUnit(index) == 1;
            toggle.setChecked(isMetric);
        }
    }

    public static EntryCholesterolFragment newInstance() {
        return new EntryCholesterolFragment();
    }

    /**
     * Builds a units array sized to the entry's value count. The three toggles fill indexes 0 to 2
     * (checked gives 1, unchecked gives 0), and then the tri slot is written from the spinner's
     * selected item id. valueCount must be larger than POSITION_TRI for that last write to fit.
     */
    private void updateCholesterolUnits(int valueCount) {
        int length = unitToggles.size();
        int[] units = new int[valueCount];

        for (int index = 0; index < length; index++) {
            int unit = unitToggles.get(index).isChecked() ? 1 : 0;
            units[index] = unit;
        }

        // the triglyceride unit comes from the spinner, not a toggle
        units[EntryCholesterol.POSITION_TRI] = (int) triUnitSelection.getSelectedItemId();
        entry.setUnits(units);
    }

    private void updateCholesterolValues(int valueCount) {
        // Each field is parsed with Toolkit.safeFloatParse into a boxed Float, one slot per value
        // index.
        Float[] values = new Float[valueCount];

        for (int index = 0; index < valueCount; index++) {
            EditText inputField = inputFields.get(index);
            values[index] = Toolkit.safeFloatParse(inputField);
        }

        entry.setValues(values);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initFields();
        initUnitToggles();
        initTriSelection();
        focusOnEditText(inputFields.get(0));
    }

    /**
     * Fails on the first present value that is out of range: it focuses that field and shows the
     * limit. It also fails when no value is present at all. The base check runs only after both of
     * these pass.
     */
    @Override
    public boolean isEntryValid() {
        int valueCount = entry.getValueCount();
        boolean isEmpty = true;

        for (int index = 0; index < valueCount; index++) {
            if (entry.hasValue(index)) {
                float value = entry.getValue(index);
                // Tri allows up to 9999 and the other readings up to 999. For example, 1000 fails
                // for ldl but passes for tri, and 0 or any negative value fails for every field.
                float maxValue = EntryCholesterol.isTriglyceride(index) ? 9999 : 999;

                if (value <= 0 || value > maxValue) {
                    focusOnEditText(inputFields.get(index));
                    String maxValueString = UiToolkit.getShortFormattedDecimal(maxValue);
                    NotificationDialog.newInstance(R.string.entry_error_cholesterol_value, maxValueString).show(this);
                    return false;
                } else {
                    isEmpty = false;
                }
            }
        }

        // This point is reached only when every present value passed, so isEmpty still being true
        // means no field had a value.
        if (isEmpty) {
            focusOnEditText(inputFields.get(0));
            NotificationDialog.newInstance(R.string.entry_error_cholesterol_empty).show(this);
            return false;
        }

        return super.isEntryValid();
    }

    @Override
    protected void updateEntryValues() {
        int valueCount = entry.getValueCount();
        updateCholesterolValues(valueCount);
        updateCholesterolUnits(valueCount);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_entry_cholesterol;
    }
}
