/*
 * Binds one selectable medication item to a row with a checkbox and a numeric field, and writes
 * user changes straight back into the item. bindItem stores the item, then pushes its name,
 * selection state and formatted value into the views. The checkbox and text callbacks, wired by
 * the matching binding class, copy edits back into the item. The updatingValue flag brackets text
 * updates made in code so the text callback does not treat them as user input.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnTextChanged;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.EntryMedicationItem;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class EntryMedicationItemViewHolder extends MedicationViewHolder {
    
    @BindView(R.id.medication_toggle)
    CheckBox selectionToggle;
    
    @BindView(R.id.medication_value)
    EditText valueField;
    
    // Set while the value field is filled in code, so the text listener ignores the change
    private boolean updatingValue;
    private EntryMedicationItem medicationItem;
    
    
    public EntryMedicationItemViewHolder(View itemView) {
        super(itemView);
        updatingValue = false;
    }
    /**
     * Sets the text and hint with updatingValue raised, so the TextWatcher that setText triggers
     * does not parse the formatted value and write it back into the item.
     */
    private void bindValueField(EntryMedicationItem medicationItem) {
        updatingValue = true;
        valueField.setText(medicationItem.getFormattedValue());
        valueField.setHint(medicationItem.getName());
        updatingValue = false;
    }
    
    /**
     * A selected item shows the value field and a blue name; an unselected one hides the field and
     * greys the name.
     */
    private void setValueFieldState(boolean enabled) {
        UiToolkit.setVisible(valueField, enabled);
        setNameColor(enabled ? R.color.text_blue : R.color.gray_medium);
    }
    
    
    /**
     * The item is stored before setChecked because setChecked fires onMedicationToggle when the
     * checked state changes. That callback writes to medicationItem and updates the field state.
     */
    public void bindItem(EntryMedicationItem medicationItem) {
        this.medicationItem = medicationItem;
        nameLabel.setText(medicationItem.getName());
        UiToolkit.setVisible(dragHandle, false);
        UiToolkit.setVisible(selectionToggle, true);
        selectionToggle.setChecked(medicationItem.isSelected());
        bindValueField(medicationItem);
    }
    @OnCheckedChanged(R.id.medication_toggle)
    public void onMedicationToggle(CompoundButton buttonView, boolean isChecked) {
        // medicationItem is null until the first bindItem, so callbacks that arrive before binding
        // do nothing.
        if (medicationItem != null) {
            medicationItem.setSelected(isChecked);
            setValueFieldState(isChecked);
        }
    }
    @OnTextChanged(R.id.medication_value)
    public void onMedicationValueChanged(Editable editable) {
        if (!updatingValue && medicationItem != null) {
            Float value = Toolkit.safeFloatParse(editable.toString());
            medicationItem.setValue(value);
        }
    }
}
