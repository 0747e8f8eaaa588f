/*
 * Models an exercise entry: an optional duration in the parameter1 column plus optional
 * exercise-type and intensity codes in modifier1 and modifier2. The codes become display labels
 * through ModifierAdapter, using paired label and id arrays, and the duration is formatted as a
 * whole number followed by a unit string. No template hook is overridden, so a new entry starts
 * with all three fields null.
 */
package com.braneren.bloodpressure.models.entries;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.ModifierAdapter;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.Locale;

public class EntryExercise extends Entry {
    public static final String KEY_DURATION = "parameter1";
    public static final String KEY_EXERCISE_TYPE = "modifier1";
    public static final String KEY_INTENSITY = "modifier2";

    private Float duration;

    private Integer exerciseType;
    private Integer intensity;

    public EntryExercise(String date) {
        super(date);
    }

    /*
     * Get content values.
     */
    @Override
    public ContentValues getContentValues() {
        final ContentValues cv = super.getContentValues();

        cv.put(KEY_DURATION, duration);
        cv.put(KEY_EXERCISE_TYPE, exerciseType);
        cv.put(KEY_INTENSITY, intensity);

        return cv;
    }

    public Float getDuration() {
        return duration;
    }

    public String getExerciseIntensityLabel(Context context) {
        // Returns null when no intensity is set, rather than an empty label.
        return (intensity != null) ? ModifierAdapter.getLabel(context, intensity, R.array.exercise_intensity, R.array.exercise_intensity_ids) : null;
    }

    public Integer getExerciseType() {
        return exerciseType;
    }

    public String getExerciseTypeLabel(Context context) {
        return (exerciseType != null) ? ModifierAdapter.getLabel(context, exerciseType, R.array.exercise_type, R.array.exercise_type_ids) : null;
    }

    /*
     * Get formatted duration.
     */
    public String getFormattedDuration(Context context) {
        // Returning null lets callers hide the duration when it was never entered.
        if (duration == null) return null;

        final String unit = context.getString(R.string.entry_physical_duration_unit);
        final Locale locale = Toolkit.getDatabaseLocale();

        // The %1.0f pattern rounds away the fraction, so 45.6 becomes "46" followed by a space and
        // the unit; the database locale fixes the digit format.
        return String.format(locale, "%1.0f %s", duration, unit);
    }

    public Integer getIntensity() {
        return intensity;
    }

    /*
     * Load values from cursor.
     */
    @Override
    protected void loadValuesFromCursor(HashCursor hc) {
        super.loadValuesFromCursor(hc);

        duration = hc.getFloat(KEY_DURATION);
        intensity = hc.getInteger(KEY_INTENSITY);
        exerciseType = hc.getInteger(KEY_EXERCISE_TYPE);
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public void setExerciseType(Integer exerciseType) {
        this.exerciseType = exerciseType;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }

    @Override
    public int getEntryType() {
        return ID_EXERCISE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as type, intensity, duration, which is not the field order; the Parcel
        // constructor reads in this same order, so both must change together.
        dest.writeValue(this.exerciseType);
        dest.writeValue(this.intensity);
        dest.writeValue(this.duration);
    }

    public EntryExercise(HashCursor cursor) {
        super(cursor);
    }

    protected EntryExercise(Parcel in) {
        super(in);
        // writeValue and readValue carry a type tag, so null fields come back as null.
        this.exerciseType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.intensity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.duration = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Parcelable.Creator<EntryExercise> CREATOR = new Parcelable.Creator<EntryExercise>() {
        @Override
        public EntryExercise createFromParcel(Parcel source) {
            return new EntryExercise(source);
        }

        @Override
        public EntryExercise[] newArray(int size) {
            return new EntryExercise[size];
        }
    };
}
