/*
 * ButterKnife binding for AlertDialog. It finds the title, time picker, entry type spinner, delete
 * button and the seven weekday toggles. It routes the delete, save and cancel buttons to
 * removeAlert, saveAlert and dismiss through debounced listeners. unbind clears the dialog's
 * fields and listeners, then the base binding's.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class AlertDialog_ViewBinding extends CustomDialog_ViewBinding
{
    private AlertDialog     target;
    private View            deleteButtonView;
    private View            positiveButtonView;
    private View            negativeButtonView;

    @UiThread
    public AlertDialog_ViewBinding(final AlertDialog target, View source)
    {
        // The base CustomDialog binding runs first.
        super(target, source);
        this.target = target;

        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.dialog_time, "field 'timePicker'", TimePicker.class);
        target.typeSpinner = Utils.findRequiredViewAsType(source, R.id.alert_entry_type, "field 'typeSpinner'", Spinner.class);

        // One lookup serves both the deleteButton field and the removeAlert click handler.
        // castView throws if the view is not a Button.
        View view = Utils.findRequiredView(source, R.id.button_secondary, "field 'deleteButton' and method 'removeAlert'");
        target.deleteButton = Utils.castView(view, R.id.button_secondary, "field 'deleteButton'", Button.class);
        deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View c)
            {
                target.removeAlert();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_positive, "method 'saveAlert'");
        positiveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View c)
            {
                target.saveAlert();
            }
        });

        // The negative button calls the dialog's dismiss override, which just defers to
        // CustomDialog.
        view = Utils.findRequiredView(source, R.id.button_negative, "method 'dismiss'");
        negativeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View c)
            {
                target.dismiss();
            }
        });

        // Every lookup is required and throws if missing, so the list holds all seven toggles.
        // They stay in the Monday-to-Sunday order that the dialog indexes by weekday.
        target.weekdayButtons = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.weekday_mon, "field 'weekdayButtons'", CompoundButton.class),
                Utils.findRequiredViewAsType(source, R.id.weekday_tue, "field 'weekdayButtons'", CompoundButton.class),
                Utils.findRequiredViewAsType(source, R.id.weekday_wed, "field 'weekdayButtons'", CompoundButton.class),
                Utils.findRequiredViewAsType(source, R.id.weekday_thu, "field 'weekdayButtons'", CompoundButton.class),
                Utils.findRequiredViewAsType(source, R.id.weekday_fri, "field 'weekdayButtons'", CompoundButton.class),
                Utils.findRequiredViewAsType(source, R.id.weekday_sat, "field 'weekdayButtons'", CompoundButton.class),
                Utils.findRequiredViewAsType(source, R.id.weekday_sun, "field 'weekdayButtons'", CompoundButton.class));
    }

    @Override
    public void unbind()
    {
        AlertDialog target = this.target;
        // Unbinding twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dialogTitle = null;
        target.timePicker = null;
        target.typeSpinner = null;
        target.deleteButton = null;
        target.weekdayButtons = null;

        // Detaching the listeners drops the buttons' references to the dialog.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;
        negativeButtonView.setOnClickListener(null);
        negativeButtonView = null;

        // The base binding clears its own fields last.
        super.unbind();
    }
}
