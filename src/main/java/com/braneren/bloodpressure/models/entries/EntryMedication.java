/*
 * Models a medication entry whose doses are kept as one encoded string in the medids column,
 * parsed by MedicationManager when names are needed. loadMedicationNames turns that string into an
 * ordered name-to-dose map for display, using an id-to-name map supplied by the caller. The
 * encoded string is also the template: storeCachedTemplate saves it to shared preferences and
 * restoreCachedTemplate copies it into each new entry.
 */
package com.braneren.bloodpressure.models.entries;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.managers.MedicationManager;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EntryMedication extends Entry {
    public static final String KEY_MEDICATION_DATA = "medids";

    private static final String PREFERENCE_MEDICATION_DATA = "defaultMedicationData";

    private String medicationData;
    /**
     * Not written to the parcel or the database, so it is null until loadMedicationNames runs on
     * this instance.
     */
    private transient LinkedHashMap<String, String> medicationNames;

    public EntryMedication(String date) {
        super(date);
    }

    /*
     * Get content values.
     */
    @Override
    public ContentValues getContentValues() {
        final ContentValues cv = super.getContentValues();

        cv.put(KEY_MEDICATION_DATA, medicationData);

        return cv;
    }

    public String getMedicationData() {
        return medicationData;
    }

    public LinkedHashMap<String, String> getMedicationNames() {
        return medicationNames;
    }

    /*
     * Load medication names from medication data.
     */
    public void loadMedicationNames(HashMap<String, String> nameMap) {
        // A new map replaces any earlier result, so calling again with a different name map does
        // not mix in old entries.
        this.medicationNames = new LinkedHashMap<>();

        final Map<String, Float> dataMap = MedicationManager.parseValueMap(medicationData);
        for (Map.Entry<String, Float> data : dataMap.entrySet()) {
            String name = nameMap.get(data.getKey());
            // Ids without a non-empty name are skipped; because the map is keyed by name, two ids
            // sharing a name keep only the dose that comes later in iteration.
            if (Toolkit.isNotEmpty(name)) {
                String dose = UiToolkit.getShortFormattedDecimal(data.getValue());
                medicationNames.put(name, dose);
            }
        }
    }

    /*
     * Load values from cursor.
     */
    @Override
    protected void loadValuesFromCursor(HashCursor hc) {
        super.loadValuesFromCursor(hc);
        medicationData = hc.getString(KEY_MEDICATION_DATA);
    }

    /*
     * Restore cached medication template.
     */
    @Override
    public void restoreCachedTemplate() {
        final SharedPreferences preferences = DataManager.getDefaultPreferences();
        // When no template was stored, medicationData keeps its prior value, which is null for a
        // newly built entry.
        if (preferences.contains(PREFERENCE_MEDICATION_DATA)) {
            medicationData = preferences.getString(PREFERENCE_MEDICATION_DATA, null);
        }
    }

    public void setMedicationData(String medicationData) {
        this.medicationData = medicationData;
    }

    /*
     * Store cached medication template.
     */
    @Override
    public void storeCachedTemplate() {
        final SharedPreferences.Editor editor = DataManager.getDefaultPreferences().edit();

        if (medicationData != null) {
            editor.putString(PREFERENCE_MEDICATION_DATA, medicationData);
        } else {
            // A null template removes the key, so the next new entry starts with no medication
            // data.
            editor.remove(PREFERENCE_MEDICATION_DATA);
        }

        editor.apply();
    }

    @Override
    public int getEntryType() {
        return ID_MEDICATIONS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Only the encoded string is parcelled; the name map is rebuilt on demand.
        dest.writeString(this.medicationData);
    }

    public EntryMedication(HashCursor cursor) {
        super(cursor);
    }

    protected EntryMedication(Parcel in) {
        super(in);
        this.medicationData = in.readString();
    }

    public static final Parcelable.Creator<EntryMedication> CREATOR = new Parcelable.Creator<EntryMedication>() {
        @Override
        public EntryMedication createFromParcel(Parcel source) {
            return new EntryMedication(source);
        }

        @Override
        public EntryMedication[] newArray(int size) {
            return new EntryMedication[size];
        }
    };
}
