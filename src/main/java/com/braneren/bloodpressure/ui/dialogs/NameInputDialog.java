/*
 * Base for dialogs that edit a single name of a Parcelable element. Subclasses supply the texts,
 * the default element, validation, the save action and the button setup. The element comes from
 * the arguments set by setElementBundle or from saved state, and whether the arguments held one
 * decides editMode. initDialog runs loadElement before the title, text field and buttons are
 * filled, because those subclass hooks read element and editMode. Saving always validates with
 * verifyElementName first.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.managers.ToastManager;

import icepick.State;

public abstract class NameInputDialog<T extends Parcelable> extends CustomDialog {

	private static final String KEY_ELEMENT = "element";

	/**
	 * Set true only when the arguments carried an element; it is kept in saved state along with
	 * element.
	 */
	@State
	boolean editMode;

	@State
	T element;

	@BindView(R.id.name_input_field)
	EditText nameField;

	@BindView(R.id.button_secondary)
	Button secondaryButton;

	@BindView(R.id.dialog_text)
	TextView textLabel;

	@BindView(R.id.dialog_title)
	TextView titleLabel;

	private void initTitle() {
		titleLabel.setText(getDialogTitle());
		textLabel.setText(getDialogText());
	}

	@SuppressWarnings("ConstantConditions")
	private void loadElement() {
		// A non-null element, such as one restored from saved state, is kept as is; the arguments
		// are read only while it is still null.
		if (element == null) {
			Bundle extras = getArguments();
			element = extras != null ? extras.getParcelable(KEY_ELEMENT) : null;
			editMode = element != null;
			// Add mode: editMode stays false and the subclass's default element is used, so
			// element is not null after this method.
			if (element == null) {
				element = createDefaultElement();
			}
		}
	}

	private void updateEditText() {
		// Only edit mode prefills the field with the existing name.
		if (isEditMode()) {
			nameField.setText(getName());
		}
	}

	@Override
	@SuppressLint("MissingSuperCall")
	@OnClick
	public void dismiss() {
		hideKeyboard();
		super.dismiss();
	}

	protected abstract T createDefaultElement();

	protected void displayNameError(@StringRes int messageResId) {
		ToastManager.showToast(messageResId);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.dialog_name_input;
	}

	@NonNull
	protected String getNameInput() {
		return nameField.getText().toString();
	}

	@StringRes
	protected abstract int getDialogText();

	@StringRes
	protected abstract int getDialogTitle();

	protected abstract String getName();

	@Override
	protected void initDialog(View view, Bundle savedInstanceState) {
		loadElement();
		initTitle();
		updateEditText();
		updateButtons();
	}

	protected boolean isEditMode() {
		return editMode;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Asks for the soft keyboard to show with the dialog; if the dialog or its window is null,
		// nothing is set.
		Dialog dialog = getDialog();
		Window window = dialog == null ? null : dialog.getWindow();
		if (window != null) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	@OnClick
	public void saveElement() {
		// Invalid input leaves the dialog open, with the error toast from displayNameError.
		if (verifyElementName()) {
			saveElementName();
		}
	}

	protected abstract void saveElementName();

	@NonNull
	protected void setElementBundle(T element) {
		Bundle extras = new Bundle();
		extras.putParcelable(KEY_ELEMENT, element);
		setArguments(extras);
	}

	protected abstract void updateButtons();

	protected abstract boolean verifyElementName();
}
