/*
 * Pages the hub access screen as two fragments, login at position 0 and registration at position
 * 1, with upper-cased titles loaded once in the constructor. instantiateItem and destroyItem keep
 * the fragments array pointing at the attached pages. getPageFragment and getLoginFragment read
 * that array and return null for a page that is not attached or is of another type.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.ui.fragments.HubAccessPageFragment;
import com.braneren.bloodpressure.ui.fragments.HubLoginFragment;
import com.braneren.bloodpressure.ui.fragments.HubRegistrationFragment;
import com.braneren.bloodpressure.ui.fragments.HubRegistrationPlaceholderFragment;

public class HubAccessPageAdapter extends FragmentStatePagerAdapter
{
    /**
     * Sized through getCount during field initialisation, which works because getCount returns a
     * constant 2.
     */
    private final Fragment[] fragments = new Fragment[getCount()];
    private String[] titles;

    public HubAccessPageAdapter(Context context, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        loadTitles(context);
    }

    private void loadTitles(Context context){

        titles = new String[]{
                context.getString(R.string.hub_login).toUpperCase(),
                context.getString(R.string.hub_register).toUpperCase(),
        };
    }

    @Nullable
    public HubAccessPageFragment getPageFragment(int position) {

        Fragment fragment = fragments[position];

        if(fragment instanceof HubAccessPageFragment)
            return (HubAccessPageFragment) fragment;

        return null;
    }

    public HubLoginFragment getLoginFragment(){
        HubAccessPageFragment fragment = getPageFragment(0);

        if(fragment instanceof HubLoginFragment)
            return (HubLoginFragment) fragment;

        return null;
    }

    @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        fragments[position] = null;

        super.destroyItem(container, position, object);
    }

    /**
     * The pager calls this only when it creates a page, so the registration placeholder replaces
     * the form only if a hub user exists at that moment.
     */
    @NonNull @Override public Fragment getItem(int position) {

        if(position == 1)
            return HubUser.userExists() ?
                    HubRegistrationPlaceholderFragment.newInstance() :
                        HubRegistrationFragment.newInstance();

        return HubLoginFragment.newInstance();
    }

    @Override public int getCount() { return 2; }
    /**
     * Positions without a title use the base class title.
     */
    @Override public CharSequence getPageTitle(int position) { return position < titles.length ? titles[position] : super.getPageTitle(position); }

    @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The base pager may return a fragment it already holds instead of calling getItem, so the
        // array is updated here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        fragments[position] = fragment;

        return fragment;
    }
}
