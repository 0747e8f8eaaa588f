/*
 * A date dialog bounded by another date: a from request may not pass the end date, and any other
 * request may not come before the start date. newInstance picks which of the two dates is shown
 * and which is the limit. loadData parses the limit into components and a joined integer. The
 * bound is applied both to the picker's range and to isDateAllowed.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.models.events.DateSelectionEvent;
import com.braneren.bloodpressure.toolkits.DateToolkit;

import icepick.State;

public class LimitedDateDialog extends DateDialog {

    private static final String KEY_LIMIT_DATE = "limitDate";

    @State int[] limitDateComponents;
    @State Integer requestMode;
    @State Integer jointLimitDate;

    private boolean dateIsWithinBounds(int jointSelectedDate)
    {
        boolean isWithinBounds = true;

        // From requests cap at the limit and every other mode treats it as a floor; both ends are
        // inclusive.
        if (isRequestFrom(requestMode))
        {
            isWithinBounds = jointSelectedDate <= jointLimitDate;
        }

        else
        {
            isWithinBounds = jointSelectedDate >= jointLimitDate;
        }

        return isWithinBounds;
    }

    @Override
    protected int[] getDefaultDateComponents()
    {
        int[] defaultComponents;
        boolean limitIsDefault = false;

        // A from request always opens on the limit. A to request does so only when the current
        // selection is on or before the limit, which is outside or at the edge of its allowed
        // range. Any other mode uses the base default.
        if (isRequestFrom(requestMode))
        {
            limitIsDefault = true;
        }

        else if(isRequestTo(requestMode))
        {
            int checkedDate = getJoinedDateValue(selectedDateComponents);
            limitIsDefault = checkedDate <= jointLimitDate;
        }

        if (limitIsDefault)
        {
            defaultComponents = limitDateComponents;
        }

        else
        {
            defaultComponents = super.getDefaultDateComponents();
        }

        return defaultComponents;
    }

    @Override
    protected boolean isDateAllowed(int selectedDate)
    {
        boolean isDateAllowedByConstraints = dateIsWithinBounds(selectedDate);

        return isDateAllowedByConstraints &&
               super.isDateAllowed(selectedDate);
    }

    @NonNull
    public static LimitedDateDialog newInstance(
            int requestMode, String startDate, String endDate)
    {
        LimitedDateDialog instance = new LimitedDateDialog();
        // For a from request the start date is shown and the end date is the limit; otherwise the
        // reverse.
        String initialDate = isRequestFrom(requestMode) ? startDate : endDate;
        String limitDate = isRequestFrom(requestMode) ? endDate : startDate;
        Bundle arguments = createArguments(requestMode, initialDate);

        arguments.putString(KEY_LIMIT_DATE, limitDate);
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    protected void limitDatePicker()
    {
        long limitAsLong = DateToolkit.getDatetimeFromDateComponents(limitDateComponents);

        // Only the non-from branch also applies the base limits, so a from picker gets just the
        // max date set here.
        if (isRequestFrom(requestMode))
        {
            datePicker.setMaxDate(limitAsLong);
        }

        else
        {
            datePicker.setMinDate(limitAsLong);
            super.limitDatePicker();
        }
    }

    @Override
    protected void loadData()
    {
        super.loadData();

        Bundle arguments = getArguments();
        String limitDate = null;

        // Read fresh from the arguments on each load, overriding any restored value; a missing key
        // reads as 0.
        requestMode = arguments != null
                ? arguments.getInt(KEY_REQUEST_MODE)
                : null;

        if (limitDateComponents == null)
        {
            if (arguments != null)
            {
                limitDate = arguments.getString(KEY_LIMIT_DATE);
            }

            limitDateComponents = DateToolkit.getDateComponentsFromString(limitDate);
            // Computed together with the components, so both stay in step.
            jointLimitDate = getJoinedDateValue(limitDateComponents);
        }
    }

    //region • UTILITIES
    private static boolean isRequestFrom(int requestMode)
    {
        return requestMode == DateSelectionEvent.REQUEST_FROM_FILTER_DATE
            || requestMode == DateSelectionEvent.REQUEST_FROM_EXPORT_DATE;
    }

    private static boolean isRequestTo(int requestMode)
    {
        return requestMode == DateSelectionEvent.REQUEST_TO_FILTER_DATE
            || requestMode == DateSelectionEvent.REQUEST_TO_EXPORT_DATE;
    }
    //endregion
}
