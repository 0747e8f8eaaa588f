/*
 * Edits a free-text note tied to a request id and reports the result by posting NoteUpdatedEvent
 * on the default EventBus. The note starts from the arguments. Before state is saved, the note is
 * copied from the field, so text the user has typed is what the state saver stores. Cancel only
 * closes the dialog.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.events.NoteUpdatedEvent;

import icepick.State;

import org.greenrobot.eventbus.EventBus;

public class NoteDialog extends CustomDialog {

	private static final String KEY_NOTE = "note";

	private static final String KEY_REQUEST_ID = "requestId";

	@State
	String note;

	@BindView(R.id.field_note_dialog)
	EditText noteField;

	public static NoteDialog newInstance(long requestId, String note) {
		NoteDialog dialog = new NoteDialog();
		Bundle extras = new Bundle();
		extras.putString(KEY_NOTE, note);
		extras.putLong(KEY_REQUEST_ID, requestId);
		dialog.setArguments(extras);
		return dialog;
	}

	@Override
	@SuppressLint("MissingSuperCall")
	@OnClick
	public void dismiss() {
		hideKeyboard();
		super.dismiss();
	}

	@Override
	protected void initDialog(View view, Bundle savedInstanceState) {
		// A null note, for example when no arguments were set, shows an empty field.
		noteField.setText(note);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		Window window = dialog == null ? null : dialog.getWindow();
		if (window != null) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.dialog_note;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// The field is read before super saves state, because the state saver stores the note
		// field rather than the EditText's text.
		note = noteField.getText().toString();
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
		Bundle extras = getArguments();
		// Without arguments the note starts as null.
		note = extras == null ? null : extras.getString(KEY_NOTE);
		super.restoreInstance(savedInstanceState);
	}

	@OnClick
	public void saveNote() {
		// Without arguments nothing is posted and the dialog only closes. A present bundle with no
		// request id yields 0 from getLong.
		Bundle extras = getArguments();
		if (extras != null) {
			long requestId = extras.getLong(KEY_REQUEST_ID);
			note = noteField.getText().toString();
			EventBus.getDefault().post(new NoteUpdatedEvent(requestId, note));
		}
		dismiss();
	}
}
