/*
 * Asks the user to accept the terms of service and data processing before an action goes ahead.
 * newInstance stores an arbitrary Parcelable event in the arguments. On confirm, with both boxes
 * ticked, the dialog closes and that event is posted on the EventBus; refusing only closes. The
 * label is built from a string resource whose placeholders receive the opening link tags and the
 * closing tag.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.ToastManager;
import com.braneren.bloodpressure.toolkits.Toolkit;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class TermsDialog extends CustomDialog 
{
	protected static final String KEY_EVENT = "event";
	
	@BindView(R.id.hub_terms_confirmation) 	CheckBox 	termsCheckbox;
	@BindView(R.id.hub_data_processing_confirmation) 	CheckBox 	dataProcessingCheckbox;
	@BindView(R.id.hub_terms_label)	TextView 	termsLabel;

	
	
	
	
//======================================================================================================================
//	INITIALIZATION	
//======================================================================================================================
	@Override
	protected int getLayoutResource()
	{
		return R.layout.dialog_terms;
	}

	@Override
	protected void initDialog(View view, Bundle savedInstanceState)
	{
		initTermsLabel();
	}
	
	private void initTermsLabel()
	{
		String localeName = Locale.getDefault().toString();
		// The current locale string, such as en_US, becomes a path segment, so the link path
		// varies with the device locale.
		String termsOfService = "<a href=\"http://policy.example/mobile-policy/" + localeName + "/terms/\">";
		String privacyPolicy  = "<a href=\"http://policy.example/mobile-policy/" + localeName + "/privacy/\">";
		// The resource is formatted with three arguments: the terms opening tag, the privacy
		// opening tag and "</a>". The result is then parsed as HTML.
		String html = getString(R.string.hub_tos_confirmation, termsOfService, privacyPolicy, "</a>");
		//noinspection deprecation
		Spanned label = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
		
		
		termsLabel.setText(label);
		Toolkit.activateContentLinks(termsLabel);
	}

	

	
	
//======================================================================================================================
//	DIALOG INSTANCES
//======================================================================================================================
	@NonNull
	public static TermsDialog newInstance(Parcelable event)
	{
		TermsDialog dialog = new TermsDialog();
		Bundle arguments = new Bundle();
		
		arguments.putParcelable(KEY_EVENT, event);
		
		dialog.setArguments(arguments);
		return dialog;
	}
	

	
	
	
//======================================================================================================================
//	CLICK LISTENERS	
//======================================================================================================================
	@OnClick
	public void onConfirm() 
	{
		// The terms box is checked first, so with both boxes unticked only the terms error shows.
		// Each failure keeps the dialog open.
		if (!termsCheckbox.isChecked()) {
			ToastManager.showToast(R.string.hub_tos_confirmation_error);
		} else if (!dataProcessingCheckbox.isChecked()) {
			ToastManager.showToast(R.string.hub_data_processing_confirmation_error);
		} else {
			dismiss();

			Bundle arguments = getArguments();

			if (arguments != null) {
				// Whatever Parcelable newInstance received is posted as it is, so its type decides
				// which subscribers receive it.
				EventBus.getDefault().post(arguments.getParcelable(KEY_EVENT));
			}
		}
	}

	@OnClick
	public void onRefuse() 
	{
		// Refusing posts no event.
		dismiss();
	}
}
