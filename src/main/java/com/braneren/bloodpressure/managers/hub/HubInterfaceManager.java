/*
 * Records local data changes for later hub upload and starts hub synchronization. Each item mark
 * method logs a change with a numeric kind through the change-log helpers of DatabaseHub, which
 * this class extends, and then schedules an auto upload. The kinds pair with the method names as 0
 * for added, 1 for updated and 2 for removed. Settings changes instead stamp a timestamp in
 * HubPreferencesManager.
 */
package com.braneren.bloodpressure.managers.hub;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseHub;
import com.braneren.bloodpressure.managers.AutoUploadManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.services.HubSynchronizationService;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;

public class HubInterfaceManager extends DatabaseHub {
    private static void triggerAutoUpload() {
        AutoUploadManager.scheduleRequest(1);
    }

    /**
     * Does nothing unless logged in. The stored next auto upload time and immediate upload request
     * are cleared before the request is logged and handed to the synchronization service.
     */
    public static void startSynchronization(int mode) {
        if (HubUser.isLoggedIn()) {
            HubPreferencesManager.clearAutoUploadState();
            Debug.saveHubLog("Request synchronization: mode " + mode);
            HubSynchronizationService.requestSynchronization(mode);
        }
    }

    public static NotificationDialog createInternetErrorDialog() {
        return NotificationDialog.newInstanceWithTitle(R.string.dialog_title_error, R.string.hub_internet_error);
    }

    /**
     * Every marking method acts only when a hub user exists; otherwise the change is not tracked
     * at all.
     */
    public static void markMedicationAdded(@NonNull String localId) {
        if (hasHubUser()) {
            logMedicationChange(localId, 0);
            triggerAutoUpload();
        }
    }

    /**
     * Checks userExists, whereas startSynchronization checks isLoggedIn; all mark methods are
     * gated by this check.
     */
    private static boolean hasHubUser() {
        return HubUser.userExists();
    }

    public static void markEntryAdded(final @NonNull String localId) {
        if (hasHubUser()) {
            logEntryChange(localId, 0);
            triggerAutoUpload();
        }
    }

    public static void markEntryUpdated(@NonNull String localId) {
        if (hasHubUser()) {
            // When isUnlinked reports the entry, no update is logged, but an auto upload is still
            // scheduled.
            if (!isUnlinked("0", localId))
                logEntryChange(localId, 1);
            triggerAutoUpload();
        }
    }

    /**
     * "0" goes with the entry helpers and "1" with the medication helpers, as in
     * markMedicationRemoved.
     */
    public static void markEntryRemoved(@NonNull String localId) {
        if (hasHubUser()) {
            // An unlinked entry's pending change log is deleted instead of logging a removal; in
            // both branches an upload is scheduled.
            if (isUnlinked("0", localId))
                deleteEntryChangeLog(localId);
            else
                logEntryChange(localId, 2);
            triggerAutoUpload();
        }
    }

    public static void markMedicationRemoved(@NonNull String localId) {
        if (hasHubUser()) {
            // An upload is scheduled only when the removal is logged, not after the change log is
            // deleted.
            if (isUnlinked("1", localId))
                deleteMedicationChangeLog(localId);
            else {
                logMedicationChange(localId, 2);
                triggerAutoUpload();
            }
        }
    }

    public static void markMedicationGroupsChanged() {
        // The groups timestamp is stamped even with no hub user, unlike the item marks; only the
        // upload trigger depends on a hub user. markRangesChanged and markTimeOfDayChanged follow
        // the same pattern.
        HubPreferencesManager.markMedicationGroupsChanged();
        if (hasHubUser()) {
            triggerAutoUpload();
        }
    }

    public static void markMedicationUpdated(@NonNull String localId) {
        if (hasHubUser()) {
            // Unlike markEntryUpdated, an unlinked medication gets neither a change log nor an
            // upload trigger.
            if (!isUnlinked("1", localId)) {
                logMedicationChange(localId, 1);
                triggerAutoUpload();
            }
        }
    }

    public static void markRangesChanged() {
        HubPreferencesManager.markRangesUploadChanged();
        if (hasHubUser()) {
            triggerAutoUpload();
        }
    }

    public static void markTimeOfDayChanged() {
        HubPreferencesManager.markTimeOfDayChanged();
        if (hasHubUser()) {
            triggerAutoUpload();
        }
    }

}
