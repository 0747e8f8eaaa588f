/*
 * Butter Knife binding for SettingsButtonRow that adds the button to the fields the parent binding
 * sets. The button is looked up as required, so a layout without settings_row_button fails at bind
 * time.
 */
package com.braneren.bloodpressure.ui.views;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

/**
 * Butter Knife view binding for {@link SettingsButtonRow}.
 */
public class SettingsButtonRow_ViewBinding extends SettingsRow_ViewBinding
{
    private SettingsButtonRow target;

    @UiThread
    public SettingsButtonRow_ViewBinding(SettingsButtonRow target, View source)
    {
        super(target, source);

        this.target = target;

        target.button = Utils.findRequiredViewAsType(source, R.id.settings_row_button, "field 'button'", Button.class);
    }

    @Override
    public void unbind()
    {
        SettingsButtonRow target = this.target;
        // Clearing target first makes a second unbind throw. This subclass clears its own field
        // before super.unbind clears the inherited ones.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.button = null;

        super.unbind();
    }
}
