/*
 * Lets the user type a new value for one pressure range threshold and publishes it on the
 * EventBus. The PressureRangeEditorEvent given to newInstance supplies the range, the systolic or
 * diastolic flag, the initial value and the minimum. It is kept in the @State field so it survives
 * recreation, with the arguments as a fallback when that field is unset. Save checks the typed
 * number against the minimum, writes it into that event and posts it; the negative button only
 * dismisses.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.managers.ToastManager;
import com.braneren.bloodpressure.models.events.PressureRangeEditorEvent;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import icepick.State;

import org.greenrobot.eventbus.EventBus;

public class PressureRangeEditorDialog extends CustomDialog
{	
	private static final String KEY_EVENT = "event";
	
	@BindView(R.id.dialog_text)	TextView		textView;
	@BindView(R.id.dialog_input) 	EditText		inputField;
	
	@State 		PressureRangeEditorEvent 	event;

	
	
	
	
//======================================================================================================================
//	DIALOG INSTANCES
//======================================================================================================================
	public static PressureRangeEditorDialog newInstance(PressureRangeEditorEvent event) 
	{
		PressureRangeEditorDialog dialog = new PressureRangeEditorDialog();
		Bundle arguments = new Bundle();
		
		arguments.putParcelable(KEY_EVENT, event);
		
		dialog.setArguments(arguments);
		return dialog;
	}
	

	
	
	
//======================================================================================================================
//	INITIALISATION
//======================================================================================================================
	@Override
	protected int getLayoutResource()
	{
		return R.layout.dialog_pressure_range_editor;
	}	

	@Override
	protected void initDialog(View view, Bundle savedInstanceState)
	{
		Bundle arguments = getArguments();
		
		// The arguments are read only when no saved event was restored. From here on event must be
		// set, because the label and the initial value are read from it, so the dialog must be
		// created through newInstance with a non-null event.
		if (event == null && arguments != null) {
			event = arguments.getParcelable(KEY_EVENT);
		}
		
		initText();
		
		// Runs only on first creation, so a recreated dialog does not reset the input to the
		// initial value.
		if (savedInstanceState == null) {
			setInputFieldValue(event.getInitialValue());
		}
	}
	
	private void initText()
	{
		String label = getDialogLabel();
		
		textView.setText(label);
	}

	private String getDialogLabel()
	{
		// Produces text such as "<full range name> (<systolic label>)", picking the systolic or
		// diastolic string from the event's flag.
		return String.format("%s (%s)",
				PressureRangeResources.getRangeFullName(event.getRange()),
				getString(event.isSystolic() ? R.string.export_pressure_sys : R.string.export_pressure_dia)
		);
	}
	
	/**
	 * Overridden only to carry the click annotation; the binding routes the negative button here.
	 */
	@OnClick
	@Override
	public void dismiss() 
	{
		super.dismiss();
	}
	

		
	
//======================================================================================================================
//	CLICK LISTENERS	
//======================================================================================================================
	@OnClick
	public void onSaveClicked() 
	{
		Float value = getInputValue();
		final float minimumValue = event.getMinimumValue();

		
		// The value must be strictly above the minimum. With a minimum of 60, typing 60 or getting
		// a null parse result fails: the error toast names 60 and the field is refilled with 61,
		// so the next save passes.
		if (value != null  &&  value > minimumValue) {
			saveValue(value);
		} else {
			displayValueErrorMessage(minimumValue);
			setInputFieldValue(minimumValue + 1);
		}
	}	





//======================================================================================================================
//	INPUT / OUTPUT
//======================================================================================================================
	private Float getInputValue()
	{
		return Toolkit.safeFloatParse(inputField);
	}
	
	private void setInputFieldValue(float value)
	{
		String amount = UiToolkit.getShortFormattedDecimal(value);
		
		inputField.setText(amount);
	}
	
	private void displayValueErrorMessage(float threshold)
	{
		// The threshold is passed as a float argument to the resource's format string.
		String message = getString(R.string.settings_pressure_range_error, threshold);
		
		ToastManager.showTextToast(message);
	}
	
	private void saveValue(float value)
	{
		// Subscribers receive this event object with the new value set; the dialog is dismissed
		// before the post.
		event.setValue(value);
		
		dismiss();
		EventBus.getDefault().post(event);
	}
}
