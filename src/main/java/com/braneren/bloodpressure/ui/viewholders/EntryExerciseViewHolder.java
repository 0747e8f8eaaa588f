/*
 * Shows an exercise entry: bindEntry casts the entry to EntryExercise and writes its type label,
 * formatted duration and intensity label into three text views. Each of those texts is built with
 * the holder's context.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryExercise;

public class EntryExerciseViewHolder extends EntryViewHolder {

    @BindView(R.id.entry_exercise_type_name) TextView typeLabel;
    @BindView(R.id.entry_exercise_duration ) TextView durationLabel;
    @BindView(R.id.entry_exercise_intensity) TextView intensityLabel;

    @Override
    protected int getLayoutId() {

        return R.layout.row_entry_exercise;
    }

    public EntryExerciseViewHolder(View view) {

        super(view);
    }

    @Override
    public void bindEntry(Entry entry) {

        // Any entry that is not an EntryExercise throws ClassCastException here.
        final EntryExercise entryExercise = (EntryExercise) entry;
        final Context context = getContext();

        typeLabel.setText(entryExercise.getExerciseTypeLabel     (context));
        durationLabel.setText(entryExercise.getFormattedDuration (context));
        intensityLabel.setText(entryExercise.getExerciseIntensityLabel  (context));
    }
}
