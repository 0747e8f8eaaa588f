/*
 * Butter Knife binding for TitleRow that fills its single title text view, which must exist in the
 * layout, and clears it on unbind. The target reference is dropped first, so a second unbind
 * throws IllegalStateException.
 */
package com.braneren.bloodpressure.ui.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

/**
 * Butter Knife view binding for {@link TitleRow}.
 */
public class TitleRow_ViewBinding implements Unbinder
{
    private TitleRow target;

    @UiThread
    public TitleRow_ViewBinding(TitleRow target, View source)
    {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_row_text, "field 'titleView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        TitleRow target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.titleView = null;
    }
}
