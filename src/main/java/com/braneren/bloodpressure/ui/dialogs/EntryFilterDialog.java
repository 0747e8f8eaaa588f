/*
 * A filter dialog whose rows are the configured entry types, each named and given an icon from the
 * entry resources instead of the position or location arrays. It reuses the parent's checked-state
 * handling and opens in activity-types mode.
 */
package com.braneren.bloodpressure.ui.dialogs;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.AppSettings;
import com.braneren.bloodpressure.dictionaries.EntryResources;
import com.braneren.bloodpressure.ui.views.FilterRow;

public class EntryFilterDialog extends FilterDialog {

    @Override
    protected int getTypeCount() { return AppSettings.filterEntryTypes.length; }

    @Override
    protected void fillRow(int row, FilterRow layout)
    {
        int entryId = ids[row];

        layout.setRowId(entryId);
        layout.setName(EntryResources.getName(entryId));
        layout.setIcon(EntryResources.getIconResource(entryId));

        Boolean isChecked = filterIdStates.get(entryId);
        // A null map entry shows the row unchecked.
        layout.setChecked(isChecked != null && isChecked);
    }

    @Override
    protected void loadValues(int filterMode) { ids = AppSettings.filterEntryTypes; }

    @NonNull
    public static EntryFilterDialog newInstance(int[] activeIds)
    {
        EntryFilterDialog instance = new EntryFilterDialog();
        instance.setArguments(
                createArguments(MODE_ACTIVITY_TYPES, activeIds));

        return instance;
    }
}
