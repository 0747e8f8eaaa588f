/*
 * Sizes an image view so that it keeps its drawable's aspect ratio. In portrait the width comes
 * from the measure spec and the height follows it. In landscape the height is capped at a quarter
 * of the screen height and the width follows.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.braneren.bloodpressure.toolkits.Toolkit;

public class BannerView extends AppCompatImageView {
    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        final Drawable drawable = getDrawable();
        // Without a drawable, the spec sizes are used unchanged, and the spec modes are never
        // consulted.
        if (drawable != null) {
            final Context context = getContext();
            if (Toolkit.isLandscape(getContext())) {
                final int screenHeight = Toolkit.getScreenHeight(context);
                // For example, a spec height of 600 on a 1080-pixel-high screen is capped to 270,
                // and a 400x200 drawable then gets a width of 540.
                height = Math.min(height, screenHeight / 4);
                width = drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight();
            }
            else {
                // For example, a width of 1000 with a 400x200 drawable gives a height of 500.
                height = drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth();
            }
        }

        setMeasuredDimension(width, height);
    }
}
