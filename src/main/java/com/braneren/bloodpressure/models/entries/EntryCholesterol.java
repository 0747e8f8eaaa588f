/*
 * Models a cholesterol reading as four optional values (total, LDL, HDL, triglycerides) held in
 * parallel arrays indexed by the POSITION constants, each with its own unit code. Values map to
 * the generic parameter1-4 columns and units to modifier1-4. Unit codes default from shared
 * preferences via getMostRecentCholesterolUnits, which serves both new entries and, as a fallback,
 * loaded rows that lack a unit. storeCachedTemplate writes the current units back so the next new
 * entry starts with them.
 */
package com.braneren.bloodpressure.models.entries;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.dictionaries.UnitResources;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class EntryCholesterol extends Entry {
    public static final String KEY_TC = "parameter1";
    public static final String KEY_LDL = "parameter2";
    public static final String KEY_HDL = "parameter3";
    public static final String KEY_TRI = "parameter4";

    public static final String KEY_TC_UNIT = "modifier1";
    public static final String KEY_LDL_UNIT = "modifier2";
    public static final String KEY_HDL_UNIT = "modifier3";
    public static final String KEY_TRI_UNIT = "modifier4";

    public static final int POSITION_TC = 0;
    public static final int POSITION_LDL = 1;
    public static final int POSITION_HDL = 2;
    public static final int POSITION_TRI = 3;

    private static final String PREFERENCE_TC_UNIT = "defaultCholesterolUnitTC";
    private static final String PREFERENCE_LDL_UNIT = "defaultCholesterolUnitLDL";
    private static final String PREFERENCE_HDL_UNIT = "defaultCholesterolUnitHDL";
    private static final String PREFERENCE_TRI_UNIT = "defaultCholesterolUnitTRI";

    private static final int VALUE_COUNT = 4;

    private Float[] values;
    private int[] units;

    public EntryCholesterol(String date) {
        super(date);

        this.values = new Float[VALUE_COUNT];
        // restoreCachedTemplate already assigned units during super(date); this repeats the same
        // preference read, so both steps give the same result.
        this.units = getMostRecentCholesterolUnits();
    }

    public static int[] getMostRecentCholesterolUnits() {
        final SharedPreferences preferences = DataManager.getDefaultPreferences();
        // Unit 0 is recommended when the user's weight unit is kilograms and 1 otherwise; the
        // triglyceride default follows the same rule.
        final int recommendedUnit = UserValues.isKg() ? 0 : 1;
        final int recommendedTriUnit = UserValues.isKg() ? 0 : 1;

        final int[] units = new int[VALUE_COUNT];
        for (int i = 0; i < units.length; i++) {
            final String key = getPreferenceKey(i);
            // The loop only visits 0 to 3, all of which have keys, so this skip does not trigger
            // here.
            if (key == null) continue;

            final int defaultUnit = (i == POSITION_TRI) ? recommendedTriUnit : recommendedUnit;

            /* Units are stored as ints; older preferences may hold booleans */
            try {
                units[i] = preferences.getInt(key, defaultUnit);
            } catch (ClassCastException cce) {
                // A stored boolean true maps to unit 1 and false to 0; if the key is absent the
                // default is true only when the recommended unit is 1.
                units[i] = preferences.getBoolean(key, (recommendedUnit == 1)) ? 1 : 0;
            }
        }

        return units;
    }

    /*
     * Get content values.
     */
    @Override
    public ContentValues getContentValues() {
        final ContentValues cv = super.getContentValues();

        // A null Float goes in as a null column, keeping a missing reading distinct from zero.
        cv.put(KEY_TC, values[POSITION_TC]);
        cv.put(KEY_LDL, values[POSITION_LDL]);
        cv.put(KEY_HDL, values[POSITION_HDL]);
        cv.put(KEY_TRI, values[POSITION_TRI]);

        cv.put(KEY_TC_UNIT, units[POSITION_TC]);
        cv.put(KEY_LDL_UNIT, units[POSITION_LDL]);
        cv.put(KEY_HDL_UNIT, units[POSITION_HDL]);
        cv.put(KEY_TRI_UNIT, units[POSITION_TRI]);

        return cv;
    }

    /*
     * Get formatted unit.
     */
    public int getFormattedUnit(int valuePosition) {
        // Triglycerides use their own unit lookup: position 3 with unit 1 goes to
        // getTriglycerideUnit(1), while position 0 with unit 1 goes to getCholesterolUnit(1).
        int unit = units[valuePosition];
        return (valuePosition == POSITION_TRI)
                ? UnitResources.getTriglycerideUnit(unit)
                : UnitResources.getCholesterolUnit(unit);
    }

    /*
     * Get formatted value.
     */
    public String getFormattedValue(int valuePosition) {
        return UiToolkit.getShortFormattedDecimal(values[valuePosition]);
    }

    public int getTriglycerideUnit() {
        return units[POSITION_TRI];
    }

    /**
     * valuePosition must be 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
     */
    public int getUnit(int valuePosition) {
        return units[valuePosition];
    }

    public Float getValue(int valuePosition) {
        return values[valuePosition];
    }

    /*
     * Does this cholesterol entry have a value at the given position?
     */
    public boolean hasValue(int valuePosition) {
        return values[valuePosition] != null;
    }

    /*
     * Is a value position "Triglycerides"?
     */
    public static boolean isTriglyceride(int valuePosition) {
        return (valuePosition == POSITION_TRI);
    }

    /*
     * Load values from cursor.
     */
    @Override
    protected void loadValuesFromCursor(HashCursor hc) {
        super.loadValuesFromCursor(hc);

        // Fresh arrays are allocated because this runs from the super constructor, before the
        // subclass constructor body, while both fields are still null.
        values = new Float[VALUE_COUNT];
        values[POSITION_TC] = hc.getFloat(KEY_TC);
        values[POSITION_LDL] = hc.getFloat(KEY_LDL);
        values[POSITION_HDL] = hc.getFloat(KEY_HDL);
        values[POSITION_TRI] = hc.getFloat(KEY_TRI);

        // The preference units are the fallback handed to getPrimitiveInteger for each unit
        // column, so a row without a stored unit takes the currently preferred unit.
        final int[] defaultUnits = getMostRecentCholesterolUnits();
        units = new int[VALUE_COUNT];
        units[POSITION_TC] = hc.getPrimitiveInteger(KEY_TC_UNIT, defaultUnits[POSITION_TC]);
        units[POSITION_LDL] = hc.getPrimitiveInteger(KEY_LDL_UNIT, defaultUnits[POSITION_LDL]);
        units[POSITION_HDL] = hc.getPrimitiveInteger(KEY_HDL_UNIT, defaultUnits[POSITION_HDL]);
        units[POSITION_TRI] = hc.getPrimitiveInteger(KEY_TRI_UNIT, defaultUnits[POSITION_TRI]);
    }

    /*
     * Restore cached cholesterol template units.
     */
    @Override
    public void restoreCachedTemplate() {
        units = getMostRecentCholesterolUnits();
    }

    /*
     * Populate all units simultaneously.
     */
    public void setUnits(int[] units) {
        // The array is kept by reference, not copied, and must have at least four elements because
        // getContentValues reads positions 0 to 3.
        this.units = units;
    }

    /*
     * Populate all values simultaneously.
     */
    public void setValues(Float[] values) {
        // Kept by reference; it must hold four slots, since writeToParcel and getContentValues
        // read indexes 0 to 3, and a null slot means no value.
        this.values = values;
    }

    /*
     * Store cached cholesterol template units.
     */
    @Override
    public void storeCachedTemplate() {
        final SharedPreferences.Editor editor = DataManager.getDefaultPreferences().edit();
        for (int i = 0; i < VALUE_COUNT; i++) {
            final String key = getPreferenceKey(i);
            if (key == null) continue;

            // Written as ints, so later reads in getMostRecentCholesterolUnits take the getInt
            // path rather than the boolean fallback.
            editor.putInt(key, units[i]);
        }

        editor.apply();
    }

    /*
     * Get unique preference key for each unit.
     */
    private static String getPreferenceKey(int valuePosition) {
        switch (valuePosition) {
            case POSITION_TC:
                return PREFERENCE_TC_UNIT;

            case POSITION_LDL:
                return PREFERENCE_LDL_UNIT;

            case POSITION_HDL:
                return PREFERENCE_HDL_UNIT;

            case POSITION_TRI:
                return PREFERENCE_TRI_UNIT;

            default:
                return null;
        }
    }

    public int getValueCount() {
        return VALUE_COUNT;
    }

    @Override
    public int getEntryType() {
        return ID_CHOLESTEROL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // writeValue tags each element so null values survive the round trip; the reader must
        // consume exactly VALUE_COUNT values in the same order.
        for (int i = 0; i < VALUE_COUNT; i++) {
            dest.writeValue(values[i]);
        }

        dest.writeIntArray(units);
    }

    public EntryCholesterol(HashCursor cursor) {
        super(cursor);
    }

    protected EntryCholesterol(Parcel in) {
        super(in);

        this.values = new Float[VALUE_COUNT];
        for (int i = 0; i < values.length; i++) {
            values[i] = (Float) in.readValue(Float.class.getClassLoader());
        }

        // The unit array is read last because writeToParcel writes it after the four values.
        this.units = in.createIntArray();
    }

    public static final Parcelable.Creator<EntryCholesterol> CREATOR = new Parcelable.Creator<EntryCholesterol>() {
        @Override
        public EntryCholesterol createFromParcel(Parcel source) {
            return new EntryCholesterol(source);
        }

        @Override
        public EntryCholesterol[] newArray(int size) {
            return new EntryCholesterol[size];
        }
    };
}
