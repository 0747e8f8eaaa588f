/*
 * Connects EntryMedicationItemViewHolder to its layout for ButterKnife. It looks up the toggle and
 * value views, assigns them to the holder's fields, and attaches listeners that forward events to
 * the holder's callbacks. The base constructor binds the inherited views first. unbind reverses
 * each step, clearing fields and detaching listeners, and can run only once.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryMedicationItemViewHolder_ViewBinding extends MedicationViewHolder_ViewBinding {
    
    private EntryMedicationItemViewHolder target;
    
    /**
     * The views are kept here so unbind can still detach the listeners after the holder's fields
     * have been nulled.
     */
    private View toggleView;
    
    private View valueView;
    
    private TextWatcher valueWatcher;
    
    @UiThread
    public EntryMedicationItemViewHolder_ViewBinding(EntryMedicationItemViewHolder target, View source) {
        super(target, source);
        
        this.target = target;
        
        View view;
        // The description string appears in the error raised when the layout has no view with this
        // id.
        view = Utils.findRequiredView(source, R.id.medication_toggle, "field 'selectionToggle' and method 'onMedicationToggle'");
        target.selectionToggle = Utils.castView(view, R.id.medication_toggle, "field 'selectionToggle'", CheckBox.class);
        // A checked-change listener also fires on a programmatic setChecked, so bindItem's
        // setChecked reaches onMedicationToggle as well as user taps.
        toggleView = view;
        ((CompoundButton)view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onMedicationToggle(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.medication_value, "field 'valueField' and method 'onMedicationValueChanged'");
        target.valueField = Utils.castView(view, R.id.medication_value, "field 'valueField'", EditText.class);
        valueView = view;
        // Only onTextChanged forwards. castParam casts the CharSequence to Editable for the
        // holder's callback and raises an error naming both methods if the cast fails.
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
        // A second unbind fails here because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        // This class nulls its own fields and target before super.unbind runs the same check
        // against the base binding's separate target.
        target.selectionToggle = null;
        target.valueField = null;
        
        ((CompoundButton)toggleView).setOnCheckedChangeListener(null);
        toggleView = null;
        
        ((TextView)valueView).removeTextChangedListener(valueWatcher);
        valueWatcher = null;
        valueView = null;
        
        target = null;
        
        super.unbind();
    }
}
