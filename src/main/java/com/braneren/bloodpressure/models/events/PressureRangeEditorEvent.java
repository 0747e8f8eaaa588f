/*
 * Parcelable event that carries a series of pressure threshold values from the range editor, with
 * the systolic flag and range number copied from the request. The range number selects the edited
 * slot as range - 1, so range 1 edits values[0]. setValue shifts every later slot by the same
 * amount as the edited one, which keeps the gaps between the following thresholds.
 */
package com.braneren.bloodpressure.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.models.requests.PressureRangeEditorDialogRequest;

/**
 * Communicates events from the PressureRangeEditor to a recipient.
 */
public class PressureRangeEditorEvent implements Parcelable {
    
    private final float[] values;
    private final boolean systolic;
    private final int range;
    
    public PressureRangeEditorEvent(PressureRangeEditorDialogRequest request, float[] values) {
        this.systolic = request.isSystolic();
        this.range = request.getRange();
        // The caller's array is kept rather than copied, so edits made through setValue are
        // visible to anyone who holds it.
        this.values = values;
    }
    
    private void incrementFollowingValues(int currentValuePosition, float newValue) {
        
        /* Shift every following value by the same difference as the edited one */
        float difference = newValue - values[currentValuePosition];
        for (int i = currentValuePosition + 1, total = values.length; i < total; ++i) {
            values[i] += difference;
        }
    }
    
    public float getInitialValue() {
        return values[getValuePosition()];
    }
    
    public float getMinimumValue() {
        int valuePosition = getValuePosition();
        // The first slot has no lower neighbour, so its minimum is 0. Every other slot is bounded
        // by the value before it.
        return (valuePosition > 0) ? values[valuePosition - 1] : 0;
    }
    
    public int getRange() {
        return range;
    }
    
    public int getValuePosition() {
        // range must be between 1 and values.length, or the array accesses fail.
        return range - 1;
    }
    
    public float[] getValues() {
        return values;
    }
    
    public boolean isSystolic() {
        return systolic;
    }
    
    public void setValue(float value) {
        int valuePosition = getValuePosition();
        // This must run before the assignment below because it measures the shift from the old
        // value. For example, {120, 140, 160} with range 2 and value 145 gives a difference of 5
        // and ends as {120, 145, 165}.
        incrementFollowingValues(valuePosition, value);
        values[valuePosition] = value;
    }
    
    public static final Creator<PressureRangeEditorEvent> CREATOR = new Creator<PressureRangeEditorEvent>() {
        @Override
        public PressureRangeEditorEvent createFromParcel(android.os.Parcel in) {
            return new PressureRangeEditorEvent(in);
        }
        
        @Override
        public PressureRangeEditorEvent[] newArray(int size) {
            return new PressureRangeEditorEvent[size];
        }
    };
    
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeByte((byte)(systolic ? 1 : 0));
        dest.writeInt(range);
        dest.writeFloatArray(values);
    }
    
    protected PressureRangeEditorEvent(android.os.Parcel in) {
        // The fields are read in the order writeToParcel writes them: the flag byte, the range,
        // then the array.
        systolic = in.readByte() != 0;
        range = in.readInt();
        values = in.createFloatArray();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
}
