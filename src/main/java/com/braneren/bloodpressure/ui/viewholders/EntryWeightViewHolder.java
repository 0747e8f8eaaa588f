/*
 * Shows a weight entry using the formatted weight from the entry and the unit label from
 * UserValues. The unit is read again on every bind, so a rebound row shows the current unit
 * setting.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryWeight;

public class EntryWeightViewHolder extends EntryViewHolder {
    
    @BindView(R.id.entry_weight_value)
    TextView weightValueLabel;
    
    @BindView(R.id.entry_weight_unit)
    TextView weightUnitLabel;
    
    
    public EntryWeightViewHolder(View itemView) {
        super(itemView);
    }
    
    
    @Override
    public void bindEntry(Entry entry) {
        // Throws ClassCastException if the entry is not an EntryWeight.
        EntryWeight weightEntry = (EntryWeight) entry;
        weightValueLabel.setText(weightEntry.getFormattedWeight());
        weightUnitLabel.setText(UserValues.getWeightUnitLabel());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.row_entry_weight;
    }
}
