/*
 * A named medication group with an id, a display order and a list of medications. It is built from
 * a database row, which fills id, name and order only, or from a Parcel, which also carries the
 * list. The list is written with writeTypedList and read back with Medication.CREATOR.
 */
package com.braneren.bloodpressure.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.ArrayList;

public class MedicationGroup implements Parcelable {
    
    private String id;
    private String name;
    /**
     * transient affects only Java serialization; the Parcel methods below still write and read
     * this list.
     */
    private transient ArrayList<Medication> medications;
    private Integer order;
    
    
        /****************************************/
        /***************** Parcelable methods ***/
        /****************************************/
    
    public static final Creator<MedicationGroup> CREATOR = new Creator<MedicationGroup>() {
        @Override
        public MedicationGroup createFromParcel(Parcel in) {
            return new MedicationGroup(in);
        }

        @Override
        public MedicationGroup[] newArray(int size) {
            return new MedicationGroup[size];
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
        dest.writeValue(order);
        // Each element writes itself through its own writeToParcel; a null list is written as a
        // marker that createTypedArrayList turns back into null.
        dest.writeTypedList(medications);
    }
    
    protected MedicationGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
        order = (Integer)in.readValue(Integer.class.getClassLoader());
        // Read after order, matching the write order above.
        medications = in.createTypedArrayList(Medication.CREATOR);
    }
    
    
        /**********************************/
        /******** Constructor methods *****/
        /**********************************/
    
    public MedicationGroup() {}
    
    public MedicationGroup(HashCursor cursor) {
        id = cursor.getString("_id");
        name = cursor.getString("name");
        // medications stays null for groups built from a row.
        order = cursor.getInteger("ordervalue");
    }
    
    
        /**********************************/
        /***************** Get methods ****/
        /**********************************/
    
    
    public String getId() { return id; }
    
    public String getName() { return name; }
    
    
        /**********************************/
        /***************** Methods ********/
        /**********************************/

    public boolean matchesName(String groupName)
    {
        // Compares names case-insensitively, with either name possibly null.
        return Toolkit.safeEqualsIgnoreCase(name, groupName);
    }
    
    public void setName(String name) { this.name = name; }
    
}
