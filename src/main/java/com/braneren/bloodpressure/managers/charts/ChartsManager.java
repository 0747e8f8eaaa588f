/*
 * Drives a single AChartEngine time chart inside a bound container, switching it between the chart
 * types given by ChartsFragment constants. The dataset and renderer are created once and shared.
 * Each updateChart call empties both and takes the cached series group for the type, which
 * loadSeriesGroup builds on first use. It then refreshes and adds every series with the filter,
 * fits the axes through ChartRangeCalculator, and adds point series, labels and background before
 * repainting. When the group has no items, an empty view replaces the chart.
 */
package com.braneren.bloodpressure.managers.charts;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.charts.ChartSeries;
import com.braneren.bloodpressure.models.charts.ChartZoneSeries;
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

public class ChartsManager
{
    private final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    /**
     * One cached group per chart type, indexed by the type constant, so every type passed to
     * updateChart must be below 5.
     */
    private final ChartSeries[][] seriesGroups = new ChartSeries[5][];
    /**
     * One point series per pressure range plus one; these are created once in initPointSeries and
     * reused on every pressure update.
     */
    private final MainPointSeries[] primaryPointSeries = new MainPointSeries[PressureRanges.getRangeCount() + 1];
    private final MainPointSeries[] secondaryPointSeries = new MainPointSeries[PressureRanges.getRangeCount() + 1];
    private ChartRenderer renderer;
    private GraphicalView chartView = null;
    private ChartRangeCalculator rangeCalculator;
    @BindView(R.id.graph_container)
    LinearLayout graphContainer;
    @BindView(R.id.graph_empty)
    View emptyView;

    public ChartsManager( View root )
    {
        super();
        // Binding must come first because addChartView needs graphContainer, and createChart must
        // run before addChartView, which adds chartView.
        ButterKnife.bind( this, root );
        createChart( root.getContext() );
        initPointSeries();
        addChartView();
    }

    private void addChartView()
    {
        graphContainer.addView( chartView );
    }

    private void addSeries( ChartSeries series )
    {
        dataset.addSeries( series );
        // Each series and its renderer are added together, which keeps the dataset and renderer
        // lists aligned by position.
        XYSeriesRenderer seriesRenderer = series.getSeriesRenderer( chartView.getContext() );
        renderer.addSeriesRenderer( seriesRenderer );
    }

    private void updateSeries( String filterCondition, ChartSeries[] seriesGroup )
    {
        for( ChartSeries series: seriesGroup )
        {
            // Every series is refreshed with the current filter before being added again, so
            // cached groups never keep data from an earlier filter.
            series.update( filterCondition );
            addSeries( series );
        }
    }

    private void clearSeries()
    {
        // The series array is read first and then emptied one series at a time; removeAllRenderers
        // drops the matching renderers that addSeries added.
        XYSeries[] currentSeries = dataset.getSeries();
        for( XYSeries series: currentSeries )
        {
            dataset.removeSeries( series );
        }

        renderer.removeAllRenderers();
    }

    private void createChart( Context context )
    {
        renderer = new ChartRenderer( context );
        String pattern = "MM.dd";
        rangeCalculator = new ChartRangeCalculator( renderer );

        // The time chart formats its X axis dates with the "MM.dd" pattern.
        chartView = ChartFactory.getTimeChartView( context, dataset, renderer, pattern );
    }

    private void initPointSeries()
    {
        for( int i = 0, length = primaryPointSeries.length; i < length; i++ )
        {
            primaryPointSeries[i] = new MainPointSeries( ChartsFragment.CHART_PRESSURE, 0, i );
            secondaryPointSeries[i] = new MainPointSeries( ChartsFragment.CHART_PRESSURE, 1, i );
        }
    }

    private ChartSeries[] getSeriesGroup( int index )
    {
        // Groups are built on first request and kept for the lifetime of this manager.
        if( seriesGroups[index] == null )
        {
            loadSeriesGroup( index );
        }

        return seriesGroups[index];
    }

    private void loadSeriesGroup( int index )
    {
        // An unknown type leaves an empty group cached.
        ChartSeries[] seriesGroup = new ChartSeries[0];

        switch( index )
        {
            case ChartsFragment.CHART_PRESSURE:
                // The second arguments 0 and 1 are the same values that initPointSeries passes to
                // primaryPointSeries and secondaryPointSeries.
                seriesGroup = new ChartSeries[]{ new MainLineSeries( ChartsFragment.CHART_PRESSURE, 0, true ), new MainLineSeries( ChartsFragment.CHART_PRESSURE, 1, true ) };
                break;
            case ChartsFragment.CHART_RANGE:
                seriesGroup = ChartZoneSeries.getPressureZoneSeries();
                break;
            case ChartsFragment.CHART_WEIGHT:
                seriesGroup = new ChartSeries[]{ new ChartSeries( index ) };
                break;
            case ChartsFragment.CHART_PULSE:
                seriesGroup = new ChartSeries[]
                        {
                                new ChartSeries( index, 2 ),
                                new ChartSeries( index, 2, true ),
                        };
                break;
            case ChartsFragment.CHART_PRESSURE_VERTICAL:
                // One vertical line series per pressure range plus one, the same count as the
                // point series arrays.
                VerticalLineSeries[] verticalSeries = new VerticalLineSeries[PressureRanges.getRangeCount() + 1];

                for( int i = 0, length = verticalSeries.length; i < length; i++ )
                {
                    verticalSeries[i] = new VerticalLineSeries( i, true );
                }

                seriesGroup = verticalSeries;
                break;
        }

        seriesGroups[index] = seriesGroup;
    }

    private boolean isSeriesEmpty( int chartType, ChartSeries[] seriesGroup )
    {
        boolean isEmpty = false;

        // A null or empty group counts as not empty, so the chart stays visible.
        if( seriesGroup != null && seriesGroup.length != 0 )
        {
            if( chartType == ChartsFragment.CHART_RANGE )
            {
                // Only the last zone series decides, matching calculateLastSeriesRange, which also
                // sizes the axes from that series alone.
                isEmpty = seriesGroup[seriesGroup.length - 1].getItemCount() == 0;
            }
            else
            {
                isEmpty = true;

                for( ChartSeries series: seriesGroup )
                {
                    // The group counts as empty only when every series in it has no items.
                    isEmpty &= series.getItemCount() == 0;
                }
            }
        }

        return isEmpty;
    }

    private void applyChartMode( int chartType )
    {
        boolean asLineChart = chartType == ChartsFragment.CHART_RANGE;

        chartView.setLineChartOverride( asLineChart );

        if( asLineChart )
        {
            // The range chart fills its background with the color of range index getRangeCount();
            // every other type restores the renderer's stored background.
            int color = PressureRangeResources.getRangeColor( PressureRanges.getRangeCount() );
            renderer.setBackgroundColor( color );
        }
        else
        {
            renderer.restoreBackgroundColor();
        }
    }

    private void setAxisLabels( String[] labels )
    {
        if( labels != null )
        {
            // Text labels come only from the vertical-line chart; without them,
            // setCompactLabels(false) restores 10 automatic numeric labels.
            renderer.setTextLabels( labels, false );
        }
        else
        {
            renderer.setCompactLabels( false );
        }
    }

    private void applyRangeCalculation( int chartType, ChartSeries[] seriesGroup )
    {
        // The range chart is bounded by its last series only, and the vertical chart skips empty
        // series. Every other type uses day-based borders without right anchoring.
        switch( chartType )
        {
            case ChartsFragment.CHART_RANGE:
                rangeCalculator.calculateLastSeriesRange( seriesGroup );
                break;
            case ChartsFragment.CHART_PRESSURE_VERTICAL:
                rangeCalculator.calculateNonEmptyRanges( false, seriesGroup );
                break;
            default:
                rangeCalculator.calculateRanges( false, seriesGroup );
                break;
        }
    }

    public void updateChart( int chartType, String filterCondition )
    {
        clearSeries();
        // The vertical chart is drawn without the grid; every other type turns the grid back on.
        renderer.setShowGrid( chartType != ChartsFragment.CHART_PRESSURE_VERTICAL );

        ChartSeries[] seriesGroup = getSeriesGroup( chartType );
        String[] dateLabels = null;

        if( seriesGroup instanceof VerticalLineSeries[] )
        {
            // The vertical series return the X axis text labels from their own update call. Other
            // groups leave dateLabels null, which selects numeric labels.
            dateLabels = VerticalLineSeries.updateVerticalLineSeries( (VerticalLineSeries[]) seriesGroup, filterCondition, false );
        }

        updateSeries( filterCondition, seriesGroup );
        // Ranges are computed before the point series are added, so only the main group decides
        // the axes.
        applyRangeCalculation( chartType, seriesGroup );

        if( chartType == ChartsFragment.CHART_PRESSURE )
        {
            // Only pressure charts also get both point series arrays, refreshed with the same
            // filter.
            updateSeries( filterCondition, primaryPointSeries );
            updateSeries( filterCondition, secondaryPointSeries );
        }

        setAxisLabels( dateLabels );
        applyChartMode( chartType );
        // Repainting comes after the labels and background change so the redrawn chart shows them.
        chartView.repaint();

        // The empty view and the chart are shown alternately, judged by the main group only.
        boolean isEmpty = isSeriesEmpty( chartType, seriesGroup );
        UiToolkit.setVisible( emptyView, isEmpty );
        UiToolkit.setVisible( chartView, !isEmpty );
    }
}
