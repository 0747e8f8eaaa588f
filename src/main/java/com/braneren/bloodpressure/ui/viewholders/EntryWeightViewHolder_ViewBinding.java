/*
 * Binds the weight value and unit labels of EntryWeightViewHolder after the base binding has bound
 * the shared row views, and releases them on unbind. Both lookups are required TextViews, so a
 * missing or differently typed view makes construction fail.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryWeightViewHolder_ViewBinding extends EntryViewHolder_ViewBinding {
    
    private EntryWeightViewHolder target;
    
    @UiThread
    public EntryWeightViewHolder_ViewBinding(EntryWeightViewHolder target, View source) {
        super(target, source);
        
        this.target = target;
        
        target.weightValueLabel = Utils.findRequiredViewAsType(source,
                                          R.id.entry_weight_value,
                                          "field 'weightValueLabel'",
                                          TextView.class);
        target.weightUnitLabel = Utils.findRequiredViewAsType(source,
                                         R.id.entry_weight_unit,
                                         "field 'weightUnitLabel'",
                                         TextView.class);
    }
    
    @Override
    public void unbind() {
        // A repeated unbind throws. The fields are nulled before super.unbind clears the shared
        // ones.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.weightValueLabel = null;
        target.weightUnitLabel = null;
        
        target = null;
        
        super.unbind();
    }
}
