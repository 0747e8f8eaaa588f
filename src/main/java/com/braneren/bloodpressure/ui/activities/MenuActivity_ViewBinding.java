/*
 * ButterKnife binding for MenuActivity. It finds the drawer, sync subtitle and status bar header
 * views and resolves the scrim colour. It also attaches debounced click listeners to the main
 * button, six menu entries and the button that opens the drawer. Every lookup is required and
 * throws if the view is absent, so it must run after the activity's layout is set. unbind reverses
 * this: it clears the activity's fields and detaches the listeners, then lets the base binding
 * clear its own.
 */
package com.braneren.bloodpressure.ui.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class MenuActivity_ViewBinding extends BaseActivity_ViewBinding
{
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MenuActivity    target;
    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View            menuMainView;
    private View            alertsMenuView;
    private View            medsMenuView;
    private View            chartsMenuView;
    private View            statisticsMenuView;
    private View            settingsMenuView;
    private View            syncMenuView;
    private View            menuButtonListView;

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target)
    {
        // Without an explicit root, views are searched in the window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuActivity_ViewBinding(final MenuActivity target, View source)
    {
        // The base binding fills the BaseActivity fields before the menu fields are bound.
        super(target, source);
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another type,
        // naming the field in the message.
        target.menu = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'menu'", DrawerLayout.class);
        target.syncSubtitleLabel = Utils.findRequiredViewAsType(source, R.id.menu_sync_subtitle, "field 'syncSubtitleLabel'", TextView.class);
        target.menuStatusBarHeader = Utils.findRequiredView(source, R.id.menu_page_header, "field 'menuStatusBarHeader'");
        // The main button routes to mainButtonPressed, which empties the fragment back stack.
        view = Utils.findRequiredView(source, R.id.menu_main, "method 'mainButtonPressed'");
        menuMainView = view;
        // ButterKnife's debouncing listener ignores a click that follows too closely after an
        // earlier one.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View c)
            {
                target.mainButtonPressed(c);
            }
        });
        // The six drawer entries from here on all call menuButtonPressed. The view passed in
        // carries its id, which picks the fragment.
        view = Utils.findRequiredView(source, R.id.menu_alerts, "method 'menuButtonPressed'");
        alertsMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View c)
            {
                target.menuButtonPressed(c);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_meds, "method 'menuButtonPressed'");
        medsMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View c)
            {
                target.menuButtonPressed(c);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_charts, "method 'menuButtonPressed'");
        chartsMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View c)
            {
                target.menuButtonPressed(c);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_statistics, "method 'menuButtonPressed'");
        statisticsMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View c)
            {
                target.menuButtonPressed(c);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_settings, "method 'menuButtonPressed'");
        settingsMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View c)
            {
                target.menuButtonPressed(c);
            }
        });
        // R.id.menu_sync is also the id that openHubFragment passes to replaceCoreFragment.
        view = Utils.findRequiredView(source, R.id.menu_sync, "method 'menuButtonPressed'");
        syncMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View c)
            {
                target.menuButtonPressed(c);
            }
        });
        // This button only opens the drawer and never changes fragments.
        view = Utils.findRequiredView(source, R.id.menu_button_list, "method 'openMenu'");
        menuButtonListView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View c)
            {
                target.openMenu();
            }
        });
        Context context = source.getContext();
        // The scrim colour is read through ContextCompat from the source view's context.
        target.scrimColor = ContextCompat.getColor(context, R.color.menu_scrim);
    }

    @Override
    public void unbind()
    {
        MenuActivity target = this.target;
        // Unbinding twice throws rather than silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest, so any later unbind call hits the check above.
        this.target = null;

        target.menu = null;
        target.syncSubtitleLabel = null;
        target.menuStatusBarHeader = null;

        // Removing each listener drops the views' references back to the activity.
        menuMainView.setOnClickListener(null);
        menuMainView = null;
        alertsMenuView.setOnClickListener(null);
        alertsMenuView = null;
        medsMenuView.setOnClickListener(null);
        medsMenuView = null;
        chartsMenuView.setOnClickListener(null);
        chartsMenuView = null;
        statisticsMenuView.setOnClickListener(null);
        statisticsMenuView = null;
        settingsMenuView.setOnClickListener(null);
        settingsMenuView = null;
        syncMenuView.setOnClickListener(null);
        syncMenuView = null;
        menuButtonListView.setOnClickListener(null);
        menuButtonListView = null;

        // The base binding is cleared last, after this class's fields.
        super.unbind();
    }
}
