/*
 * Describes a medication by id, name, display order and enabled flag. It is loaded from a database
 * row (columns _id, name, enabled, ordervalue) or restored from a Parcel. EntryMedicationItem and
 * MedicationItem extend it. They call this writeToParcel first and then append their own fields,
 * so the order used here decides where their data starts.
 */
package com.braneren.bloodpressure.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class Medication implements Parcelable {
    
    /**
     * There is no setter for id; it comes only from a row or a parcel.
     */
    private String id;
    private String name;
    private Integer order;
    
    private boolean enabled;
    
    
        /****************************************/
        /***************** Parcelable Methods ***/
        /****************************************/
    
    public static final Parcelable.Creator<Medication> CREATOR = new Parcelable.Creator<Medication>() {
        @Override
        public Medication createFromParcel(Parcel in) {
            return new Medication(in);
        }

        @Override
        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // order may be null; writeValue keeps that, and the parcel constructor reads it back with
        // readValue.
        dest.writeValue(order);
        dest.writeByte((byte)(enabled ? 1 : 0));
    }
    
    /**
     * Protected so that subclasses can chain through super(in); the read order must match
     * writeToParcel field for field.
     */
    protected Medication(Parcel in) {
        id = in.readString();
        name = in.readString();
        order = (Integer)in.readValue(Integer.class.getClassLoader());
        enabled = in.readByte() != 0;
    }
    
    
        /**********************************/
        /******** Constructor Methods *****/
        /**********************************/
    
    public Medication() {}
    
    public Medication(HashCursor cursor) {
        id = cursor.getString("_id");
        name = cursor.getString("name");
        enabled = cursor.getPrimitiveBoolean("enabled");
        // The ordervalue column supplies the display order.
        order = cursor.getInteger("ordervalue");
    }
    
    
    
        /**********************************/
        /***************** Methods ********/
        /**********************************/
    
    public String getId() { return id; }
    
    public String getName() {
        return name;
    }
    
    public Integer getOrder() {
        return order;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Matches case-insensitively through Toolkit.safeEqualsIgnoreCase, which is given a possibly
     * null name.
     */
    public boolean matchesName(String medicationName) { return Toolkit.safeEqualsIgnoreCase(name, medicationName); }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setOrder(Integer order) {
        this.order = order;
    }
    
}
