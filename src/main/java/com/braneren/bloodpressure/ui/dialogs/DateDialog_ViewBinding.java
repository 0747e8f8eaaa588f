/*
 * Binds a DateDialog's date picker and negative button on top of the CustomDialog binding, which
 * sets positiveButton. Negative clicks go to cancelSelection and positive clicks go to returnDate.
 * unbind clears these fields and listeners, then the parent's, and throws if called twice.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class DateDialog_ViewBinding extends CustomDialog_ViewBinding {
    private DateDialog target;

    private View negativeButtonView;
    private View positiveButtonView;

    @UiThread
    public DateDialog_ViewBinding(DateDialog target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.dialog_date, "field 'datePicker'", DatePicker.class);
        // One lookup serves both the negativeButton field and the click handler; castView throws
        // if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.button_negative, "field 'negativeButton' and method 'cancelSelection'");
        target.negativeButton = Utils.castView(view, R.id.button_negative, "field 'negativeButton'", Button.class);
        negativeButtonView = view;
        // Debouncing keeps a double tap from posting two cancel events.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelSelection();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_positive, "method 'returnDate'");
        positiveButtonView = view;
        // Debouncing keeps a double tap from posting the date twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.returnDate();
            }
        });
    }

    @Override
    public void unbind() {
        DateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.datePicker = null;
        target.negativeButton = null;

        negativeButtonView.setOnClickListener(null);
        negativeButtonView = null;
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;

        super.unbind();
    }
}
