/*
 * Shows a medication entry as a table with one row per medication name and value. bindEntry reads
 * an ordered name-to-value map from the entry and first grows or shrinks the table so its row
 * count matches the map size. It then writes each pair into the row at the same index. Rows are
 * reused across binds, so only the difference is inflated or removed.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryMedication;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.LinkedHashMap;
import java.util.Map;

public class EntryMedicationViewHolder extends EntryViewHolder {
    
    @BindView(R.id.entry_medication_container)
    TableLayout containerView;
    
    
    public EntryMedicationViewHolder(View itemView) {
        super(itemView);
    }
    /**
     * Inflating with containerView as root attaches each new row to the table. Each row layout
     * must contain entry_medication_name and entry_medication_value for fillRows.
     */
    private void addRows(Context context, int amount) {
        for (int x = 0; x < amount; x++) {
            LayoutInflater.from(context).inflate(R.layout.row_entry_medication_element,
                                                 containerView);
        }
    }
    
    /**
     * With 2 rows and 5 medications, 3 rows are inflated. With 5 rows and 2 medications,
     * removeViews(2, 3) drops the children at indexes 2 to 4. An empty map removes every row
     * through the same branch, and a null map clears the table directly.
     */
    private void updateRows(LinkedHashMap<String, String> medicationMap) {
        if (medicationMap == null) {
            containerView.removeAllViews();
        } else {
            Context context = getContext();
            int rowAmountNeeded = medicationMap.size();
            int rowAmountInContainer = containerView.getChildCount();
            if (rowAmountInContainer < rowAmountNeeded) {
                int deficitAmount = rowAmountNeeded - rowAmountInContainer;
                addRows(context, deficitAmount);
            } else if (rowAmountInContainer > rowAmountNeeded) {
                int excessAmount = rowAmountInContainer - rowAmountNeeded;
                containerView.removeViews(rowAmountNeeded, excessAmount);
            }
        }
    }
    
    private void fillRows(LinkedHashMap<String, String> medicationMap) {
        int itemCounter = 0;
        // Walks the LinkedHashMap in insertion order, so the n-th entry fills the n-th row.
        // updateRows must already have made the row count equal to the map size.
        for (Map.Entry<String, String> medicationMapEntry : medicationMap.entrySet()) {
            View row = containerView.getChildAt(itemCounter);
            TextView nameLabel = row.findViewById(R.id.entry_medication_name);
            TextView valueLabel = row.findViewById(R.id.entry_medication_value);
            nameLabel.setText(medicationMapEntry.getKey());
            valueLabel.setText(medicationMapEntry.getValue());
            itemCounter++;
        }
    }
    
    
    @Override
    public void bindEntry(Entry entry) {
        // Throws ClassCastException if this holder is given any entry that is not an
        // EntryMedication.
        EntryMedication medicationEntry = (EntryMedication) entry;
        LinkedHashMap<String, String> medicationNameMap = medicationEntry.getMedicationNames();
        updateRows(medicationNameMap);
        // fillRows is skipped for a null map, which it cannot iterate.
        if (Toolkit.isNotEmpty(medicationNameMap))
            fillRows(medicationNameMap);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.row_entry_medication;
    }
}
