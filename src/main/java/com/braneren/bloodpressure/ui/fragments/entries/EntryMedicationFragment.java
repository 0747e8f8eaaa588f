/*
 * Entry screen for a medication entry: medication groups are shown as pages of a ViewPager, with
 * tabs hidden in edit mode, and the items chosen on the current page are written back to the entry
 * as serialized medication data. initViews builds the pager before wiring the tabs, because
 * setupWithViewPager reads the adapter already set on the pager. isEntryValid rejects empty
 * medication data before running the base checks.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.EntryMedicationPageAdapter;
import com.braneren.bloodpressure.adapters.MedicationGroupPageAdapter;
import com.braneren.bloodpressure.managers.MedicationManager;
import com.braneren.bloodpressure.models.EntryMedicationItem;
import com.braneren.bloodpressure.models.entries.EntryMedication;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;
import com.braneren.bloodpressure.ui.fragments.EntryMedicationGroupFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class EntryMedicationFragment extends EntryFragment<EntryMedication> {

    @BindView(R.id.medication_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.medication_view_pager)
    ViewPager viewPager;

    private MedicationGroupPageAdapter pageAdapter;


    /**
     * Asks the current group page for its selected items. It returns null when the adapter or that
     * page's fragment is not of the expected type, and updateEntryValues passes that result on to
     * serializeItems as it is.
     */
    private ArrayList<EntryMedicationItem> getSelectedEntryMedications() {
        // In edit mode the tabs are hidden, so page 0 is read instead of a selected tab.
        int position = editMode ? 0 : tabLayout.getSelectedTabPosition();

        if (pageAdapter instanceof EntryMedicationPageAdapter) {
            Fragment fragment = ((EntryMedicationPageAdapter) pageAdapter).getFragment(position);

            if (fragment instanceof EntryMedicationGroupFragment) {
                return ((EntryMedicationGroupFragment) fragment).getSelectedEntryMedications();
            }
        }

        return null;
    }

    private void initTabLayout() {
        UiToolkit.setVisible(tabLayout, !editMode);

        if (!editMode) {
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    private void initViewPager() {
        // The adapter gets edit mode and the entry's existing medication data, and refresh runs
        // before getCount is read for the offscreen limit.
        pageAdapter = new EntryMedicationPageAdapter(getContext(), getChildFragmentManager(), editMode, entry.getMedicationData());
        pageAdapter.refresh();

        // Setting the offscreen limit to the page count keeps off-screen group pages alive instead
        // of destroying them, so their selections survive swiping.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
        viewPager.setAdapter(pageAdapter);
    }


    public static EntryMedicationFragment newInstance() {
        return new EntryMedicationFragment();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_entry_medication;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initViewPager();
        initTabLayout();
    }

    @Override
    public boolean isEntryValid() {
        // This checks the data already stored on entry, so the selection must have been copied in
        // by updateEntryValues beforehand.
        if (Toolkit.isEmpty(entry.getMedicationData())) {
            NotificationDialog.newInstance(R.string.entry_error_meds_empty).show(this);
            return false;
        }

        return super.isEntryValid();
    }

    @Override
    protected void updateEntryValues() {
        String medicationData = MedicationManager.serializeItems(getSelectedEntryMedications());
        entry.setMedicationData(medicationData);
    }
}
