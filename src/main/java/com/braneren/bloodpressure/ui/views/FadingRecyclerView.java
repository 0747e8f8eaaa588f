/*
 * A RecyclerView that makes the framework apply padding offsets when it places the fading edges:
 * the top offset is negated and the bottom offset is the bottom padding.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FadingRecyclerView extends RecyclerView {
    public FadingRecyclerView(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
    }

    // Padding offsets used when drawing the fading edges
    @Override
    protected int getBottomPaddingOffset() {
        return getPaddingBottom();
    }

    @Override
    protected int getTopPaddingOffset() {
        // The negative value cancels the top padding when the framework adds this offset to the
        // fade's top position.
        return -getPaddingTop();
    }

    @Override
    protected boolean isPaddingOffsetRequired() {
        // The two offset methods above are consulted only while this returns true.
        return true;
    }
}
