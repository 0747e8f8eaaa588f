/*
 * Base ButterKnife binding for EntryViewHolder: it finds the note, icon, time and separator views
 * in the row, assigns them, and clears them on unbind. Subclass bindings call this constructor
 * first and call its unbind last, which CallSuper requires of overrides.
 */
package com.braneren.bloodpressure.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class EntryViewHolder_ViewBinding implements Unbinder {
    
    private EntryViewHolder target;
    
    @UiThread
    public EntryViewHolder_ViewBinding(EntryViewHolder target, View source) {
        this.target = target;
        
        target.noteView = Utils.findRequiredViewAsType(source, R.id.entry_row_note, "field 'noteView'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.entry_image, "field 'iconView'", ImageView.class);
        target.timeView = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'timeView'", TextView.class);
        // Bound as a plain View, since only its visibility is changed.
        target.separatorView = Utils.findRequiredView(source,
                                       R.id.entry_row_separator,
                                       "field 'separatorView'");
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // Throws on a second unbind, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.noteView = null;
        target.iconView = null;
        target.timeView = null;
        target.separatorView = null;
        
        target = null;
    }
}
