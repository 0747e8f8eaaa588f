/*
 * Root of the ButterKnife binding chain for the dialogs: it binds the shared positive button
 * field, and unbind clears it. @CallSuper requires each subclass binding to end its own unbind
 * here.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class CustomDialog_ViewBinding implements Unbinder {
    private CustomDialog target;

    @UiThread
    public CustomDialog_ViewBinding(CustomDialog target, View source) {
        this.target = target;

        target.positiveButton = Utils.findRequiredViewAsType(source, R.id.button_positive, "field 'positiveButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDialog target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.positiveButton = null;
    }
}
