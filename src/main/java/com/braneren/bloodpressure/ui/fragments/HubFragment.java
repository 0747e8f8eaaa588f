/*
 * Builds the logged-in Hub screen and reacts to upload events for syncs of mode 2. initFragment
 * fills the email label and the auto-upload checkbox and wires the sync and logout buttons. A sync
 * posts HubUploadStartEvent and HubUploadCompleteEvent, which drive the progress dialog and an
 * error dialog here. Both subscriptions are sticky, so events posted before this screen subscribed
 * still reach it.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.ErrorCodeDictionary;
import com.braneren.bloodpressure.managers.AutoUploadManager;
import com.braneren.bloodpressure.managers.hub.HubDataManager;
import com.braneren.bloodpressure.managers.hub.HubInterfaceManager;
import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.events.HubUploadCompleteEvent;
import com.braneren.bloodpressure.models.events.HubUploadStartEvent;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hub screen while logged in: the account, sync now, the auto-upload switch and the Hub logout.
 */
public class HubFragment extends CoreFragment {

    /**
     * The mode of a sync started here; AutoUploadManager schedules its regular uploads with it too.
     */
    private static final int MODE_MANUAL = 2;

    public static HubFragment newInstance() {
        return new HubFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hub;
    }

    @Override
    protected void initFragment(View view) {
        super.initFragment(view);

        TextView emailLabel = view.findViewById(R.id.hub_user_email);
        // The email comes from HubUser's static state, read once when the view is built.
        emailLabel.setText(HubUser.getEmail());

        CheckBox autoUploadToggle = view.findViewById(R.id.hub_auto_upload_toggle);
        // The stored state is set before the listener is attached, so this initial setChecked
        // calls neither enable nor disable.
        autoUploadToggle.setChecked(HubPreferencesManager.isAutoUploadEnabled());
        autoUploadToggle.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                // Each user toggle goes to AutoUploadManager at once; nothing is written here.
                AutoUploadManager.enable();
            } else {
                AutoUploadManager.disable();
            }
        });

        view.findViewById(R.id.button_sync).setOnClickListener(button -> synchronize());
        view.findViewById(R.id.button_hub_logout).setOnClickListener(button -> logout());
    }

    private void synchronize() {
        if (Toolkit.isInternetEnabled()) {
            // The sync runs outside this fragment; progress and the result come back as the upload
            // events below.
            HubInterfaceManager.startSynchronization(MODE_MANUAL);
        } else {
            // Without a connection no sync starts and only the internet error dialog is shown.
            HubInterfaceManager.createInternetErrorDialog().show(this);
        }
    }

    /**
     * Leaves the Hub only: the local data stays, and the screen closes.
     */
    private void logout() {
        // The Hub session ends before the fragment is popped, so the screen behind sees the
        // logged-out state.
        HubDataManager.logout();
        popFragment();
    }

    /**
     * Sticky, so a sync already running when the screen opens still shows its progress dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubUploadStartEvent event) {
        // Events of any other mode show no progress dialog here.
        if (event.getMode() == MODE_MANUAL) {
            showProgressDialog(R.string.hub_sync_progress);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubUploadCompleteEvent event) {
        // Invalidating marks the sticky event handled, so a redelivery does nothing.
        if (event.isValid() && event.getMode() == MODE_MANUAL) {
            // Invalidated before the dialog work so a sticky redelivery, for example after the
            // screen is recreated, skips the block.
            event.invalidate();
            dismissProgressDialog();

            if (!event.isSuccess()) {
                // The error code is turned into a readable message for the error dialog.
                String message = ErrorCodeDictionary.getErrorMessage(event.getErrorCode());
                NotificationDialog.newInstanceWithTitle(R.string.dialog_title_error, message).show(this);
            }
        }
    }
}
