/*
 * Pages medication groups as fragments: page 0 shows the medications of an existing entry and each
 * later page shows one group. loadGroups sizes a slot array to the page count. instantiateItem and
 * destroyItem keep that array holding the attached fragments, so getFragment returns null for
 * pages not instantiated.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braneren.bloodpressure.ui.fragments.EntryMedicationGroupFragment;

public class EntryMedicationPageAdapter extends MedicationGroupPageAdapter
{
	private Fragment[] fragments = null;
	private final boolean lazyLoad;
	private final String medicationData;

	public EntryMedicationPageAdapter(Context context, FragmentManager fragmentManager, boolean lazyLoad, String medicationData) {
		super(context, fragmentManager);
		this.lazyLoad = lazyLoad;
		this.medicationData = medicationData;
	}

	@Override protected void loadGroups(){

		// groups are only loaded when lazy loading is off
		if (!lazyLoad)
			super.loadGroups();

		// Sized after the optional group load, so with lazy loading it matches whatever count the
		// base adapter reports without loading groups.
		fragments = new Fragment[getCount()];
	}

	@Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

		if(fragments != null)
			fragments[position] = null;

		super.destroyItem(container, position, object);
	}

	public @Nullable Fragment getFragment(int position){ return fragments != null ? fragments[position] : null; }

	@NonNull @Override public Fragment getItem(int position) {

		if(position == 0) // the first page shows the entry's medication data
			return EntryMedicationGroupFragment.newInstance( medicationData );
		else
		return EntryMedicationGroupFragment.newInstance( getGroup(position) );
	}

	@NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);

		if(fragments != null)
			fragments[position] = fragment;

		return fragment;
	}
}
