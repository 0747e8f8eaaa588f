package com.braneren.bloodpressure.ui.activities;

import com.braneren.bloodpressure.models.confirmations.GetProConfirmation;
import com.braneren.bloodpressure.toolkits.MarketToolkit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AdsActivity
{
    /**
     * Either opens the Hub login or navigates to the Pro version in the market.
     * @param getProConfirmation Specifies whether the Hub login option was selected.
     */
    @Subscribe(priority = EVENTBUS_PRIORITY, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetProConfirmation getProConfirmation)
    {
        if(getProConfirmation.isLoginOptionSelected())
        {
            openHubFragment();
        }
        else
        {
            MarketToolkit.navigateToMarketPro(this);
        }
    }
}
