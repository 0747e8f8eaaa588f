/*
 * Prompt about missing medications built from a single message resource, so the title stays the
 * base default app name. It keeps every base flag as is and adds no parcelled fields.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;

public class MedicationSelectionConfirmation extends DialogConfirmation
{
    public static final Parcelable.Creator<MedicationSelectionConfirmation> CREATOR = new Parcelable.Creator<MedicationSelectionConfirmation>()
    {
        @Override
        public MedicationSelectionConfirmation createFromParcel(final Parcel source)
        {
            return new MedicationSelectionConfirmation(source);
        }

        @Override
        public MedicationSelectionConfirmation[] newArray(final int size)
        {
            return new MedicationSelectionConfirmation[size];
        }
    };
    
    public MedicationSelectionConfirmation()
    {
        // The one-int base constructor treats its argument as the message resource, not the title.
        super(R.string.main_meds_missing_dialog);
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

    protected MedicationSelectionConfirmation(final Parcel in)
    {
        super(in);
    }
}
