/*
 * Warning shown before an import that keeps the int transfer option it was created for, so the
 * code reacting to the answer can read it back, including after parcelling.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;

public class TransferConfirmation extends DialogConfirmation
{
    public static final Parcelable.Creator<TransferConfirmation> CREATOR = new Parcelable.Creator<TransferConfirmation>()
    {
        @Override
        public TransferConfirmation createFromParcel(final Parcel source)
        {
            return new TransferConfirmation(source);
        }

        @Override
        public TransferConfirmation[] newArray(final int size)
        {
            return new TransferConfirmation[size];
        }
    };
    
    private final int transferOption;
    
    public TransferConfirmation(final int transferOption)
    {
        super(R.string.dialog_title_warning, R.string.import_warning);
        
        // Kept as given, with no range check, and any int round-trips unchanged.
        this.transferOption = transferOption;
    }
    
    public int getTransferOption()
    {
        return this.transferOption;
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
        
        // Written last and read last in the Parcel constructor. Any subclass of this class would
        // have to append after it.
        dest.writeInt(this.transferOption);
    }

    protected TransferConfirmation(final Parcel in)
    {
        super(in);

        this.transferOption = in.readInt();
    }
}
