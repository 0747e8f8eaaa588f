/*
 * Parcelable event from the time-of-day editor. It keeps the range number and initial Time from
 * the request, plus an updated Time that stays null until setUpdatedValue is called. The initial
 * value is final while the updated value can be replaced, so the starting time and the edited time
 * travel together.
 */
package com.braneren.bloodpressure.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.models.Time;
import com.braneren.bloodpressure.models.requests.TimeOfDayEditorDialogRequest;

/**
 * Communicates events from the TimeOfDayEditor to a recipient.
 */
public class TimeOfDayEditorEvent implements Parcelable {
    
    private final Time value;
    private final int range;
    private Time updatedValue;
    
    public TimeOfDayEditorEvent(TimeOfDayEditorDialogRequest request, Time value) {
        this.range = request.getRange();
        this.value = value;
    }
    
    public Time getInitialValue() {
        return value;
    }
    
    public int getRange() {
        return range;
    }
    
    public Time getUpdatedValue() {
        return updatedValue;
    }
    
    public void setUpdatedValue(Time updatedValue) {
        // Nothing checks the value, so passing null clears an earlier update.
        this.updatedValue = updatedValue;
    }
    
    public static final Creator<TimeOfDayEditorEvent> CREATOR = new Creator<TimeOfDayEditorEvent>() {
        @Override
        public TimeOfDayEditorEvent createFromParcel(android.os.Parcel in) {
            return new TimeOfDayEditorEvent(in);
        }
        
        @Override
        public TimeOfDayEditorEvent[] newArray(int size) {
            return new TimeOfDayEditorEvent[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(range);
        dest.writeParcelable(value, 0);
        // updatedValue may still be null here; writeParcelable writes a null marker, which
        // readParcelable turns back into null.
        dest.writeParcelable(updatedValue, 0);
    }
    
    protected TimeOfDayEditorEvent(android.os.Parcel in) {
        // The reads follow the write order: range, initial value, then updated value.
        range = in.readInt();
        value = in.readParcelable(Time.class.getClassLoader());
        updatedValue = in.readParcelable(Time.class.getClassLoader());
    }
}
