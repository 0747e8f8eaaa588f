/*
 * Displays a blood pressure entry: systolic and diastolic values, an icon chosen by the entry, a
 * measurement description and optional pulse details. bindEntry casts the generic entry and fills
 * each label. bindPulse then sets the visibility of every pulse-related view on each bind, because
 * holders are reused for other entries.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryPressure;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class EntryPressureViewHolder extends EntryViewHolder {
    
    @BindView(R.id.entry_pressure_systolic)
    TextView systolicValueLabel;
    
    @BindView(R.id.entry_pressure_diastolic)
    TextView diastolicValueLabel;
    
    @BindView(R.id.entry_pressure_pulse)
    TextView pulseValueLabel;
    
    @BindView(R.id.entry_pressure_pulse_icon)
    ImageView arrhythmiaIconView;
    
    @BindView(R.id.entry_pressure_pulse_unit)
    TextView pulseUnitLabel;
    
    @BindView(R.id.entry_pressure_pulse_label)
    TextView pulseLabel;
    
    @BindView(R.id.entry_pressure_icon)
    ImageView pressureIconView;
    
    @BindView(R.id.entry_pressure_measurements)
    TextView measurementsLabel;
    
    
    public EntryPressureViewHolder(View itemView) {
        super(itemView);
    }
    /**
     * The pulse value, unit and label are shown or hidden together. The arrhythmia icon needs both
     * a pulse and the arrhythmia flag, so a flagged entry without a pulse shows no icon.
     */
    private void bindPulse(EntryPressure pressureEntry) {
        boolean hasPulse = pressureEntry.hasPulse();
        if (hasPulse)
            pulseValueLabel.setText(pressureEntry.getFormattedPulse());
        UiToolkit.setVisible(pulseValueLabel, hasPulse);
        UiToolkit.setVisible(pulseUnitLabel, hasPulse);
        UiToolkit.setVisible(pulseLabel, hasPulse);
        UiToolkit.setVisible(arrhythmiaIconView, hasPulse && pressureEntry.isArrhythmia());
    }
    
    
    @Override
    public void bindEntry(Entry entry) {
        // Throws ClassCastException for any entry that is not an EntryPressure.
        EntryPressure pressureEntry = (EntryPressure) entry;
        systolicValueLabel.setText(pressureEntry.getFormattedSystolic());
        diastolicValueLabel.setText(pressureEntry.getFormattedDiastolic());
        pressureIconView.setImageResource(pressureEntry.getPressureDrawable());
        measurementsLabel.setText(pressureEntry.getMeasureDescription(getContext()));
        bindPulse(pressureEntry);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.row_entry_pressure;
    }
}
