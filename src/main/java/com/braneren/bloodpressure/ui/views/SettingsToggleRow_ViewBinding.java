/*
 * Butter Knife binding for SettingsToggleRow that adds the checkbox to the parent binding's
 * fields. The checkbox is required, so a layout without settings_row_checkbox fails at bind time.
 */
package com.braneren.bloodpressure.ui.views;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

/**
 * Butter Knife view binding for {@link SettingsToggleRow}.
 */
public class SettingsToggleRow_ViewBinding extends SettingsRow_ViewBinding
{
    private SettingsToggleRow target;

    @UiThread
    public SettingsToggleRow_ViewBinding(SettingsToggleRow target, View source)
    {
        super(target, source);

        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.settings_row_checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind()
    {
        SettingsToggleRow target = this.target;
        // Clearing target first makes a second unbind throw. The checkbox is cleared before
        // super.unbind clears the inherited fields.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.checkBox = null;

        super.unbind();
    }
}
