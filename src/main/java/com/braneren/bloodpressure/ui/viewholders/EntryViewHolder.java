/*
 * Base for entry rows in a list. Each row has shared time, icon, note and separator views, plus a
 * content area whose layout each subclass supplies through getLayoutId. The constructor inflates
 * the content and note stubs, registers the holder for context menus and then binds views with
 * ButterKnife. bind fills the shared views, hands off to the subclass's bindEntry, and stores the
 * group id that onCreateContextMenu later attaches to its Edit and Remove items.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.EntryResources;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public abstract class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    
    @BindView(R.id.entry_row_note)
    TextView noteView;
    
    @BindView(R.id.entry_image)
    ImageView iconView;
    
    @BindView(R.id.entry_time)
    TextView timeView;
    
    @BindView(R.id.entry_row_separator)
    View separatorView;
    /**
     * Called from the base constructor before any subclass constructor body runs, so
     * implementations must return a constant and must not read subclass fields.
     */
    protected abstract int getLayoutId();
    
    protected final View rowView;
    
    /**
     * Set by each bind and read when the context menu is built, so the menu items carry the group
     * of the entry bound last.
     */
    private int contextMenuGroupId;
    
    
    /**
     * Both stubs are inflated before ButterKnife.bind, because binding requires the views they add
     * to exist already.
     */
    public EntryViewHolder(View itemView) {
        super(itemView);
        rowView = itemView;
        inflateContentStub();
        inflateNoteStub();
        itemView.setOnCreateContextMenuListener(this);
        ButterKnife.bind(this, itemView);
    }
    /**
     * A ViewStub can be inflated only once; the constructor calls this a single time per holder.
     */
    private void inflateContentStub() {
        ViewStub contentStub = rowView.findViewById(R.id.entry_row_content_stub);
        contentStub.setLayoutResource(getLayoutId());
        contentStub.inflate();
    }
    
    private void bindIcon(Entry entry) {
        int resourceId = EntryResources.getIconResource(entry.getType());
        iconView.setImageResource(resourceId);
    }
    
    private void bindNote(Entry entry) {
        String entryNote = entry.getNote();
        noteView.setText(entryNote);
        // The note view is hidden when the note is empty or null. Subclasses can override
        // setNoteVisible to change this.
        setNoteVisible(Toolkit.isNotEmpty(entryNote));
    }
    
    private void setSeparatorShown(boolean shown) {
        UiToolkit.setNotInvisible(separatorView, shown);
    }
    
    private void bindTime(Entry entry) {
        String timeText = entry.getFormattedTime(timeView.getContext());
        timeView.setText(timeText);
    }
    
    /**
     * Shared views are filled before bindEntry, which runs last.
     */
    public void bind(Entry entry, int contextMenuGroupId, boolean showSeparator) {
        this.contextMenuGroupId = contextMenuGroupId;
        bindTime(entry);
        bindIcon(entry);
        bindNote(entry);
        setSeparatorShown(showSeparator);
        bindEntry(entry);
    }
    
    public abstract void bindEntry(Entry entry);
    
    protected Context getContext() {
        return rowView.getContext();
    }
    
    /**
     * Overridable so a subclass can skip the separate note stub. The binding still requires
     * entry_row_note, so such a row must provide that view some other way.
     */
    protected void inflateNoteStub() {
        ViewStub noteStub = rowView.findViewById(R.id.entry_row_note_stub);
        noteStub.inflate();
    }
    
    protected void setNoteVisible(boolean visible) {
        UiToolkit.setVisible(noteView, visible);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Resources resources = v.getResources();
        // Item ids 0 (edit) and 1 (remove) are tagged with the group id from bind, and the order
        // values keep Edit first.
        menu.add(contextMenuGroupId, 0, 0, resources.getString(R.string.context_edit));
        menu.add(contextMenuGroupId, 1, 1, resources.getString(R.string.context_remove));
    }
}
