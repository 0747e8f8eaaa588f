/*
 * Extends Medication with a per-entry selection flag and a dose value read from a database row. In
 * the parcel, the Medication fields come first, followed by selected and then value.
 */
package com.braneren.bloodpressure.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class EntryMedicationItem extends Medication {

    private boolean selected;
    private Float value;
    
    
    
        /****************************************/
        /***************** Parcelable Methods ***/
        /****************************************/
    
    public static final Parcelable.Creator<EntryMedicationItem> CREATOR = new Parcelable.Creator<EntryMedicationItem>() {
        @Override
        public EntryMedicationItem createFromParcel(Parcel in) {
            return new EntryMedicationItem(in);
        }

        @Override
        public EntryMedicationItem[] newArray(int size) {
            return new EntryMedicationItem[size];
        }
    };
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first and the parcel constructor reads them first
        // through super(in), so selected and value must follow in this order.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte)(selected ? 1 : 0));
        dest.writeValue(value);
    }
    
    protected EntryMedicationItem(Parcel in) {
        super(in);
        selected = in.readByte() != 0;
        // value may be null; readValue restores that.
        value = (Float)in.readValue(Float.class.getClassLoader());
    }
    
    
    
    
        /**********************************/
        /******** Constructor Methods *****/
        /**********************************/
    
    public EntryMedicationItem(HashCursor cursor) {
        super(cursor);
        // An item counts as selected when the row's itemid column is non-null; the item id itself
        // is not kept.
        selected = cursor.getString("itemid") != null;
        value = cursor.getFloat("value");
    }
    
    
    
    
        /**********************************/
        /***************** Methods ********/
        /**********************************/
    
    public String getFormattedValue() { return UiToolkit.getShortFormattedDecimal(value); }
    
    /**
     * May be null when the row has no value.
     */
    public Float getValue() { return value; }
    
    /**
     * Set from the row or parcel and changed only through setSelected.
     */
    public boolean isSelected() {
        return selected;
    }
    
    public void setSelected(boolean selected) { this.selected = selected; }
    
    public void setValue(Float value) { this.value = value; }
    
}
