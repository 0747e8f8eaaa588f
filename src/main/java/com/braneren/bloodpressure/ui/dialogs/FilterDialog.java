/*
 * Shows a list of checkable rows, one per filter id, and posts the chosen ids as a
 * FilterSelectionEvent. initDialog loads the title, the id and label arrays for the mode, and the
 * checked map, then inflates one row per type. The map filterIdStates is the state shared by row
 * filling, saving and result building. Confirming copies each checkbox into the map, rejects a
 * selection with nothing checked, and otherwise posts the checked ids, or null when every type is
 * checked.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.ToastManager;
import com.braneren.bloodpressure.models.events.FilterSelectionEvent;
import com.braneren.bloodpressure.ui.views.FilterRow;

import icepick.State;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FilterDialog extends CustomDialog {

    //region • FIELDS: Static
    public static final String KEY_FILTER_MODE = "filterMode";
    /**
     * Key for the int array of initially active ids; when it is absent every id starts checked.
     */
    public static final String KEY_INITIAL_FILTER_STATE = "initialFilterState";

    /**
     * Values stored under KEY_FILTER_MODE; they pick the title and which resource arrays
     * loadValues reads.
     */
    public static final int MODE_ACTIVITY_TYPES = 0;
    public static final int MODE_PRESSURE_POSITION = 1;
    public static final int MODE_PRESSURE_LOCATION = 2;
    //endregion

    //region • FIELDS
    @State HashMap<Integer, Boolean> filterIdStates;

    @BindView(R.id.dialog_title) TextView dialogTitle;
    @BindView(R.id.dialog_content) LinearLayout rowContainer;

    /**
     * Labels in the same order as ids, index for index.
     */
    private String[] measureLabels;

    protected int[] ids;
    //endregion

    @NonNull
    protected static Bundle createArguments(int filterMode, int[] initialState)
    {
        Bundle arguments = new Bundle();

        // A null state is left out, which loadFilterStatus reads as all ids checked.
        if (initialState != null)
        {
            arguments.putIntArray(KEY_INITIAL_FILTER_STATE, initialState);
        }

        arguments.putInt(KEY_FILTER_MODE, filterMode);
        return arguments;
    }

    private void displayEmptyFilterError()
    {
        ToastManager.showToast(R.string.empty_filter_error);
    }

    @Override
    protected int getLayoutResource() { return R.layout.dialog_filter; }

    @Override
    protected void initDialog(View topView, Bundle savedInstanceState)
    {
        // Resources must load before the rows are built, since row filling reads ids, labels and
        // the checked map.
        initResources();
        initDialogContents();
    }

    private FilterRow getRowView(LayoutInflater inflater, int row, LinearLayout container)
    {
        FilterRow view = (FilterRow) inflater.inflate(
                R.layout.row_activity_filter, container, false);
        fillRow(row, view);

        return view;
    }

    private Integer getTitle(int filterMode)
    {
        // Only position and location have titles; activity types and any other mode return null
        // and leave the title view unchanged.
        Integer titleResource = null;

        switch (filterMode)
        {
            case FilterDialog.MODE_PRESSURE_POSITION:
                titleResource = R.string.chart_filter_position;
                break;

            case FilterDialog.MODE_PRESSURE_LOCATION:
                titleResource = R.string.chart_filter_location;
        }

        return titleResource;
    }

    private void initDialogContents()
    {
        LayoutInflater inflater = getLayoutInflater();
        int typesTotal = getTypeCount();

        for (int row = 0; row < typesTotal; row++)
        {
            FilterRow view = getRowView(inflater, row, rowContainer);
            rowContainer.addView(view);
        }
    }

    private void initFilterWithValue(boolean filterValue)
    {
        for (int activityId : ids)
        {
            filterIdStates.put(activityId, filterValue);
        }
    }

    private void initResources()
    {
        int filterMode = getFilterMode();

        loadTitle(filterMode);
        loadValues(filterMode);
        loadFilterStatus();
    }

    @SuppressLint("UseSparseArrays")
    private void loadFilterStatus()
    {
        // Built only when nothing was restored, so a recreated dialog keeps the user's unsaved
        // ticks.
        if (filterIdStates == null)
        {
            filterIdStates = new HashMap<>();
            Bundle dialogArgs = getArguments();

            int[] initialFilter = dialogArgs != null
                    ? dialogArgs.getIntArray(KEY_INITIAL_FILTER_STATE)
                    : null;

            if (initialFilter != null)
            {
                // Every known id starts unchecked, then only the listed ones are ticked: ids
                // {1,2,3} with initial {2} give 1=false, 2=true, 3=false. Listed ids that are not
                // in ids are still added as true.
                initFilterWithValue(false);

                for (int activityId : initialFilter)
                {
                    filterIdStates.put(activityId, true);
                }
            }

            else
            {
                initFilterWithValue(true);
            }
        }
    }

    private void loadTitle(int filterMode)
    {
        Integer title = getTitle(filterMode);

        if (title != null)
        {
            dialogTitle.setText(title);
        }
    }

    @NonNull
    public static FilterDialog newInstance(int filterMode, int[] initialState)
    {
        FilterDialog dialog = new FilterDialog();
        dialog.setArguments(createArguments(filterMode, initialState));

        return dialog;
    }

    @Override
    @OnClick
    public void dismiss() { super.dismiss(); }

    protected void fillRow(int row, FilterRow layout)
    {
        int typeId = ids[row];

        layout.setRowId(typeId);
        layout.setName(measureLabels[row]);

        Boolean isChecked = filterIdStates.get(typeId);
        layout.setChecked(isChecked != null && isChecked);
    }

    protected int[] getFilterIds()
    {
        // Null means no restriction and is returned when nothing is checked or when the checked
        // count reaches the type count. With 4 types and ids 2 and 5 checked the result is {2,5}
        // in map order; with all 4 checked it is null.
        int[] result = null;
        int checkedTotal = 0;

        // Sized for the case where every entry is checked, then trimmed by the copy below.
        int[] checked = new int[filterIdStates.size()];

        for (Map.Entry<Integer, Boolean> entry : filterIdStates.entrySet())
        {
            if (entry.getValue())
            {
                checked[checkedTotal] = entry.getKey();
                checkedTotal++;
            }
        }

        if (checkedTotal > 0 && checkedTotal < getTypeCount())
        {
            result = new int[checkedTotal];
            System.arraycopy(checked, 0, result, 0, checkedTotal);
        }

        return result;
    }

    protected Integer getFilterMode()
    {
        Bundle dialogArgs = getArguments();
        // A missing key reads as 0, which is MODE_ACTIVITY_TYPES.
        return dialogArgs != null ? dialogArgs.getInt(KEY_FILTER_MODE) : null;
    }

    /**
     * Valid only after loadValues has filled measureLabels.
     */
    protected int getTypeCount() { return measureLabels.length; }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // Copies the checkboxes into the map first, so state saved afterwards reflects the
        // on-screen ticks.
        updateFilterState();
        super.onSaveInstanceState(outState);
    }

    protected void returnNewFilterState()
    {
        int[] filterIds = getFilterIds();
        EventBus.getDefault().post(
                new FilterSelectionEvent(getFilterMode(), filterIds));

        dismiss();
    }

    @OnClick
    public void updateFilterSelection()
    {
        // Always writes every row to the map, even when the selection is then rejected.
        boolean selectionIsValid = updateFilterState();

        if (selectionIsValid)
        {
            returnNewFilterState();
        }

        else
        {
            displayEmptyFilterError();
        }
    }

    protected void loadValues(int filterMode)
    {
        Resources resources = getResources();
        // Any mode other than position, including activity types, reads the location arrays.
        boolean isPositionMode = filterMode == MODE_PRESSURE_POSITION;

        this.ids = resources.getIntArray(isPositionMode
                ?  R.array.measure_position_ids
                :  R.array.measure_location_ids);

        this.measureLabels = resources.getStringArray(isPositionMode
                ?  R.array.measure_position
                :  R.array.measure_location);
    }

    protected boolean updateFilterState()
    {
        boolean filterIsValid = false;
        int rowCounter = 0;

        // Walks the children until getChildAt returns null past the end; children that are not
        // FilterRows are skipped but still counted.
        View dialogRow = rowContainer.getChildAt(rowCounter);

        while (dialogRow != null)
        {
            if (dialogRow instanceof FilterRow)
            {
                FilterRow layout = (FilterRow) dialogRow;
                boolean isChecked = layout.isChecked();

                filterIdStates.put(layout.getRowId(), isChecked);
                filterIsValid |= isChecked;
            }

            rowCounter++;
            dialogRow = rowContainer.getChildAt(rowCounter);
        }

        return filterIsValid;
    }
}
