/*
 * Point-only series that holds just the readings inside one pressure range, drawn in that range's
 * color without lines or labels. It narrows both query paths of the base series with the range's
 * SQL condition.
 */
package com.braneren.bloodpressure.models.charts;

import android.content.Context;
import android.content.res.Resources;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseCharts;
import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class MainPointSeries extends ChartSeries {
	
	//--------------------------------------------------------------------------
	// Workers
	//--------------------------------------------------------------------------
	protected final int pressureRange;	
	
	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------	
	public MainPointSeries (int chartType, int valueOffset, int pressureRange) {
		
		super(chartType, valueOffset);
		
		this.pressureRange = pressureRange;	
		this.showLabels = false;
		
	}

	@Override
	protected HashCursor getDataCursor(String searchFilter, Integer dataType) {

		if (dataGroupingEnabled) {

			// For weekly averages, the range condition goes to the query as its own argument.
			final String rangeFilter = PressureRanges.getRangeCondition(pressureRange);
			return DatabaseCharts.queryChartAverages(dataType, searchFilter, rangeFilter);

		} else {

			final String rangeFilter = PressureRanges.getRangeCondition(pressureRange);
			// For raw entries, the range condition is AND-joined before a non-empty search filter,
			// giving "range AND search". An empty or null filter leaves the range condition alone.
			final String combinedFilter = Toolkit.isNotEmpty(searchFilter) ? rangeFilter + " AND " + searchFilter : rangeFilter;
			// The base method takes its entries branch here, because grouping is disabled on this
			// path.
			return super.getDataCursor(combinedFilter, dataType);
		}
	}

	//--------------------------------------------------------------------------
	// Data manipulation
	//--------------------------------------------------------------------------	
	@Override
	protected int getPointSize(Resources resources) {
		
		// Uses the larger main chart point size.
		return resources.getDimensionPixelSize(R.dimen.main_chart_point_size);
		
	}
	
	@Override
	protected int getSeriesColor(Context context) {
		
		return PressureRangeResources.getRangeColor(pressureRange);
		
	}
	
	@Override
	protected boolean drawLines() { return false; }

}
