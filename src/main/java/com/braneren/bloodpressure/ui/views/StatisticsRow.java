/*
 * A table row that shows a named statistic, its unit and four numeric cells. The constructor
 * inflates row_statistics into the row, binds the views and sets the name from the statisticsName
 * attribute. setValues reads the last array element as a measurement count. A positive count fills
 * the cells with formatted values; any other count resets them to dashes, with a formatted zero in
 * the last cell. setUnitClickListener turns the unit into a blue, clickable label tagged with the
 * row's id.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import icepick.Icepick;

import java.util.List;

public class StatisticsRow extends TableRow
{
    /**
     * Resolved by the binding class when the row is bound, and used only when the unit becomes
     * clickable.
     */
    @BindColor(R.color.text_blue_pressable) int textBlueColor;
    @BindView(R.id.statistics_name) TextView nameView;
    @BindView(R.id.statistics_unit) TextView unitView;
    /**
     * The list order is the order in which setNonEmptyValues fills the cells from the values
     * array, index 0 to 3.
     */
    @BindViews({R.id.statistics_value_0, R.id.statistics_value_1, R.id.statistics_value_2, R.id.statistics_value_3}) List<TextView> valueViews;

    public StatisticsRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflate, then bind, then apply the name, because setName writes into the bound nameView.
        inflateLayout(context);
        bindViews();
        applyNameAttribute(context, attrs);
    }

    private void applyNameAttribute(Context context, AttributeSet attrs)
    {
        TypedArray
                styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.StatisticsRow);
        try
        {
            String name = styledAttributes.getString(R.styleable.StatisticsRow_statisticsName);
            setName(name);
        }
        finally
        {
            styledAttributes.recycle();
        }
    }

    private void bindViews()
    {
        ButterKnife.bind(this);
    }

    private void inflateLayout(Context context)
    {
        LayoutInflater.from(context)
                      .inflate(R.layout.row_statistics, this, true);
    }

    /**
     * With four cells, cells 0 to 2 show "-" and cell 3 shows UiToolkit's short formatting of 0,
     * so an empty count reads as a number rather than a dash.
     */
    private void resetValues()
    {
        int size = valueViews.size();
        for (int i = 0; i < size; i++)
        {
            String valueText = i == size - 1 ?
                               UiToolkit.getShortFormattedDecimal(0.f) : "-"; // last one shows a formatted zero

            TextView valueView = valueViews.get(i);
            valueView.setText(valueText);
        }
    }

    public void setName(String name)
    {
        nameView.setText(name);
    }

    /**
     * Copies only as many values as there are cells. A 6-element array fills cells 0 to 3 and
     * ignores the rest. A 2-element array updates cells 0 and 1 and leaves cells 2 and 3
     * unchanged.
     */
    public void setNonEmptyValues(float[] values)
    {
        // Make sure we only set values for which we have appropriate place holders
        int max = Math.min(valueViews.size(), values.length);
        for (int i = 0; i < max; i++)
        {
            final float value = values[i];

            TextView valueView = valueViews.get(i);
            UiToolkit.setFormattedFloat(valueView, value);
        }
    }

    public void setUnit(String unit)
    {
        unitView.setText(unit);
    }

    public void setUnitClickListener(View.OnClickListener listener)
    {
        // Show the unit in blue and make it clickable
        unitView.setTextColor(textBlueColor);
        unitView.setOnClickListener(listener);
        unitView.setClickable(true);

        // Use view id as a tag identifier to be able to distinguish this click source
        unitView.setTag(getId());
    }

    /**
     * The values array must be non-empty, because an empty array throws at the count lookup. For
     * example, {120, 80, 70, 3} has a count of 3 and is shown. {0, 0, 0, 0} has a count of 0 and
     * resets the cells, and so does a negative count.
     */
    public void setValues(float[] values)
    {
        final float measurementCount = values[values.length - 1];

        final boolean hasMeasurementValues = measurementCount > 0;
        if (hasMeasurementValues) { setNonEmptyValues(values); }
        else                      { resetValues(); }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }
}
