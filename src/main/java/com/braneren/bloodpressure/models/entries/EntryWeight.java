/*
 * Weight entry that adds one nullable Float to the base Entry and stores it in four places: the
 * database columns named by KEY_WEIGHT and KEY_UNIT, a Parcel, and a template in the default
 * preferences. Loading from a cursor recalculates the weight when the unit saved with the row
 * differs from the user's current unit. Saving always writes the current unit, so the unit stored
 * always matches the weight held in memory.
 */
package com.braneren.bloodpressure.models.entries;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class EntryWeight extends Entry {
    
    public static final String KEY_WEIGHT                    = "parameter1";
    public static final String KEY_UNIT                      = "weightunit";
    private static final String PREFERENCE_WEIGHT            = "defaultWeight";
    
    private Float weight;
    
    public EntryWeight(String date) {
        super(date);
    }
    
    public EntryWeight(HashCursor cursor) {
        super(cursor);
    }
    
    protected EntryWeight(android.os.Parcel in) {
        super(in);
        // This read must come after super(in) because writeToParcel writes the base fields first
        // and the weight last. readValue gives back null when a null weight was written.
        weight = (Float)in.readValue(Float.class.getClassLoader());
    }
    
    @Override
    public int getEntryType() {
        return ID_WEIGHT;
    }
    
    @Override
    protected void loadValuesFromCursor(HashCursor hc) {
        super.loadValuesFromCursor(hc);
        weight = hc.getFloat(KEY_WEIGHT);
        // This runs after the weight is read because the recalculation works on the loaded value.
        correctWeightUnit(hc.getInteger(KEY_UNIT));
    }
    
    /**
     * Adjusts weight values when current unit differs from entry unit
     */
    private void correctWeightUnit(Integer entryWeightUnit) {
        int currentWeightUnit = UserValues.getWeightUnit();
        // The Integer is unboxed before it is compared with the int, so the values are compared.
        // Nothing changes when the row has no unit, the units already match, or the weight is
        // null.
        if (entryWeightUnit != null && entryWeightUnit != currentWeightUnit && weight != null) {
            weight = Toolkit.recalculateWeight(weight, currentWeightUnit);
        }
    }
    
    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put(KEY_WEIGHT, weight);
        // The current unit is written here because any weight loaded in another unit was already
        // recalculated.
        values.put(KEY_UNIT, UserValues.getWeightUnit());
        return values;
    }
    
    public Float getWeight() {
        return weight;
    }
    
    public void setWeight(Float weight) {
        this.weight = weight;
    }
    
    public String getFormattedWeight() {
        if (weight != null) {
            return UiToolkit.getFormattedWeight(weight);
        }
        
        return "-";
    }
    
    @Override
    public void storeCachedTemplate() {
        SharedPreferences.Editor editor = DataManager.getDefaultPreferences().edit();
        // A null weight removes the key, so a later restore leaves the field as it is instead of
        // loading an old value.
        if (weight != null) {
            editor.putFloat(PREFERENCE_WEIGHT, weight);
        }
        else {
            editor.remove(PREFERENCE_WEIGHT);
        }
        editor.apply();
    }
    
    @Override
    public void restoreCachedTemplate() {
        SharedPreferences preferences = DataManager.getDefaultPreferences();
        if (preferences.contains(PREFERENCE_WEIGHT)) {
            // The default of 0 is never returned because contains was checked first. When the key
            // is absent, weight keeps its value.
            weight = preferences.getFloat(PREFERENCE_WEIGHT, 0);
        }
    }
    
    public static final Parcelable.Creator<EntryWeight> CREATOR =
            new Parcelable.Creator<EntryWeight>() {
                @Override
                public EntryWeight createFromParcel(android.os.Parcel in) {
                    return new EntryWeight(in);
                }
                
                @Override
                public EntryWeight[] newArray(int size) {
                    return new EntryWeight[size];
                }
            };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(weight);
    }
    
}
