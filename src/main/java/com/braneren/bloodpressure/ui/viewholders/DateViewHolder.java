/*
 * Row holder for a date separator: ButterKnife binds the label, and setDate writes the given text
 * into it unchanged.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;

public class DateViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.label_date) TextView dateLabel;

    public DateViewHolder(View view) {

        super(view); ButterKnife.bind(this, view);
    }

    public void setDate(String date) {

        dateLabel.setText(date);
    }
}
