/*
 * Attaches a RetryDialog to its layout. The title and text views and the negative button are
 * assigned to the dialog's fields. Clicks on the negative button go to onDismiss and clicks on the
 * positive button go to onConfirm. unbind clears the fields and both listeners before the base
 * binding clears its own part, and it refuses a second call.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class RetryDialog_ViewBinding extends CustomDialog_ViewBinding
{
	private RetryDialog target;

	private View viewButtonNegative;
	private View viewButtonPositive;

	@UiThread
	public RetryDialog_ViewBinding(RetryDialog target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
		target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textView'", TextView.class);
		// One lookup serves both the field and the click handler. castView then checks that the
		// found view is a Button. The description string names both uses and appears in the error
		// raised when the view is missing.
		view = Utils.findRequiredView(source, R.id.button_negative, "field 'negativeButton' and method 'onDismiss'");
		target.negativeButton = Utils.castView(view, R.id.button_negative, "field 'negativeButton'", Button.class);
		viewButtonNegative = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view)
			{
				target.onDismiss();
			}
		});
		view = Utils.findRequiredView(source, R.id.button_positive, "method 'onConfirm'");
		viewButtonPositive = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view)
			{
				target.onConfirm();
			}
		});
	}

	@Override
	public void unbind()
	{
		RetryDialog target = this.target;
		// Throws if unbind runs twice, so the fields are never cleared against a released target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;
		target.textView = null;
		target.negativeButton = null;

		// Removing both listeners drops the buttons' references to the dialog.
		viewButtonNegative.setOnClickListener(null);
		viewButtonNegative = null;
		viewButtonPositive.setOnClickListener(null);
		viewButtonPositive = null;

		super.unbind();
	}
}
