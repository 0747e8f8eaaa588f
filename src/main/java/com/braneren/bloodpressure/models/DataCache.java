/*
 * Holds app-wide objects that are created on demand: alert preferences, the hub user, pressure
 * range data, time-of-day data and user values. Each getter builds its object on the first call
 * and returns that same object afterwards. Hub user, pressure ranges and time-of-day ranges can be
 * cleared, which nulls them so that the next get builds a fresh one. The other four stay cached
 * for the life of this DataCache. AlertPreferences and HubUser reach their shared instance through
 * these getters.
 */
package com.braneren.bloodpressure.models;

import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.dictionaries.TimeOfDayResources;

public class DataCache {
    
    private AlertPreferences alertPreferences;
    private HubUser hubUser;
    private PressureRangeResources pressureRangeResources;
    private PressureRanges pressureRanges;
    private TimeOfDayRanges timeOfDayRanges;
    private TimeOfDayResources timeOfDayResources;
    private UserValues userValues;
    
    
        /***************************/
        /******** INITIALIZER ******/
        /***************************/
    
    public DataCache() {}
    
    
        /****************************************/
        /*************** Clear Methods **********/
        /****************************************/
    
    public void clearHubUser() { hubUser = null; }
    
    /**
     * Dropping a cached object makes the next getter call rebuild it from storage; for example, a
     * new HubUser reloads its tags from DatabaseHub.
     */
    public void clearPressureRanges() { pressureRanges = null; }
    
    public void clearTimeOfDayRanges() { timeOfDayRanges = null; }
    
    
        /****************************************/
        /*************** Get Methods ************/
        /****************************************/
    
    public AlertPreferences getAlertPreferences() {
        // The AlertPreferences constructor reads SharedPreferences, so storage is read once here
        // and not again until the app process is rebuilt.
        if(alertPreferences == null) {
            alertPreferences = new AlertPreferences();
        }
        return alertPreferences;
    }
    
    public HubUser getHubUser() {
        if(hubUser == null) {
            hubUser = new HubUser();
        }
        return hubUser;
    }
    
    public PressureRangeResources getPressureRangeResources()
    {
        if(pressureRangeResources == null) {
            pressureRangeResources = new PressureRangeResources();
        }
        return pressureRangeResources;
    }
    
    public PressureRanges getPressureRanges()
    {
        if(pressureRanges == null) {
            pressureRanges = new PressureRanges();
        }
        return pressureRanges;
    }
    
    public TimeOfDayRanges getTimeOfDayRanges()
    {
        if(timeOfDayRanges == null) {
            timeOfDayRanges = new TimeOfDayRanges();
        }
        return timeOfDayRanges;
    }
    
    public TimeOfDayResources getTimeOfDayResources()
    {
        if(timeOfDayResources == null) {
            timeOfDayResources = new TimeOfDayResources();
        }
        return timeOfDayResources;
    }

    public UserValues getUserValues()
    {
        if(userValues == null) {
            // Built through the createInstance factory, not a constructor, and it has no clear
            // method, so this instance lasts as long as the cache.
            userValues = UserValues.createInstance();
        }
        return userValues;
    }
    
}
