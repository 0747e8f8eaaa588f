/*
 * A settings row with a button whose label comes from the rowButtonText attribute. The row reuses
 * SettingsRow's title, subtitle and separator handling, and saves and restores state through
 * Icepick around the parent's state.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

import butterknife.BindView;

import com.braneren.bloodpressure.R;

import icepick.Icepick;

public class SettingsButtonRow extends SettingsRow
{
    @BindView(R.id.settings_row_button) Button button;

    public SettingsButtonRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * SettingsRow's constructor calls this after ButterKnife.bind, so the button is already bound
     * when it runs. The button field has no initializer, so the subclass constructor does not
     * reset it afterwards.
     */
    @Override
    protected void setFields(TypedArray styledAttributes)
    {
        super.setFields(styledAttributes);

        String buttonText = styledAttributes.getString(R.styleable.SettingsRow_rowButtonText);
        button.setText(buttonText);
    }

    /**
     * Called from the superclass constructor before this class's constructor body runs, so it
     * returns a constant and must not depend on instance fields.
     */
    @Override
    protected int getLayoutRes()
    {
        return R.layout.row_settings_button;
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
}
