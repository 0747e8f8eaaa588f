/*
 * Scatter series for the range chart that plots diastolic on x against systolic on y, with
 * unconnected points. A reload clears the duplicate counts and then lets the base loop call
 * addDataPoint for each row. Each call adds the raw point and increments a count keyed by the pair
 * rounded to one decimal. When the chart asks for a point label, the pair overload returns that
 * count if the same reading occurs more than once.
 */
package com.braneren.bloodpressure.models.charts;

import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.fragments.ChartsFragment;

import java.util.HashMap;

public class ChartRangeSeries extends ChartSeries {

	private static final long serialVersionUID = -3585244577489034094L;
	
	//--------------------------------------------------------------------------
	// Worker
	//--------------------------------------------------------------------------	
	private final HashMap<String, Integer> pointCounts = new HashMap<>();
	
	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------
	public ChartRangeSeries () {
		
		// CHART_RANGE makes the inherited getSeriesColor pick black for this series.
		super(ChartsFragment.CHART_RANGE);
		
	}
	
	//--------------------------------------------------------------------------
	// Model
	//--------------------------------------------------------------------------
	@Override
	protected void addDataPoint(HashCursor values) {
		
		//----------------------------------------------------------------------
		// Collect series values
		//----------------------------------------------------------------------
		final Double diastolic = values.getDouble("x");
		// Here x holds diastolic and y holds systolic, not a date. A row missing either value is
		// skipped, and unlike the base series, zero values are not filtered out.
		final Double systolic = values.getDouble("y"); 
		
		//----------------------------------------------------------------------
		// Add data point onto series
		//----------------------------------------------------------------------
		if (systolic != null && diastolic != null) {
			
			// addRaw is used rather than add because x is a pressure value, not a date.
			addRaw(diastolic, systolic);
			updatePointCount(diastolic, systolic);
			
		}
		
	}

	@Override
	protected void addDataPointsFromCursor(HashCursor cursor) {

		// The base update clears the points but not this map, so the counts must be reset here.
		// Otherwise repeated reloads would keep raising them.
		clearPointCount();
		super.addDataPointsFromCursor(cursor);
	}

	private void clearPointCount() {

		pointCounts.clear();
	}
	
	@Override 
	protected Integer getSeriesDataType () {
		
		// The base update passes this fixed data type to the DatabaseCharts query.
		return 2;
		
	}

	private String getPointCountLabel(double diastolic, double systolic) {

		final String key = getSerializedKey(diastolic, systolic);

		final Integer count = pointCounts.get(key);

		// A missing key or a count of one yields empty text. For example, three readings of 80/120
		// label that point "3".
		return count != null && count > 1 ? count.toString() : "";
	}

	private String getSerializedKey(double diastolic, double systolic) {

		// Rounds both values to one decimal in the database locale, so 80 and 120 give
		// "80.0x120.0". Values that differ only after the first decimal share one count.
		return String.format(Toolkit.getDatabaseLocale(), "%1.1fx%1.1f", diastolic, systolic);
	}

	@Override
	public String getValueCustomLabel(double diastolic, double systolic)
	{
		return getPointCountLabel(diastolic, systolic);
	}

	@Override
	protected boolean drawLines() {
		
		return false;
		
	}

	private void updatePointCount(double diastolic, double systolic) {

		final String key = getSerializedKey(diastolic, systolic);

		// An existing key is incremented; a new key starts at 1.
		if (pointCounts.containsKey(key)) {

			final Integer existingCount = pointCounts.get(key);

			if (existingCount != null) {

				pointCounts.put(key, existingCount + 1);

			}

		} else {

			pointCounts.put(key, 1);

		}
	}

	@Override
	public String getValueCustomLabel(double value) {
		// Returns empty text for the single-value overload, replacing the base weight or decimal
		// label.
		return "";
	}
}
