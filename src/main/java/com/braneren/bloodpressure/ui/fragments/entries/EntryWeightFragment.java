/*
 * Entry screen for a weight in the user's unit, with a text field and buttons that step the value
 * by 0.1. Each step first copies the field into the entry, then changes that value. setWeight
 * writes the result to both the entry and the field. isEntryValid accepts weights above zero, up
 * to getMaxWeight.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.models.entries.EntryWeight;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.toolkits.UnitToolkit;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;

public class EntryWeightFragment extends EntryFragment<EntryWeight> {

    @BindView(R.id.field_weight)
    EditText weightField;

    @BindView(R.id.label_unit)
    TextView unitLabel;


    /**
     * The limit is 300 kg, converted to pounds by UnitToolkit when the user's unit is not kg;
     * validation and increaseWeight both use it.
     */
    public static float getMaxWeight() {
        return UserValues.isKg() ? 300f : UnitToolkit.kgToPound(300f);
    }

    public static EntryWeightFragment newInstance() {
        return new EntryWeightFragment();
    }


    /**
     * Keeps the entry and the text field in step after a button step.
     */
    private void setWeight(Float weight) {
        entry.setWeight(weight);
        weightField.setText(UiToolkit.getShortFormattedDecimal(weight));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_entry_weight;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Init unit label
        unitLabel.setText(UserValues.getWeightUnitLabel());

        // Init weight value
        Float weight = entry.getWeight();
        weightField.setText(UiToolkit.getShortFormattedDecimal(weight));

        requestWeightFocus();
    }

    @Override
    public boolean isEntryValid() {
        Float weight = entry.getWeight();
        float maxWeight = getMaxWeight();

        // Example in kg: 0 or 300.5 fails and 300 passes. The dialog gets the formatted maximum
        // and the unit label string as arguments.
        if (weight == null || weight <= 0f || weight > maxWeight) {
            weightField.requestFocus();
            String weightUnit = getString(UserValues.getWeightUnitLabel());
            NotificationDialog.newInstance(R.string.entry_error_weight, UiToolkit.getFormattedWeight(maxWeight), weightUnit).show(this);
            return false;
        }

        return super.isEntryValid();
    }

    @Override
    protected void updateEntryValues() {
        entry.setWeight(Toolkit.safeFloatParse(weightField));
    }

    @OnClick
    public void decreaseWeight() {
        // The field is read first, so a value typed but not yet stored is the one that gets
        // stepped.
        updateEntryValues();

        Float weight = entry.getWeight();
        // Null, zero or any value up to 0.1 becomes 0.1, and larger values drop by 0.1, for
        // example 72.5 to about 72.4.
        weight = weight != null && weight > 0.1f ? weight - 0.1f : 0.1f;
        setWeight(weight);
    }

    @OnClick
    public void increaseWeight() {
        updateEntryValues();

        Float weight = entry.getWeight();
        float maxWeight = getMaxWeight();
        // A null weight starts at 0.1, and the result is capped at the maximum, so 299.95 becomes
        // 300 in kg.
        weight = weight == null ? 0.1f : weight + 0.1f;
        weight = weight > maxWeight ? maxWeight : weight;
        setWeight(weight);
    }

    @OnClick
    public void requestWeightFocus() {
        focusOnEditText(weightField);
    }
}
