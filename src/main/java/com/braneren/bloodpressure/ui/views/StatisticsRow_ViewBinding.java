/*
 * Butter Knife binding for StatisticsRow. It binds the name and unit views, gathers the four value
 * cells into a list in id order, and resolves the pressable blue color from resources. Every view
 * is looked up as required, so a layout missing any of them fails at bind time. unbind clears the
 * view fields once and leaves the color int as it is.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

/**
 * Butter Knife view binding for {@link StatisticsRow}.
 */
public class StatisticsRow_ViewBinding implements Unbinder
{
    private StatisticsRow target;

    @UiThread
    public StatisticsRow_ViewBinding(StatisticsRow target, View source)
    {
        this.target = target;

        target.nameView  = Utils.findRequiredViewAsType(source, R.id.statistics_name, "field 'nameView'", TextView.class);
        target.unitView =  Utils.findRequiredViewAsType(source, R.id.statistics_unit, "field 'unitView'", TextView.class);

        // The list keeps argument order, so cells 0 to 3 match the indexes setNonEmptyValues uses.
        // Each lookup is required, so no element is filtered out.
        target.valueViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.statistics_value_0, "field 'valueViews'", TextView.class),
                                    Utils.findRequiredViewAsType(source, R.id.statistics_value_1, "field 'valueViews'", TextView.class),
                                    Utils.findRequiredViewAsType(source, R.id.statistics_value_2, "field 'valueViews'", TextView.class),
                                    Utils.findRequiredViewAsType(source, R.id.statistics_value_3, "field 'valueViews'", TextView.class));

        Context context = source.getContext();
        // The color is resolved against the source view's context through ContextCompat, which
        // also works on older API levels.
        target.textBlueColor = ContextCompat.getColor(context, R.color.text_blue_pressable);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        StatisticsRow target = this.target;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        // Nulling target first makes any second unbind throw IllegalStateException.
        this.target = null;

        target.nameView = null;
        target.unitView = null;

        target.valueViews = null;
    }
}
