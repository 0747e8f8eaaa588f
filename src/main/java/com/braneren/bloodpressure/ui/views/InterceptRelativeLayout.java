/*
 * A RelativeLayout whose decision to intercept touches is passed to MainBaseActivity's list hook
 * after setActivity has been called.
 */
package com.braneren.bloodpressure.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.braneren.bloodpressure.ui.activities.MainBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Before setActivity is called, touches are intercepted as in a plain RelativeLayout;
 * afterwards onListFragmentSelected's result decides.
 */
public class InterceptRelativeLayout extends RelativeLayout {
    /**
     * Held weakly, so this view does not extend the activity's lifetime.
     */
    private WeakReference<MainBaseActivity> activityRef;

    public InterceptRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The null check only tells whether setActivity has run; true from the activity redirects
        // the whole gesture away from the children.
        return activityRef != null ? activityRef.get().onListFragmentSelected() : super.onInterceptTouchEvent(event);
    }

    public void setActivity(MainBaseActivity activity) {
        // A later call overwrites the earlier reference, so the last activity set wins.
        this.activityRef = new WeakReference<>(activity);
    }
}
