/*
 * A horizontal row with an icon, a name and a checkbox, plus an integer rowId that the caller
 * assigns. The views are bound in onFinishInflate, so the setters and isChecked work only after
 * inflation has finished. rowId stays 0 until setRowId is called.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class FilterRow extends LinearLayout {
    private int rowId;

    // Layout Views
    @BindView(R.id.filter_row_image) ImageView imageView;
    @BindView(R.id.filter_row_name) TextView nameView;
    @BindView(R.id.filter_row_checkbox) CheckBox checkBox;

    public FilterRow(Context context, AttributeSet attributeSet) {
        // Nothing is bound here, so the view fields are still null right after construction.
        super(context, attributeSet);
    }

    public boolean isChecked() {
        // Reads the checkbox directly; no checked state is kept on the row itself.
        return this.checkBox.isChecked();
    }

    public int getRowId() {
        return rowId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Initialize Views
        ButterKnife.bind(this);
    }

    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    public void setIcon(int resId) {
        // The icon is made visible on every call. Until the first call, its visibility is whatever
        // the layout declares.
        UiToolkit.setVisible(imageView, true);
        this.imageView.setImageResource(resId);
    }

    public void setName(int resId) {
        // This overload takes a string resource id, and the next one takes literal text.
        this.nameView.setText(resId);
    }

    public void setName(String text) {
        this.nameView.setText(text);
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
}
