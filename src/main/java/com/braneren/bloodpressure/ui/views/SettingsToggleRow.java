/*
 * A settings row with a checkbox, shown through its own layout and reusing SettingsRow's title,
 * subtitle and separator handling. toggle flips the box and setChecked sets it directly. State is
 * saved and restored through Icepick around the parent's state.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import butterknife.BindView;

import com.braneren.bloodpressure.R;

import icepick.Icepick;

public class SettingsToggleRow extends SettingsRow
{
    @BindView(R.id.settings_row_checkbox) CheckBox checkBox;

    public SettingsToggleRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Returns the state after the flip. For example, an unchecked box becomes checked and true is
     * returned.
     */
    public boolean toggle()
    {
        boolean toggled = !checkBox.isChecked();
        checkBox.setChecked(toggled);

        return toggled;
    }

    /**
     * Read by the superclass constructor, so it must return a constant.
     */
    @Override
    protected int getLayoutRes()
    {
        return R.layout.row_settings_toggle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    public void setChecked(boolean checked)
    {
        checkBox.setChecked(checked);
    }
}
