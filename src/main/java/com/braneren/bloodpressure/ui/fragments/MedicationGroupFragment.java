/*
 * Shows one medication group's items in a vertical RecyclerView and reloads the list whenever the
 * event bus reports a change. The group arrives as a Parcelable argument read in initFragment.
 * initFragment then builds the adapter through the overridable createRecyclerViewAdapter, fills it
 * before attaching it, and adds touch handling only when the adapter is an order adapter. Each
 * reload resets the adapter and shows the optional empty label when nothing is left. onResume and
 * four event handlers all lead to that reload, and two of them first check that this fragment has
 * a group.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.MedicationListAdapter;
import com.braneren.bloodpressure.adapters.MedicationOrderListAdapter;
import com.braneren.bloodpressure.managers.SafeLinearLayoutManager;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.models.actions.MedicationItemDataOperationCompleted;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.MedicationChangedEvent;
import com.braneren.bloodpressure.models.events.MedicationOrderChangedEvent;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicationGroupFragment extends BaseFragment {

    /**
     * Shared by setArguments when writing and initFragment when reading the group, so both must
     * use this same key.
     */
    private static final String KEY_MEDICATION_GROUP = "medicationGroup";

    @BindView(R.id.medication_empty_view)
    @Nullable
    TextView emptyView;

    @BindView(R.id.medication_recycler_view)
    RecyclerView recyclerView;

    protected MedicationListAdapter<? extends Medication> medicationAdapter;
    private MedicationGroup medicationGroup;

    /**
     * Without arguments medicationGroup stays null: the adapter factory receives null and the two
     * group-filtered event handlers ignore their events.
     */
    public static MedicationGroupFragment newInstance() {
        return new MedicationGroupFragment();
    }

    public static MedicationGroupFragment newInstance(MedicationGroup medicationGroup) {
        MedicationGroupFragment fragment = new MedicationGroupFragment();
        setArguments(medicationGroup, fragment);
        return fragment;
    }

    /**
     * The adapter is created and filled before being attached. Touch listeners come last, once the
     * RecyclerView has both its adapter and its layout manager.
     */
    private void prepareRecyclerView() {
        medicationAdapter = createRecyclerViewAdapter(medicationGroup);
        initRecyclerViewAdapterData();
        recyclerView.setAdapter(medicationAdapter);
        recyclerView.setHasFixedSize(true);
        setRecyclerViewLayoutManager();

        // Only order adapters get touch listeners and a touch helper; any other adapter kind is
        // left as a plain list.
        if (medicationAdapter instanceof MedicationOrderListAdapter) {
            MedicationOrderListAdapter<? extends Medication> orderAdapter = (MedicationOrderListAdapter<? extends Medication>) medicationAdapter;
            orderAdapter.setupTouchListeners(recyclerView, this);
            orderAdapter.attachTouchHelper(recyclerView);
        }
    }

    /**
     * Protected and static so subclass factories can store their group under the same key that
     * initFragment reads back.
     */
    protected static void setArguments(MedicationGroup medicationGroup, MedicationGroupFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MEDICATION_GROUP, medicationGroup);
        fragment.setArguments(bundle);
    }

    private void setRecyclerViewLayoutManager() {
        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Reloads the adapter data, then sets the empty label's visibility from the fresh item count.
     */
    private void updateMedicationList() {
        medicationAdapter.reset();
        UiToolkit.setVisible(emptyView, medicationAdapter.isEmpty());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_medication_group;
    }

    @NonNull
    protected MedicationListAdapter<? extends Medication> createRecyclerViewAdapter(final MedicationGroup medicationGroup) {
        return MedicationListAdapter.createAdapter(getContext(), medicationGroup);
    }

    @Override
    protected void initFragment(View view) {
        Bundle bundle = getArguments();

        // A missing bundle or key leaves medicationGroup unchanged, which is null on a fresh
        // instance.
        if (bundle != null && bundle.containsKey(KEY_MEDICATION_GROUP)) {
            medicationGroup = bundle.getParcelable(KEY_MEDICATION_GROUP);
        }

        prepareRecyclerView();

        // The empty label is optional in the layout, so visibility is set only when it was
        // actually bound.
        if (emptyView != null) {
            UiToolkit.setVisible(emptyView, medicationAdapter.isEmpty());
        }
    }

    /**
     * Runs after the adapter is created but before it is attached to the RecyclerView; subclasses
     * can change how the first data load happens.
     */
    protected void initRecyclerViewAdapterData() {
        medicationAdapter.reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedicationChangedEvent event) {
        updateMedicationList();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMedicationList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedicationOrderChangedEvent event) {
        // Order changes matter only to fragments backed by a group; a group-less instance skips
        // the reload.
        if (medicationGroup != null) {
            updateMedicationList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedicationItemDataOperationCompleted event) {
        // Every group page receives this event; matching the group id limits the reload to the
        // page whose group was changed.
        if (medicationGroup != null && event.matchesGroupId(medicationGroup.getId())) {
            updateMedicationList();
        }
    }

    /**
     * Sticky subscription: a DataChangedEvent posted before this fragment registered is delivered
     * on registration, so a newly created page still reloads.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent event) {
        updateMedicationList();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
}
