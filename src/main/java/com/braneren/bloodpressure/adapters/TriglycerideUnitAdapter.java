/*
 * A spinner adapter that lists one triglyceride unit label for each code in UNIT_VALUES, in that
 * order. Labels are looked up through UnitResources, so a position is also an index into
 * UNIT_VALUES.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.UnitResources;

public class TriglycerideUnitAdapter extends ArrayAdapter<String>
{
    private static final int[] UNIT_VALUES = new int[] {
            0,
            1,
            2,
    };

    public TriglycerideUnitAdapter(Context context)
    {
        super(context, R.layout.spinner_selection_tri_button);
        setDropDownViewResource(R.layout.spinner_dropdown_tri);
        loadUnits(context);
    }

    private void loadUnits(Context context)
    {
        for (int triUnit : UNIT_VALUES)
        {
            int resId = UnitResources.getTriglycerideUnit(triUnit);
            add(context.getString(resId));
        }
    }

    /**
     * Returns the index of the matching code. Because the codes 0 to 2 sit at indices 0 to 2, code
     * 2 gives 2. A code not in the array falls back to position 0.
     */
    public int positionOf(int value)
    {
        int position = 0;

        for (int unit : UNIT_VALUES)
        {
            if (unit == value)
                return position;
            position++;
        }
        return 0;
    }
}
