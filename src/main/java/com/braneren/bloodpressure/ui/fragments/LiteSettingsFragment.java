/*
 * Settings screen whose click handler opens the pro-upgrade dialog, and does nothing when
 * MarketToolkit reports that pro features are hidden.
 */
package com.braneren.bloodpressure.ui.fragments;

import butterknife.OnClick;

import com.braneren.bloodpressure.VersionSettings;
import com.braneren.bloodpressure.toolkits.MarketToolkit;

public class LiteSettingsFragment extends SettingsFragment {
   public static LiteSettingsFragment newInstance() {
      return new LiteSettingsFragment();
   }

   @OnClick
   public void displayGetProDialog() {
      if (!MarketToolkit.hideProFeatures()) {
         VersionSettings.showGetProDialog(this, false);
      }
   }
}
