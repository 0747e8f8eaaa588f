/*
 * Models a blood pressure reading: systolic, diastolic and pulse in parameter1-3, plus measurement
 * location and body position codes and an arrhythmia flag in modifier1-3. Display helpers format
 * each number or fall back to a dash, join the location and position labels, and choose a range
 * icon from systolic and diastolic. Location and position double as the template: they are read
 * from shared preferences for each new entry and written back by storeCachedTemplate.
 */
package com.braneren.bloodpressure.models.entries;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.ModifierAdapter;
import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class EntryPressure extends Entry {
    public static final String KEY_SYSTOLIC = "parameter1";
    public static final String KEY_DIASTOLIC = "parameter2";
    public static final String KEY_PULSE = "parameter3";

    public static final String KEY_ARRYTHMIA = "modifier3";
    public static final String KEY_MEASURE_LOCATION = "modifier1";
    public static final String KEY_MEASURE_POSITION = "modifier2";

    private static final String PREFERENCE_MEASURE_LOCATION = "defaultMeasureLocation";
    private static final String PREFERENCE_MEASURE_POSITION = "defaultMeasurePosition";

    /**
     * Null means the reading was not entered.
     */
    private Float systolic;
    private Float diastolic;
    private Float pulse;

    private Integer measureLocation;
    private Integer measurePosition;
    /**
     * Primitive, so it defaults to false and is never null, unlike the other fields.
     */
    private boolean arrhythmia;

    public EntryPressure(String date) {
        super(date);
    }

    /*
     * Get content values.
     */
    @Override
    public ContentValues getContentValues() {
        final ContentValues cv = super.getContentValues();

        cv.put(KEY_SYSTOLIC, systolic);
        cv.put(KEY_DIASTOLIC, diastolic);
        cv.put(KEY_PULSE, pulse);
        cv.put(KEY_MEASURE_LOCATION, measureLocation);
        cv.put(KEY_MEASURE_POSITION, measurePosition);
        // Stored as 1 or 0 because ContentValues is given an int here.
        cv.put(KEY_ARRYTHMIA, arrhythmia ? 1 : 0);

        return cv;
    }

    public Float getDiastolic() {
        return diastolic;
    }

    public String getFormattedDiastolic() {
        // A missing reading shows as a dash instead of a number.
        return (diastolic != null) ? UiToolkit.getShortFormattedDecimal(diastolic) : "-";
    }

    public String getFormattedPulse() {
        // Uses hasPulse, so a pulse of 0 also shows as a dash, whereas systolic and diastolic show
        // a dash only for null.
        return (hasPulse()) ? UiToolkit.getShortFormattedDecimal(pulse) : "-";
    }

    public String getFormattedSystolic() {
        return (systolic != null) ? UiToolkit.getShortFormattedDecimal(systolic) : "-";
    }

    /*
     * Get user-friendly measurement location and position.
     */
    public String getMeasureDescription(Context context) {
        // With labels A for location and B for position the result is "A, B"; with only B it is
        // "B"; with neither it is an empty string.
        String description = (measureLocation != null) ? ModifierAdapter.getLabel(context, measureLocation, R.array.measure_location, R.array.measure_location_ids) : "";

        if (measurePosition != null) {
            // The separator is added only when a location label is present, so a position alone
            // never starts with a comma.
            if (Toolkit.isNotEmpty(description)) description += ", ";
            description += ModifierAdapter.getLabel(context, measurePosition, R.array.measure_position, R.array.measure_position_ids);
        }

        return description;
    }

    public Integer getMeasureLocation() {
        return measureLocation;
    }

    public Integer getMeasurePosition() {
        return measurePosition;
    }

    public int getPressureDrawable() {
        // Both readings are passed as they are, including nulls, to PressureRanges.getRange, and
        // the resulting range selects the icon.
        return PressureRangeResources.getRangeIcon(PressureRanges.getRange(systolic, diastolic));
    }

    public Float getPulse() {
        return pulse;
    }

    public Float getSystolic() {
        return systolic;
    }

    /*
     * Does this entry have a pulse?
     */
    public boolean hasPulse() {
        // Zero or negative pulses count as absent.
        return pulse != null && pulse > 0;
    }

    public boolean isArrhythmia() {
        return arrhythmia;
    }

    /*
     * Load values from cursor.
     */
    @Override
    protected void loadValuesFromCursor(HashCursor hc) {
        super.loadValuesFromCursor(hc);

        systolic = hc.getFloat(KEY_SYSTOLIC);
        diastolic = hc.getFloat(KEY_DIASTOLIC);
        pulse = hc.getFloat(KEY_PULSE);

        measureLocation = hc.getInteger(KEY_MEASURE_LOCATION);
        measurePosition = hc.getInteger(KEY_MEASURE_POSITION);
        // The arrhythmia column becomes a primitive boolean, matching the 1 or 0 written by
        // getContentValues.
        arrhythmia = hc.getPrimitiveBoolean(KEY_ARRYTHMIA);
    }

    /*
     * Restore cached pressure template measurements.
     */
    @Override
    public void restoreCachedTemplate() {
        final SharedPreferences preferences = DataManager.getDefaultPreferences();
        // Missing preferences give Toolkit.UNDEFINED, so after construction these two fields are
        // non-null even when no template was ever stored.
        measureLocation = preferences.getInt(PREFERENCE_MEASURE_LOCATION, Toolkit.UNDEFINED);
        measurePosition = preferences.getInt(PREFERENCE_MEASURE_POSITION, Toolkit.UNDEFINED);
    }

    public void setArrhythmia(boolean arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public void setDiastolic(Float diastolic) {
        this.diastolic = diastolic;
    }

    public void setMeasureLocation(Integer measureLocation) {
        this.measureLocation = measureLocation;
    }

    public void setMeasurePosition(Integer measurePosition) {
        this.measurePosition = measurePosition;
    }

    public void setPulse(Float pulse) {
        this.pulse = pulse;
    }

    public void setSystolic(Float systolic) {
        this.systolic = systolic;
    }

    /*
     * Store cached pressure template measurements.
     */
    @Override
    public void storeCachedTemplate() {
        // Both Integer fields are unboxed for putInt, so they must be non-null when this is
        // called.
        DataManager.getDefaultPreferences().edit()
                .putInt(PREFERENCE_MEASURE_LOCATION, measureLocation)
                .putInt(PREFERENCE_MEASURE_POSITION, measurePosition)
                .apply();
    }

    @Override
    public int getEntryType() {
        return ID_PRESSURE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Boxed values go through writeValue so nulls survive; the order systolic, diastolic,
        // pulse, location, position, flag must match the Parcel constructor.
        dest.writeValue(this.systolic);
        dest.writeValue(this.diastolic);
        dest.writeValue(this.pulse);
        dest.writeValue(this.measureLocation);
        dest.writeValue(this.measurePosition);
        dest.writeByte(this.arrhythmia ? (byte) 1 : (byte) 0);
    }

    public EntryPressure(HashCursor cursor) {
        super(cursor);
    }

    protected EntryPressure(Parcel in) {
        super(in);
        this.systolic = (Float) in.readValue(Float.class.getClassLoader());
        this.diastolic = (Float) in.readValue(Float.class.getClassLoader());
        this.pulse = (Float) in.readValue(Float.class.getClassLoader());
        this.measureLocation = (Integer) in.readValue(Integer.class.getClassLoader());
        this.measurePosition = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any non-zero byte reads back as true, and writeToParcel only writes 1 or 0.
        this.arrhythmia = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EntryPressure> CREATOR = new Parcelable.Creator<EntryPressure>() {
        @Override
        public EntryPressure createFromParcel(Parcel source) {
            return new EntryPressure(source);
        }

        @Override
        public EntryPressure[] newArray(int size) {
            return new EntryPressure[size];
        }
    };
}
