/*
 * Supplies the pages of a view pager. Page 0 is a general page titled by a string resource, and
 * each later page n shows group n-1. The constructor loads only the label, so the group list stays
 * empty, and the count stays 1, until refresh reads the groups from the database and notifies the
 * pager.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.ui.fragments.MedicationGroupFragment;

import java.util.ArrayList;

/**
 * Composes a list of pages (fragments) to populate a view pager
 */
public class MedicationGroupPageAdapter extends FragmentStatePagerAdapter
{
    private String groupLabel;
    private final ArrayList<MedicationGroup> groups = new ArrayList<>();

    public MedicationGroupPageAdapter(Context context, FragmentManager fragmentManager)
    {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        loadLabel(context);
    }

    private void loadLabel(Context context)
    {
        groupLabel = context.getString(R.string.medication_group_label);
    }

    protected MedicationGroup getGroup(int position)
    {
        // Positions are shifted by one because page 0 is not a group. Page 1 reads groups[0] and
        // page 3 reads groups[2], while page 0 would ask for index -1 and throw.
        return groups.get(position-1);
    }

    public MedicationGroup getGroupAt(int position)
    {
        // Returns null for position 0 and for -2. Every other position goes through getGroup.
        return position == -2 || position == 0 ? null : getGroup(position);
    }

    protected void loadGroups()
    {
        HashCursor groupCursor = DatabaseMedications.getGroupsCursor();
        while (groupCursor.moveToNext())
        {
            MedicationGroup group = new MedicationGroup(groupCursor);
            groups.add(group);
        }
        groupCursor.close();
    }

    public void refresh()
    {
        // The list is cleared first because loadGroups only appends, and would otherwise repeat
        // every group.
        groups.clear();
        loadGroups();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // The extra 1 is the fixed page 0, so two groups give three pages.
        return groups.size() + 1;
    }

    /**
     * Every page is built again after refresh, so a deleted or moved group shows no stale page.
     */
    @Override
    public int getItemPosition(@NonNull Object object)
    {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position)
    {
        return position == 0 ? MedicationGroupFragment.newInstance() : MedicationGroupFragment.newInstance(getGroup(position));
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return position == 0 ? groupLabel : getGroup(position).getName();
    }
}
