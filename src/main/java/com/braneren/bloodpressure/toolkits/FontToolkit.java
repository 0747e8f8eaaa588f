/*
 * Reads android:textStyle from a view's XML attributes and maps it to the asset path of one of
 * four Roboto font files.
 */
package com.braneren.bloodpressure.toolkits;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Font assets of the Roboto views, picked by the view's android:textStyle.
 */
public class FontToolkit
{
    /**
     * A one-entry attribute array, so index 0 of the TypedArray below is textStyle.
     */
    private static final int[] TEXT_STYLE_ATTRIBUTE = { android.R.attr.textStyle };

    /**
     * Returns "fonts/Roboto-Regular.ttf", "fonts/Roboto-Bold.ttf", "fonts/Roboto-Italic.ttf" or
     * "fonts/Roboto-BoldItalic.ttf".
     */
    public static String getFontFamilyName(Context context, AttributeSet attrs)
    {
        TypedArray attributes = context.obtainStyledAttributes(attrs, TEXT_STYLE_ATTRIBUTE);
        // With no textStyle in the attributes, NORMAL is read and the regular font is chosen.
        int textStyle = attributes.getInt(0, Typeface.NORMAL);
        // The TypedArray is recycled right after the single read.
        attributes.recycle();

        // The textStyle flag values line up with the Typeface constants; for example, bold is 1
        // and picks Roboto-Bold.
        switch (textStyle)
        {
            case Typeface.BOLD:
                return "fonts/Roboto-Bold.ttf";
            case Typeface.ITALIC:
                return "fonts/Roboto-Italic.ttf";
            case Typeface.BOLD_ITALIC:
                return "fonts/Roboto-BoldItalic.ttf";
            default:
                return "fonts/Roboto-Regular.ttf";
        }
    }
}
