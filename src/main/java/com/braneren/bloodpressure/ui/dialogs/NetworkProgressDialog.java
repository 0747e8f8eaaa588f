/*
 * Shows a progress spinner that the user cannot dismiss, with a message from a string resource
 * stored in the arguments. show adds it only when UiToolkit reports the activity state as correct,
 * removes any earlier dialog that has the same class tag, and returns whether it was shown.
 * dismiss is skipped once the fragment manager has saved its state. updateMessage changes the text
 * of a dialog that already exists.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class NetworkProgressDialog extends DialogFragment {

	protected static final String KEY_MESSAGE = "message";

	public static NetworkProgressDialog newInstance(@StringRes int messageResId) {
		NetworkProgressDialog dialog = new NetworkProgressDialog();
		Bundle arguments = new Bundle();
		arguments.putInt(KEY_MESSAGE, messageResId);
		dialog.setArguments(arguments);
		return dialog;
	}

	@Override
	public void dismiss() {
		FragmentManager fragmentManager = getFragmentManager();
		// A null fragment manager means the fragment is not attached. Dismissing after state is
		// saved would fail in the fragment transaction, so in both cases the call does nothing.
		if (fragmentManager != null && !fragmentManager.isStateSaved()) {
			super.dismiss();
		}
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		FragmentActivity fragmentActivity = getActivity();
		ProgressDialog dialog = new ProgressDialog(fragmentActivity);
		Bundle arguments = getArguments();
		if (arguments != null) {
			dialog.setMessage(getString(arguments.getInt(KEY_MESSAGE)));
		}
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		// Both the Dialog and the fragment are marked non-cancelable, so neither the back key nor
		// a touch outside the dialog closes it.
		setCancelable(false);
		return dialog;
	}

	public boolean show(FragmentActivity fragmentActivity) {
		try {
			if (UiToolkit.isActivityStateCorrect(fragmentActivity)) {
				FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
				// Using the class name as the tag keeps at most one such dialog per fragment
				// manager, because any older one is removed first.
				String tag = getClass().toString();
				CustomDialog.removePreviousInstance(fragmentManager, tag);
				super.show(fragmentManager, tag);
				return true;
			}
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
		return false;
	}

	public void updateMessage(@StringRes int messageResId) {
		Dialog dialog = getDialog();
		// Before onCreateDialog has run, getDialog returns null and the message is left unchanged.
		if (dialog instanceof ProgressDialog) {
			((ProgressDialog) dialog).setMessage(getString(messageResId));
		}
	}
}
