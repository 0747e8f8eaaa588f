/*
 * Reports a failed network request with an error title and message, and offers to resend the
 * request. newInstance stores the message text and the HubRequest Parcelable in the arguments, and
 * initDialog shows the message. The negative button just closes the dialog. The positive button
 * closes it, then reads the request back from the arguments, asks it for a progress dialog and
 * sends it.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.network.HubRequest;

public class RetryDialog extends CustomDialog 
{
	protected static final String KEY_MESSAGE = "message";
	protected static final String KEY_REQUEST = "request";
	
	@BindView(R.id.dialog_title) 	TextView		titleView;
	@BindView(R.id.dialog_text) 	TextView 		textView;
	@BindView(R.id.button_negative) 	Button 			negativeButton;

	
	
	
	
//======================================================================================================================
//	INITIALIZATION	
//======================================================================================================================
	@Override
	protected int getLayoutResource()
	{
		return R.layout.dialog_retry;
	}

	@Override
	protected void initDialog(View view, Bundle savedInstanceState)
	{
		initText();
	}
	
	private void initText() 
	{
		// The title is always the fixed error string, whatever the caller passed.
		titleView.setText(R.string.dialog_title_error);
		
		Bundle arguments = getArguments();
		// Missing arguments or a missing message leave the text empty, since TextView shows null
		// as empty text.
		String message = arguments != null ? arguments.getString(KEY_MESSAGE) : null;

		textView.setText(message);
	}

	
	
	
	
//======================================================================================================================
//	DIALOG INSTANCES
//======================================================================================================================
	@NonNull
	public static RetryDialog newInstance(String message, HubRequest request)
	{
		RetryDialog dialog = new RetryDialog();
		Bundle arguments = new Bundle();
		
		arguments.putString(KEY_MESSAGE, message);
		// The request is stored as a Parcelable so it can travel in the arguments, which the
		// fragment keeps across recreation, and be read back on confirm.
		arguments.putParcelable(KEY_REQUEST, request);
		
		dialog.setArguments(arguments);
		return dialog;
	}
	

	
	
	
//======================================================================================================================
//	CLICK LISTENERS	
//======================================================================================================================
	@OnClick
	public void onDismiss() 
	{
		dismiss();
	}
	
	@OnClick
	public void onConfirm() 
	{
		// The dialog closes first and the request is resent afterwards; onDismiss only closes.
		dismiss();
		sendRequest();
	}
	
	
	
	
	
//======================================================================================================================
//	NETWORK REQUESTS
//======================================================================================================================
	private void sendRequest() 
	{
		Bundle arguments = getArguments();
		HubRequest request = arguments != null ? arguments.getParcelable(KEY_REQUEST) : null;
		
		// Without a stored request, confirming only closes the dialog. The progress dialog is
		// requested before send is called.
		if (request != null) {
			request.requestProgressDialog();
			request.send();
		}
	}
}
