/*
 * Stores the hub user token under the "user" preference key. HubToken pairs a user id with the
 * token encrypted by CryptToolkit, is serialized to JSON with GsonToolkit and saved
 * Base64-encoded. getUserToken reverses these steps and returns the token only when the stored id
 * equals the caller's id.
 */
package com.braneren.bloodpressure.managers.hub;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.braneren.bloodpressure.toolkits.CryptToolkit;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.ToolBase64;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.gson.GsonToolkit;

public class HubTokenManager {
    public static void clearUserToken() {
        HubPreferencesManager.getPreferences().edit().remove("user").apply();
    }

    public static void saveUserToken(@Nullable Long userId, @Nullable String token) {
        new HubToken(userId, token).save();
    }



    // A stored token that cannot be read, belongs to another user or is empty gets removed.
    @Nullable
    public static String getUserToken(long currentUserId) {
        SharedPreferences preferences = HubPreferencesManager.getPreferences();
        // A missing key reads as the empty string, which skips decoding entirely and returns null
        // without touching storage.
        String base64Value = preferences.getString("user", "");
        String userToken = null;

        if (Toolkit.isNotEmpty(base64Value)) {
            try {
                byte[] jsonValue = ToolBase64.decode(base64Value);
                HubToken storedToken = GsonToolkit.fromJson(new String(jsonValue), HubToken.class);

                // The stored Long is unboxed for the comparison; a null id throws here and is
                // handled by the catch, and a different id leaves userToken null, so in both cases
                // the finally block removes the entry.
                if (storedToken.userId == currentUserId) {
                    userToken = storedToken.decryptValue();
                }

                if (Toolkit.isNotEmpty(userToken)) {
                    return userToken;
                }

            } catch (Exception e) {
                Debug.saveHubLog("Token loading error");
                Debug.printStackTrace(e);
            } finally {
                // Also runs on the successful return path, where userToken is non-empty, so
                // nothing is removed then.
                if (Toolkit.isEmpty(userToken)) {
                    Debug.saveHubLog("Invalid token removed");
                    preferences.edit().remove("user").apply();
                }
            }
        }

        return null;
    }



    static class HubToken {
        private final Long userId;
        private final String encryptedValue;

        public HubToken(@Nullable Long userId, @Nullable String value) {
            this.userId = userId;
            // Only the id and the encrypted form are kept as fields, so the raw token is never
            // part of the serialized JSON.
            this.encryptedValue = CryptToolkit.encrypt(value);
        }

        private String decryptValue() {
            return CryptToolkit.decrypt(encryptedValue);
        }

        public void save() {
            // getBytes uses the platform default charset, the same one new String uses when
            // getUserToken reads the value back.
            String base64Value = ToolBase64.encodeBytes(GsonToolkit.toJson(this).getBytes());
            HubPreferencesManager.getPreferences().edit().putString("user", base64Value).apply();
        }
    }
}
