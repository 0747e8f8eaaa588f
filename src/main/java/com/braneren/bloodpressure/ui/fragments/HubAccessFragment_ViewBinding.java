/*
 * Binds the tab layout and view pager onto HubAccessFragment after the base binding runs; unbind()
 * nulls both and then lets the base class unbind.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("all")
public class HubAccessFragment_ViewBinding extends BaseFragment_ViewBinding {
    private HubAccessFragment target;

    @UiThread
    public HubAccessFragment_ViewBinding(HubAccessFragment target, View source) {
        super(target, source);

        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.hub_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.hub_view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        HubAccessFragment target = this.target;
        // A second unbind() throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        super.unbind();
    }
}
