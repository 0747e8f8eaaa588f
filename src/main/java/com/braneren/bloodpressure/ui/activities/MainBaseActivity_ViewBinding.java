/*
 * Binds MainBaseActivity's views and click handlers for ButterKnife, after the MenuActivity
 * binding it extends has bound the inherited fields. A missing required view makes the constructor
 * fail with that field's description, while the landscape container and the two chart shadows may
 * be absent and stay null. Five clickable views are kept in fields so unbind can detach their
 * debounced listeners. Unbind clears every view field, releases those listeners and then lets the
 * parent clear its own bindings, and it may run only once.
 */
package com.braneren.bloodpressure.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.ui.views.InterceptRelativeLayout;

public class MainBaseActivity_ViewBinding extends MenuActivity_ViewBinding
{
    /**
     * Separate from the parent's target field, so this binding clears the MainBaseActivity fields
     * while the parent clears its own.
     */
    private MainBaseActivity target;

    /**
     * These five are held only so unbind can remove the listeners attached to them.
     */
    private View templateToggleView;
    private View fragmentToggleView;
    private View dayReturnView;
    private View daySelectionView;
    private View filterView;

    @UiThread
    public MainBaseActivity_ViewBinding(MainBaseActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainBaseActivity_ViewBinding(final MainBaseActivity target, View source)
    {
        // The parent binds first, so the inherited menu fields are set before this class's fields.
        super(target, source);
        this.target = target;
        // Throws if the view is missing or is not a RecyclerView; the quoted text names the field
        // in that error.
        target.entryRecyclerView = Utils.findRequiredViewAsType(source, R.id.entry_recycler_view, "field 'entryRecyclerView'",
                RecyclerView.class);
        target.menuTopBar = Utils.findRequiredView(source, R.id.main_top_bar, "field 'menuTopBar'");
        target.addEntriesGridView = Utils.findRequiredViewAsType(source, R.id.add_entries_grid_view, "field 'addEntriesGridView'",
                GridView.class);
        // Found once and used both for the ImageView field and for the click listener, which is
        // why the description names the method too.
        View templateToggleView = Utils.findRequiredView(source, R.id.template_toggle, "field 'templateToggle' and method 'toggleEntryTemplates'");
        target.templateToggle = Utils.castView(templateToggleView, R.id.template_toggle, "field 'templateToggle'",
                ImageView.class);
        this.templateToggleView = templateToggleView;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a double
        // tap calls toggleEntryTemplates once.
        templateToggleView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.toggleEntryTemplates(view);
            }
        });
        // The other four clickable views follow the same pattern, but their handlers call methods
        // that take no view.
        View fragmentToggleView = Utils.findRequiredView(source, R.id.main_fragment_toggle_button, "field 'fragmentToggleButton'");
        target.fragmentToggleButton = Utils.castView(fragmentToggleView, R.id.main_fragment_toggle_button,
                "field 'fragmentToggleButton'", ImageView.class);
        this.fragmentToggleView = fragmentToggleView;
        fragmentToggleView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.toggleMainFragment();
            }
        });
        View dayReturnView = Utils.findRequiredView(source, R.id.date_return_button, "field 'dayReturnButton' and method " +
                "'navigateBackToPresentDate'");
        target.dayReturnButton = Utils.castView(dayReturnView, R.id.date_return_button, "field 'dayReturnButton'",
                ImageView.class);
        this.dayReturnView = dayReturnView;
        dayReturnView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.navigateBackToPresentDate();
            }
        });
        View daySelectionView = Utils.findRequiredView(source, R.id.date_selection_button, "field 'daySelectionButton' and method " +
                "'displayDaySelection'");
        target.daySelectionButton = Utils.castView(daySelectionView, R.id.date_selection_button, "field 'daySelectionButton'",
                ImageView.class);
        this.daySelectionView = daySelectionView;
        daySelectionView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.displayDaySelection();
            }
        });
        View filterView = Utils.findRequiredView(source, R.id.filter_button, "field 'filterButton' and method 'displayFilterSelection'");
        target.filterButton = Utils.castView(filterView, R.id.filter_button, "field 'filterButton'", ImageView.class);
        this.filterView = filterView;
        filterView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.displayFilterSelection();
            }
        });
        target.listHintOverlay = Utils.findRequiredView(source, R.id.main_list_hint_overlay, "field 'listHintOverlay'");
        target.listViewEmpty = Utils.findRequiredViewAsType(source, R.id.main_list_view_empty, "field 'listViewEmpty'", TextView.class);
        // A missing view yields null instead of an error, so layouts without a landscape container
        // still bind.
        target.landscapeContainer = Utils.findOptionalViewAsType(source, R.id.landscape_container, "field 'landscapeContainer'",
                RelativeLayout.class);
        target.mainLayoutContainer = Utils.findRequiredViewAsType(source, R.id.main_layout_container, "field 'mainLayoutContainer'",
                InterceptRelativeLayout.class);
        target.chartFragmentContainer = Utils.findRequiredViewAsType(source, R.id.main_fragment_container, "field " +
                "'chartFragmentContainer'", FrameLayout.class);
        target.mainPageHeaderView = Utils.findRequiredView(source, R.id.main_page_header, "field 'mainPageHeaderView'");
        target.mainTopSpaceView = Utils.findRequiredView(source, R.id.main_page_header_space, "field 'mainTopSpaceView'");
        // Plain findViewById, so both shadows are optional and stay null when absent.
        target.leftChartShadow = source.findViewById(R.id.chart_shadow_left);
        target.rightChartShadow = source.findViewById(R.id.chart_shadow_right);
        // A pixel size read from resources, not a view, so unbind has no reference to clear for
        // it.
        target.listTopPadding = source.getContext().getResources().getDimensionPixelSize(R.dimen.main_list_padding);
    }

    @Override
    public void unbind()
    {
        MainBaseActivity target = this.target;
        // A second unbind finds target already null and throws.
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.entryRecyclerView = null;
        target.menuTopBar = null;
        target.addEntriesGridView = null;
        target.templateToggle = null;
        target.fragmentToggleButton = null;
        target.dayReturnButton = null;
        target.daySelectionButton = null;
        target.filterButton = null;
        target.listHintOverlay = null;
        target.listViewEmpty = null;
        target.landscapeContainer = null;
        target.mainLayoutContainer = null;
        target.chartFragmentContainer = null;
        target.mainPageHeaderView = null;
        target.mainTopSpaceView = null;
        target.leftChartShadow = null;
        target.rightChartShadow = null;
        // Detaching the listeners drops their references to the activity captured in each click
        // handler.
        this.templateToggleView.setOnClickListener(null);
        this.templateToggleView = null;
        this.fragmentToggleView.setOnClickListener(null);
        this.fragmentToggleView = null;
        this.dayReturnView.setOnClickListener(null);
        this.dayReturnView = null;
        this.daySelectionView.setOnClickListener(null);
        this.daySelectionView = null;
        this.filterView.setOnClickListener(null);
        this.filterView = null;
        // The parent unbind runs last, clearing the inherited fields and its own target.
        super.unbind();
    }
}
