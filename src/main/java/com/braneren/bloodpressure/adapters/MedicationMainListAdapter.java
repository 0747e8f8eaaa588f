/*
 * Builds the main medications list. Enabled medications come first; any of them without a stored
 * order gets one, which is written to the database. If there are disabled medications, a null
 * header marker follows, then the disabled rows. View type 0 means a medication row and 1 a
 * header, and getItemViewType and onCreateViewHolder must use the same numbers. saveOrder sends
 * only the enabled prefix. setupTouchListeners opens MedicationDialog when a medication row is
 * tapped.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.managers.hub.HubInterfaceManager;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.ui.dialogs.MedicationDialog;
import com.braneren.bloodpressure.ui.fragments.MedicationGroupFragment;
import com.braneren.bloodpressure.ui.viewholders.MedicationSectionViewHolder;
import com.braneren.bloodpressure.ui.viewholders.MedicationViewHolder;

import java.util.ArrayList;

/**
 * Enabled medications come first and are counted in reorderableCount. They are followed by one null
 * entry, which becomes a section header, and then the disabled medications.
 */
public class MedicationMainListAdapter extends MedicationOrderListAdapter<Medication>
{
    MedicationMainListAdapter(Context context)
    {
        super(context);
    }

    /**
     * Copies only the enabled prefix, so the null header and the disabled rows are never sent with
     * the order.
     */
    private ArrayList<Medication> getLoadedItems()
    {
        ArrayList<Medication> loadedMedications = new ArrayList<>();
        for (int position = 0; position<reorderableCount; position++)
            loadedMedications.add(items.get(position));
        return loadedMedications;
    }

    @NonNull
    private RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent)
    {
        View view = inflateRow(parent, R.layout.row_category_title);
        return new MedicationSectionViewHolder(view);
    }

    @NonNull
    private RecyclerView.ViewHolder createMedicationViewHolder(ViewGroup parent)
    {
        View view = inflateRow(parent, R.layout.row_medication);
        return new MedicationViewHolder(view);
    }

    private void loadDisabledMedications()
    {
        HashCursor disabledCursor = DatabaseMedications.getDisabledMedicationsCursor();
        // The null header is added only when disabled rows exist, so an empty section gets no
        // title.
        if (disabledCursor.isNotEmpty())
        {
            items.add(null);
            while (disabledCursor.moveToNext())
            {
                Medication medication = new Medication(disabledCursor);
                items.add(medication);
            }
        }
        disabledCursor.close();
    }

    private void loadOrderedMedications()
    {
        // Set when any order is written, so the hub is told once after the loop rather than once
        // per medication.
        boolean altered = false;
        // Holds the previous row's order and is null before the first row; a missing order is
        // numbered from it.
        Integer order = null;

        HashCursor enabledCursor = DatabaseMedications.getEnabledMedicationsCursor();
        while (enabledCursor.moveToNext())
        {
            Medication medication = new Medication(enabledCursor);
            items.add(medication);
            reorderableCount++;

            Integer medicationOrder = medication.getOrder();

            // Orders 3, null, null become 3, 4, 5. A first row with no order gets 1.
            if (medicationOrder == null)
            {
                altered = true;
                order = assignOrder(order, medication);
            }
            else order = medicationOrder;
        }
        enabledCursor.close();

        if (altered)
            HubInterfaceManager.markMedicationGroupsChanged();
    }

    @NonNull
    private Integer assignOrder(Integer lastOrder, Medication medication)
    {
        // Uses lastOrder + 1, or 1 when nothing came before. The value is stored in the database
        // and on the object so the two agree.
        Integer newOrder = lastOrder != null ? lastOrder + 1 : 1;
        DatabaseMedications.insertMedicationOrder(medication.getId(), newOrder);
        medication.setOrder(newOrder);
        return newOrder;
    }

    @Override
    protected void loadItems()
    {
        // Enabled medications must load first so that they form the prefix that reorderableCount
        // covers.
        loadOrderedMedications();
        loadDisabledMedications();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The null header entry is the only item that gets type 1.
        return getItem(position) != null ? 0 : 1;
    }

    @Override
    protected void saveOrder()
    {
        DataService.requestMedicationOrderDataOperation(getLoadedItems());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        Medication medication = getItem(position);

        if (medication != null)
        {
            // This cast holds because non-null items report type 0, which onCreateViewHolder
            // builds as a MedicationViewHolder.
            MedicationViewHolder viewHolder = (MedicationViewHolder)holder;
            viewHolder.bindMedication(medication);

            if (viewHolder.isDragHandleVisible())
                bindDragListener(viewHolder);
        }
        else
        {
            // The position is passed but not used; every header gets the same title.
            int titleResource = getSectionTitle(position);
            MedicationSectionViewHolder viewHolder = (MedicationSectionViewHolder)holder;
            viewHolder.setTitle(titleResource);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return viewType == 0 ? createMedicationViewHolder(parent) : createSectionViewHolder(parent);
    }

    @Override
    public void setupTouchListeners(RecyclerView recycler, MedicationGroupFragment fragment)
    {
        // The detector returns true only on a single tap-up, which separates taps from scrolls and
        // drags.
        GestureDetector gestureDetector = new GestureDetector(fragment.getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent event)
            {
                return true;
            }
        });

        RecyclerView.OnItemTouchListener onItemTouchListener = new RecyclerView.OnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event)
            {
                View childView = recycler.findChildViewUnder(event.getX(), event.getY());

                if (childView != null)
                {
                    int adapterPosition = rv.getChildAdapterPosition(childView);

                    if (adapterPosition != RecyclerView.NO_POSITION)
                    {
                        Medication medication = getItem(adapterPosition);

                        // The header row is skipped. Each intercepted event is fed to the
                        // detector, and the dialog opens only when that event completes a tap.
                        if (medication != null && gestureDetector.onTouchEvent(event))
                            MedicationDialog.newInstance(medication).show(fragment);
                    }
                }

                // Always returns false, so this listener only watches and the RecyclerView still
                // handles scrolling and dragging.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent event)
            {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
            {

            }
        };

        recycler.addOnItemTouchListener(onItemTouchListener);
    }

    /**
     * Returns the same title resource whatever the position.
     */
    private int getSectionTitle(int ignored)
    {
        return R.string.settings_main_meds_passive;
    }
}
