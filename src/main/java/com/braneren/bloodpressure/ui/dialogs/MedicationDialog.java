/*
 * Lets the user add or rename a medication and, in edit mode, disable, restore or remove it by
 * sending numbered operation requests to DataService while a progress dialog is shown. Each save
 * or button path first changes the shared element and then calls requestDataAction. The dialog
 * closes only when a MedicationDataOperationCompleted event for this medication's id arrives, and
 * it then posts MedicationChangedEvent. Removal takes one of three routes, depending on whether a
 * hub user exists and whether entries refer to the medication.
 */
package com.braneren.bloodpressure.ui.dialogs;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.actions.MedicationDataOperationCompleted;
import com.braneren.bloodpressure.models.confirmations.MedicationRemovalConfirmation;
import com.braneren.bloodpressure.models.events.MedicationChangedEvent;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicationDialog extends NameInputDialog<Medication> {

	private void displayMedicationRemovalDialog() {
		ConfirmationDialog.newInstance(new MedicationRemovalConfirmation()).show(this);
	}

	@NonNull
	public static MedicationDialog newInstance() {
		return newInstance(null);
	}

	/**
	 * With a hub user, removal becomes disabling with action 2. Otherwise, a medication for which
	 * DatabaseEntries.hasMedication is false goes straight to action 3, and one that has entries
	 * asks the user for confirmation first.
	 */
	private void removeMedication() {
		if (HubUser.userExists()) {
			element.setEnabled(false);
			requestDataAction(2);
		} else if (!DatabaseEntries.hasMedication(element.getId())) {
			requestDataAction(3);
		} else {
			displayMedicationRemovalDialog();
		}
	}

	/**
	 * The progress dialog is shown before the request goes out; the completion handler for
	 * MedicationDataOperationCompleted dismisses it.
	 */
	private void requestDataAction(int action) {
		displayDataProgressDialog();
		DataService.requestMedicationDataOperation(element, action);
	}

	@Override
	protected int getDialogTitle() {
		return isEditMode() ? R.string.dialog_title_edit_medication : R.string.dialog_title_add_medication;
	}

	@Override
	protected int getDialogText() {
		return R.string.meds_dialog_name;
	}

	@Override
	protected String getName() {
		return element.getName();
	}

	@Override
	protected Medication createDefaultElement() {
		return new Medication();
	}

	@Override
	protected boolean isEventBusEnabled() {
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MedicationRemovalConfirmation confirmation) {
		if (confirmation.isConfirmed()) {
			requestDataAction(4);
		} else if (confirmation.isRefused()) {
			element.setEnabled(false);
			requestDataAction(2);
		}
	}

	@Override
	protected void saveElementName() {
		// In add mode the name is always sent with action 0; in edit mode action 1 is sent only
		// when the name differs, so an unchanged name sends nothing and the dialog stays open.
		String nameInput = getNameInput();
		if (!isEditMode()) {
			element.setName(nameInput);
			requestDataAction(0);
		} else if (!element.matchesName(nameInput)) {
			element.setName(nameInput);
			requestDataAction(1);
		}
	}

	@OnClick
	public void secondaryButtonClick() {
		// Acts only in edit mode, which is also the only mode in which updateButtons shows the
		// button. An enabled medication goes through removeMedication; a disabled one is
		// re-enabled and sent with the same action 2 that is used for disabling.
		if (isEditMode()) {
			if (element.isEnabled()) {
				removeMedication();
			} else {
				element.setEnabled(true);
				requestDataAction(2);
			}
		}
	}

	@Override
	@SuppressWarnings("ResourceType")
	protected void updateButtons() {
		UiToolkit.setVisible(secondaryButton, isEditMode());
		if (isEditMode()) {
			secondaryButton.setText(element.isEnabled() ? R.string.button_delete : R.string.button_restore);
		}
	}

	@Override
	protected boolean verifyElementName() {
		String medicationId = element.getId();
		String medicationName = getNameInput();
		// An empty name is rejected before the duplicate check. Each failure shows a toast and
		// returns false, so saveElement does not call saveElementName.
		if (Toolkit.isEmpty(medicationName)) {
			displayNameError(R.string.meds_empty_name_error);
			return false;
		} else if (DatabaseMedications.isNameTaken("meds", medicationName, medicationId)) {
			displayNameError(R.string.meds_duplicate_name_error);
			return false;
		}
		return true;
	}

	/**
	 * Sticky, so a completion posted before this subscriber registers is still delivered when it
	 * does register; completions for other medication ids are ignored.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MedicationDataOperationCompleted action) {
		if (action.matchesMedicationId(element.getId())) {
			dismissDataProgressDialog();
			EventBus.getDefault().post(new MedicationChangedEvent());
			dismiss();
		}
	}

	@NonNull
	public static MedicationDialog newInstance(Medication medication) {
		// The medication may be null; loadElement then switches to add mode with a new Medication.
		MedicationDialog dialog = new MedicationDialog();
		dialog.setElementBundle(medication);
		return dialog;
	}
}
