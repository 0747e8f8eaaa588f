/*
 * A settings screen for alert lights, ringtone and vibration. On every resume the three rows are
 * refreshed from AlertPreferences, which is first updated from the system alert channel when there
 * is one. Where notification channels are supported, each row click opens the system channel
 * settings instead of changing a preference here, and the resume refresh then picks up what the
 * user changed there. Otherwise the toggles write the preferences directly, and the ringtone row
 * starts the system ringtone picker, whose result is stored as a URI string.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.NotificationChannelManager;
import com.braneren.bloodpressure.models.AlertPreferences;
import com.braneren.bloodpressure.ui.views.SettingsToggleRow;

public class AlertSettingsFragment extends BaseFragment {

    /**
     * Lets onActivityResult tell the ringtone picker's result apart from other results delivered
     * to this fragment.
     */
    private static final int RINGTONE_REQUEST_CODE = 7859;

    @BindView(R.id.settings_lights_row) SettingsToggleRow lightsRow;
    @BindView(R.id.settings_ringtone_row) SettingsToggleRow ringtoneRow;
    @BindView(R.id.settings_vibration_row) SettingsToggleRow vibrationRow;

    @Override
    protected int getLayoutResource() { return R.layout.fragment_alert_settings; }

    public static AlertSettingsFragment newInstance() { return new AlertSettingsFragment(); }

    private void updatePreferencesCheckboxes() {

        NotificationChannel channel = NotificationChannelManager.getAlertChannel(getContext());

        // With no channel, the rows show the values already stored in AlertPreferences.
        if (channel != null)
            AlertPreferences.updateFromChannel(channel);

        ringtoneRow.setChecked(AlertPreferences.isRingtoneEnabled());
        vibrationRow.setChecked(AlertPreferences.isVibrationEnabled());
        lightsRow.setChecked(AlertPreferences.areLightsEnabled());
    }

    /** Post Lifecycle */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, a different request or a missing intent leaves the stored ringtone
        // unchanged.
        if (requestCode == RINGTONE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // A null picked URI also leaves the previous ringtone path in place.
            if (pickedUri != null)
                AlertPreferences.setRingtonePath(pickedUri.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume, not only at creation, shows changes made in the system settings or
        // the picker after the user returns.
        updatePreferencesCheckboxes();
    }

    /** Gesture Binding */

    @OnClick
    public void ringtoneSelectionClick() {

        if (NotificationChannelManager.supportsChannels())
            NotificationChannelManager.openChannelSettings(getContext());
        else {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.settings_alerts_ringtone_select_title));

            String path = AlertPreferences.getRingtonePath();
            // The current ringtone is preselected in the picker. With no stored path, nothing is
            // preselected.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, path != null ? Uri.parse(path) : null);

            startActivityForResult(intent, RINGTONE_REQUEST_CODE);
        }
    }

    @OnClick
    public void toggleLights() {

        if (NotificationChannelManager.supportsChannels())
            NotificationChannelManager.openChannelSettings(getContext());
        else
            AlertPreferences.setLightsEnabled(lightsRow.toggle());
    }

    @OnClick
    public void toggleRingtoneEnabled() {

        if (NotificationChannelManager.supportsChannels())
            NotificationChannelManager.openChannelSettings(getContext());
        else
            AlertPreferences.setRingtoneEnabled(ringtoneRow.toggle());
    }

    @OnClick
    public void toggleVibration() {

        if (NotificationChannelManager.supportsChannels())
            NotificationChannelManager.openChannelSettings(getContext());
        else
            AlertPreferences.setVibrationEnabled(vibrationRow.toggle());
    }
}
