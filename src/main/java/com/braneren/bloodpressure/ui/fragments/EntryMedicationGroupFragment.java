/*
 * A medication group list whose adapter tracks the user's choices for an entry. It is built either
 * from a MedicationGroup or from a stored medication data string. On save, the adapter's current
 * items are copied into storedEntryMedications so they persist across recreation. When the adapter
 * is filled, a restored list is used once and then dropped; otherwise the superclass loads the
 * data. Event bus registration is turned off here.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.EntryMedicationAdapter;
import com.braneren.bloodpressure.adapters.MedicationListAdapter;
import com.braneren.bloodpressure.models.EntryMedicationItem;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.MedicationGroup;

import icepick.State;

import java.util.ArrayList;

public class EntryMedicationGroupFragment extends MedicationGroupFragment {

    /**
     * Argument key for the data string; createRecyclerViewAdapter reads it only when it is given
     * no group.
     */
    private static final String KEY_MEDICATION_DATA = "medicationData";

    ///////////////////////////////////////////////////////////////////////////
    //  INITIALIZATION
    ///////////////////////////////////////////////////////////////////////////

    public static EntryMedicationGroupFragment newInstance(MedicationGroup medicationGroup) {
        // The group is stored in the arguments by the inherited static helper.
        EntryMedicationGroupFragment fragment = new EntryMedicationGroupFragment();
        setArguments(medicationGroup, fragment);
        return fragment;
    }

    /**
     * This path puts no group in the arguments, only the data string under KEY_MEDICATION_DATA.
     */
    public static EntryMedicationGroupFragment newInstance(String medicationData) {
        EntryMedicationGroupFragment fragment = new EntryMedicationGroupFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MEDICATION_DATA, medicationData);
        fragment.setArguments(args);
        return fragment;
    }

    ///////////////////////////////////////////////////////////////////////////
    //  FIELDS
    ///////////////////////////////////////////////////////////////////////////

    @State ArrayList<EntryMedicationItem> storedEntryMedications;

    ///////////////////////////////////////////////////////////////////////////
    //  INHERITED METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_entry_medication_group;
    }

    /**
     * Overrides CoreFragment's default of true, so this fragment is not registered on the event
     * bus.
     */
    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Both branches build an EntryMedicationAdapter, so the instanceof checks below hold once an
     * adapter has been created.
     */
    @NonNull
    @Override
    protected MedicationListAdapter<? extends Medication> createRecyclerViewAdapter(MedicationGroup medicationGroup) {
        MedicationListAdapter<? extends Medication> adapter;

        // Without a group, the adapter starts from the stored data string. Missing arguments give
        // null medication data.
        if (medicationGroup != null) {
            adapter = new EntryMedicationAdapter(medicationGroup);
        } else {
            Bundle args = getArguments();
            String medicationData = args != null ? args.getString(KEY_MEDICATION_DATA) : null;
            adapter = new EntryMedicationAdapter(medicationData);
        }

        return adapter;
    }

    /**
     * Returns null when medicationAdapter is not an EntryMedicationAdapter, for example before it
     * has been created, so callers must handle null.
     */
    public ArrayList<EntryMedicationItem> getSelectedEntryMedications() {
        if (medicationAdapter instanceof EntryMedicationAdapter) {
            return ((EntryMedicationAdapter) medicationAdapter).getSelectedItems();
        }
        return null;
    }

    @Override
    protected void initRecyclerViewAdapterData() {
        // Restored items take priority over a fresh load, which keeps the user's choices across
        // recreation. Clearing the field makes any later initialization load from the source again
        // instead of reapplying old state.
        if (storedEntryMedications != null && medicationAdapter instanceof EntryMedicationAdapter) {
            ((EntryMedicationAdapter) medicationAdapter).setItems(storedEntryMedications);
            storedEntryMedications = null; // ensure storedEntryMedications are cleared
        } else {
            super.initRecyclerViewAdapterData();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The items are copied before calling super so the field holds current data while the
        // state is saved.
        if (medicationAdapter instanceof EntryMedicationAdapter) {
            storedEntryMedications = ((EntryMedicationAdapter) medicationAdapter).getItems();
        }
        super.onSaveInstanceState(outState);
    }
}
