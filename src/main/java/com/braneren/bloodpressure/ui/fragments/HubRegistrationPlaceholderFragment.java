/*
 * Shows a fixed registration placeholder layout; beyond picking that layout for the base fragment,
 * it has no behaviour of its own.
 */
package com.braneren.bloodpressure.ui.fragments;

import com.braneren.bloodpressure.R;

public class HubRegistrationPlaceholderFragment extends BaseFragment {

    public static HubRegistrationPlaceholderFragment newInstance() {
        return new HubRegistrationPlaceholderFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hub_registration_placeholder;
    }
}
