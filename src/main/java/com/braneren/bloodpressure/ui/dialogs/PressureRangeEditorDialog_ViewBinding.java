/*
 * Attaches a PressureRangeEditorDialog to its layout. The text and input views are looked up as
 * required views and assigned to the dialog's fields. The positive button triggers onSaveClicked
 * and the negative one triggers dismiss. unbind clears the fields and both listeners, then lets
 * the base binding clear its own part; it may be called only once.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class PressureRangeEditorDialog_ViewBinding extends CustomDialog_ViewBinding
{
	private PressureRangeEditorDialog target;

	private View viewButtonPositive;
	private View viewButtonNegative;

	@UiThread
	public PressureRangeEditorDialog_ViewBinding(PressureRangeEditorDialog target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textView'", TextView.class);
		target.inputField = Utils.findRequiredViewAsType(source, R.id.dialog_input, "field 'inputField'", EditText.class);
		// A quick double tap is filtered by the debouncing listener before it reaches
		// onSaveClicked.
		view = Utils.findRequiredView(source, R.id.button_positive, "method 'onSaveClicked'");
		viewButtonPositive = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view)
			{
				target.onSaveClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.button_negative, "method 'dismiss'");
		viewButtonNegative = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view)
			{
				target.dismiss();
			}
		});
	}

	@Override
	public void unbind()
	{
		PressureRangeEditorDialog target = this.target;
		// A second call throws instead of touching fields that are already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textView = null;
		target.inputField = null;

		viewButtonPositive.setOnClickListener(null);
		// Removing both listeners drops the buttons' references to the dialog.
		viewButtonPositive = null;
		viewButtonNegative.setOnClickListener(null);
		viewButtonNegative = null;

		super.unbind();
	}
}
