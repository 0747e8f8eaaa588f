/*
 * Butter Knife binding for TimeOfDayEditorRow. It fills the icon, label and input button, and
 * wires a click on the input button to requestTimeOfDayRangeDialog. The clicked view is kept in
 * clickableView so unbind can remove the listener after clearing the three view fields. A second
 * unbind throws.
 */
package com.braneren.bloodpressure.ui.views;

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

/**
 * Butter Knife view binding for {@link TimeOfDayEditorRow}.
 */
public class TimeOfDayEditorRow_ViewBinding implements Unbinder
{
    /**
     * Held only so unbind can remove the click listener it installed.
     */
    private View clickableView;
    private TimeOfDayEditorRow target;

    @UiThread
    public TimeOfDayEditorRow_ViewBinding(final TimeOfDayEditorRow target, View source)
    {
        this.target = target;

        target.iconView   = Utils.findRequiredViewAsType(source, R.id.editor_row_image, "field 'iconView'", ImageView.class);
        target.labelView  = Utils.findRequiredViewAsType(source, R.id.editor_row_label, "field 'labelView'", TextView.class);
        // One required lookup serves both the field and the click handler, so its error message
        // names both.
        View inputView = Utils.findRequiredView(source, R.id.editor_row_time_of_day,
                "field 'inputButton' and method 'requestTimeOfDayRangeDialog'");
        // castView checks that the found view is a Button and fails with the field name if it is
        // not.
        target.inputButton = Utils.castView(
                inputView,
                R.id.editor_row_time_of_day,
                "field 'inputButton'",
                Button.class
        );
        clickableView = inputView;
        // Butter Knife's DebouncingOnClickListener ignores further clicks until the current one is
        // handled, so a quick double tap posts a single dialog request.
        inputView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.requestTimeOfDayRangeDialog();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        TimeOfDayEditorRow target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.iconView   = null;
        target.labelView  = null;
        target.inputButton = null;

        // Removing the listener stops clicks from posting dialog requests through this binding
        // after unbind.
        clickableView.setOnClickListener(null);
        clickableView = null;
    }
}
