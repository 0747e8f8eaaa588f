/*
 * Draws a separator drawable below every visible RecyclerView child except the last one. The
 * drawable is loaded once in the constructor. onDraw then reuses it and resets its bounds for each
 * row.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.R;

public class SeparatorItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable drawable;

    public SeparatorItemDecoration(Context context) {
        drawable = ContextCompat.getDrawable(context, R.drawable.entry_list_separator);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        // The line spans the list's width minus its left and right padding, so separators never
        // reach into the padding.
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        final int childCount = recyclerView.getChildCount();

        // Stopping at childCount - 1 leaves no line under the last visible child, and with zero or
        // one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For example, a child bottom of 200, a bottom margin of 4 and an intrinsic height of
            // 2 give bounds from 204 to 206.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + drawable.getIntrinsicHeight();

            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }
}
