/*
 * Adds or renames a medication group through the shared name-input flow, requesting DataService
 * operation 0 for a new group and operation 1 for a changed name. Unlike the medication dialog, it
 * dismisses itself straight after a valid save instead of waiting for completion. Its completion
 * handler also dismisses when the group id matches. The secondary button is always hidden, so no
 * remove or restore path exists here.
 */
package com.braneren.bloodpressure.ui.dialogs;

import androidx.annotation.NonNull;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.models.actions.MedicationGroupDataOperationCompleted;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicationGroupDialog extends NameInputDialog<MedicationGroup> {

    @NonNull
    public static MedicationGroupDialog newInstance() {
        return newInstance(null);
    }

    @Override
    protected int getDialogTitle() {
        return isEditMode() ? R.string.menu_edit : R.string.menu_add;
    }

    @Override
    protected int getDialogText() {
        return R.string.meds_group_dialog_name;
    }

    @Override
    protected String getName() {
        return element.getName();
    }

    @Override
    protected MedicationGroup createDefaultElement() {
        return new MedicationGroup();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedicationGroupDataOperationCompleted action) {
        // Completions carrying a different group id leave the dialog untouched.
        if (Toolkit.safeEquals(action.getMedicationGroupId(), element.getId())) {
            dismiss();
        }
    }

    @Override
    protected void saveElementName() {
        // An edit that keeps the same name sends no request, but every path that gets past
        // verifyElementName ends in dismiss.
        String nameInput = getNameInput();
        if (!isEditMode()) {
            element.setName(nameInput);
            dismissDataProgressDialog();
            DataService.requestMedicationGroupDataOperation(element, 0);
        } else if (!element.matchesName(nameInput)) {
            element.setName(nameInput);
            dismissDataProgressDialog();
            DataService.requestMedicationGroupDataOperation(element, 1);
        }
        dismiss();
    }

    @Override
    protected void updateButtons() {
        // Hidden in both add and edit mode, unlike the medication dialog.
        UiToolkit.setVisible(secondaryButton, false);
    }

    @Override
    protected boolean verifyElementName() {
        String medicationGroupId = element.getId();
        String medicationGroupName = getNameInput();
        // Empty input is checked first, then the name is looked up with "medgroups" and the
        // group's own id. Either failure shows a group-specific toast and blocks the save.
        if (Toolkit.isEmpty(medicationGroupName)) {
            displayNameError(R.string.meds_group_empty_name_error);
            return false;
        } else if (DatabaseMedications.isNameTaken("medgroups", medicationGroupName, medicationGroupId)) {
            displayNameError(R.string.meds_group_duplicate_name_error);
            return false;
        }
        return true;
    }

    @NonNull
    public static MedicationGroupDialog newInstance(MedicationGroup group) {
        // A null group stores null in the arguments, which loadElement treats as add mode with a
        // new MedicationGroup.
        MedicationGroupDialog dialog = new MedicationGroupDialog();
        dialog.setElementBundle(group);
        return dialog;
    }
}
