/*
 * Filters RecyclerView's fallback focus search: the view LinearLayoutManager finds after a failed
 * focus search is returned only if it is focusable, and null is returned otherwise.
 */
package com.braneren.bloodpressure.managers;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A special layout manager that prevents non-focusable views from being focused.
 */
public class SafeLinearLayoutManager extends LinearLayoutManager
{
    public SafeLinearLayoutManager( Context context )
    {
        super( context );
    }

    @Override
    public View onFocusSearchFailed( View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state )
    {
        View superResult = super.onFocusSearchFailed( focused, direction, recycler, state );
        View result = null;

        // A null result from the superclass stays null here as well.
        if( superResult != null && superResult.isFocusable() )
        {
            result = superResult;
        }

        return result;
    }
}
