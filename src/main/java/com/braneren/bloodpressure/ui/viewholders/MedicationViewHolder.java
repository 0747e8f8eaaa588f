/*
 * Binds one medication row of a RecyclerView list. The constructor wires nameLabel and dragHandle
 * through ButterKnife, and bindMedication then fills them from a Medication. The enabled flag
 * picks the name colour and is passed on to UiToolkit.setNotInvisible for the handle. The
 * drag-icon methods only swap the handle's image, so pressed and normal looks can change without
 * rebinding the row.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class MedicationViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.medication_name) TextView nameLabel;
    @BindView(R.id.drag_handle) ImageView dragHandle;

    public MedicationViewHolder(View view) {
        super(view);
        // The two view fields stay null until this call assigns them, so every other method
        // depends on the constructor having run it.
        ButterKnife.bind(this, view);
    }

    public void bindMedication(Medication medication) {
        this.nameLabel.setText(medication.getName());

        final boolean enabled = medication.isEnabled();
        // A disabled medication gets R.color.gray_transparent for its name, and an enabled one
        // gets gray_medium.
        final int colorResourceId = enabled ? R.color.gray_medium : R.color.gray_transparent;
        this.setNameColor(colorResourceId);

        UiToolkit.setNotInvisible(dragHandle, enabled);
    }

    public ImageView getDragHandle() {
        return this.dragHandle;
    }

    /**
     * Only View.VISIBLE counts as visible here, so INVISIBLE and GONE both return false.
     */
    public boolean isDragHandleVisible() {
        return dragHandle.getVisibility() == View.VISIBLE;
    }

    public void showDragIcon() {
        dragHandle.setImageResource(R.drawable.drag_icon);
    }

    public void showDragIconPressed() {
        dragHandle.setImageResource(R.drawable.drag_icon_pressed);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it against the label's own
     * context before applying it.
     */
    protected void setNameColor(int colorResourceId) {
        final Context context = nameLabel.getContext();
        final int color = ContextCompat.getColor(context, colorResourceId);

        nameLabel.setTextColor(color);
    }
}
