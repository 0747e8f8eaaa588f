/*
 * Shows a title, a text and two buttons described by a DialogConfirmation, and reports the user's
 * choice by posting that same object on the default EventBus. When the dialog is recreated, the
 * confirmation comes from Icepick state; otherwise it comes from the arguments set by newInstance.
 * Confirming always posts it. Refusing or cancelling posts it only when the confirmation asks for
 * that, after marking it refused or cancelled, so subscribers read the outcome from its flags.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.confirmations.DialogConfirmation;

import icepick.State;

import org.greenrobot.eventbus.EventBus;

public class ConfirmationDialog extends CustomDialog {

    @State protected DialogConfirmation event;
    @BindView(R.id.dialog_title) TextView titleView;
    @BindView(R.id.dialog_text) TextView textView;

    protected static final String KEY_EVENT = "event";

    @NonNull
    public static ConfirmationDialog newInstance(DialogConfirmation event) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_EVENT, event);
        dialog.setArguments(bundle);
        return dialog;
    }

    // LIFECYCLE ----------------------------------------------------------------------------------------------

    @Override protected void initDialog(View topView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // CustomDialog restores Icepick state before calling this, so a restored event takes
        // precedence over the arguments.
        if (event == null && arguments != null) {
            event = arguments.getParcelable(KEY_EVENT);
        }
        if (event != null) {
            initText();
            setCancelable(event.isCancelable());
        } else {
            // Without a confirmation there is nothing to show, so the dialog closes itself.
            dismiss();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        postCancelEvent();
    }

    @OnClick(R.id.button_positive)
    public void onConfirm() {
        // Dismiss comes first; CustomDialog skips it once state is saved, but the result is posted
        // either way.
        dismiss();
        postResultEvent();
    }

    @OnClick(R.id.button_negative)
    public void onRefuse() {
        dismiss();
        postRefuseEvent();
    }

    // EVENT BUS ----------------------------------------------------------------------------------------------

    protected void postCancelEvent() {
        // This requires event to be set; AppUpdateDialog, which never sets it, overrides this
        // method.
        if (event.postOnCancel()) {
            event.setCancelled();
            postResultEvent();
        }
    }

    protected void postRefuseEvent() {
        if (event.postOnRefuse()) {
            event.setRefused();
            postResultEvent();
        }
    }

    protected void postResultEvent() {
        EventBus.getDefault().post(event);
    }

    // INITIALIZERS ----------------------------------------------------------------------------------------------

    @Override protected int getLayoutResource() {
        return R.layout.dialog_confirmation;
    }

    private void initText() {
        int titleId = event.getTitle();
        titleView.setText(titleId);
        String text = event.getText(getContext());
        textView.setText(text);
    }
}
