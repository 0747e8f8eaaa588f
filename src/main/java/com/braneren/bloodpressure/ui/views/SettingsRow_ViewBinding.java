/*
 * Butter Knife binding for SettingsRow, and the base that the subclass bindings extend. It fills
 * the title and subtitle, which must exist in the layout. It fills the separator with a plain
 * lookup, so the separator may stay null.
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
 * Butter Knife view binding for {@link SettingsRow}.
 */
public class SettingsRow_ViewBinding implements Unbinder
{
    private SettingsRow target;

    @UiThread
    public SettingsRow_ViewBinding(SettingsRow target, View source)
    {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.settings_row_title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(source, R.id.settings_row_subtitle, "field 'subtitleView'", TextView.class);
        // findViewById returns null when the layout has no separator, which matches the @Nullable
        // field.
        target.separatorView = source.findViewById(R.id.settings_row_separator);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        SettingsRow target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.titleView = null;
        target.subtitleView = null;
        target.separatorView = null;
    }
}
