/*
 * Carries the medication group the user is asked to confirm removing, shown with a title and
 * message resource. The group is kept across parcelling by appending it after the base fields.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.MedicationGroup;

public class MedicationGroupRemovalConfirmation extends DialogConfirmation
{
    /**
     * Its own CREATOR means unparcelling yields this subclass, whose Parcel constructor reads the
     * extra group field.
     */
    public static final Parcelable.Creator<MedicationGroupRemovalConfirmation> CREATOR = new Parcelable.Creator<MedicationGroupRemovalConfirmation>()
    {
        @Override
        public MedicationGroupRemovalConfirmation createFromParcel(final Parcel source)
        {
            return new MedicationGroupRemovalConfirmation(source);
        }

        @Override
        public MedicationGroupRemovalConfirmation[] newArray(final int size)
        {
            return new MedicationGroupRemovalConfirmation[size];
        }
    };
    
    private final MedicationGroup medicationGroup;
    
    public MedicationGroupRemovalConfirmation(final MedicationGroup medicationGroup)
    {
        super(R.string.medication_group_remove_title, R.string.medication_group_remove_text);
        
        this.medicationGroup = medicationGroup;
    }
    
    public MedicationGroup getMedicationGroup()
    {
        return this.medicationGroup;
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);
        
        // writeParcelable records the group's class before its data. The matching read passes
        // MedicationGroup's class loader so that class can be found when rebuilding.
        dest.writeParcelable(this.medicationGroup, flags);
    }

    protected MedicationGroupRemovalConfirmation(final Parcel in)
    {
        super(in);

        this.medicationGroup = in.readParcelable(MedicationGroup.class.getClassLoader());
    }
}
