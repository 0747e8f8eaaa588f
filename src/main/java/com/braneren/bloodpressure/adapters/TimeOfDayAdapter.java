/*
 * A spinner adapter listing the time-of-day labels from a string array, where the first entry
 * means no value.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.braneren.bloodpressure.R;

public class TimeOfDayAdapter extends ArrayAdapter<String>
{
    public TimeOfDayAdapter(Context context)
    {
        super(context, R.layout.spinner_selection);
        setDropDownViewResource(R.layout.spinner_dropdown);
        addAllTimesOfDay(context);
     }

    private void addAllTimesOfDay(Context context)
    {
        String[] timesOfDay = context.getResources().getStringArray(R.array.time_of_day);
        addAll(timesOfDay);
     }

    public Integer toValue(int position)
    {
        // Position 0 gives null and position n gives n-1, so position 3 gives 2.
        return position > 0 ? position - 1 : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
