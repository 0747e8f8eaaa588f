/*
 * Abstract base fragment that turns on event bus registration and analytics for every subclass; a
 * subclass can override either switch.
 */
package com.braneren.bloodpressure.ui.fragments;

public abstract class CoreFragment extends BaseFragment {

    ///////////////////////////////////////////////////////////////////////////
    //  OVERRIDES
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean enableAnalytics() {
        return true;
    }

}
