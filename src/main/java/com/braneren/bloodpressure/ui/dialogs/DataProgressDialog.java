/*
 * Creates a progress dialog with the given message resource id, or R.string.data_progress when
 * textId is null; KEY_MESSAGE comes from NetworkProgressDialog.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.os.Bundle;

import com.braneren.bloodpressure.R;

public class DataProgressDialog extends NetworkProgressDialog {

    public static DataProgressDialog newInstance(Integer textId) {
        DataProgressDialog dialog = new DataProgressDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE, textId == null ? R.string.data_progress : textId);
        dialog.setArguments(args);
        return dialog;
    }
}
