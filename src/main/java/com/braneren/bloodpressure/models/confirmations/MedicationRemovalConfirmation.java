/*
 * Medication removal dialog that, unlike the group variant, holds no reference to what is being
 * removed. Only the base fields are parcelled.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;

public class MedicationRemovalConfirmation extends DialogConfirmation
{
    public static final Parcelable.Creator<MedicationRemovalConfirmation> CREATOR = new Parcelable.Creator<MedicationRemovalConfirmation>()
    {
        @Override
        public MedicationRemovalConfirmation createFromParcel(final Parcel source)
        {
            return new MedicationRemovalConfirmation(source);
        }

        @Override
        public MedicationRemovalConfirmation[] newArray(final int size)
        {
            return new MedicationRemovalConfirmation[size];
        }
    };
    
    public MedicationRemovalConfirmation()
    {
        super(R.string.meds_dialog_title, R.string.meds_dialog_removal);
        
        // Set after the super call because the base constructors leave postOnRefuse false. It is
        // parcelled with the other base flags, so it survives recreation.
        this.postOnRefuse = true;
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
    }

    protected MedicationRemovalConfirmation(final Parcel in)
    {
        super(in);
    }
}
