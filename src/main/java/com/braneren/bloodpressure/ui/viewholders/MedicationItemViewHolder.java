/*
 * Displays one medication item in an editable medication list, where changes are sent to
 * DataService rather than kept only in the item. bindItem refreshes every view from the item and
 * then stores it. A click on the toggle posts a progress dialog request on the EventBus and asks
 * DataService for an operation whose code depends on whether the item is included. Edits to the
 * value field update the item and request code 1. The updatingValue flag hides text updates made
 * in code from the text callback.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.MedicationItem;
import com.braneren.bloodpressure.models.requests.DataProgressDialogRequest;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import org.greenrobot.eventbus.EventBus;

public class MedicationItemViewHolder extends MedicationViewHolder {
    
    @BindView(R.id.medication_toggle)
    CheckBox inclusionToggle;
    
    @BindView(R.id.medication_value)
    EditText valueField;
    
    // Set while the value field is filled in code, so the text listener ignores the change
    private boolean updatingValue;
    private MedicationItem medicationItem;
    
    
    public MedicationItemViewHolder(View itemView) {
        super(itemView);
        updatingValue = false;
    }
    /**
     * The field is hidden for excluded items, and its text is refreshed only when the item is
     * included. Setting the text under updatingValue keeps the TextWatcher from requesting an
     * operation.
     */
    private void bindValueField(MedicationItem medicationItem) {
        boolean included = medicationItem.isIncluded();
        UiToolkit.setVisible(valueField, included);
        if (included) {
            updatingValue = true;
            valueField.setText(medicationItem.getFormattedValue());
            valueField.setHint(medicationItem.getName());
            updatingValue = false;
        }
    }
    
    private void bindNameLabel(MedicationItem medicationItem) {
        nameLabel.setText(medicationItem.getName());
        setNameColor(medicationItem.isIncluded() ? R.color.text_blue : R.color.gray_medium);
    }
    
    private void bindInclusionToggle(MedicationItem medicationItem) {
        inclusionToggle.setChecked(medicationItem.isIncluded());
        UiToolkit.setVisible(inclusionToggle, true);
    }
    
    /**
     * Sets the name colour, checkbox, value field and drag handle from the inclusion flag, so a
     * recycled holder shows no state from its previous item.
     */
    private void refreshItem(MedicationItem medicationItem) {
        bindNameLabel(medicationItem);
        bindInclusionToggle(medicationItem);
        bindValueField(medicationItem);
        UiToolkit.setNotInvisible(dragHandle, medicationItem.isIncluded());
    }
    
    private void showProgressDialog() {
        // Posts a DataProgressDialogRequest on the default EventBus before the data operation is
        // requested.
        EventBus.getDefault().post(new DataProgressDialogRequest());
    }
    
        
    /**
     * setChecked here does not reach onMedicationToggle, because the binding listens for clicks,
     * not checked changes. The item is stored only after the views are filled.
     */
    public void bindItem(MedicationItem medicationItem) {
        refreshItem(medicationItem);
        this.medicationItem = medicationItem;
    }
    /**
     * Sends operation code 0 for an excluded item and 2 for an included one. The item's inclusion
     * flag decides the code, not the checkbox state.
     */
    @OnClick(R.id.medication_toggle)
    public void onMedicationToggle() {
        if (medicationItem != null) {
            showProgressDialog();
            if (!medicationItem.isIncluded())
                DataService.requestMedicationItemDataOperation(medicationItem, 0);
            else
                DataService.requestMedicationItemDataOperation(medicationItem, 2);
        }
    }
    @OnTextChanged(R.id.medication_value)
    public void onMedicationValueChanged(Editable editable) {
        // Each user edit sets the parsed value on the item and requests operation 1 immediately,
        // so there is one request per text change.
        if (!updatingValue) {
            Float value = Toolkit.safeFloatParse(editable.toString());
            medicationItem.setValue(value);
            DataService.requestMedicationItemDataOperation(medicationItem, 1);
        }
    }
}
