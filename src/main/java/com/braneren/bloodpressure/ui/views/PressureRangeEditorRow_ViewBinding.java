/*
 * Wires a PressureRangeEditorRow to its inflated children. It binds five views, attaches click
 * listeners that call onSystolicClick and onDiastolicClick, and reads the vertical padding
 * dimension into the row. unbind nulls the view fields and removes both click listeners.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class PressureRangeEditorRow_ViewBinding implements Unbinder {
    private PressureRangeEditorRow target;

    /**
     * Kept so unbind can clear the click listener on the same systolic view.
     */
    private View systolicClickView;
    private View diastolicClickView;

    @UiThread
    public PressureRangeEditorRow_ViewBinding(final PressureRangeEditorRow target, View source) {
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.editor_row_image, "field 'iconView'", ImageView.class);
        target.labelView = Utils.findRequiredViewAsType(source, R.id.editor_row_label, "field 'labelView'", TextView.class);

        // The message names both the field and the click method for the error thrown if the id is
        // absent.
        View childView = Utils.findRequiredView(source, R.id.editor_row_systolic, "field 'systolicButton' and method 'onSystolicClick'");
        target.systolicButton = Utils.castView(childView, R.id.editor_row_systolic, "field 'systolicButton'", Button.class);
        systolicClickView = childView;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double
        // tap reaches onSystolicClick only once.
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSystolicClick();
            }
        });

        // childView is reused, because the systolic view is already stored in systolicClickView.
        childView = Utils.findRequiredView(source, R.id.editor_row_diastolic, "field 'diastolicButton' and method 'onDiastolicClick'");
        target.diastolicButton = Utils.castView(childView, R.id.editor_row_diastolic, "field 'diastolicButton'", Button.class);
        diastolicClickView = childView;
        // Uses the same debouncing as the systolic button, so one tap posts at most one diastolic
        // request.
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDiastolicClick();
            }
        });

        // The separator is stored as a plain View, so no type cast or type check happens here.
        target.separatorView = Utils.findRequiredView(source, R.id.editor_row_separator, "field 'separatorView'");

        Resources resources = source.getContext().getResources();
        // The dimension is read in pixels at bind time, which is why the constructor must bind
        // before it calls setPadding.
        target.verticalPadding = resources.getDimensionPixelSize(R.dimen.vertical_pressure_range_padding);
    }

    @Override
    @CallSuper
    public void unbind() {
        PressureRangeEditorRow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw before it touches any view.
        this.target = null;

        target.iconView = null;
        target.labelView = null;
        target.systolicButton = null;
        target.diastolicButton = null;
        target.separatorView = null;

        // Removing the listener stops clicks from calling into a row whose fields are now null.
        systolicClickView.setOnClickListener(null);
        systolicClickView = null;

        diastolicClickView.setOnClickListener(null);
        diastolicClickView = null;
    }
}
