/*
 * A medication row that also carries group membership: a group id, an item id, a value, and an
 * included flag. The flag is true when the group id is present. In the parcel, the Medication
 * fields come first, followed by groupId, itemId, value and included.
 */
package com.braneren.bloodpressure.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class MedicationItem extends Medication implements Parcelable {
    
    private String groupId;
    /**
     * Final together with included, so both are fixed by the constructor that built the item.
     */
    private final String itemId;
    private Float value;
    
    private final boolean included;
    
    
        /****************************************/
        /***************** Parcelable methods ***/
        /****************************************/
    
    public static final Parcelable.Creator<MedicationItem> CREATOR = new Parcelable.Creator<MedicationItem>() {
        @Override
        public MedicationItem createFromParcel(Parcel in) {
            return new MedicationItem(in);
        }

        @Override
        public MedicationItem[] newArray(int size) {
            return new MedicationItem[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the parcel constructor calls super(in) before reading the
        // fields below.
        super.writeToParcel(dest, flags);
        dest.writeString(groupId);
        dest.writeString(itemId);
        dest.writeValue(value);
        dest.writeByte((byte)(included ? 1 : 0));
    }
    
    protected MedicationItem(Parcel in) {
        super(in);
        groupId = in.readString();
        itemId = in.readString();
        value = (Float)in.readValue(Float.class.getClassLoader());
        // Read last, matching the final write in writeToParcel.
        included = in.readByte() != 0;
    }
    
    
        /**********************************/
        /******** Constructor methods *****/
        /**********************************/
    
    public MedicationItem(HashCursor cursor) {
        super(cursor);
        groupId = cursor.getString("groupid");
        // Derived once from groupId; for example, a null groupid column gives included=false.
        included = groupId != null;
        itemId = cursor.getString("itemid");
        value = cursor.getFloat("value");
    }
    
    
        /**********************************/
        /***************** Methods ********/
        /**********************************/
    
    public String getFormattedValue() { return UiToolkit.getShortFormattedDecimal(value); }
    
    public String getGroupId() {
        return groupId;
    }

    public String getItemId(){
        return itemId;
    }
    
    public Float getValue() { return value; }
    
    public boolean isIncluded() {
        return included;
    }
    
    /**
     * Does not update included, which keeps the value worked out at construction.
     */
    public void setGroupId(String groupId) { this.groupId = groupId; }
    
    public void setValue(Float value) { this.value = value; }
    
}
