/*
 * Maps navigation menu item ids to a fragment to show and to a class name string for that item.
 * createFragment builds a new fragment each call, choosing for the sync item between the hub
 * screen and the hub access screen by login state. getFragmentClassName always names
 * HubAccessFragment for sync, whatever the login state, and names SettingsFragment for settings,
 * while createFragment builds its settings fragment through VersionSettings.
 */
package com.braneren.bloodpressure.factories;

import androidx.fragment.app.Fragment;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.VersionSettings;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.ui.fragments.AlertsFragment;
import com.braneren.bloodpressure.ui.fragments.ChartsFragment;
import com.braneren.bloodpressure.ui.fragments.HubAccessFragment;
import com.braneren.bloodpressure.ui.fragments.HubFragment;
import com.braneren.bloodpressure.ui.fragments.MedicationsFragment;
import com.braneren.bloodpressure.ui.fragments.SettingsFragment;
import com.braneren.bloodpressure.ui.fragments.StatisticsFragment;

public class FragmentFactory {
	
	public static Fragment createFragment(int actionId) {
		switch (actionId) {
			case R.id.menu_settings: return VersionSettings.createLiteSettingsFragment();
			case R.id.menu_alerts: return AlertsFragment.newInstance();
			case R.id.menu_meds: return MedicationsFragment.newInstance(false);
			case R.id.menu_charts: return ChartsFragment.newInstance();
			case R.id.menu_statistics: return StatisticsFragment.newInstance();
			
			case R.id.menu_sync: {
				// Login state is read at each call, so the same menu id can give different
				// fragment classes over time.
				if(HubUser.isLoggedIn()) {
					return HubFragment.newInstance();
				} else {
					return HubAccessFragment.newMenuInstance(HubAccessFragment.MODE_DEFAULT);
				}
			}
		}
		// Ids with no case return null, and callers must handle that.
		return null;
	}
	
	public static String getFragmentClassName(int actionId) {
		switch (actionId) {
			// Class.toString yields "class " followed by the fully qualified name, not the simple
			// name.
			case R.id.menu_meds: return MedicationsFragment.class.toString();
			case R.id.menu_alerts: return AlertsFragment.class.toString();
			case R.id.menu_charts: return ChartsFragment.class.toString();
			case R.id.menu_statistics: return StatisticsFragment.class.toString();
			case R.id.menu_settings: return SettingsFragment.class.toString();
			case R.id.menu_sync: return HubAccessFragment.class.toString();
		}
		// Ids with no case return null, as createFragment does.
		return null;
	}
}
