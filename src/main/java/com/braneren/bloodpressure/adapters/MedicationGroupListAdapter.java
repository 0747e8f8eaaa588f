/*
 * Builds a list for one medication group that can be dragged to reorder. loadItems runs through
 * the base reset and first reads the group's members, counting each one in reorderableCount. It
 * then appends every enabled medication that the exclusion query returns for the member ids, so
 * the members form the leading, draggable part of the list. Each row binds to a
 * MedicationItemViewHolder and gets a drag listener when its handle is visible. When a drag ends,
 * saveOrder sends only the member prefix to DataService.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.MedicationItem;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.ui.viewholders.MedicationItemViewHolder;

import java.util.ArrayList;

/**
 * Lists this group's members first, then every other enabled medication. Only the leading members,
 * counted by reorderableCount, can be reordered.
 */
public class MedicationGroupListAdapter extends MedicationOrderListAdapter<MedicationItem>
{
    /**
     * The same id selects the members and is set on every appended non-member item.
     */
    private final String groupId;

    public MedicationGroupListAdapter(Context context, String groupId)
    {
        super(context);
        this.groupId = groupId;
    }

    /**
     * Only the first reorderableCount items (the group members) are sent when the order is saved.
     */
    private ArrayList<MedicationItem> getLoadedItems()
    {
        ArrayList<MedicationItem> loadedMedications = new ArrayList<>();
        for (int position = 0; position<reorderableCount; position++)
            loadedMedications.add(items.get(position));
        return loadedMedications;
    }

    @Override
    protected void loadItems()
    {
        // Member ids are gathered here and passed to the second query, which leaves them out of
        // the non-member part.
        ArrayList<String> grouped = new ArrayList<>();
        HashCursor groupedCursor = DatabaseMedications.getGroupItemsCursor(groupId);
        while (groupedCursor.moveToNext())
        {
            MedicationItem medication = new MedicationItem(groupedCursor);
            items.add(medication);
            grouped.add(medication.getId());
            // The count only stays right because reset clears items and zeroes reorderableCount
            // before it calls loadItems. Calling loadItems on its own would append the rows again
            // and push the count past the members.
            reorderableCount++;
        }
        groupedCursor.close();

        HashCursor enabledCursor = DatabaseMedications.getEnabledMedicationsCursorExcluding(grouped);
        while (enabledCursor.moveToNext())
        {
            MedicationItem item = new MedicationItem(enabledCursor);
            // Non-member rows carry this group's id too, even though the members query did not
            // return them.
            item.setGroupId(groupId);
            items.add(item);
        }
        enabledCursor.close();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    protected void saveOrder()
    {
        DataService.requestMedicationItemOrderDataOperation(getLoadedItems());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof MedicationItemViewHolder)
        {
            MedicationItem medication = getItem(position);
            MedicationItemViewHolder viewHolder = (MedicationItemViewHolder)holder;
            viewHolder.bindItem(medication);

            // Rows whose handle is hidden get no drag listener, so the handle cannot start a drag
            // on them.
            if (viewHolder.isDragHandleVisible())
                bindDragListener(viewHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = inflateRow(parent, R.layout.row_medication);
        return new MedicationItemViewHolder(view);
    }
}
