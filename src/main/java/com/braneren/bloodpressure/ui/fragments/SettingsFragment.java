/*
 * Base settings screen whose click handlers open dialogs, store pages or editor fragments, and
 * whose event-bus handlers carry multi-step flows. Logout runs from LogoutConfirmation to, for a
 * logged-in hub user, HubLogoutConfirmation, then either a mode 3 sync whose
 * HubUploadCompleteEvent triggers the logout, or an immediate logout if syncing is refused. A
 * transfer runs from TransferDialogEvent to TransferConfirmation to TransferManager, and a
 * successful TransferCompletedEvent reloads application data. initFragment sets the unit display,
 * rating label, data rows and pro-feature visibility, and the protected update methods are reused
 * by the handlers.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.ToastManager;
import com.braneren.bloodpressure.managers.TransferManager;
import com.braneren.bloodpressure.managers.database.DatabaseVersioningManager;
import com.braneren.bloodpressure.managers.hub.HubInterfaceManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.models.confirmations.DatabaseUpdateConfirmation;
import com.braneren.bloodpressure.models.confirmations.HubLogoutConfirmation;
import com.braneren.bloodpressure.models.confirmations.LogoutConfirmation;
import com.braneren.bloodpressure.models.confirmations.TransferConfirmation;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.HubLoginEvent;
import com.braneren.bloodpressure.models.events.HubLogoutEvent;
import com.braneren.bloodpressure.models.events.HubUploadCompleteEvent;
import com.braneren.bloodpressure.models.events.HubUploadStartEvent;
import com.braneren.bloodpressure.models.events.TransferCompletedEvent;
import com.braneren.bloodpressure.models.events.TransferDialogEvent;
import com.braneren.bloodpressure.models.events.UnitSelectionEvent;
import com.braneren.bloodpressure.models.requests.AppLogoutRequest;
import com.braneren.bloodpressure.services.AlertScheduleService;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.MarketToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.ConfirmationDialog;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;
import com.braneren.bloodpressure.ui.dialogs.UnitsDialog;
import com.braneren.bloodpressure.ui.views.SettingsRow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SettingsFragment
extends CoreFragment {

    @BindView(
            R.id.settings_app_rating_row
    )
    SettingsRow appRatingRow;

    @BindView(
            R.id.settings_main_units
    )
    TextView unitView;

    /**
     * Made visible by updateDataFeaturesState only when a context is available and the app is
     * installed on the SD card.
     */
    @BindView(
            R.id.sd_warning
    )
    View sdWarningView;

    @BindView(
            R.id.settings_data_export
    )
    SettingsRow exportRow;

    @BindView(
            R.id.settings_data_backup
    )
    SettingsRow backupRow;

    @BindView(
            R.id.settings_data_restore
    )
    SettingsRow restoreRow;

    @BindView(
            R.id.settings_data_transfer
    )
    SettingsRow transferRow;

    private void logout() {
        EventBusToolkit.postSticky(new AppLogoutRequest());
    }

    private void updateAppRatingLabel() {
        String fullAppRatingText = MarketToolkit.getFullAppRatingText(
                getResources(),
                R.string.settings_about_rateme_sub
        );
        appRatingRow.setSubtitle(fullAppRatingText);
    }

    /**
     * Rechecked after a successful transfer; the row is shown only when an SD card is present and
     * TransferManager reports a transfer is available.
     */
    private void updateTransferButtonStatus() {
        final boolean available = Toolkit.isSdCardPresent() && TransferManager.isTransferAvailable(getContext());
        UiToolkit.setVisible(transferRow, available);
    }

    @OnClick(R.id.settings_about_app_row)
    public void aboutAppClicked() {
        String applicationVersion = Toolkit.getApplicationVersion(getContext());
        NotificationDialog.newInstanceWithTitle(
                R.string.settings_about_app_sub, R.string.about_app_message, applicationVersion
        ).show(this);
    }

    @OnClick(R.id.settings_about_developer_row)
    public void aboutDeveloperClicked() {
        NotificationDialog.newInstance(R.string.about_developer_message).show(this);
    }

    @OnClick(R.id.settings_app_rating_row)
    public void aboutRateMeClicked() {
        MarketToolkit.navigateToMarket(getContext());
    }

    /**
     * Marked optional so layouts without the remove-ads view still bind; this handler is then
     * never reached.
     */
    @Optional
    @OnClick(R.id.settings_remove_ads)
    public void displayProVersion() {
        MarketToolkit.navigateToMarketPro(getContext());
    }

    @Override
    protected void initFragment(View rootView) {
        super.initFragment(rootView);

        updateUnitDisplay();
        updateAppRatingLabel();
        updateDataRows();
        updateProFeaturesVisibility();
    }

    @OnClick(R.id.settings_logout)
    public void logoutClicked() {
        ConfirmationDialog.newInstance(new LogoutConfirmation()).show(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitSelectionEvent event) {
        // Only changes made in MODE_EDIT, the mode showUnitSelection opens, refresh the unit and
        // notify; other modes are ignored here.
        if (event.isMode(UnitsDialog.MODE_EDIT)) {
            updateUnitDisplay();
            postDataChangeNotification();
        }
    }

    /**
     * A plain post, not sticky, so only subscribers registered at that moment receive it.
     */
    protected void postDataChangeNotification() {
        EventBus.getDefault().post(new DataChangedEvent());
    }

    @OnClick(R.id.settings_pressure_range_row)
    public void pressureRangeClicked() {
        addFragment(PressureRangesEditorFragment.newInstance());
    }

    protected void reloadApplicationData() {
        // Pending database rule updates take precedence: the user is asked to confirm them, and
        // the cache, alerts and display are left as they are.
        if (DatabaseVersioningManager.hasPendingRuleUpdates()) {
            ConfirmationDialog.newInstance(new DatabaseUpdateConfirmation()).show(this);
        } else {
            BloodPressureApplication.clearDataCache();
            AlertScheduleService.requestAlertRescheduleAction();
            updateUnitDisplay();
            postDataChangeNotification();
        }
    }

    @OnClick(R.id.settings_unit_selection_row)
    public void showUnitSelection() {
        UnitsDialog.newInstance(UnitsDialog.MODE_EDIT).show(this);
    }

    @OnClick(R.id.settings_time_of_day_row)
    public void timeOfDayClicked() {
        addFragment(TimesOfDayEditorFragment.newInstance());
    }

    @OnClick(R.id.settings_data_transfer)
    public void transferClicked() {
        TransferManager.prepareFragmentTransfer(this);
    }

    protected void updateDataFeaturesState(boolean sdPresent) {
        Context context = getContext();
        // A null context hides the SD warning; the transfer row also depends on sdPresent, which
        // the caller supplies.
        UiToolkit.setVisible(sdWarningView, context != null && Toolkit.isInstalledOnSdCard(context));
        UiToolkit.setVisible(transferRow, sdPresent && TransferManager.isTransferAvailable(context));
    }

    protected void updateDataRows() {
        // A logged-in hub user gets backup, restore and transfer disabled and unclickable; the hub
        // login and logout handlers rerun this to keep them in step.
        boolean loggedIn = HubUser.isLoggedIn();
        for (SettingsRow row : new SettingsRow[] { backupRow, restoreRow, transferRow }) {
            row.setEnabled(!loggedIn);
            row.setClickable(!loggedIn);
        }
    }

    protected void updateProFeaturesVisibility() {
        // When pro features are hidden, the four data rows and the rating row are hidden and no SD
        // checks run; otherwise only the SD warning and transfer row change, and export, backup
        // and restore keep their layout visibility.
        if (MarketToolkit.hideProFeatures()) {
            for (SettingsRow row : new SettingsRow[] { exportRow, backupRow, restoreRow, transferRow }) {
                UiToolkit.setVisible(row, false);
            }

            UiToolkit.setVisible(appRatingRow, false);
        } else {
            updateDataFeaturesState(Toolkit.isSdCardPresent());
        }
    }

    protected void updateUnitDisplay() {
        boolean kg = UserValues.isKg();
        // Background and label both follow the stored weight unit.
        unitView.setBackgroundResource(kg ? R.drawable.button_kg : R.drawable.button_lb);
        unitView.setText(UserValues.getWeightUnitLabel());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_settings;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutConfirmation event) {
        // A logged-in hub user must first answer the sync question; anyone else is logged out at
        // once.
        if (HubUser.isLoggedIn()) {
            ConfirmationDialog.newInstance(new HubLogoutConfirmation()).show(this);
        } else {
            logout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLogoutConfirmation event) {
        // Confirming starts a mode 3 sync, the mode the upload handlers below react to, or shows
        // an internet error when offline; refusing logs out without syncing; any other answer does
        // nothing.
        if (event.isConfirmed()) {
            if (Toolkit.isInternetEnabled()) {
                HubInterfaceManager.startSynchronization(3);
            } else {
                HubInterfaceManager.createInternetErrorDialog().show(this);
            }
        } else if (event.isRefused()) {
            logout();
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(HubUploadStartEvent event) {
        if (event.getMode() == 3) {
            showProgressDialog(R.string.hub_sync_progress);
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(HubUploadCompleteEvent event) {
        // The event is invalidated before its mode is checked, so events of every mode are
        // invalidated here, and a repeat delivery that fails isValid is skipped.
        if (event.isValid()) {
            event.invalidate();

            if (event.getMode() == 3) {
                dismissProgressDialog();

                // A failed upload while still logged in keeps the user logged in and shows an
                // error; a successful upload, or a hub user no longer logged in, leads to logout.
                if (HubUser.isLoggedIn() && !event.isSuccess()) {
                    NotificationDialog.newInstance(R.string.hub_logout_upload_error).show(this);
                } else {
                    logout();
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLoginEvent event) {
        updateDataRows();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLogoutEvent event) {
        updateDataRows();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransferDialogEvent event) {
        int transferOption = event.getTransferOption();
        // The option chosen in the transfer dialog travels inside the confirmation to the
        // TransferConfirmation handler.
        ConfirmationDialog.newInstance(new TransferConfirmation(transferOption)).show(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransferConfirmation event) {
        // The progress dialog opened here is closed by the TransferCompletedEvent handler whatever
        // the outcome.
        displayDataProgressDialog(R.string.data_progress_transfer);
        TransferManager.confirmTransfer(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransferCompletedEvent event) {
        dismissDataProgressDialog();

        boolean success = event.isSuccess();
        ToastManager.showToast(success ? R.string.settings_transfer_complete : R.string.settings_transfer_failed);

        // Only success rechecks the transfer row and reloads data, which may instead ask to
        // confirm pending database updates; a failure only shows its toast.
        if (success) {
            updateTransferButtonStatus();
            reloadApplicationData();
        }
    }
}
