/*
 * Connects the eight pressure views of EntryPressureViewHolder's content layout to its fields for
 * ButterKnife, after the superclass has bound the shared row views. Every lookup is required and
 * typed, so a missing id or a view of another class stops construction with an error naming the
 * field. unbind nulls the same eight fields, clears its target and then lets the base binding
 * release the shared views.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryPressureViewHolder_ViewBinding extends EntryViewHolder_ViewBinding {
    
    private EntryPressureViewHolder target;
    
    @UiThread
    public EntryPressureViewHolder_ViewBinding(EntryPressureViewHolder target, View source) {
        // Runs first, so the shared note, icon, time and separator views are bound before the
        // pressure-specific ones.
        super(target, source);
        
        this.target = target;
        
        // Each lookup searches the whole row view passed as source. That view already contains the
        // inflated content stub, so the content layout must define these ids.
        target.systolicValueLabel = Utils.findRequiredViewAsType(source,
                                            R.id.entry_pressure_systolic,
                                            "field 'systolicValueLabel'",
                                            TextView.class);
        target.diastolicValueLabel = Utils.findRequiredViewAsType(source,
                                             R.id.entry_pressure_diastolic,
                                             "field 'diastolicValueLabel'",
                                             TextView.class);
        target.pulseValueLabel = Utils.findRequiredViewAsType(source,
                                         R.id.entry_pressure_pulse,
                                         "field 'pulseValueLabel'",
                                         TextView.class);
        // Two of the eight fields are ImageViews. findRequiredViewAsType checks the class given
        // here against the view it actually finds.
        target.arrhythmiaIconView = Utils.findRequiredViewAsType(source,
                                            R.id.entry_pressure_pulse_icon,
                                            "field 'arrhythmiaIconView'",
                                            ImageView.class);
        target.pulseUnitLabel = Utils.findRequiredViewAsType(source,
                                        R.id.entry_pressure_pulse_unit,
                                        "field 'pulseUnitLabel'",
                                        TextView.class);
        target.pulseLabel = Utils.findRequiredViewAsType(source,
                                    R.id.entry_pressure_pulse_label,
                                    "field 'pulseLabel'",
                                    TextView.class);
        target.pressureIconView = Utils.findRequiredViewAsType(source,
                                          R.id.entry_pressure_icon,
                                          "field 'pressureIconView'",
                                          ImageView.class);
        target.measurementsLabel = Utils.findRequiredViewAsType(source,
                                           R.id.entry_pressure_measurements,
                                           "field 'measurementsLabel'",
                                           TextView.class);
    }
    
    @Override
    public void unbind() {
        // The null check makes a second unbind throw instead of clearing fields that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        // Nulling the fields drops the holder's references to the row's views.
        target.systolicValueLabel = null;
        target.diastolicValueLabel = null;
        target.pulseValueLabel = null;
        target.arrhythmiaIconView = null;
        target.pulseUnitLabel = null;
        target.pulseLabel = null;
        target.pressureIconView = null;
        target.measurementsLabel = null;
        
        target = null;
        
        // Called last, so the base binding clears its own fields and target after this class's
        // fields.
        super.unbind();
    }
}
