/*
 * Finds the image, name and checkbox children of a FilterRow inside a source view and stores them
 * in the row's fields. unbind clears the fields again, and it works only once per binding.
 */
package com.braneren.bloodpressure.ui.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class FilterRow_ViewBinding implements Unbinder {
    private FilterRow target;

    @UiThread
    public FilterRow_ViewBinding(FilterRow target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or has the wrong type, and the quoted field name
        // appears in that error message.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.filter_row_image, "field 'imageView'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.filter_row_name, "field 'nameView'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.filter_row_checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterRow target = this.target;
        // Nulling target on the first call makes any repeated unbind throw instead of clearing
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.nameView = null;
        target.checkBox = null;
    }
}
