/*
 * Binds BaseActivity's optional frame container for ButterKnife: the constructor fills the field
 * from the given view, or from the window's decor view by default, and unbind clears it once,
 * throwing if called again.
 */
package com.braneren.bloodpressure.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.braneren.bloodpressure.R;

public class BaseActivity_ViewBinding implements Unbinder
{
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source)
    {
        this.target = target;
        // Plain findViewById, so a layout without frame_container leaves the field null.
        target.frameContainer = source.findViewById(R.id.frame_container);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        BaseActivity target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.frameContainer = null;
    }
}
