/*
 * Holds the list state that the medication adapters share: the items and the reorderableCount
 * prefix length. It also holds the reset cycle, which subclasses fill in through loadItems.
 * createAdapter picks the concrete adapter from whether a group is given.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.MedicationGroup;

import java.util.ArrayList;

/**
 * Base list. Its first reorderableCount entries in items are the reorderable ones, and any entries
 * after them are not.
 */
public abstract class MedicationListAdapter<T extends Medication> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    protected final ArrayList<T> items = new ArrayList<>();
    protected int reorderableCount = 0;

    public static MedicationOrderListAdapter<? extends Medication> createAdapter(Context context, MedicationGroup group)
    {
        // A null group gives the main list; any other group gives a group list keyed by its id.
        return group != null ? new MedicationGroupListAdapter(context, group.getId()) : new MedicationMainListAdapter(context);
    }

    public T getItem(int position)
    {
        return items.get(position);
    }

    protected View inflateRow(ViewGroup parent, int layout)
    {
        // attachToRoot is false because RecyclerView attaches each row to the parent itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    public boolean isEmpty()
    {
        return items.isEmpty();
    }

    protected abstract void loadItems();

    public void reset()
    {
        // Both are reset before loading because subclasses only append items and increment the
        // count. notifyDataSetChanged then redraws every row.
        items.clear();
        reorderableCount = 0;
        loadItems();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
