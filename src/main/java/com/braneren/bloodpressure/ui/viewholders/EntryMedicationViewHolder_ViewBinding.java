/*
 * Binds the medication table container for EntryMedicationViewHolder after the base binding has
 * filled the shared entry row views, and clears it again on unbind. A missing container id makes
 * construction fail with an error naming the field.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.TableLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryMedicationViewHolder_ViewBinding extends EntryViewHolder_ViewBinding {
    
    private EntryMedicationViewHolder target;
    
    @UiThread
    public EntryMedicationViewHolder_ViewBinding(EntryMedicationViewHolder target, View source) {
        super(target, source);
        
        this.target = target;
        
        target.containerView = Utils.findRequiredViewAsType(source,
                                        R.id.entry_medication_container,
                                        "field 'containerView'",
                                        TableLayout.class);
    }
    
    @Override
    public void unbind() {
        // A repeated unbind fails here. Only this class's target is checked; the base binding
        // checks its own.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.containerView = null;
        
        target = null;
        
        super.unbind();
    }
}
