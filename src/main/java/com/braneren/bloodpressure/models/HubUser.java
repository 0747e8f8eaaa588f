/*
 * Tracks the hub account: user id, email, last upload timestamp and access token. Id, email and
 * timestamp are persisted as string tags through DatabaseHub. The token is persisted through
 * HubTokenManager, keyed by user id. One instance lives in DataCache, and the static methods all
 * act on it. The constructor loads stored data and clears any stored token when there is no user
 * id. login sets the fields and saves both stores. isLoggedIn needs both a user id and a token.
 */
package com.braneren.bloodpressure.models;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.database.DatabaseHub;
import com.braneren.bloodpressure.managers.hub.HubTokenManager;
import com.braneren.bloodpressure.models.network.AccessData;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.HashMap;

public class HubUser {
    
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_EMAIL = "email";
    public static final String KEY_LAST_UPLOAD_TIMESTAMP = "lastUploadTimestamp";
    
    private String email = null;
    private Long lastUploadTimestamp = null;
    private Long userId;
    
    private String token = null;
    
    
        /***************************/
        /********** INITIALIZER ****/
        /***************************/
    
    public HubUser() {
        // The remaining fields are loaded only when a user id is found; otherwise the stored token
        // is cleared so no token remains without a user.
        HashMap<String, String> userTags = DatabaseHub.getUserTags();
        userId = Toolkit.getNonEmptyLong(userTags.get(KEY_USER_ID));
        
        if(hasUserId()) {
            email = userTags.get(KEY_USER_EMAIL);
            lastUploadTimestamp = Toolkit.getNonEmptyLong(userTags.get(KEY_LAST_UPLOAD_TIMESTAMP));
            token = HubTokenManager.getUserToken(userId);
        }
        else {
            HubTokenManager.clearUserToken();
        }
    }
    
    
    
        /************************************/
        /**************** Clear Methods *****/
        /************************************/
    
    public static void clearToken()
    {
        HubTokenManager.clearUserToken();
        // Clears the store first, then the cached field, so both end up empty.
        getInstance().token = null;
    }
    
    
    
        /***********************************/
        /*********** Static Get Methods ****/
        /***********************************/
    
    public static String getEmail()
    {
        return getInstance().email;
    }
    
    public static HubUser getInstance() { return BloodPressureApplication.getDataCache().getHubUser(); }
    
    public static Long getLastUploadTimestamp()
    {
        return getInstance().lastUploadTimestamp;
    }
    
    public static String getToken()
    {
        HubUser instance = getInstance();
        // Returns null without a user id, even if the token field is set.
        return (instance.hasUserId() ? instance.token: null);
    }
    
    public static Long getUserId()
    {
        return getInstance().userId;
    }
    
    public static boolean isLoggedIn()
    {
        HubUser instance = getInstance();
        // Both checks run on the same instance, so a token left over from before login changes
        // does not count unless an id is present.
        return (instance.hasUserId() && instance.hasToken());
    }
    
    
    
        /***********************************/
        /*********** Static Set Methods ****/
        /***********************************/
    
    public static void setToken(String token)
    {
        HubUser instance = getInstance();
        
        // The token store is keyed by user id, so without an id the token is neither saved nor
        // cached.
        if(instance.hasUserId()) {
            HubTokenManager.saveUserToken(instance.userId, token);
            instance.token = token;
        }
    }
    
    public static void updateLastUploadTimestamp(Long timestamp)
    {
        // Changes memory only; the new timestamp is persisted on the next saveDataTag call.
        getInstance().lastUploadTimestamp = timestamp;
    }
    
    public static boolean userExists()
    {
        return getInstance().hasUserId();
    }
    
    
    
        /******************************************************************/
        /**** Access Methods ****/
        /******************************************************************/
    
    public boolean hasToken()
    {
        return token != null;
    }
    
    public boolean hasUserId()
    {
        return userId != null;
    }
    
    public void login(AccessData accessData)
    {
        // The fields are set before saveDataTag runs, because it writes whatever the fields hold,
        // including the current lastUploadTimestamp.
        userId = accessData.getUserId();
        email = accessData.getEmail();
        token = accessData.getToken();
        
        saveDataTag();
        HubTokenManager.saveUserToken(userId, token);
    }
    
    public void saveDataTag()
    {
        HashMap<String, String> tags = new HashMap<>();
        tags.put(KEY_USER_ID, Toolkit.getLongAsString(userId));
        tags.put(KEY_USER_EMAIL, email);
        tags.put(KEY_LAST_UPLOAD_TIMESTAMP, Toolkit.getLongAsString(lastUploadTimestamp));
        // Writes id, email and timestamp together as one set of tags.
        DatabaseHub.replaceUserTags(tags);
    }
    
}
