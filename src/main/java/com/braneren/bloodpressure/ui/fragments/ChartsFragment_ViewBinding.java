/*
 * Copies views from the fragment's root view onto ChartsFragment fields and attaches click and
 * item-selected listeners that forward to fragment methods; unbind() undoes both. The base binding
 * runs first through super, and unbind() clears this class's bindings before calling
 * super.unbind(). Views that get a listener are also kept in private fields, because unbind()
 * needs them to detach the listeners. The constructor is marked to run on the UI thread, and a
 * second unbind() throws.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.ui.views.TopDrawerLayout;

@SuppressWarnings("all")
public class ChartsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind(); null is the marker that bindings were already
     * cleared.
     */
    private ChartsFragment target;

    /**
     * Each of these private view fields holds a view that got a listener. They are set only in the
     * constructor and used only by unbind().
     */
    private View dateFromButtonView;

    private View dateToButtonView;

    private View timeOfDaySelectionView;

    private View filterDrawerToggleView;

    private View locationFilterSpinnerView;

    private View positionFilterSpinnerView;

    private View graphSelectionButtonView;

    @UiThread
    public ChartsFragment_ViewBinding(final ChartsFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.filterDrawer = Utils.findRequiredViewAsType(source, R.id.filter_drawer, "field 'filterDrawer'", TopDrawerLayout.class);
        target.pressureFilters = Utils.findRequiredView(source, R.id.chart_pressure_filters, "field 'pressureFilters'");
        // The view is looked up once and then cast, because the same view backs both a field and a
        // click handler; the description names both for the error message.
        view = Utils.findRequiredView(source, R.id.date_from, "field 'dateFromButton' and method 'displayDateSelection'");
        target.dateFromButton = Utils.castView(view, R.id.date_from, "field 'dateFromButton'", Button.class);
        dateFromButtonView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a fast double tap calls displayDateSelection once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both date buttons call the same method with the clicked view, so the fragment
                // tells "from" and "to" apart by the view it receives.
                target.displayDateSelection(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.date_to, "field 'dateToButton' and method 'displayDateSelection'");
        target.dateToButton = Utils.castView(view, R.id.date_to, "field 'dateToButton'", Button.class);
        dateToButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.displayDateSelection(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chart_time_of_day, "field 'timeOfDaySelection' and method 'onTimeOfDayItemSelected'");
        target.timeOfDaySelection = Utils.castView(view, R.id.chart_time_of_day, "field 'timeOfDaySelection'", Spinner.class);
        timeOfDaySelectionView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onTimeOfDayItemSelected(p0, p1, p2, p3);
            }

            // Left empty: no fragment method is bound for an empty selection.
            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        target.locationFilter = Utils.findRequiredViewAsType(source, R.id.chart_location, "field 'locationFilter'", TextView.class);
        target.positionFilter = Utils.findRequiredViewAsType(source, R.id.chart_position, "field 'positionFilter'", TextView.class);
        view = Utils.findRequiredView(source, R.id.filter_drawer_toggle, "field 'filterDrawerToggle' and method 'toggleFilterDrawer'");
        target.filterDrawerToggle = Utils.castView(view, R.id.filter_drawer_toggle, "field 'filterDrawerToggle'", ImageView.class);
        filterDrawerToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // toggleFilterDrawer takes no argument, so the clicked view is dropped here, as it
                // is for the later handlers.
                target.toggleFilterDrawer();
            }
        });
        target.popupMenuAnchor = Utils.findRequiredView(source, R.id.popup_menu_anchor, "field 'popupMenuAnchor'");
        target.legendContainer = Utils.findRequiredView(source, R.id.graph_legend, "field 'legendContainer'");
        // This view has no field on the fragment. Its only reference is locationFilterSpinnerView, kept so
        // unbind() can remove the listener.
        view = Utils.findRequiredView(source, R.id.location_filter_spinner, "method 'displayLocationFilterSelection'");
        locationFilterSpinnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.displayLocationFilterSelection();
            }
        });
        // Like the location spinner, this view is bound only for its click handler and has no
        // fragment field.
        view = Utils.findRequiredView(source, R.id.position_filter_spinner, "method 'displayPositionFilterSelection'");
        positionFilterSpinnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.displayPositionFilterSelection();
            }
        });
        // The graph selection button has no fragment field either; its click opens the popup
        // through showPopup().
        view = Utils.findRequiredView(source, R.id.button_graph_selection, "method 'showPopup'");
        graphSelectionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPopup();
            }
        });
    }

    @Override
    public void unbind() {
        ChartsFragment target = this.target;
        // A second unbind() fails fast here instead of running into the nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before any other work, so a repeated call hits the check above.
        this.target = null;

        // Clearing the fragment's view references stops it from keeping the old view hierarchy
        // after unbinding.
        target.filterDrawer = null;
        target.pressureFilters = null;
        target.dateFromButton = null;
        target.dateToButton = null;
        target.timeOfDaySelection = null;
        target.locationFilter = null;
        target.positionFilter = null;
        target.filterDrawerToggle = null;
        target.popupMenuAnchor = null;
        target.legendContainer = null;

        // Detaching the listeners drops the anonymous listeners, each of which captures the
        // fragment.
        dateFromButtonView.setOnClickListener(null);
        dateFromButtonView = null;
        dateToButtonView.setOnClickListener(null);
        dateToButtonView = null;
        ((AdapterView<?>) timeOfDaySelectionView).setOnItemSelectedListener(null);
        // The cast above mirrors the constructor, where the item-selected listener was set through
        // AdapterView.
        timeOfDaySelectionView = null;
        filterDrawerToggleView.setOnClickListener(null);
        filterDrawerToggleView = null;
        locationFilterSpinnerView.setOnClickListener(null);
        locationFilterSpinnerView = null;
        positionFilterSpinnerView.setOnClickListener(null);
        positionFilterSpinnerView = null;
        graphSelectionButtonView.setOnClickListener(null);
        graphSelectionButtonView = null;

        // The base class is unbound last, which reverses the order used in the constructor.
        super.unbind();
    }
}
