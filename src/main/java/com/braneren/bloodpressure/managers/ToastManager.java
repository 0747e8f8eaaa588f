/*
 * Shows a long toast through the application context, from either literal text or a string
 * resource id resolved with getString.
 */
package com.braneren.bloodpressure.managers;

import android.content.Context;
import android.widget.Toast;

import com.braneren.bloodpressure.BloodPressureApplication;

/**
 * Shows long toast messages.
 */
public class ToastManager
{
    public static void showTextToast( String message )
    {
        Context context = BloodPressureApplication.getAppContext();
        Toast toast = Toast.makeText( context, message, Toast.LENGTH_LONG );
        toast.show();
    }

    public static void showToast( int messageResourceId )
    {
        Context context   = BloodPressureApplication.getAppContext();
        // An unknown resource id makes getString throw before any toast is created.
        String message  = context.getString( messageResourceId );
        Toast toast = Toast.makeText( context, message, Toast.LENGTH_LONG );
        toast.show();
    }
}
