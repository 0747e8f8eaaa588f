/*
 * Draws blood pressure readings as a time chart inside a layout's graph container. It switches
 * between two modes: line and point series, or vertical line series per pressure range. The
 * constructor builds the renderer, range calculator and chart view, creates every series, adds the
 * chart to the layout, then picks a mode and hooks up zoom handling. setMode chooses which series
 * sit in the shared dataset, and setData reloads them for a filter condition. Both end in refresh,
 * which recomputes ranges, resets zoom-dependent labels and limits, and shows either the chart or
 * the empty view.
 */
package com.braneren.bloodpressure.managers.charts;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.charts.ChartSeries;
import com.braneren.bloodpressure.models.charts.MainLineSeries;
import com.braneren.bloodpressure.models.charts.MainPointSeries;
import com.braneren.bloodpressure.models.charts.VerticalLineSeries;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.fragments.ChartsFragment;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

public class MainChartManager {
    private final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    /**
     * Two line series for the pressure chart, with 0 and 1 as the second argument. hasNoData looks
     * only at these to decide whether anything is shown.
     */
    private final MainLineSeries[] lineSeries = new MainLineSeries[]{
            new MainLineSeries(ChartsFragment.CHART_PRESSURE, 0, false),
            new MainLineSeries(ChartsFragment.CHART_PRESSURE, 1, false)
    };

    /**
     * One slot per range index from 0 to getRangeCount(), filled by createSeries. The three arrays
     * share this length.
     */
    private final MainPointSeries[] systolicSeries = new MainPointSeries[PressureRanges.getRangeCount() + 1];
    private final MainPointSeries[] diastolicSeries = new MainPointSeries[PressureRanges.getRangeCount() + 1];
    private final VerticalLineSeries[] verticalLineSeries = new VerticalLineSeries[PressureRanges.getRangeCount() + 1];

    private GraphicalView chartView = null;

    @BindView(R.id.graph_empty) View emptyView;

    private ChartRenderer renderer;
    private ChartRangeCalculator rangeCalculator;

    private boolean showVerticalLines;
    private boolean weekly;
    private String[] verticalLabels;
    /**
     * Remembers which side of the zoom threshold the labels were last set for, so labels are
     * swapped only when the threshold is crossed.
     */
    private boolean zoomThresholdReached;

    public MainChartManager(View view, boolean showVerticalLines) {
        ButterKnife.bind(this, view);

        Context context = view.getContext();

        // Order matters: renderer and chartView must exist before series are added and the view is
        // placed, and the refresh inside setMode needs rangeCalculator.
        initChart(context);
        createSeries();
        addChartToContainer(view);

        setMode(context, showVerticalLines);
        attachZoomListener();
    }

    private void addChartToContainer(View view) {
        LinearLayout graphContainer = view.findViewById(R.id.graph_container);
        graphContainer.addView(chartView);
    }

    private void addSeries(Context context, ChartSeries[] series) {
        for (ChartSeries chartSeries : series) {
            // Each series is added together with its renderer, so the dataset and the renderer
            // list keep the same order.
            dataset.addSeries(chartSeries);
            XYSeriesRenderer chartSeriesRenderer = chartSeries.getSeriesRenderer(context);
            renderer.addSeriesRenderer(chartSeriesRenderer);
        }
    }

    private void clearSeries() {
        // Removing every series and renderer lets setMode add a fresh set without leaving the
        // other mode's series behind.
        for (XYSeries series : dataset.getSeries()) {
            dataset.removeSeries(series);
        }

        renderer.removeAllRenderers();
    }

    private void createSeries() {
        int size = systolicSeries.length;

        for (int i = 0; i < size; i++) {
            systolicSeries[i] = new MainPointSeries(ChartsFragment.CHART_PRESSURE, 0, i);
            diastolicSeries[i] = new MainPointSeries(ChartsFragment.CHART_PRESSURE, 1, i);
            verticalLineSeries[i] = new VerticalLineSeries(i, false);
        }
    }

    private boolean hasNoData() {
        boolean result = true;

        for (MainLineSeries series : lineSeries) {
            // Starts true and ANDs in each line series, so the result is true only when both line
            // series have no items, whatever the current mode.
            result &= series.getItemCount() == 0;
        }

        return result;
    }

    private void attachZoomListener() {
        // Example in vertical mode: a zoom rate going from 6 to 9 sets the flag and passes true to
        // setTextLabels, 9 to 12 changes nothing, and 12 to 5 clears the flag and passes false.
        // Weekly mode does the same around 8 × 604,800,000 = 4,838,400,000 ms. Daily line mode has
        // no label switch here.
        chartView.addZoomListener(new ZoomListener() {
            @Override
            public void zoomApplied(ZoomEvent e) {
                double zoomRate = e.getZoomRate();

                if (showVerticalLines) {
                    if (zoomRate >= 8 && !zoomThresholdReached) {
                        zoomThresholdReached = true;
                        renderer.setTextLabels(verticalLabels, true);
                    }

                    else if (zoomRate < 8 && zoomThresholdReached) {
                        zoomThresholdReached = false;
                        renderer.setTextLabels(verticalLabels, false);
                    }
                }

                else if (weekly) {
                    // threshold of eight weeks in milliseconds
                    if (zoomRate >= 4838400000d && !zoomThresholdReached) {
                        zoomThresholdReached = true;
                        renderer.setDateLabels(lineSeries, true);
                    }

                    else if (zoomRate < 4838400000d && zoomThresholdReached) {
                        zoomThresholdReached = false;
                        renderer.setDateLabels(lineSeries, false);
                    }
                }
            }

            @Override
            public void zoomReset() {}

        }, true, true);
    }

    private void applyZoomRenderers() {
        // refresh starts from the unswitched labels, so the flag is reset to match them.
        zoomThresholdReached = false;

        // Vertical mode without labels yet, as before the first setData, falls through to the
        // line-mode labels.
        if (showVerticalLines && verticalLabels != null) {
            renderer.setTextLabels(verticalLabels, false);
        }

        else {
            if (weekly) {
                renderer.setDateLabels(lineSeries, false);
            }

            else {
                renderer.setCompactLabels(false);
            }
        }
    }

    private void refresh() {
        // Ranges come from the series contents, so setData must have updated them first.
        // Visibility comes last and repaints the chart.
        updateRanges();
        applyZoomRenderers();
        updateZoomLimits();
        updateVisibility();
    }

    private void updateRanges() {
        // Vertical mode uses calculateNonEmptyRanges over the vertical line series, while line
        // mode computes ranges from the two line series.
        if (showVerticalLines) {
            rangeCalculator.calculateNonEmptyRanges(true, verticalLineSeries);
        }

        else {
            rangeCalculator.calculateRanges(true, lineSeries);
        }
    }

    private void updateZoomLimits() {
        long multiplier;

        if (showVerticalLines) {
            renderer.setZoomRangeLimits(3, 10);
        }

        else {
            // one week or one day in milliseconds
            multiplier = (weekly) ? DateUtils.WEEK_IN_MILLIS : DateUtils.DAY_IN_MILLIS;
            // Weekly gives 31 × 604,800,000 = 18,748,800,000 ms and daily gives 31 × 86,400,000 =
            // 2,678,400,000 ms.
            renderer.setZoomRangeLimits(0, 31 * multiplier);
        }
    }

    private void updateVisibility() {
        chartView.repaint();
        boolean emptyViewVisible = hasNoData();

        // Exactly one of emptyView and chartView ends up visible.
        UiToolkit.setVisible(emptyView, emptyViewVisible);
        UiToolkit.setVisible(chartView, !emptyViewVisible);
    }

    private void updateData(String filterCondition) {
        // Every series is updated in both modes, so a later setMode shows current data.
        // verticalLabels comes from the vertical series update and is read by the zoom listener.
        updateSeries(filterCondition, lineSeries);
        updateSeries(filterCondition, systolicSeries);
        updateSeries(filterCondition, diastolicSeries);

        verticalLabels = VerticalLineSeries.updateVerticalLineSeries(verticalLineSeries, filterCondition, weekly);
    }

    private void updateSeries(String filterCondition, ChartSeries[] series) {
        for (ChartSeries chartSeries : series) {
            // Grouping is set before update so the update loads data in the chosen weekly or daily
            // form.
            chartSeries.setDataGroupingEnabled(weekly);
            chartSeries.update(filterCondition);
        }
    }

    /**
     * PUBLIC METHODS
     */

    public void initChart(Context context) {
        // The range calculator and the chart view share this one renderer. The view draws the
        // shared dataset with dates formatted as MM.dd.
        renderer = new ChartRenderer(context, R.color.white);
        rangeCalculator = new ChartRangeCalculator(renderer);
        chartView = ChartFactory.getTimeChartView(context, dataset, renderer, "MM.dd");
    }

    public void setData(String filterCondition, boolean showVerticalLines, boolean weekly) {
        // Stores the flags and reloads data but does not change which series are in the dataset;
        // only setMode does that.
        this.showVerticalLines = showVerticalLines;
        this.weekly = weekly;

        updateData(filterCondition);
        refresh();
    }

    public void setMode(Context context, boolean vertical) {
        clearSeries();
        showVerticalLines = vertical;
        // The grid is shown only in line mode.
        renderer.setShowGrid(!vertical);

        if (vertical) {
            addSeries(context, verticalLineSeries);
        }

        else {
            addSeries(context, lineSeries);
            addSeries(context, systolicSeries);
            addSeries(context, diastolicSeries);
        }

        refresh();
    }
}
