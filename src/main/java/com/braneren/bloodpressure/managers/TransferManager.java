/*
 * Reports data transfer as never supported or available: both checks return false whatever their
 * arguments, and the preparation and confirmation methods have empty bodies.
 */
package com.braneren.bloodpressure.managers;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.braneren.bloodpressure.models.confirmations.TransferConfirmation;

/**
 * Dummy for disabled transfer feature.
 */
public class TransferManager
{
    public static boolean isTransferSupported( Context context, int exportAction )
    {
        return false;
    }

    public static boolean isTransferAvailable( Context context )
    {
        return false;
    }

    public static void prepareFragmentTransfer( Fragment fragment )
    {
    }

    public static void confirmTransfer( TransferConfirmation arguments )
    {
    }
}
