/*
 * Holds a blank row whose height, in pixels, setHeight writes into its layout params. Those params
 * must be RecyclerView.LayoutParams.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DummyViewHolder extends RecyclerView.ViewHolder {

    private final View view;

    public DummyViewHolder(View view) {

        super(view); this.view = view;
    }

    public void setHeight(int height) {

        ((RecyclerView.LayoutParams) view.getLayoutParams()).height = height;
    }
}
