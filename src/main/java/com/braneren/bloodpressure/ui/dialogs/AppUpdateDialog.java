/*
 * Shows a fixed update prompt using ConfirmationDialog's layout and button wiring, and sends a
 * confirm to the app market. Its initDialog does not call the parent version, so no
 * DialogConfirmation is read, setCancelable is never called and the event field stays null. The
 * empty cancel and refuse overrides keep the parent versions, which dereference that field, from
 * running.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.MarketToolkit;

public class AppUpdateDialog extends ConfirmationDialog {

    @BindView(R.id.button_negative) Button negativeButton;

    public static AppUpdateDialog newInstance() {
        return new AppUpdateDialog();
    }

    // BOILERPLATE ----------------------------------------------------------------------------------------------

    @Override protected void initDialog(View topView, Bundle savedInstanceState) {
        titleView.setText(R.string.dialog_title_update);
        textView.setText(R.string.app_update_text);
        positiveButton.setText(R.string.app_update_confirm);
        negativeButton.setText(R.string.app_update_delay);
        // Passing a null typeface with NORMAL keeps the default family and drops whatever style
        // the layout gave the button.
        negativeButton.setTypeface(null, Typeface.NORMAL);
        Context context = getContext();
        // getContext is null when the fragment is not attached; the colour then stays as the
        // layout set it.
        if (context != null) {
            negativeButton.setTextColor(ContextCompat.getColor(context, R.color.grey_default_pressable));
        }
    }

    // EVENT BUS ----------------------------------------------------------------------------------------------

    @Override protected void postCancelEvent() {}

    @Override protected void postRefuseEvent() {}

    /**
     * ConfirmationDialog.onConfirm dismisses before calling this, so navigation starts after the
     * dismiss request.
     */
    @Override protected void postResultEvent() {
        MarketToolkit.navigateToMarket(getContext());
    }
}
