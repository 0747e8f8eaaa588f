/*
 * Pages five intro screens: slides at positions 0 to 3 and a choice screen at 4. It passes
 * scroll-driven parallax offsets and padding to the slide fragments. Offsets and padding are
 * stored so fragments created later start with them, and they are also pushed to the fragments
 * tracked by instantiateItem and destroyItem.
 */
package com.braneren.bloodpressure.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.braneren.bloodpressure.ui.fragments.IntroChoiceFragment;
import com.braneren.bloodpressure.ui.fragments.IntroSlideFragment;

public class IntroSlideAdapter extends FragmentPagerAdapter
{
	private final Fragment[] fragments = new Fragment[getCount()];
	private final float[] parallaxOffsets = new float[getCount()];
	private int topPadding = 0, bottomPadding = 0;

	public IntroSlideAdapter(FragmentManager fragmentManager) {
		super(fragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
	}

	private Fragment createItem(int position){

		return position != getChoiceIndex() ?
				IntroSlideFragment.newInstance(position, topPadding, bottomPadding, parallaxOffsets[position])
				: IntroChoiceFragment.newInstance();
	}

	public int getChoiceIndex(){ return 4; }

	private void applyParallax(int position){

		Fragment fragment = fragments[position];

		if(fragment instanceof IntroSlideFragment)
			((IntroSlideFragment)fragment).setParallaxOffset(parallaxOffsets[position]);
	}

	/**
	 *
	 * @param position index of the scrolled page
	 * @param offset offset of that page; the next page gets offset - 1
	 */

	public void setScrollOffset(int position, float offset){

		// For example, position 1 with offset 0.3 gives page 1 an offset of 0.3 and page 2 an
		// offset of -0.7. Page 4 has no next page to update.
		parallaxOffsets[position] = offset;
		applyParallax(position);

			if(position < 4) {
				parallaxOffsets[position + 1] = offset - 1;
				applyParallax(position + 1);
			}
	}

	public void setSlidePadding(int top, int bottom){

		topPadding = top; bottomPadding = bottom;

		// Only live slide fragments are updated; the choice page and empty slots are skipped.
		for(Fragment fragment : fragments){
			if(fragment instanceof IntroSlideFragment)
				((IntroSlideFragment)fragment).setSlidePadding(topPadding, bottomPadding);
		}
	}

	@Override public int getCount() { return 5; }

	@Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
	{
		fragments[position] = null;
		super.destroyItem(container, position, object);
	}

	@NonNull @Override public Fragment getItem(int position) { return createItem(position); }

	@NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {

		Fragment fragment = (Fragment) super.instantiateItem(container,position);

		fragments[position] = fragment;

		return fragment;
	}
}
