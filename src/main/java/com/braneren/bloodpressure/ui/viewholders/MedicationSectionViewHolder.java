/*
 * Holds a section header whose item view must itself be a TitleRow. The constructor casts it, and
 * setTitle passes a string resource id to that row.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.ui.views.TitleRow;

public class MedicationSectionViewHolder extends RecyclerView.ViewHolder {
    
    private final TitleRow titleRow;
    
    
    public MedicationSectionViewHolder(View itemView) {
        super(itemView);
        titleRow = (TitleRow) itemView;
    }
    
    
    public void setTitle(int resId) {
        titleRow.setText(resId);
    }
}
