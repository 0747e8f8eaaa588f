/*
 * Runs the intro choice slide, where the user picks login, registration, a data transfer from
 * another origin, or skipping. Login and registration are requested with a HubFragmentRequest on
 * the default EventBus. A transfer shows a progress dialog and hands a confirmation to
 * TransferManager. Skipping opens the units dialog in intro mode. Results arrive as bus events
 * (transfer finished, units chosen, hub login), and each of these can end the intro by posting
 * IntroCompleteEvent.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.ToastManager;
import com.braneren.bloodpressure.managers.TransferManager;
import com.braneren.bloodpressure.managers.database.DatabaseVersioningManager;
import com.braneren.bloodpressure.models.confirmations.DatabaseUpdateConfirmation;
import com.braneren.bloodpressure.models.confirmations.TransferConfirmation;
import com.braneren.bloodpressure.models.events.HubLoginEvent;
import com.braneren.bloodpressure.models.events.IntroCompleteEvent;
import com.braneren.bloodpressure.models.events.TransferCompletedEvent;
import com.braneren.bloodpressure.models.events.UnitSelectionEvent;
import com.braneren.bloodpressure.models.requests.HubFragmentRequest;
import com.braneren.bloodpressure.models.requests.LoginIntentRequest;
import com.braneren.bloodpressure.services.AlertScheduleService;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.ConfirmationDialog;
import com.braneren.bloodpressure.ui.dialogs.UnitsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntroChoiceFragment extends BaseFragment {

    @BindView(R.id.row_transfer_lite_title)
    View transferLiteTitleRow;
    @BindView(R.id.row_transfer_lite_button)
    View transferLiteButtonRow;
    @BindView(R.id.row_transfer_trial_title)
    View transferTrialTitleRow;
    @BindView(R.id.row_transfer_trial_button)
    View transferTrialButtonRow;
    /**
     * May be null because the binding looks it up without requiring it; updateTransferOptions
     * checks it before use.
     */
    @BindView(R.id.transfer_options_wrapper)
    @Nullable
    View transferOptionsWrapper;

    private void displayHubFragment(int mode) {
        EventBus.getDefault().post(new HubFragmentRequest(mode));
    }

    public static IntroChoiceFragment newInstance() {
        return new IntroChoiceFragment();
    }

    private void reportIntroCompleted() {
        EventBus.getDefault().post(new IntroCompleteEvent());
    }

    private void transferData(int origin) {
    	// The progress dialog opened here is closed in the TransferCompletedEvent handler.
    	displayDataProgressDialog(R.string.data_progress_transfer);
    	TransferManager.confirmTransfer(new TransferConfirmation(origin));
    }

    /**
     * Each origin's title and button rows are shown only if TransferManager supports that origin
     * for this context, and the wrapper is hidden only when neither is supported. For example,
     * lite unsupported and trial supported leaves the wrapper visible with just the trial rows.
     */
    private void updateTransferOptions() {
        Context context = getContext();

        // 2 = lite origin
        boolean liteTransferAvailable = TransferManager.isTransferSupported(context, 2);

        UiToolkit.setVisible(transferLiteTitleRow, liteTransferAvailable);
        UiToolkit.setVisible(transferLiteButtonRow, liteTransferAvailable);

        // 4 = trial origin
        boolean trialTransferAvailable = TransferManager.isTransferSupported(context, 4);

        UiToolkit.setVisible(transferTrialTitleRow, trialTransferAvailable);
        UiToolkit.setVisible(transferTrialButtonRow, trialTransferAvailable);

        if (transferOptionsWrapper != null) {
            UiToolkit.setVisible(transferOptionsWrapper, liteTransferAvailable || trialTransferAvailable);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_intro_choice;
    }

    @OnClick
    public void loginSelected() {
        displayHubFragment(HubAccessFragment.MODE_LOGIN);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateTransferOptions();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Sticky, so a login intent posted before this fragment subscribed, as IntroFragment posts
     * after its first layout, is still delivered and opens the login page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(LoginIntentRequest request) {
        loginSelected();
    }

    @OnClick
    public void onLiteTransferSelected(View view) {
        transferData(2);
    }

    /**
     * Rechecked on each resume so the transfer rows reflect current support.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTransferOptions();
    }

    @OnClick
    public void onTrialTransferSelected(View view) {
        transferData(4);
    }

    @OnClick
    public void registrationSelected() {
        displayHubFragment(HubAccessFragment.MODE_REGISTRATION);
    }

    @OnClick
    public void skipSelection() {
        UnitsDialog.newInstance(UnitsDialog.MODE_INTRO).show(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransferCompletedEvent event) {
        // Closes the dialog from transferData whether or not the import succeeded; a failure only
        // shows a toast and leaves the user on this slide.
        dismissDataProgressDialog();

        boolean success = event.isSuccess();

        ToastManager.showToast(success ? R.string.import_successful : R.string.import_failed);

        if (success) {
            // With pending database rule updates the intro is not completed here; the user is
            // asked to confirm the update first. Otherwise state is refreshed and alerts are
            // rescheduled before the intro is reported done.
            if (DatabaseVersioningManager.hasPendingRuleUpdates()) {
                ConfirmationDialog.newInstance(new DatabaseUpdateConfirmation()).show(this);
            }
            else {
                BloodPressureApplication.refreshApplicationState();
                AlertScheduleService.requestAlertRescheduleAction();
                reportIntroCompleted();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitSelectionEvent event) {
        // Only selections made in intro mode, as opened by skipSelection, end the intro.
        if (event.isMode(UnitsDialog.MODE_INTRO)) {
            reportIntroCompleted();
        }
    }

    /**
     * Sticky, so a hub login that finished before this fragment subscribed still completes the
     * intro.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(HubLoginEvent event) {
        reportIntroCompleted();
    }
}
