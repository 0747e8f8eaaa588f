/*
 * Builds the colored pressure-zone backgrounds for the range chart. getPressureZoneSeries returns
 * one zone series per pressure range in reverse range order, followed by a single ChartRangeSeries
 * that holds the measurements. Each zone is a horizontal two-point segment at its range's systolic
 * bound, ending at the diastolic bound. The segment's renderer fills the area around it and draws
 * no visible points or labels. update ignores the search filter and rebuilds the segment from
 * PressureRanges.
 */
package com.braneren.bloodpressure.models.charts;

import android.content.Context;
import android.content.res.Resources;

import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.ui.fragments.ChartsFragment;

import org.achartengine.renderer.XYSeriesRenderer;

public class ChartZoneSeries extends ChartSeries {

	private static final long serialVersionUID = -3585244577489034094L;
	
	//--------------------------------------------------------------------------
	// Workers
	//--------------------------------------------------------------------------
	private final int zoneId;
	
	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------
	public ChartZoneSeries (int zoneId) {
		
		super(ChartsFragment.CHART_RANGE);
		
		this.zoneId = zoneId;
		this.showLabels = false;
		
	}
	
	//--------------------------------------------------------------------------
	// Utils
	//--------------------------------------------------------------------------
	public static ChartSeries[] getPressureZoneSeries() {
		
		final int rangeCount = PressureRanges.getRangeCount();
		// One extra slot holds the measurement series after the zones.
		final ChartSeries[] pressureZones = new ChartSeries[rangeCount + 1];
		
		for (int range = 0; range < rangeCount; range++) {
			
			// Reverses the order: with three ranges, the slots hold zones 2, 1, 0, and then the
			// measurements.
			pressureZones[rangeCount - range - 1] = new ChartZoneSeries(range);
			
		}
		
		pressureZones[rangeCount] = new ChartRangeSeries();
		
		return pressureZones;
		
	}
	
	//--------------------------------------------------------------------------
	// Styling
	//--------------------------------------------------------------------------	
	@Override 
	protected boolean drawLines() { 
		
		return false; 
		
	}
	
	@Override 
	protected boolean fillPoints () {
		
		return false;
		
	}

	@Override
	protected int getPointSize(Resources resources) {

		// A point size of zero leaves only the fill visible.
		return 0;
		
	}

	@Override 
	protected int getSeriesColor(Context context) {
		
		return PressureRangeResources.getRangeColor(zoneId);
		
	}
	
	@Override
	public XYSeriesRenderer getSeriesRenderer(Context context) {
		
		final XYSeriesRenderer renderer = super.getSeriesRenderer(context);
		
		renderer.setInfinity(1);
		// Adds a fill bounded by this series' line, which produces the colored zone.
		renderer.addFillOutsideLine(XYSeriesRenderer.FillOutsideLine.BOUNDS_ALL);
		
		return renderer;
		
	}

	//--------------------------------------------------------------------------
	// Model
	//--------------------------------------------------------------------------
	@Override
	public void update(String searchFilter) {
		
		clear();
		
		final double highDiastolic = PressureRanges.getDiastolicForRange(zoneId);
		final double highSystolic = PressureRanges.getSystolicForRange(zoneId);
		
		// Starts the segment 100 below the diastolic bound. For a bound of 90/140, this gives the
		// points (-10, 140) and (90, 140).
		addRaw(highDiastolic - 100, highSystolic);
		
		addRaw(highDiastolic, highSystolic);
		
	}

}
