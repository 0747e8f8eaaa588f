/*
 * ButterKnife binding for MedicationItemViewHolder: it finds the toggle and value field, assigns
 * them to the holder, and forwards clicks and text changes to its callbacks. The toggle gets a
 * click listener, so only user clicks reach onMedicationToggle. unbind clears the fields, detaches
 * both listeners and then releases the base binding's views.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class MedicationItemViewHolder_ViewBinding extends MedicationViewHolder_ViewBinding {
    
    private MedicationItemViewHolder target;
    
    private View toggleView;
    
    private View valueView;
    
    private TextWatcher valueWatcher;
    
    @UiThread
    public MedicationItemViewHolder_ViewBinding(MedicationItemViewHolder target, View source) {
        super(target, source);
        
        this.target = target;
        
        View view;
        view = Utils.findRequiredView(source, R.id.medication_toggle, "field 'inclusionToggle' and method 'onMedicationToggle'");
        target.inclusionToggle = Utils.castView(view, R.id.medication_toggle, "field 'inclusionToggle'", CheckBox.class);
        toggleView = view;
        // DebouncingOnClickListener ignores clicks that follow one another too quickly, so rapid
        // taps do not each send a data request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMedicationToggle();
            }
        });
        view = Utils.findRequiredView(source, R.id.medication_value, "field 'valueField' and method 'onMedicationValueChanged'");
        target.valueField = Utils.castView(view, R.id.medication_value, "field 'valueField'", EditText.class);
        valueView = view;
        // Only onTextChanged forwards. castParam casts the CharSequence to Editable for the
        // holder's callback and raises an error naming both methods if that fails.
        valueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        
            }
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onMedicationValueChanged(Utils.castParam(text,
                                "onTextChanged",
                                0,
                                "onMedicationValueChanged",
                                0,
                                Editable.class));
            }
            @Override
            public void afterTextChanged(Editable editable) {
        
            }
        };
        ((TextView)view).addTextChangedListener(valueWatcher);
    }
    
    
    @Override
    public void unbind() {
        // A second unbind throws because the first one leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.inclusionToggle = null;
        target.valueField = null;
        
        // The listener is removed through the stored view, because the holder's field was nulled
        // just above.
        toggleView.setOnClickListener(null);
        toggleView = null;
        
        ((TextView)valueView).removeTextChangedListener(valueWatcher);
        valueWatcher = null;
        valueView = null;
        
        target = null;
        
        super.unbind();
    }
}
