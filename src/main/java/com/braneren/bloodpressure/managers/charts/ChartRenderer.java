/*
 * Configures an AChartEngine multi-series renderer for the app's charts. It sets colors from
 * resources, text sizes and margins from a dimension, labels without a legend, grid lines, and
 * zoom and pan on X only. After construction, its label methods switch X labels between automatic
 * numeric labels, text labels at integer positions, and week-of-year labels computed from series
 * bounds. Callers can also replace the background color temporarily; restoreBackgroundColor puts
 * it back from the stored field.
 */
package com.braneren.bloodpressure.managers.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.charts.MainLineSeries;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartRenderer extends XYMultipleSeriesRenderer
{
    /**
     * Kept so restoreBackgroundColor can undo a temporary background set through
     * setBackgroundColor.
     */
    private int backgroundColor = Color.WHITE;

    public ChartRenderer( Context context )
    {
        // Without an override, the background comes from R.color.background.
        this( context, null );
    }

    public ChartRenderer( Context context, Integer backgroundOverrideResourceId )
    {
        applyColors( context, backgroundOverrideResourceId );
        configureTextSizes( context );
        configureLabels();
        enableZoomAndPan();
        setShowGrid( true );
    }

    private void applyColors( Context context, Integer backgroundOverrideResourceId )
    {
        int foregroundResourceId = R.color.chart_grid;
        int backgroundResourceId = backgroundOverrideResourceId == null ? R.color.background : backgroundOverrideResourceId;

        // One grid color is used for the axes, all labels and the grid lines.
        int foregroundColor = ContextCompat.getColor( context, foregroundResourceId );

        setAxesColor( foregroundColor );
        setLabelsColor( foregroundColor );
        setXLabelsColor( foregroundColor );
        setYLabelsColor( 0, foregroundColor );
        setGridColor( foregroundColor );

        backgroundColor = ContextCompat.getColor( context, backgroundResourceId );

        setBackgroundColor( backgroundColor );
        // The margins share the background color so that the area around the plot matches it.
        setMarginsColor( backgroundColor );
        setApplyBackgroundColor( true );
    }

    private void enableZoomAndPan()
    {
        setZoomEnabled( true );
        // The two-argument forms enable zooming and panning on X and disable them on Y.
        setZoomEnabled( true, false );
        setPanEnabled( true );
        setPanEnabled( true, false );
    }

    private void configureLabels()
    {
        setShowLabels( true );
        setShowLegend( false );
    }

    private void configureTextSizes( Context context )
    {
        int labelSize = context.getResources().getDimensionPixelSize( R.dimen.chart_label_size );
        float textSize = labelSize;
        setLabelsTextSize( textSize );
        setAxisTitleTextSize( textSize );
        setChartTitleTextSize( textSize );
        setLegendTextSize( textSize );
        setXLabels( 10 );
        setYLabels( 10 );
        setYLabelsAlign( Paint.Align.RIGHT );
        setYLabelsAlign( Paint.Align.RIGHT );
        setYLabelsVerticalPadding( -textSize / 3 );
        setYLabelsHorizontalPadding( 5 );

        // Margins are ordered top, left, bottom, right. Top and bottom go to zero, and the left
        // margin grows by 1.25 times the label text size, so a 20 px label adds 25 px for the
        // right-aligned Y labels.
        int[] margins = getMargins();
        margins[0] = 0;
        margins[1] = (int) ( margins[1] + labelSize * 1.25 );
        margins[2] = 0;
        setMargins( margins );

        setInScroll( true );
    }

    public void restoreBackgroundColor()
    {
        setBackgroundColor( backgroundColor );
    }

    public void setCompactLabels( boolean configured )
    {
        // Drops any text labels and returns to 8 or 10 automatic numeric X labels.
        clearXTextLabels();
        setXLabels( configured ? 8 : 10 );
    }

    public void setTextLabels( String[] textLabels, boolean removeLabels )
    {
        clearXTextLabels();
        // Zero automatic labels leaves only the text labels, placed at X = 0, 1, 2 and so on. With
        // removeLabels, every odd position gets an empty label, so ["A", "B", "C"] shows A, blank,
        // C.
        setXLabels( 0 );

        int i = 0;
        String label;

        for( String textLabel: textLabels )
        {
            label = removeLabels && i % 2 == 1 ? "" : textLabel;
            addXTextLabel( i, label );
            i++;
        }
    }

    public void setDateLabels( MainLineSeries[] series, boolean removeLabels )
    {
        clearXTextLabels();
        setXLabels( 0 );

        // Both stay null until the first series is seen, so an empty array adds no labels.
        Double minXSeries = null;
        Double maxXSeries = null;

        for( XYSeries currentSeries: series )
        {
            if( minXSeries == null )
            {
                minXSeries = currentSeries.getMinX();
            }
            else
            {
                minXSeries = Math.min( currentSeries.getMinX(), minXSeries );
            }

            if( maxXSeries == null )
            {
                maxXSeries = currentSeries.getMaxX();
            }
            else
            {
                maxXSeries = Math.max( currentSeries.getMaxX(), maxXSeries );
            }
        }

        if( minXSeries != null )
        {
            // Labels show week of year and two-digit year in the default locale and time zone.
            // They start at the earliest X in milliseconds and step one week, or two with
            // removeLabels, so a 28-day span gives five labels or three.
            SimpleDateFormat dateFormat = new SimpleDateFormat( "w/yy" );
            Date date = new Date();
            int step;
            step = removeLabels ? 2 : 1;

            for( double x = minXSeries; x <= maxXSeries; x += step * DateUtils.WEEK_IN_MILLIS )
            {
                date.setTime( (long) x );
                String label = dateFormat.format( date );
                addXTextLabel( x, label );
            }
        }
    }
}
