/*
 * Entry screen for a plain note, edited directly in a text field rather than through the inherited
 * note button: updateNoteViews hides that button and shows the entry's note in the field, and
 * updateEntryValues copies the field text back.
 */
package com.braneren.bloodpressure.ui.fragments.entries;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.entries.EntryNote;

public class EntryNoteFragment extends EntryFragment<EntryNote> {

    @BindView(R.id.button_note)
    View noteButton;

    @BindView(R.id.field_note)
    TextView noteField;


    public static EntryNoteFragment newInstance() {
        return new EntryNoteFragment();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_entry_note;
    }

    @Override
    protected void updateEntryValues() {
        entry.setNote(noteField.getText().toString());
    }

    @Override
    protected void updateNoteViews() {
        // The inherited button opens a note dialog; here the field edits the note itself, so the
        // button is hidden.
        noteButton.setVisibility(View.GONE);
        noteField.setText(entry.getNote());
    }
}
