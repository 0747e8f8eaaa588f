/*
 * A TextView that replaces its typeface at construction with an asset font named by FontToolkit
 * from the XML attributes.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.braneren.bloodpressure.toolkits.FontToolkit;

public class RobotoTextView extends AppCompatTextView {
    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        // The font is loaded anew for every view, and an unknown asset name throws from
        // createFromAsset.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), FontToolkit.getFontFamilyName(context, attrs)));
    }
}
