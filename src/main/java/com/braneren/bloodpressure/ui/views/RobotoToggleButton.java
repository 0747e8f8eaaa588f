/*
 * A toggle button that, when built from XML, creates a typeface from the app's assets and applies
 * it to its text. The asset path comes from FontToolkit.getFontFamilyName for the same context and
 * attributes. A new Typeface is created on each construction.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatToggleButton;

import com.braneren.bloodpressure.toolkits.FontToolkit;

public class RobotoToggleButton extends AppCompatToggleButton
{
    public RobotoToggleButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    private void applyTypeface(Context context, AttributeSet attrs)
    {
        Typeface typeface = Typeface.createFromAsset(getContext()
                                                             .getAssets(), FontToolkit.getFontFamilyName(context, attrs));
        setTypeface(typeface);
    }
}
