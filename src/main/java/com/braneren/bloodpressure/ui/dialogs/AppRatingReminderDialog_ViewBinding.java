/*
 * Wires an AppRatingReminderDialog to its inflated layout with ButterKnife, and unbind reverses
 * that work. The parent binding runs first, so the positiveButton field declared in CustomDialog
 * is set before these lookups. The constructor then binds the message text view and the three
 * option buttons. All three buttons call the same onOptionSelection handler with the clicked view,
 * so the dialog tells the choices apart by that view.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class AppRatingReminderDialog_ViewBinding extends CustomDialog_ViewBinding {
    private AppRatingReminderDialog target;

    private View positiveButtonView;
    private View laterButtonView;
    private View negativeButtonView;

    @UiThread
    public AppRatingReminderDialog_ViewBinding(AppRatingReminderDialog target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // The Utils lookups throw when the id is absent from the layout or has the wrong type, so
        // a mismatched layout fails at bind time instead of leaving a null field.
        target.messageView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'messageView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_positive, "method 'onOptionSelection'");
        positiveButtonView = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not run
        // onOptionSelection twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOptionSelection(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_later, "method 'onOptionSelection'");
        laterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOptionSelection(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_negative, "method 'onOptionSelection'");
        negativeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOptionSelection(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AppRatingReminderDialog target = this.target;
        // Because target is cleared here, a second unbind call throws instead of touching fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageView = null;

        // Listeners are removed as well as the references, so the buttons stop holding the dialog
        // through their anonymous listeners.
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;
        laterButtonView.setOnClickListener(null);
        laterButtonView = null;
        negativeButtonView.setOnClickListener(null);
        negativeButtonView = null;

        // The parent unbind runs last and clears positiveButton; its @CallSuper marks this call as
        // required.
        super.unbind();
    }
}
