/*
 * Keeps a circular set of time-of-day boundaries, in minutes within a 1440-minute day, in order
 * after one of them is changed. adjustNearbyTimes reads the three times that follow the changed
 * index, wrapping around the array. If the new value still falls strictly within the span from the
 * third of those times round to the first, nothing changes. Otherwise it moves one neighbor a
 * minute away, and resolveDuplicates shifts any times that then collide. Indexes wrap with
 * rangeCount from TimeOfDayRanges, so the array must hold at least that many times.
 */
package com.braneren.bloodpressure.managers;

import com.braneren.bloodpressure.models.Time;
import com.braneren.bloodpressure.models.TimeOfDayRanges;

public class TimeOfDayCalculator
{
    private static final int rangeCount = TimeOfDayRanges.getRangeCount();

    public static void adjustNearbyTimes( Time[] times, int index )
    {
        int selectedTime = times[index].getTimeInMinutes();
        int[] neighboringTimes = getNeighborTimes( times, index );
        // Pair 0 spans the next to the second-next time, pair 1 spans the third-next round to the
        // next, and pair 2 spans the second-next to the third-next. All bounds are exclusive.
        int[][] neighboringRanges = buildRangePairs( neighboringTimes );

        // Landing exactly on the second-next time means two following slots must move, not one.
        boolean isStartTime = selectedTime == neighboringTimes[1];

        if( isInRange( selectedTime, neighboringRanges[1] ) )
        {
            return;
        }

        // Here the new value reached or passed the next time, so the next slot becomes one minute
        // later; on the second-next time, that slot moves two minutes on as well. For example,
        // with following times 720, 1080 and 1320, a new value of 800 sets the next slot to 801.
        if( isInRange( selectedTime, neighboringRanges[0] ) ||
            selectedTime == neighboringTimes[0] ||
            isStartTime )
        {
            int index1 = wrapIndex( index, 1 );
            times[index1] = shiftTime( selectedTime, 1 );

            if( isStartTime )
            {
                int index2 = wrapIndex( index, 2 );
                times[index2] = shiftTime( selectedTime, 2 );
            }

            resolveDuplicates( times, index1, true );
        }
        else if( isInRange( selectedTime, neighboringRanges[2] ) ||
                 selectedTime == neighboringTimes[2] )
        {
            // Offset rangeCount - 1 wraps to the slot before the changed one, which is set one
            // minute earlier. For example, with following times 720, 1080 and 1320, a new value of
            // 1200 sets that slot to 1199.
            int index3 = wrapIndex( index, rangeCount - 1 );

            times[index3] = shiftTime( selectedTime, -1 );
            resolveDuplicates( times, index3, true );
        }
    }

    private static Time shiftTime( int selected, int diff )
    {
        int shifted = selected + diff;

        // Wraps across midnight: 0 shifted by -1 becomes 1439, and 1439 shifted by 1 becomes 0.
        if( shifted < 0 )
        {
            shifted = ( diff + 1440 );
        }
        else if( shifted >= 1440 )
        {
            shifted = shifted - 1440;
        }

        return new Time( shifted );
    }

    private static int[] getNeighborTimes( Time[] times, int index )
    {
        return new int[]{
                getTimeAt( times, index, 1 ),
                getTimeAt( times, index, 2 ),
                getTimeAt( times, index, 3 ),
        };
    }

    private static int wrapIndex( int selected, int offset )
    {
        return ( selected + offset ) % rangeCount;
    }

    private static int getTimeAt( Time[] times, int selected, int offset )
    {
        int newIndex = wrapIndex( selected, offset );
        return times[newIndex].getTimeInMinutes();
    }

    private static int[][] buildRangePairs( int[] times )
    {
        return new int[][]{
                { times[0], times[1] },
                { times[2], times[0] },
                { times[1], times[2] },
        };
    }

    private static boolean isInRange( int value, int[] range )
    {
        boolean inRange = false;
        int rangeStart = range[0];
        int rangeEnd = range[1];

        // Equal bounds give an empty range, so no value counts as inside.
        if( rangeStart != rangeEnd )
        {
            // A start later than the end means the range crosses midnight; for example (1320, 360)
            // contains 1400 and 100 but not 800.
            if( rangeStart > rangeEnd )
            {
                // Wrap-around case.
                inRange = rangeStart < value || value < rangeEnd;
            }
            else
            {
                // Normal case.
                inRange = rangeStart < value && value < rangeEnd;
            }
        }

        return inRange;
    }

    private static void resolveDuplicates( Time[] times, int offset, boolean movingForward )
    {
        // Covers rangeCount - 1 consecutive slots starting at offset, wrapping around. Each start
        // time is read once, and any later slot equal to it is moved one minute past it. When
        // offset is the slot after the changed index, the changed slot itself is never touched.
        int end = rangeCount - 2;
        for( int i = 0; i < end; i++ )
        {
            int startIndex = wrapIndex( offset, i );
            int startTime = times[startIndex].getTimeInMinutes();

            for( int j = i; j < end; j++ )
            {
                int checkedIndex = wrapIndex( offset, j + 1 );
                int checkedTime = times[checkedIndex].getTimeInMinutes();

                // Only exact equality triggers a move; movingForward only selects the direction of
                // the one-minute shift.
                if( movingForward && startTime == checkedTime )
                {
                    times[checkedIndex] = shiftTime( startTime, 1 );
                }
                else if( !movingForward && startTime == checkedTime )
                {
                    times[checkedIndex] = shiftTime( startTime, -1 );
                }
            }
        }
    }
}
