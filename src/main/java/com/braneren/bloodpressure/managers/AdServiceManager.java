/*
 * A factory that always builds a GoogleAdServiceManager from the given activity and layout and
 * returns it typed as AdServiceManagerInterface.
 */
package com.braneren.bloodpressure.managers;

import android.view.View;

import com.braneren.bloodpressure.interfaces.AdServiceManagerInterface;
import com.braneren.bloodpressure.ui.activities.AdsActivity;

public class AdServiceManager
{
    public static AdServiceManagerInterface create(AdsActivity activity, View layout)
    {
        return new GoogleAdServiceManager(activity, layout);
    }
}
