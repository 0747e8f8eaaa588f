package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.models.requests.PressureRangeEditorDialogRequest;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import icepick.Icepick;
import icepick.State;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only the range index; the systolic and diastolic numbers arrive separately through
 * setButtonValues.
 */
public class PressureRangeEditorRow extends TableRow {
    // Saved Variables
    @State int range;

    // Table Row Views
    @BindView(R.id.editor_row_image) ImageView iconView;
    @BindView(R.id.editor_row_label) TextView labelView;
    @BindView(R.id.editor_row_systolic) Button systolicButton;
    @BindView(R.id.editor_row_diastolic) Button diastolicButton;
    @BindView(R.id.editor_row_separator) View separatorView;

    // Resource References
    @BindDimen(R.dimen.vertical_pressure_range_padding) int verticalPadding;

    /**
     * The row attaches itself to parent, so callers must not add it again; a range of 0 gives a
     * row without active buttons.
     */
    public PressureRangeEditorRow(ViewGroup parent, int range) {
        super(parent.getContext());

        final Context context = getContext();
        // The layout is inflated into this row before ButterKnife.bind, which needs those children
        // and also sets verticalPadding, the value setPadding reads next.
        LayoutInflater.from(context).inflate(R.layout.row_pressure_range_editor, this, true);
        // Adding to the parent here uses the parent's context taken above, before any views are
        // bound.
        parent.addView(this);

        // Initialize Views
        ButterKnife.bind(this);

        // Apply Padding
        setPadding(0, this.verticalPadding, 0, this.verticalPadding);

        // Assign Variables
        this.range = range;

        // Views
        updateViews();

        // Minimum Row Height
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.range_editor_row_height));
    }

    /**
     * Besides hiding, the buttons are disabled, so neither can post a request for range 0.
     */
    private void hideButtons() {
        UiToolkit.setNotInvisible(systolicButton, false);
        UiToolkit.setNotInvisible(diastolicButton, false);
        UiToolkit.setNotInvisible(separatorView, false);

        systolicButton.setEnabled(false);
        diastolicButton.setEnabled(false);
    }

    @OnClick(R.id.editor_row_diastolic)
    public void onDiastolicClick() {
        // false marks the diastolic side of the request.
        postRangeRequest(false);
    }

    @OnClick(R.id.editor_row_systolic)
    public void onSystolicClick() {
        // true marks the systolic side of the request.
        postRangeRequest(true);
    }

    // Save Instance State
    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Icepick restores range from its bundle before TableRow receives the remaining parent
        // state.
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, parcelable));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // range is written into the bundle that wraps TableRow's saved state.
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    private void postRangeRequest(boolean isSystolic) {
        // The request carries the side and the current range, and EventBus delivers it to whatever
        // subscribers are registered.
        final PressureRangeEditorDialogRequest request = new PressureRangeEditorDialogRequest(isSystolic, range);
        EventBus.getDefault().post(request);
    }

    private void setRangeColor(int range) {
        // One colour per range, applied to both buttons.
        final int color = PressureRangeResources.getRangeColor(range);
        systolicButton.setTextColor(color);
        diastolicButton.setTextColor(color);
    }

    public void setButtonValues(float systolic, float diastolic) {
        // Both values are formatted with UiToolkit.getShortFormattedDecimal before they are shown.
        systolicButton.setText(UiToolkit.getShortFormattedDecimal(systolic));
        diastolicButton.setText(UiToolkit.getShortFormattedDecimal(diastolic));
    }

    /**
     * Reads only range and reapplies the icon, the label and the button style, so it can be called
     * again after range changes.
     */
    public void updateViews() {
        // Images
        final int icon = PressureRangeResources.getRangeIcon(range);
        iconView.setImageResource(icon);

        // Labels
        final String label = PressureRangeResources.getRangeFullName(range);
        labelView.setText(label);

        // Buttons
        if (range == 0) {
            // Range 0 skips the colour step entirely.
            hideButtons();
        }
        else {
            // Colours come from PressureRangeResources for the non-zero range.
            setRangeColor(range);
        }
    }
}
