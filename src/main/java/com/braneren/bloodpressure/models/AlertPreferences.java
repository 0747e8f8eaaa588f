/*
 * Keeps the alert notification settings: a master switch, ringtone, vibration, lights and a
 * ringtone path. These are mirrored between fields and the default SharedPreferences. One instance
 * lives in the application's DataCache and is created on first use. Static getters read that
 * instance. Static setters change the field and then write through with apply(). Changing the
 * master switch also asks AlertScheduleService to reschedule alerts. On Android O and later,
 * updateFromChannel copies lights, vibration and sound back from a NotificationChannel, writing
 * only the values that differ.
 */
package com.braneren.bloodpressure.models;

import android.app.NotificationChannel;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.services.AlertScheduleService;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class AlertPreferences {
    
    private static final String KEY_ALERTS_ENABLED = "alertsEnabled";
    private static final String KEY_RINGTONE_ENABLED = "ringtoneEnabled";
    private static final String KEY_VIBRATION_ENABLED = "vibrationEnabled";
    private static final String KEY_LIGHTS_ENABLED = "lightsEnabled";
    private static final String KEY_RINGTONE_PATH = "ringtonePath";
    
    private boolean alertsEnabled;
    private boolean ringtoneEnabled;
    private boolean vibrationEnabled;
    private boolean lightsEnabled;
    private String ringtonePath;
    
    
        /******************************/
        /**** Constructor Methods *****/
        /******************************/
    
    public AlertPreferences() {
        // Storage is read only here; afterwards the static getters return the fields. Missing
        // boolean keys default to true and a missing path defaults to null.
        SharedPreferences preferences = DataManager.getDefaultPreferences();
        alertsEnabled = preferences.getBoolean(KEY_ALERTS_ENABLED, true);
        ringtoneEnabled = preferences.getBoolean(KEY_RINGTONE_ENABLED, true);
        vibrationEnabled = preferences.getBoolean(KEY_VIBRATION_ENABLED, true);
        lightsEnabled = preferences.getBoolean(KEY_LIGHTS_ENABLED, true);
        ringtonePath = preferences.getString(KEY_RINGTONE_PATH, null);
    }
    
    
    
        /**********************************/
        /*********** Static Methods *******/
        /**********************************/
    
    public static boolean areAlertsEnabled() {
        return getInstance().alertsEnabled;
    }
    
    public static boolean areLightsEnabled() {
        return getInstance().lightsEnabled;
    }
    
    /**
     * Every static method goes through the single DataCache instance, so fields and stored values
     * stay in step.
     */
    private static AlertPreferences getInstance() {
        return BloodPressureApplication.getDataCache().getAlertPreferences();
    }
    
    public static String getRingtonePath() {
        return getInstance().ringtonePath;
    }
    
    public static boolean isRingtoneEnabled() {
        return getInstance().ringtoneEnabled;
    }
    
    public static boolean isVibrationEnabled() {
        return getInstance().vibrationEnabled;
    }
    
    /**
     * Because setAlertsEnabled is private, this is the only outside way to change the master
     * switch, and it always triggers a reschedule after saving.
     */
    public static void saveAlertsEnabledState(boolean alertsEnabled) {
        setAlertsEnabled(alertsEnabled);
        AlertScheduleService.requestAlertRescheduleAction();
    }
    
    private static void saveBoolean(String key, boolean value) {
        // apply() writes in the background; the field is already updated, so later reads see the
        // new value at once.
        DataManager.getDefaultPreferences().edit().putBoolean(key, value).apply();
    }

    private static void setAlertsEnabled(boolean areAlertsEnabled) {
        getInstance().alertsEnabled = areAlertsEnabled;
        saveBoolean(KEY_ALERTS_ENABLED, areAlertsEnabled);
    }

    public static void setLightsEnabled(boolean areLightsEnabled) {
        getInstance().lightsEnabled = areLightsEnabled;
        saveBoolean(KEY_LIGHTS_ENABLED, areLightsEnabled);
    }
    
    public static void setRingtoneEnabled(boolean isRingtoneEnabled) {
        getInstance().ringtoneEnabled = isRingtoneEnabled;
        saveBoolean(KEY_RINGTONE_ENABLED, isRingtoneEnabled);
    }
    
    public static void setRingtonePath(String path) {
        getInstance().ringtonePath = path;
        SharedPreferences.Editor editor = DataManager.getDefaultPreferences().edit();
        
        // A null path removes the key, so a fresh instance reads the null default again instead of
        // a stored value.
        if(path != null) {
            editor.putString(KEY_RINGTONE_PATH, path);
        }
        else {
            editor.remove(KEY_RINGTONE_PATH);
        }
        
        editor.apply();
    }
    
    public static void setVibrationEnabled(boolean isVibrationEnabled) {
        getInstance().vibrationEnabled = isVibrationEnabled;
        saveBoolean(KEY_VIBRATION_ENABLED, isVibrationEnabled);
    }
    
    
    
        /******************************/
        /**** Smart Methods ***********/
        /******************************/
    
    public static void updateFromChannel(@NonNull NotificationChannel channel) {
        // The NotificationChannel getters used below exist from API 26; on older versions the
        // method does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlertPreferences preferences = AlertPreferences.getInstance();
            
            boolean channelLightsEnabled = channel.shouldShowLights();
            // Writes only on a change, so matching values cause no preference write.
            if(preferences.lightsEnabled != channelLightsEnabled) {
                setLightsEnabled(channelLightsEnabled);
            }
            
            boolean channelVibrationEnabled = channel.shouldVibrate();
            if(preferences.vibrationEnabled != channelVibrationEnabled) {
                setVibrationEnabled(channelVibrationEnabled);
            }
            
            String channelRingtonePath = null;
            Uri uri = channel.getSound();
            
            if(uri != null) {
                // Only the URI path is kept; the scheme and authority are dropped. A channel
                // without sound yields null, which clears the stored path.
                channelRingtonePath = uri.getPath();
            }
            
            // Compared with Toolkit.safeEquals because either side may be null.
            if(!Toolkit.safeEquals(channelRingtonePath, preferences.ringtonePath)) {
                setRingtonePath(channelRingtonePath);
            }
        }
    }
    
}
