/*
 * Attaches a TermsDialog to its layout. The label and both checkboxes are looked up as required
 * views and assigned to the dialog's fields. The positive button triggers onConfirm and the
 * negative one triggers onRefuse. unbind clears the fields and both listeners before handing over
 * to the base binding.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class TermsDialog_ViewBinding extends CustomDialog_ViewBinding
{
	private TermsDialog target;

	private View viewButtonPositive;
	private View viewButtonNegative;

	@UiThread
	public TermsDialog_ViewBinding(TermsDialog target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		target.termsLabel = Utils.findRequiredViewAsType(source, R.id.hub_terms_label, "field 'termsLabel'", TextView.class);
		target.termsCheckbox = Utils.findRequiredViewAsType(source, R.id.hub_terms_confirmation, "field 'termsCheckbox'", CheckBox.class);
		target.dataProcessingCheckbox = Utils.findRequiredViewAsType(source, R.id.hub_data_processing_confirmation, "field 'dataProcessingCheckbox'", CheckBox.class);
		// Rapid repeat taps are filtered by the debouncing listener before they reach onConfirm
		// and its event post.
		view = Utils.findRequiredView(source, R.id.button_positive, "method 'onConfirm'");
		viewButtonPositive = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view)
			{
				target.onConfirm();
			}
		});
		view = Utils.findRequiredView(source, R.id.button_negative, "method 'onRefuse'");
		viewButtonNegative = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view)
			{
				target.onRefuse();
			}
		});
	}

	@Override
	public void unbind()
	{
		TermsDialog target = this.target;
		// A second unbind throws rather than clearing fields that are already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.termsLabel = null;
		target.termsCheckbox = null;
		target.dataProcessingCheckbox = null;

		// Removing the listeners drops the buttons' references to the dialog.
		viewButtonPositive.setOnClickListener(null);
		viewButtonPositive = null;
		viewButtonNegative.setOnClickListener(null);
		viewButtonNegative = null;

		super.unbind();
	}
}
