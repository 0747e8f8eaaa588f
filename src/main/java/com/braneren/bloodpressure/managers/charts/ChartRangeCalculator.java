/*
 * Computes the visible axis range and the pan limits for a ChartRenderer from the combined bounds
 * of chart series. Each public calculate method resets dataBounds, grows it over the chosen series
 * through expandBounds, derives range and panLimits from it, and pushes both to the renderer in
 * applyRanges. calculateRanges treats X as time in milliseconds with day-sized borders. The other
 * two pad X by a fraction of the data span, with a minimum and no time units.
 */
package com.braneren.bloodpressure.managers.charts;

import android.text.format.DateUtils;

import com.braneren.bloodpressure.models.charts.ChartSeries;

public class ChartRangeCalculator
{
    private final ChartRenderer renderer;
    private double[] range = null;
    private double[] panLimits = null;
    /**
     * Holds min X, max X, min Y and max Y, in that order, and is rebuilt on every calculate call.
     */
    private double[] dataBounds = null;

    public ChartRangeCalculator( ChartRenderer renderer )
    {
        super();
        this.renderer = renderer;
    }

    private void expandBounds( ChartSeries series )
    {
        double minX = series.getMinX();
        double maxX = series.getMaxX();
        double minY = series.getMinY();
        double maxY = series.getMaxY();

        if( dataBounds == null )
        {
            dataBounds = new double[]{ minX, maxX, minY, maxY };
        }
        else
        {
            // Each side can only widen: a smaller minimum or a larger maximum replaces the stored
            // one.
            dataBounds[0] = dataBounds[0] > minX ? minX : dataBounds[0];
            dataBounds[1] = dataBounds[1] < maxX ? maxX : dataBounds[1];
            dataBounds[2] = dataBounds[2] > minY ? minY : dataBounds[2];
            dataBounds[3] = dataBounds[3] < maxY ? maxY : dataBounds[3];
        }
    }

    private void applyRanges()
    {
        // Pan limits are set on the renderer before the range.
        renderer.setPanLimits( panLimits );
        renderer.setRange( range );
    }


    public void calculateRanges( boolean anchorRight, ChartSeries... series )
    {
        // Needs at least one non-null series, because computeRange reads dataBounds directly.
        dataBounds = null;

        for( ChartSeries currentSeries: series )
        {
            if( currentSeries != null )
            {
                expandBounds( currentSeries );
            }
        }

        // The visible range gets a three-day border around the data and the pan limits a five-day
        // border, so the user can pan two days beyond the initial view on each side.
        range = computeRange( 3 * DateUtils.DAY_IN_MILLIS, anchorRight );
        panLimits = computePanLimits( 5 * DateUtils.DAY_IN_MILLIS );

        applyRanges();
    }

    public void calculateLastSeriesRange( ChartSeries... series )
    {
        // Only the last series sets the bounds, so the array must hold at least one series and the
        // last one must be non-null. Range and pan limits come out equal: X is padded by 20% of
        // its span but at least 5, so data from 0 to 10 gives -5 to 15.
        ChartSeries lastSeries = series[series.length - 1];
        dataBounds = null;

        expandBounds( lastSeries );

        range = computeFixedRange( 5, 0.2 );
        panLimits = computeFixedRange( 5, 0.2 );

        applyRanges();
    }

    public void calculateNonEmptyRanges( boolean anchorRight, ChartSeries... series )
    {
        dataBounds = null;

        for( ChartSeries currentSeries: series )
        {
            if( currentSeries != null && currentSeries.getItemCount() > 0 )
            {
                expandBounds( currentSeries );
            }
        }

        // When no series has items, the previous range and pan limits stay on the renderer.
        if( dataBounds != null )
        {
            // X padding is 5% of the span but at least 0.5; for example, 0 to 20 becomes -1 to 21.
            range = computeScaledRange( 0.5, 0.05, anchorRight );
            panLimits = computeFixedRange( 0.5, 0.05 );

            applyRanges();
        }
    }

    private double[] computePanLimits( float border )
    {
        return computeRange( border, false );
    }

    private double[] computeRange( float border, boolean anchorRight )
    {
        // Cloned so the renderer's initial range array is not overwritten.
        double[] result = renderer.getInitialRange().clone();
        double minX = dataBounds[0];
        double maxX = dataBounds[1];

        if( anchorRight )
        {
            // Limit the visible span to 30 days ending at the latest value.
            double span = maxX - minX;
            double padding = 2 * border;
            // When the data plus both borders would span 30 days or more, minX is moved so the
            // final range is exactly 30 days wide and ends one border after the latest value.
            if( span + padding >= 30 * DateUtils.DAY_IN_MILLIS )
            {
                minX = maxX - ( 30 * DateUtils.DAY_IN_MILLIS ) + padding;
            }
        }

        result[0] = minX - border;
        result[1] = maxX + border;

        double minY = dataBounds[2];
        double maxY = dataBounds[3];
        // Y is padded by 20% of its span but at least 1; for example, 60 to 160 becomes 40 to 180,
        // and a flat 80 becomes 79 to 81.
        double yRange = Math.max( ( maxY - minY ) * 0.2, 1 );

        result[2] = dataBounds[2] - yRange;
        result[3] = dataBounds[3] + yRange;

        return result;
    }

    private double[] computeFixedRange( double defaultRange, double rangeScale )
    {
        return computeScaledRange( defaultRange, rangeScale, false );
    }

    private double[] computeScaledRange( double defaultRange, double scale, boolean anchorRight )
    {
        double[] result = renderer.getInitialRange().clone();
        double minX = dataBounds[0];
        double maxX = dataBounds[1];
        double xRange = maxX - minX;

        // With anchoring, spans wider than 6 are cut to the last 6 units before scaling.
        if( anchorRight && xRange > 6 )
        {
            minX = maxX - 6;
            xRange = 6;
        }

        xRange *= scale;

        if( xRange < defaultRange )
        {
            xRange = defaultRange;
        }

        result[0] = minX - xRange;
        result[1] = maxX + xRange;

        double minY = dataBounds[2];
        double maxY = dataBounds[3];
        // Unlike computeRange, the Y padding here has no minimum, so equal min and max Y get no
        // padding.
        double yRange = ( maxY - minY ) * 0.2;

        result[2] = dataBounds[2] - yRange;
        result[3] = dataBounds[3] + yRange;

        return result;
    }
}
