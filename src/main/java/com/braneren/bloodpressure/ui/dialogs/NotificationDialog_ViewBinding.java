/*
 * Connects a NotificationDialog to its inflated layout. The constructor looks up each required
 * view, stores it in the dialog's fields and routes the positive button's clicks to onConfirm.
 * unbind reverses all of this before the base binding clears its own part.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class NotificationDialog_ViewBinding extends CustomDialog_ViewBinding
{
	private NotificationDialog target;

	private View viewButtonPositive;

	@UiThread
	public NotificationDialog_ViewBinding(NotificationDialog target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
		target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textView'", TextView.class);
		target.negativeButton = Utils.findRequiredViewAsType(source, R.id.button_negative, "field 'negativeButton'", Button.class);
		// Only the click is wired for this view; the debouncing listener filters rapid repeat taps
		// before they reach onConfirm.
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
		NotificationDialog target = this.target;
		// A second unbind fails fast instead of clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;
		target.textView = null;
		target.negativeButton = null;

		// Removing the listener drops the view's reference to the dialog.
		viewButtonPositive.setOnClickListener(null);
		viewButtonPositive = null;

		super.unbind();
	}
}
