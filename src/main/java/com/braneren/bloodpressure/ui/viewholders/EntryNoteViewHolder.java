package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.entries.Entry;

/**
 * The body content needs no binding here. Only the time, icon, note text and separator from the
 * base bind are set.
 */
public class EntryNoteViewHolder extends EntryViewHolder {
    
    public EntryNoteViewHolder(View itemView) {
        super(itemView);
    }
    
    
    @Override
    protected int getLayoutId() {
        return R.layout.row_entry_note;
    }
    @Override
    public void bindEntry(Entry entry) {
    
    }
    
    // Note rows keep the note view visibility untouched
    @Override
    protected void setNoteVisible(boolean visible) {
    
    }
    // Note rows do not inflate the separate note stub
    @Override
    protected void inflateNoteStub() {
    
    }
}
