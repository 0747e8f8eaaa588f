/*
 * Static entry points that switch the hub session on and off. login hands the access data to the
 * HubUser singleton and then enables auto upload. logout disables auto upload, wipes the whole hub
 * preferences file, the hub database tables and the cached hub user, and then posts a sticky
 * HubLogoutEvent.
 */
package com.braneren.bloodpressure.managers.hub;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.database.DatabaseHub;
import com.braneren.bloodpressure.managers.AutoUploadManager;
import com.braneren.bloodpressure.managers.HubAdsOrderManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.events.HubLogoutEvent;
import com.braneren.bloodpressure.models.network.AccessData;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;

public class HubDataManager {
    public static void clearHubPreferences() {
        HubPreferencesManager.getPreferences().edit().clear().apply();
    }


    public static void logout() {
        AutoUploadManager.disable();
        clearHubPreferences();
        DatabaseHub.clearHubTables();
        BloodPressureApplication.getDataCache().clearHubUser();
        EventBusToolkit.postSticky(new HubLogoutEvent());
    }

    public static void login(AccessData accessData) {
        HubUser.getInstance().login(accessData);
        AutoUploadManager.enable();
    }


    /**
     * Lighter than logout: only the token and the ads order state are reset, so the hub
     * preferences, hub tables and cached hub user stay in place, though the same sticky event is
     * posted.
     */
    public static void clearTokenAndLogout() {
        HubUser.clearToken();
        HubAdsOrderManager.reset();
        AutoUploadManager.disable();
        EventBusToolkit.postSticky(new HubLogoutEvent());
    }
}
