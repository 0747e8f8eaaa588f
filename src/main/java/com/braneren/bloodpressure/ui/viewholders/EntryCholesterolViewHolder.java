/*
 * Shows a cholesterol entry as up to four value slots, with the ids tc, ldl, hdl and tri, each
 * having a label, a value and a unit view. bindEntry walks the entry's values by index, and
 * bindValue shows or hides the three views of that index.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryCholesterol;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import java.util.List;

public class EntryCholesterolViewHolder extends EntryViewHolder {

    /**
     * The three lists share one index order, so index i refers to the same value in each list.
     */
    @BindViews({ R.id.entry_cholesterol_tc_label,  R.id.entry_cholesterol_ldl_label, R.id.entry_cholesterol_hdl_label, R.id.entry_cholesterol_tri_label }) List<TextView> labelViews;
    @BindViews({ R.id.entry_cholesterol_tc,  R.id.entry_cholesterol_ldl, R.id.entry_cholesterol_hdl, R.id.entry_cholesterol_tri }) List<TextView> valueViews;
    @BindViews({ R.id.entry_cholesterol_tc_unit,  R.id.entry_cholesterol_ldl_unit, R.id.entry_cholesterol_hdl_unit, R.id.entry_cholesterol_tri_unit }) List<TextView> unitViews;

    @Override
    protected int getLayoutId() {

        return R.layout.row_entry_cholesterol;
    }

    public EntryCholesterolViewHolder(View view) {

        super(view);
    }

    private void bindValue(EntryCholesterol entryCholesterol, int index) {

        final TextView valueView = valueViews.get(index);
        final  TextView unitView = unitViews.get(index);

        // When a value is absent its old text is left in place, but all three views are hidden, so
        // a recycled row shows nothing stale.
        final boolean hasValue = entryCholesterol.hasValue(index);

        if (hasValue) {

            valueView.setText(entryCholesterol.getFormattedValue(index));
            unitView.setText (entryCholesterol.getFormattedUnit (index));
        }

        UiToolkit.setVisible(labelViews.get(index), hasValue);
        UiToolkit.setVisible(      valueView      , hasValue);
        UiToolkit.setVisible(      unitView       , hasValue);
    }

    @Override
    public void bindEntry(Entry entry) {

        // The cast fails unless this holder is given an EntryCholesterol. getValueCount must not
        // exceed the four bound slots, or get(index) goes out of range.
        final EntryCholesterol entryCholesterol = (EntryCholesterol) entry;
        final int        cholesterolValueCount  = entryCholesterol.getValueCount();

        for (int i = 0; i < cholesterolValueCount; i++) {

            bindValue(entryCholesterol, i);
        }
    }
}
