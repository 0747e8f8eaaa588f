/*
 * A spinner adapter that pairs a string-array of labels with an int array of values by index. The
 * label at position i stands for values[i]. indexOf turns a value into a position, and getItemId
 * turns a position back into its value.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ArrayAdapter;

import com.braneren.bloodpressure.R;

public class ModifierAdapter extends ArrayAdapter<String>
{
    /**
     * Empty until loadOptions replaces it with the resource array.
     */
    private int[] values = new int[] {};

    public ModifierAdapter(Context context, int labelsId, int valuesId)
    {
        super(context, R.layout.spinner_selection);
        setDropDownViewResource(R.layout.spinner_dropdown);
        loadOptions(context, labelsId, valuesId);
    }

    /**
     * Returns the first matching index. A null or unmatched value gives 0. With values {5, 10,
     * 15}, 10 gives 1 and 7 gives 0.
     */
    public static int indexOf(Integer value, int[] values)
    {
        int position = 0;
        int count = values.length;

        if (value != null)
        {
            for (int i=0; i<count; i++)
            {
                if (values[i] == value)
                {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public static String getLabel(Context context, Integer value, int labelsId, int valuesId)
    {
        if (value != null)
        {
            Resources resources = context.getResources();
            int[] array = resources.getIntArray(valuesId);
            int index = indexOf(value, array);
            // The label array is read at the index of the value array, so the two arrays must be
            // in the same order. An unmatched value gives the first label.
            return resources.getStringArray(labelsId)[index];
        }
        return null;
    }

    private void loadOptions(Context context, int labelsId, int valuesId)
    {
        Resources resources = context.getResources();
        String[] labels = resources.getStringArray(labelsId);

        for (String label : labels)
            add(label);

        values = resources.getIntArray(valuesId);
    }

    public int getPosition(Integer item)
    {
        return indexOf(item, values);
    }

    @Override
    public long getItemId(int position)
    {
        // The item id is the stored value, not the position.
        return values[position];
    }
}
