/*
 * Binds HubPasswordField's two children and routes their events back to it. Text changes on the
 * input field call resetError, and checked changes on the toggle call togglePasswordVisibility
 * with the new state. The source views and the watcher are kept, so unbind can detach exactly the
 * listeners it attached.
 */
package com.braneren.bloodpressure.ui.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class HubPasswordField_ViewBinding implements Unbinder {
    private HubPasswordField target;

    /**
     * Kept so that unbind can reach the same view it registered the watcher on.
     */
    private View inputFieldView;
    /**
     * The same instance is needed later for removeTextChangedListener, which matches the watcher
     * by reference.
     */
    private TextWatcher textWatcher;

    private View visibilityToggleView;

    @UiThread
    public HubPasswordField_ViewBinding(final HubPasswordField target, View source) {
        this.target = target;

        // One lookup serves both the field and the listener, and the message names both for the
        // error thrown if the id is missing.
        View childView = Utils.findRequiredView(source, R.id.input_field, "field 'passwordField' and method 'resetError'");
        target.passwordField = Utils.castView(childView, R.id.input_field, "field 'passwordField'", EditText.class);
        inputFieldView = childView;
        // Only onTextChanged is forwarded; the before and after callbacks do nothing.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.resetError();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) childView).addTextChangedListener(textWatcher);

        // childView is reused for the second lookup, because the first view is already held in
        // inputFieldView.
        childView = Utils.findRequiredView(source, R.id.visibility_toggle, "field 'visibilityToggle' and method 'togglePasswordVisibility'");
        target.visibilityToggle = Utils.castView(childView, R.id.visibility_toggle, "field 'visibilityToggle'", CheckBox.class);
        visibilityToggleView = childView;
        ((CompoundButton) childView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // p1 is the new checked state, which toggles masking off when it is true.
                target.togglePasswordVisibility(p1);
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HubPasswordField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared before the listeners are detached, and neither step reads them
        // afterwards.
        target.passwordField = null;
        target.visibilityToggle = null;

        ((TextView) inputFieldView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        inputFieldView = null;

        ((CompoundButton) visibilityToggleView).setOnCheckedChangeListener(null);
        visibilityToggleView = null;
    }
}
