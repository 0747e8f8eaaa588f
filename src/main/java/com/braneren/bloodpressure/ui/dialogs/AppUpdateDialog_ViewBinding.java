/*
 * Binds the negative button of an AppUpdateDialog as a Button field on top of the
 * ConfirmationDialog binding, which already attaches onRefuse to the same view. unbind clears the
 * field and then delegates to the parent.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class AppUpdateDialog_ViewBinding extends ConfirmationDialog_ViewBinding {
    private AppUpdateDialog target;

    @UiThread
    public AppUpdateDialog_ViewBinding(AppUpdateDialog target, View source) {
        super(target, source);
        this.target = target;

        // Throws if button_negative is missing or is not a Button.
        target.negativeButton = Utils.findRequiredViewAsType(source, R.id.button_negative, "field 'negativeButton'", Button.class);
    }

    @Override
    public void unbind() {
        AppUpdateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.negativeButton = null;

        super.unbind();
    }
}
