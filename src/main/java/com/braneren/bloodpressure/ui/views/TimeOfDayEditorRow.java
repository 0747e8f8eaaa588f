/*
 * A table row for one time-of-day range, built in code rather than from XML. The constructor
 * inflates its layout, adds itself to the given parent, binds views and shows the range's icon and
 * name from TimeOfDayResources. Tapping the input button posts a TimeOfDayEditorDialogRequest
 * carrying the range on the default EventBus. setInputText shows the chosen value. The range is
 * kept across state saves through Icepick.
 */
package com.braneren.bloodpressure.ui.views;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.TimeOfDayResources;
import com.braneren.bloodpressure.models.requests.TimeOfDayEditorDialogRequest;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;

public class TimeOfDayEditorRow extends TableRow
{
    @BindView(R.id.editor_row_image) ImageView iconView;
    @BindView(R.id.editor_row_time_of_day) Button inputButton;
    @BindView(R.id.editor_row_label) TextView labelView;
    /**
     * Saved and restored by Icepick. The icon and label are set from it only in the constructor.
     */
    @State int range;

    /**
     * Constructor for the row view.
     *
     * @param parent will be set as the parent for this {@link TableRow}.
     * @param range       the time of day range shown by this row.
     */
    public TimeOfDayEditorRow(ViewGroup parent, int range)
    {
        super(parent.getContext());

        LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.row_time_of_day_editor, this, true);

        // The row adds itself to parent, so callers must not add it again; a second add throws
        // because the row already has a parent.
        parent.addView(this);

        // Binding follows inflation so the views exist, and range is set before updateViews reads
        // it.
        ButterKnife.bind(this);
        this.range = range;
        updateViews();

        // Apply the minimum row height
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.range_editor_row_height));
    }

    private void updateViews()
    {
        int iconResourceId = TimeOfDayResources.getTimeOfDayIcon(range);
        iconView.setImageResource(iconResourceId);

        String labelText = TimeOfDayResources.getTimeOfDayName(range);
        labelView.setText(labelText);
    }

    public void setInputText(String text)
    {
        inputButton.setText(text);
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

    /**
     * The binding class attaches this to the input button through a debouncing click listener.
     */
    @OnClick public void requestTimeOfDayRangeDialog()
    {
        TimeOfDayEditorDialogRequest dialogRequest = new TimeOfDayEditorDialogRequest(range);
        EventBus.getDefault().post(dialogRequest);
    }
}
