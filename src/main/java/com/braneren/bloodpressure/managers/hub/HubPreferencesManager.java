/*
 * Typed wrapper around the private "hubdata" SharedPreferences file, which holds hub state: change
 * timestamps for ranges, time of day and medication groups, the auto upload schedule and switch,
 * and the push token. Int and long values use -1 as the absent marker, so readers return null for
 * a missing key and the long writer removes the key when given null. Writes go through apply(),
 * which commits asynchronously.
 */
package com.braneren.bloodpressure.managers.hub;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneren.bloodpressure.managers.SharedContextManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class HubPreferencesManager {
    /**
     * Looked up on each call rather than cached; clearHubPreferences wipes this whole file.
     */
    public static SharedPreferences getPreferences() {
        return SharedContextManager.getDefaultSharedContext().getSharedPreferences("hubdata", Context.MODE_PRIVATE);
    }


    private static void stampNow(@NonNull String key) {
        saveLong(key, System.currentTimeMillis());
    }

    @Nullable
    private static Long readLong(@NonNull String key) {
        // -1 doubles as the missing-value marker, so a stored -1 also reads back as null.
        long value = HubPreferencesManager.getPreferences().getLong(key, -1L);
        return value != -1L ? value : null;
    }

    private static void saveInt(@NonNull String key, int value) {
        HubPreferencesManager.getPreferences().edit().putInt(key, value).apply();
    }


    @Nullable
    private static Integer readInt(@NonNull String key) {
        // As with readLong, a stored -1 is indistinguishable from a missing key and yields null.
        int value = HubPreferencesManager.getPreferences().getInt(key, -1);
        return value != -1 ? value : null;
    }

    /**
     * A null value deletes the key instead of storing anything, which keeps readLong returning
     * null for it.
     */
    private static void saveLong(@NonNull String key, @Nullable Long value) {
        if (value != null)
            HubPreferencesManager.getPreferences().edit().putLong(key, value).apply();
        else
            removeKey(key);
    }

    private static void removeKey(@NonNull String key) {
        HubPreferencesManager.getPreferences().edit().remove(key).apply();
    }

    public static void markRangesUploadChanged() {
        stampNow("rangesUploadTimestamp");
    }

    public static void markTimeOfDayChanged() {
        stampNow("timeOfDayTimestamp");
    }

    public static void markMedicationGroupsChanged() {
        stampNow("medicationGroupsTimestamp");
    }

    /**
     * Removes only the three timestamps set by the mark methods; the auto upload state and push
     * token stay.
     */
    public static void clearUploadTimestamps() {
        HubPreferencesManager.getPreferences().edit()
                .remove("rangesUploadTimestamp")
                .remove("timeOfDayTimestamp")
                .remove("medicationGroupsTimestamp")
                .apply();
    }


    public static void clearAutoUploadState() {
        HubPreferencesManager.getPreferences().edit()
                .remove("nextAutoUploadTime")
                .remove("immediateUploadRequest")
                .apply();
    }

    public static void clearGcmToken() {
        removeKey("gcmToken");
    }


    @Nullable
    public static Integer getImmediateUploadRequest() {
        return readInt("immediateUploadRequest");
    }

    @Nullable
    public static Long getNextAutoUploadTime() {
        return readLong("nextAutoUploadTime");
    }

    @Nullable
    public static Long getRangesUploadTimestamp() {
        return readLong("rangesUploadTimestamp");
    }

    @Nullable
    public static Long getTimeOfDayTimestamp() {
        return readLong("timeOfDayTimestamp");
    }

    @Nullable
    public static Long getMedicationGroupsTimestamp() {
        return readLong("medicationGroupsTimestamp");
    }

    public static boolean isAutoUploadEnabled() {
        // When the key was never written, the default follows the login state, so a logged-in user
        // counts as enabled until set explicitly.
        return HubPreferencesManager.getPreferences().getBoolean("autoUploadEnabled", HubUser.isLoggedIn());
    }

    public static void setAutoUploadEnabled(boolean value) {
        // Switching in either direction also drops the stored next auto upload time in the same
        // edit.
        HubPreferencesManager.getPreferences().edit()
                .putBoolean("autoUploadEnabled", value)
                .remove("nextAutoUploadTime")
                .apply();
    }

    public static void setGcmToken(@NonNull String token) {
        HubPreferencesManager.getPreferences().edit().putString("gcmToken", token).apply();
    }

    public static boolean matchesGcmToken(@NonNull String token) {
        String current = HubPreferencesManager.getPreferences().getString("gcmToken", null);
        // A missing stored token never matches; the comparison itself is left to
        // Toolkit.safeEquals.
        return current != null && Toolkit.safeEquals(current, token);
    }



    public static void setImmediateUploadRequest(Integer value) {
        saveInt("immediateUploadRequest", value);
    }

    /**
     * Takes a primitive, so the key is always written here and never removed through saveLong's
     * null branch.
     */
    public static void setNextAutoUploadTime(long value) {
        saveLong("nextAutoUploadTime", value);
    }
}
