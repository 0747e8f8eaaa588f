/*
 * Shows values per pressure range as a doughnut chart placed into a given view group. The
 * constructor binds optional center and empty views and sets up a renderer with labels, legend,
 * panning and zooming turned off. It then creates the chart view and inserts it. Each setValues
 * call clears the series and renderers, adds one slice with a range-colored renderer for every
 * positive value, repaints, and toggles the chart, center and empty views.
 */
package com.braneren.bloodpressure.managers.charts;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class PressurePieChartManager {
    /**
     * Empty title; setValues refills this series on each call.
     */
    private final MultipleCategorySeries series = new MultipleCategorySeries("");
    private XYMultipleSeriesRenderer renderer;
    private GraphicalView chartView = null;

    @Nullable @BindView(R.id.graph_center) View graphCenterView;
    @Nullable @BindView(R.id.graph_empty) View graphEmptyView;

    public PressurePieChartManager(ViewGroup rootView, @Nullable Integer index) {
        ButterKnife.bind(this, rootView);

        Context context = rootView.getContext();

        configureRenderer(context);
        createChart(context);
        addChartToGroup(rootView, index);
    }

    private void addChartToGroup(ViewGroup rootView, @Nullable Integer index) {
        // With an index, the chart is inserted at that position using the group's default layout
        // params. Otherwise it is appended, and in a LinearLayout it fills the parent and is
        // centered.
        if (index != null) {
            rootView.addView(chartView, index);
        }

        else {
            if (rootView instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                chartView.setLayoutParams(layoutParams);
            }
            rootView.addView(chartView);
        }
    }

    private void clearData() {
        series.clear();
        renderer.removeAllRenderers();
    }

    private void createChart(Context context) {
        chartView = ChartFactory.getDoughnutChartView(context, series, renderer);

        // The chart does not take focus or clicks.
        chartView.setFocusable(false);
        chartView.setClickable(false);
    }

    private void configureRenderer(Context context) {
        renderer = new XYMultipleSeriesRenderer();

        int labelsColor = ContextCompat.getColor(context, R.color.black);

        renderer.setLabelsColor(labelsColor);
        renderer.setShowLabels(false);
        renderer.setPanEnabled(false);
        // Panning and zooming are turned off both overall and for each axis.
        renderer.setPanEnabled(false, false);
        renderer.setZoomEnabled(false);
        renderer.setZoomEnabled(false, false);
        renderer.setMargins(new int[]{0, 0, 0, 0});
        renderer.setShowLegend(false);
        renderer.setInScroll(true);
    }

    private int getDimensionSize(int dimenResId) {
        return chartView.getResources().getDimensionPixelSize(dimenResId);
    }

    private SparseArray<String> getNonEmptyLabels(double[] values) {
        // values needs at least getRangeCount() + 1 entries, or the loop indexes past its end.
        // Only ranges with a value above zero get a label, keyed by range index.
        int size = PressureRanges.getRangeCount() + 1;
        SparseArray<String> result = new SparseArray<>();

        for (int i = 0; i < size; i++) {
            if (values[i] > 0) {
                result.put(i, PressureRangeResources.getRangeName(i));
            }
        }

        return result;
    }

    private SimpleSeriesRenderer createRangeRenderer(int rangeIndex) {
        SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();

        int rangeColor = PressureRangeResources.getRangeColor(rangeIndex);
        renderer.setColor(rangeColor);

        return renderer;
    }

    private void updateVisibility(int countOfRanges) {
        // With no positive value, size is zero, so chart and center go to setNotInvisible with
        // false and the empty view with true.
        boolean visible = countOfRanges > 0;

        UiToolkit.setNotInvisible(chartView, visible);

        // Both views are optional in the layout, so null means the id was not found.
        if (graphCenterView != null) {
            UiToolkit.setNotInvisible(graphCenterView, visible);
        }

        if (graphEmptyView != null) {
            UiToolkit.setNotInvisible(graphEmptyView, !visible);
        }
    }

    /**
     * PUBLIC METHODS
     */

    public void setValues(double[] values) {
        // Clearing first keeps slices and renderers from piling up across calls.
        clearData();

        SparseArray<String> labels = getNonEmptyLabels(values);

        // SparseArray keys iterate in ascending order, so titles, data and renderers line up by
        // range index. Example with values {0, 5, 0, 3} and three ranges: keys 1 and 3 give the
        // titles of ranges 1 and 3, data {5, 3}, and two renderers in those colors.
        int size = labels.size();
        double[] data = new double[size];
        String[] titles = new String[size];

        for (int i = 0; i < size; i++) {
            int key = labels.keyAt(i);
            titles[i] = labels.get(key);
            data[i] = values[key];

            SimpleSeriesRenderer rangeRenderer = createRangeRenderer(key);
            renderer.addSeriesRenderer(rangeRenderer);
        }

        series.add(titles, data);
        chartView.repaint();

        updateVisibility(size);
    }

    public void setMinHeight(int dimenResId) {
        // Converts the dimension resource to pixels through the chart view's resources and uses it
        // as the minimum height.
        int dimenSize = getDimensionSize(dimenResId);
        chartView.setMinimumHeight(dimenSize);
    }

}
