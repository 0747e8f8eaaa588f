/*
 * Lets the user view and edit the systolic and diastolic boundaries of each pressure range, one
 * table row per range, and hands the edited arrays to DataService for saving. initFragment loads
 * the arrays, reads whether editing is allowed, builds the rows and then fills them; filling
 * indexes both the row list and the arrays, so it must run last. Edits travel over the event bus:
 * a PressureRangeEditorDialogRequest opens a dialog with the current array, and the returned
 * PressureRangeEditorEvent replaces that array. A completed save closes the fragment and
 * broadcasts DataChangedEvent.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.VersionSettings;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.actions.PressureRangesActionCompleted;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.PressureRangeEditorEvent;
import com.braneren.bloodpressure.models.requests.PressureRangeEditorDialogRequest;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.PressureRangeEditorDialog;
import com.braneren.bloodpressure.ui.views.PressureRangeEditorRow;

import icepick.State;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PressureRangesEditorFragment
extends BaseFragment {

    /**
     * Read once per class; it sets how many rows are built and filled, so both arrays need at
     * least this many entries.
     */
    private static final int RANGE_COUNT = PressureRanges.getRangeCount();

    @BindView(
            R.id.pressure_range_rows
    )
    TableLayout rowContainer;

    @BindView(
            R.id.button_ok
    )
    ImageView saveButton;

    /**
     * Survives recreation through the saved-state bundle; null until restored or set by
     * loadValues.
     */
    @State
    float[] systolicValues;

    @State
    float[] diastolicValues;

    private boolean editingEnabled;

    private final ArrayList<PressureRangeEditorRow> valueRows
            = new ArrayList<>(RANGE_COUNT);

    /**
     * Chooses the array by the request's systolic flag and passes it, together with the request,
     * to a new dialog.
     */
    private void displayPressureRangeDialog(PressureRangeEditorDialogRequest event) {
        float[] values = event.isSystolic() ? systolicValues : diastolicValues;
        PressureRangeEditorDialog.newInstance(
                new PressureRangeEditorEvent(event, values)).show(this);
    }

    private void inflateInputFields() {
        Context context = getContext();
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Rows of an earlier view are dropped. This one is created but not added to valueRows.
            valueRows.clear();
            new PressureRangeEditorRow(rowContainer, 0);

            // For each range a separator is inflated and then a row with position index + 1 is
            // created; with RANGE_COUNT 3 the rows get positions 1, 2 and 3 after the position-0
            // row, and valueRows.get(i) holds position i + 1.
            for (int index = 0; index < RANGE_COUNT; index++) {
                inflater.inflate(
                        R.layout.row_pressure_range_editor_separator,
                        rowContainer,
                        true
                );

                PressureRangeEditorRow row
                        = new PressureRangeEditorRow(rowContainer, index + 1);

                valueRows.add(row);
            }
        }
    }

    private void loadValues() {
        // Arrays are fetched only when one is missing, and then both are replaced; once set, later
        // calls leave edited values in place.
        if (systolicValues == null || diastolicValues == null) {
            systolicValues = PressureRanges.getSystolicRangesCopy();
            diastolicValues = PressureRanges.getDiastolicRangesCopy();
        }
    }

    public static PressureRangesEditorFragment newInstance() {
        return new PressureRangesEditorFragment();
    }

    private void updateEditingStatus() {
        editingEnabled = VersionSettings.isUserRegistered();
        UiToolkit.setVisible(saveButton, editingEnabled);
    }

    private void updatePressureFieldsDisplay() {
        for (int index = 0; index < RANGE_COUNT; index++) {
            PressureRangeEditorRow row = valueRows.get(index);
            row.setButtonValues(systolicValues[index], diastolicValues[index]);
        }
    }

    @Override
    protected void initFragment(View rootView) {
        super.initFragment(rootView);

        loadValues();
        updateEditingStatus();
        inflateInputFields();
        updatePressureFieldsDisplay();
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PressureRangeEditorDialogRequest event) {
        // editingEnabled holds the registration status read at the last init, not the current one.
        if (editingEnabled) {
            displayPressureRangeDialog(event);
        } else {
            VersionSettings.showGetProDialog(this, true);
        }
    }

    @OnClick(R.id.button_ok)
    public void saveChanges() {
        // With editing off the button is hidden and a click does nothing; otherwise the current
        // arrays are sent and the progress dialog stays open until PressureRangesActionCompleted
        // arrives.
        if (editingEnabled) {
            displayDataProgressDialog();
            DataService.requestPressureRangesDataOperation(
                    systolicValues,
                    diastolicValues
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PressureRangeEditorEvent event) {
        float[] values = event.getValues();

        // Only one side is replaced by the event's array; the other keeps its values.
        if (event.isSystolic()) {
            systolicValues = values;
        } else {
            diastolicValues = values;
        }

        updatePressureFieldsDisplay();
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(PressureRangesActionCompleted event) {
        // Declared sticky, so a completion posted with postSticky while the fragment is not
        // registered is delivered on registration.
        dismissDataProgressDialog();
        popFragment();
        EventBus.getDefault().post(new DataChangedEvent());
    }


    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(DataChangedEvent event) {
        // Because loadValues keeps non-null arrays, this normally just redraws the values already
        // held.
        loadValues();
        updatePressureFieldsDisplay();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pressure_ranges_editor;
    }
}
