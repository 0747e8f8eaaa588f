/*
 * Lets the user pick a new time for one time-of-day range and publishes it on the EventBus. The
 * TimeOfDayEditorEvent from newInstance supplies the range whose name labels the dialog and the
 * initial time. It is kept in the @State field so it survives recreation, with the arguments as a
 * fallback. Saving reads the picker's selection, stores it in that event and posts it; any picked
 * time is accepted.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.TimeOfDayResources;
import com.braneren.bloodpressure.models.Time;
import com.braneren.bloodpressure.models.events.TimeOfDayEditorEvent;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import icepick.State;

import org.greenrobot.eventbus.EventBus;

public class TimeOfDayEditorDialog extends CustomDialog
{	
	private static final String KEY_EVENT = "event";
	
	@BindView(R.id.dialog_text)	TextView		textView;
	@BindView(R.id.dialog_time) 	TimePicker		timePicker;
	
	@State 		TimeOfDayEditorEvent	event;

	
	
	
	
//======================================================================================================================
//	DIALOG INSTANCES
//======================================================================================================================
	public static TimeOfDayEditorDialog newInstance(TimeOfDayEditorEvent event) 
	{
		TimeOfDayEditorDialog dialog = new TimeOfDayEditorDialog();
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
		return R.layout.dialog_time_of_day_editor;
	}	

	@Override
	protected void initDialog(View view, Bundle savedInstanceState)
	{
		Bundle arguments = getArguments();
		
		// The arguments are read only when no saved event was restored. From here on event must be
		// non-null, because the label and the initial time come from it.
		if (event == null && arguments != null) {
			event = arguments.getParcelable(KEY_EVENT);
		}
		
		initText();
		initTimePicker();
		
		// Runs only on first creation, so a recreated dialog does not move the picker back to the
		// initial time.
		if (savedInstanceState == null) {
			setPickerTime(event.getInitialValue());
		}
	}
	
	private void initText()
	{
		String label = getDialogLabel();
		
		textView.setText(label);
	}
	
	private void initTimePicker()
	{
		UiToolkit.setPickerDividerColor(getContext(), timePicker);
		// The 24-hour mode follows the device's time format setting.
		timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
	}

	private String getDialogLabel()
	{
		return getString(
			R.string.settings_time_of_day_dialog,
			TimeOfDayResources.getTimeOfDayName(event.getRange())
		);
	}
	
	/**
	 * Overridden only to carry the click annotation; the behaviour is the base dismissal.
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
		Time newValue = Toolkit.getTimePickerSelection(timePicker);
		
		// The event is updated in place and posted before the dialog closes, which is the reverse
		// of the pressure editor's order.
		event.setUpdatedValue(newValue);
		
		EventBus.getDefault().post(event);
		dismiss();
	}	

	
	
	
	
//======================================================================================================================
//	INPUT / OUTPUT
//======================================================================================================================
	private void setPickerTime(Time time)
	{
		Toolkit.setTimePickerValues(timePicker, time);
	}
}
