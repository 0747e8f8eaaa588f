/*
 * Shows a one-button message dialog whose title and body come from its arguments Bundle. The
 * static factories store a title resource, a message resource and optional string parameters in
 * the Bundle. initDialog reads them back to fill the views, relabels the positive button and hides
 * the negative one. A plain string message travels as the single parameter with the message set to
 * UNDEFINED, and initText shows such a parameter verbatim. The OK button only dismisses.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class NotificationDialog extends CustomDialog 
{	
	private static final String KEY_TITLE = "title";
	private static final String KEY_MESSAGE = "message";
	private static final String KEY_PARAMETERS = "parameters";
	
	@BindView(R.id.dialog_title) 	TextView 		titleView;
	@BindView(R.id.dialog_text) 	TextView		textView;
	@BindView(R.id.button_negative)	Button			negativeButton;
	
	
	
	
//======================================================================================================================
//	INITIALIZATION	
//======================================================================================================================
	@Override
	protected int getLayoutResource()
	{
		// Reuses the confirmation layout; initButtons turns it into a single-button notice.
		return R.layout.dialog_confirmation;
	}

	@Override
	protected void initDialog(View view, Bundle savedInstanceState)
	{
		Bundle arguments = getArguments();

		initTitle(arguments);
		initText(arguments);
		initButtons();
	}
	
	private void initTitle(@Nullable Bundle arguments)
	{
		// With no title stored, the layout's own title text stays in place.
		int title = arguments != null ? arguments.getInt(KEY_TITLE, Toolkit.UNDEFINED) : Toolkit.UNDEFINED;
		
		if (title != Toolkit.UNDEFINED) {
			titleView.setText(title);
		}
	}
	
	private void initText(@Nullable Bundle arguments)
	{
		// No default is passed here, so a missing key reads as 0; every factory below stores this
		// key.
		int message = arguments != null ? arguments.getInt(KEY_MESSAGE) : Toolkit.UNDEFINED;
		
		if (arguments != null && arguments.containsKey(KEY_PARAMETERS)) {
			String[] parameters = arguments.getStringArray(KEY_PARAMETERS);
			
			// A message resource with parameters is formatted, e.g. a resource with one
			// placeholder and parameters {"5"} gets "5" substituted. Without a message resource,
			// the first parameter is itself the text, which is how newInstance(String) arrives.
			if (message != Toolkit.UNDEFINED) {
				textView.setText(getString(message, (Object[])parameters));
			} else if (parameters != null) {
				textView.setText(parameters[0]);
			}
		} else if (message != Toolkit.UNDEFINED) {
			textView.setText(message);
		}
	}
	
	private void initButtons()
	{
		// positiveButton is inherited rather than declared here; only its label changes.
		positiveButton.setText(R.string.button_ok);
		UiToolkit.setVisible(negativeButton, false);
	}
	
	@OnClick
	public void onConfirm() 
	{
		dismiss();
	}
	
	
	
	
	
//======================================================================================================================
//	DIALOG INSTANCES
//======================================================================================================================
	@NonNull
	public static NotificationDialog newInstance(String message) 
	{
		// The string goes in as the lone vararg, so initText shows it through parameters[0].
		return newInstanceWithTitle(null, Toolkit.UNDEFINED, message);
	}

	@NonNull
	public static NotificationDialog newInstance(int message, String... parameters) 
	{
		return newInstanceWithTitle(null, message, parameters);
	}

	@NonNull
	public static NotificationDialog newInstanceWithTitle(Integer title, String message) 
	{
		return newInstanceWithTitle(title, Toolkit.UNDEFINED, message);
	}
	
	@NonNull
	public static NotificationDialog newInstanceWithTitle(Integer title, int message, String... parameters) 
	{
		NotificationDialog dialog = new NotificationDialog();
		Bundle arguments = new Bundle();


		// Passing null keeps KEY_TITLE out of the Bundle; a non-null Integer is unboxed into it.
		if (title != null) {
			arguments.putInt(KEY_TITLE, title);
		}

		arguments.putInt(KEY_MESSAGE, message);


		// Null or empty parameters are left out, so initText takes the plain-resource branch and
		// calls setText with the resource id instead of formatting.
		if (parameters != null && parameters.length > 0) {
			arguments.putStringArray(KEY_PARAMETERS, parameters);
		}

		dialog.setArguments(arguments);
		return dialog;
	}


}
