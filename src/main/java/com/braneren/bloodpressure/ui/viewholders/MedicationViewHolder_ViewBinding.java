/*
 * Finds the two child views of a MedicationViewHolder inside a source view and stores them in the
 * holder's fields. unbind later sets those fields back to null.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class MedicationViewHolder_ViewBinding implements Unbinder {
    private MedicationViewHolder target;

    @UiThread
    public MedicationViewHolder_ViewBinding(MedicationViewHolder target, View source) {
        this.target = target;

        // The lookup throws if the id is missing or the view has another type, and the quoted text
        // names the field in that error.
        target.nameLabel = Utils.findRequiredViewAsType(source, R.id.medication_name, "field 'nameLabel'", TextView.class);
        target.dragHandle = Utils.findRequiredViewAsType(source, R.id.drag_handle, "field 'dragHandle'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedicationViewHolder target = this.target;
        // A second unbind call throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameLabel = null;
        target.dragHandle = null;
    }
}
