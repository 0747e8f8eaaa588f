package com.braneren.bloodpressure;

import androidx.fragment.app.Fragment;

import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.confirmations.GetProConfirmation;
import com.braneren.bloodpressure.ui.dialogs.GetProDialog;
import com.braneren.bloodpressure.ui.fragments.LiteSettingsFragment;

/**
 * Switches of the lite (free) build.
 */
public class VersionSettings
{
    public static Fragment createLiteSettingsFragment()
    {
        return LiteSettingsFragment.newInstance();
    }

    /**
     * Registered means logged in to the Hub.
     */
    public static boolean isUserRegistered()
    {
        return HubUser.isLoggedIn();
    }

    /**
     * The result comes back as a GetProConfirmation event.
     */
    public static void showGetProDialog(Fragment fragment, boolean loginOption)
    {
        GetProDialog.newInstance(new GetProConfirmation(loginOption)).show(fragment);
    }
}
