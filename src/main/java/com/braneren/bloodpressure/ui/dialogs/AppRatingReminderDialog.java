/*
 * Non-cancelable prompt asking the user to rate the app. The positive button opens the market and
 * resets the reminder, "later" sets the reminder to now, and any other button only resets it.
 * Every choice ends by dismissing the dialog.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.AppRatingManager;
import com.braneren.bloodpressure.toolkits.MarketToolkit;

public class AppRatingReminderDialog extends CustomDialog
{
    @BindView(R.id.dialog_text) TextView messageView;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.dialog_app_rating_reminder;
    }

    public static AppRatingReminderDialog newInstance()
    {
        return new AppRatingReminderDialog();
    }

    @Override
    protected void initDialog(View view, Bundle bundle)
    {
        // Back or an outside tap cannot close the dialog, so one of its buttons must be chosen.
        setCancelable(false);
        setText();
    }

    @OnClick public void onOptionSelection(View button)
    {
        switch (button.getId()) {
            // With no break, the positive case falls through into default, so opening the market
            // also resets the reminder.
            case R.id.button_positive:
                MarketToolkit.navigateToMarket(getContext());
            default:
                AppRatingManager.resetReminder();
                break;
            // Listed after default, this case is still matched by id and only sets the reminder to
            // now.
            case R.id.button_later:
                AppRatingManager.setReminderNow();
                break;
        }
        dismiss();
    }

    private void setText()
    {
        String text = MarketToolkit.getFullAppRatingText(getResources(), R.string.rateme);
        messageView.setText(text);
    }
}
