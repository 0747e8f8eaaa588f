/*
 * Binds a ConfirmationDialog's title and text views, after the CustomDialog binding has set
 * positiveButton. It routes the positive button to onConfirm and the negative button to onRefuse.
 * The positive view is therefore looked up twice: once as a field by the parent, and once here for
 * the click handler. unbind removes both listeners, clears the fields and then runs the parent
 * unbind; calling it twice throws.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class ConfirmationDialog_ViewBinding extends CustomDialog_ViewBinding {
    private ConfirmationDialog target;

    private View negativeButtonView;
    private View positiveButtonView;

    @UiThread
    public ConfirmationDialog_ViewBinding(ConfirmationDialog target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_positive, "method 'onConfirm'");
        positiveButtonView = view;
        // Debouncing drops a quick second tap, so a double tap does not dismiss and post the
        // confirmation twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_negative, "method 'onRefuse'");
        negativeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRefuse();
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.textView = null;

        // Clearing the listeners releases the anonymous classes that hold the dialog.
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;
        negativeButtonView.setOnClickListener(null);
        negativeButtonView = null;

        super.unbind();
    }
}
