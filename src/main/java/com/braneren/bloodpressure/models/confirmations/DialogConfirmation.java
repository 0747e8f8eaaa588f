/*
 * Models a yes/no dialog: a title resource, a message held either as literal text or as a string
 * resource, flags read by whoever shows the dialog, and the user's answer recorded as one of three
 * statuses. Subclasses pass resources through the constructors, adjust the flags, and append their
 * own fields after this class's fields in the Parcel. Status starts as confirmed and only
 * setRefused and setCancelled change it, so a confirmation that is never answered reads as
 * confirmed.
 */
package com.braneren.bloodpressure.models.confirmations;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class DialogConfirmation implements Parcelable
{
    /**
     * Status codes are written to the Parcel as plain ints, so renumbering them changes how
     * already parcelled instances read back.
     */
    private static final int STATUS_CONFIRMED = 0;
    private static final int STATUS_REFUSED   = 1;
    private static final int STATUS_CANCELLED = 2;
    
    public static final Parcelable.Creator<DialogConfirmation> CREATOR = new Parcelable.Creator<DialogConfirmation>() 
    {
        @Override
        public DialogConfirmation createFromParcel(final Parcel source)
        {
            return new DialogConfirmation(source);
        }

        @Override
        public DialogConfirmation[] newArray(final int size)
        {
            return new DialogConfirmation[size];
        }
    };
    
    /**
     * Constructors that take no title keep this app name resource.
     */
    protected int title      =  R.string.app_name;
    protected String text    =  null;
    protected Integer textRes = null;
    protected boolean postOnCancel = false;
    protected boolean postOnRefuse = false;
    protected int status     =  STATUS_CONFIRMED;
    protected boolean cancelable = true;
    
    public DialogConfirmation() 
    { 
    }
    
    public DialogConfirmation(String text) 
    { 
        this.text = text;
    }
    
    public DialogConfirmation(final int title, final String text)
    {
        this.title = title;
        this.text = text;
    }
    
    public DialogConfirmation(final int textRes) 
    { 
        this.textRes = textRes;
    }
    
    public DialogConfirmation(final int title, final int textRes)
    {
        this.title = title;
        this.textRes = textRes;
    }
    
    public String getText(final Context context) 
    { 
        // Literal text wins when Toolkit.isNotEmpty accepts it. Otherwise the resource id is
        // resolved through the given context. With neither set, as after new DialogConfirmation(),
        // the result is null.
        return Toolkit.isNotEmpty(this.text) ? this.text 
                                             : this.textRes == null ? null 
                                                                    : context.getString(this.textRes);
    }
    
    public int getTitle()
    {
        return this.title;
    }
    
    public boolean isCancelable()
    {
        return this.cancelable;
    }
    
    public boolean isCancelled()
    {
        return this.status == STATUS_CANCELLED;
    }
    
    public boolean isConfirmed()
    {
        return this.status == STATUS_CONFIRMED;
    }
    
    public boolean isRefused()
    {
        return this.status == STATUS_REFUSED;
    }
    
    public boolean postOnCancel()
    {
        return this.postOnCancel;
    }
    
    public boolean postOnRefuse()
    {
        return this.postOnRefuse;
    }
    
    public void setCancelled()
    {
        this.status = STATUS_CANCELLED;
    }
    
    public void setRefused()
    {
        this.status = STATUS_REFUSED;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // Field order here must match the Parcel constructor exactly, and subclasses write after
        // this call. writeValue boxes textRes so that a null id round-trips as null.
        dest.writeInt(this.title);
        dest.writeString(this.text);
        dest.writeValue(this.textRes);
        dest.writeByte(this.postOnCancel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.postOnRefuse ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeByte(this.cancelable ? (byte) 1 : (byte) 0);
    }

    protected DialogConfirmation(final Parcel in)
    {
        this.title = in.readInt();
        this.text = in.readString();
        this.textRes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.postOnCancel = in.readByte() != 0;
        this.postOnRefuse = in.readByte() != 0;
        this.status = in.readInt();
        this.cancelable = in.readByte() != 0;
    }
}
