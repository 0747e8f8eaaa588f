/*
 * A compound password input that inflates view_hub_password into itself and shows text plainly or
 * masked, depending on a checkbox. The constructor order matters: the layout must be inflated
 * before binding can find its children, and binding must happen before applyInitialVisibility
 * reads the checkbox. Editing the text clears any error, and instance state is wrapped through
 * Icepick around the LinearLayout state.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnTextChanged;

import com.braneren.bloodpressure.R;

import icepick.Icepick;

public class HubPasswordField extends LinearLayout {
    @BindView(R.id.input_field) EditText passwordField;
    @BindView(R.id.visibility_toggle) CheckBox visibilityToggle;

    public HubPasswordField(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Sets orientation, state merging and background on the container before any children are
        // added.
        configureView();
        inflateLayout(context);
        bindViews();
        // Syncs the masking with the checkbox's inflated state, since the change listener reacts
        // only to later changes.
        applyInitialVisibility();
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_hub_password, this, true);
    }

    private void applyInitialVisibility() {
        togglePasswordVisibility(visibilityToggle.isChecked());
    }

    private void configureView() {
        // Lets the pressed and focused states of the children show on this layout's pressable
        // background drawable.
        setAddStatesFromChildren(true);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.frame_blue_pressable);
    }

    public void clearPassword() {
        // Because this changes the text, it also fires resetError through the text watcher.
        passwordField.setText("");
    }

    public void requestPasswordFocus() {
        passwordField.requestFocus();
    }

    @OnCheckedChanged(R.id.visibility_toggle)
    public void togglePasswordVisibility(boolean isChecked) {
        // A checked toggle sets a null transformation, which shows plain text; unchecked masks the
        // text with the password transformation.
        final TransformationMethod transformationMethod = isChecked ? null : PasswordTransformationMethod.getInstance();
        passwordField.setTransformationMethod(transformationMethod);
    }

    // Getters & Setters
    public String getPassword() {
        // Returns the current text as a String, which is empty after clearPassword.
        return passwordField.getText().toString();
    }

    public void setError(String error) {
        passwordField.setError(error);
    }

    public void setPassword(String password) {
        // Replacing the text also triggers resetError, so setting an error must come after
        // setPassword to remain shown.
        passwordField.setText(password);
    }

    // An error shouldn't remain after the text changes
    @OnTextChanged(R.id.input_field)
    public void resetError() {
        // Passing null removes the error message from the field.
        passwordField.setError(null);
    }

    // Save Instance State
    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Icepick unwraps its own bundle first, then hands the parent state on to LinearLayout.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, parcelable));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The LinearLayout state is saved first and then wrapped by Icepick, which mirrors the
        // unwrap order in restore.
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }
}
