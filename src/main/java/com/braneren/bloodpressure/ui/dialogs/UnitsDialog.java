/*
 * A dialog where the user picks kg or lb as the weight unit. Its arguments carry a mode and
 * optional extras, and the mode decides what confirming does. Outside edit mode the choice is
 * stored and a UnitSelectionEvent is posted. In edit mode a real change is stored and sent to
 * DataService, and the dialog then waits for the sticky UnitsRecalculatedEvent before it posts the
 * selection. The dialog listens on the EventBus from initDialog until onDestroy, so the selection
 * it posts also reaches its own handler, which dismisses it.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.UnitResources;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.models.events.UnitSelectionEvent;
import com.braneren.bloodpressure.models.events.UnitsRecalculatedEvent;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("WeakerAccess")
public class UnitsDialog extends CustomDialog {

    private static final String KEY_MODE = "mode";
    private static final String KEY_EXTRAS = "extras";

    public static final int MODE_INTRO = 0;
    public static final int MODE_HUB = 1;
    public static final int MODE_EDIT = 2;

    /**
     * Defaults to kg. newInstance replaces it with the stored user unit, and the generated saver
     * keeps it across recreation so a toggled choice that is not yet confirmed survives.
     */
    @State boolean isKg = true;

    @BindView(R.id.button_negative) Button negativeButton;
    @BindView(R.id.weight_unit_toggle) TextView unitView;

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_units;
    }

    @NonNull
    public static UnitsDialog newInstance(int mode) {
        return newInstance(mode, null);
    }

    public static UnitsDialog newInstance(int mode, Parcelable extras) {

        UnitsDialog dialog = new UnitsDialog();

        Bundle arguments = new Bundle();
        arguments.putInt(KEY_MODE, mode);
        arguments.putParcelable(KEY_EXTRAS, extras);
        dialog.setArguments(arguments);

        // In hub mode the dialog cannot be dismissed with back or an outside touch, so the user
        // has to confirm a unit.
        dialog.setCancelable(mode != MODE_HUB);
        dialog.isKg = UserValues.isKg();

        return dialog;
    }

    /** Post Lifecycle */

    @Override
    protected void initDialog(View v, Bundle savedInstanceState) {

        EventBus.getDefault().register(this);

        updateWeightUnitSelection();
        initButtons();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Data Sourcing */

    public Parcelable getExtras() {

        Bundle arguments = getArguments();

        if (arguments != null) {
            return arguments.getParcelable(KEY_EXTRAS);
        }

        return null;
    }

    /**
     * Returns null only when there are no arguments at all. If the arguments exist but lack the
     * key, getInt yields 0, which matches MODE_INTRO.
     */
    private Integer getMode() {

        Bundle arguments = getArguments();

        if (arguments != null)
            return arguments.getInt(KEY_MODE);

        return null;
    }

    // 1 = kg, 2 = lb
    private int getUnitId() {
        return isKg ? 1 : 2;
    }

    private void initButtons() {
        // The negative (cancel) button is shown only in edit mode, where leaving the stored unit
        // unchanged is allowed.
        UiToolkit.setVisible(negativeButton, isEditMode());
    }

    private boolean isEditMode() {

        Integer mode = getMode();
        return mode != null && mode == MODE_EDIT;
    }

    private void postUnitSelectionEvent() {

        Integer mode = getMode();

        // Without arguments nothing is posted, so no selection event and no self dismissal come
        // from this call.
        if (mode != null)
            EventBus.getDefault().post(new UnitSelectionEvent(mode, getExtras()));
    }

    private void recalculateDatabaseWeightUnits(int unitId) {

        // The progress dialog stays up until the recalculation event arrives and dismisses it.
        displayDataProgressDialog();
        DataService.requestUnitDataOperation(unitId);
    }

    private void updateUserValues() {
        UserValues.updateInstance(getUnitId());
    }

    private void updateWeightUnitSelection() {

        int backgroundRef = isKg ? R.drawable.button_kg_big : R.drawable.button_lb_big;
        unitView.setBackgroundResource(backgroundRef);

        unitView.setText(UnitResources.getWeightUnit(getUnitId()));
    }

    /* Button Clicks */

    @Override
    @OnClick
    public void dismiss() {
        super.dismiss();
    }

    @OnClick
    public void toggleWeightUnit() {

        isKg = !isKg;
        updateWeightUnitSelection();
    }

    @OnClick
    public void updateSelectedUnits() {

        Integer mode = getMode();

        // Example: in edit mode with kg stored (1), toggling to lb gives unit id 2; 2 differs from
        // 1, so the values are updated and the data is recalculated with unit 2. Keeping kg gives
        // 1 equal to 1 and just dismisses.
        if (mode == null) {
            dismiss();
        }
        /* Check if a recalculation must occur once a new unit is selected */
        else if (mode != MODE_EDIT) {
            updateUserValues();
            postUnitSelectionEvent();
        }
        else if (getUnitId() != UserValues.getWeightUnit()) {
            updateUserValues();
            recalculateDatabaseWeightUnits(getUnitId());
        }
        else {
            dismiss();
        }
    }

    /** Event Listening */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitSelectionEvent event) {
        // This dialog receives its own posted selection as well, so posting the event is what
        // closes it.
        dismiss();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitsRecalculatedEvent event) {

        // The event is sticky and may arrive again on a later registration; marking it invalid
        // means the progress dialog is dismissed and the selection is posted once per
        // recalculation.
        if (event.isValid()) {

            event.invalidate();

            dismissDataProgressDialog();
            postUnitSelectionEvent();
        }
    }
}
