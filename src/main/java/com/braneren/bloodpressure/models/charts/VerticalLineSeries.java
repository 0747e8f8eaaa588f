/*
 * Draws one vertical bar per reading, from diastolic to systolic, on an integer x index instead of
 * a date. There is one series per pressure range. updateVerticalLineSeries fills every series in a
 * single cursor pass, routing each reading to the series for its range. It returns one x-axis
 * label per index, either "MM.dd" or week/two-digit year. The instance update does nothing, so
 * data arrives only through the static method.
 */
package com.braneren.bloodpressure.models.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseCharts;
import com.braneren.bloodpressure.dictionaries.PressureRangeResources;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.ui.fragments.ChartsFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.achartengine.renderer.XYSeriesRenderer;

public class VerticalLineSeries extends ChartSeries {
	
	//--------------------------------------------------------------------------
	// Workers
	//--------------------------------------------------------------------------
	protected final int pressureRange;	
	
	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------	
	public VerticalLineSeries (int pressureRange, boolean secondary) {
		
		// Always uses the vertical pressure chart type with offset 0 and the primary parameter.
		super(ChartsFragment.CHART_PRESSURE_VERTICAL, 0, false);
		
		this.pressureRange = pressureRange;
		// The secondary argument only turns value labels on or off.
		this.showLabels = secondary;
		
	}

	//--------------------------------------------------------------------------
	// Utils
	//--------------------------------------------------------------------------
	@SuppressLint("SimpleDateFormat")
	public static String [] updateVerticalLineSeries (VerticalLineSeries [] series, String searchFilter,
			boolean weekly) {
		
		// Clear current series data points
		for (VerticalLineSeries serie : series) { serie.clear(); }
		
		// Transient workers
		int datapointIndex = 0;
		
		// Initialize labels container
		final Vector <String> labels = new Vector <>();
		
		// Start database interaction
		try (HashCursor cursor = weekly ? DatabaseCharts.queryChartAverages(4, searchFilter, null) : DatabaseCharts.queryChartEntries(4, searchFilter)) {
			
			// A null cursor leaves every series empty and returns an empty label array.
			if (cursor != null) {
				
				// Month.day label pattern, built with the default locale.
				final DateFormat dateFormat = new SimpleDateFormat("MM.dd");
				
				while (cursor.moveToNext()) {
				
					final Float systolic = cursor.getFloat("y");
					// In this query y is systolic and y1 is diastolic, unlike the x/y layout of
					// ChartRangeSeries.
					final Float diastolic = cursor.getFloat("y1");					
					
					if (systolic != null && diastolic != null) {
						
						final int range = PressureRanges.getRange(systolic, diastolic);
						// The array needs an entry for every index that getRange can return.
						final VerticalLineSeries pressureSeries = series [range];
						// The index advances once per row with both values, and exactly one label
						// is added for it, so label k names x = k across all series. A
						// non-positive reading still uses up an index and a label, but draws no
						// bar.
						pressureSeries.addDataPoint(datapointIndex++, systolic, diastolic);
						
						if (weekly) { 
							
							final String week = cursor.getString("week");
							final String year = cursor.getString("year");
							
							if (week != null && year != null) {
								
								// Drops the first two characters of the year, so a four-digit year
								// becomes two digits. A year shorter than two characters throws,
								// and the catch below handles it.
								labels.add(week + "/" + year.substring(2));
								
							} else {
								
								// A blank label keeps the labels aligned with the indexes.
								labels.add("");
								
							}
							
						} else {
							
							final String entryDate = cursor.getString("x");
							final Date date = DateToolkit.getDateFromString(entryDate);							
							labels.add(dateFormat.format(date));
							
						}						
					}
				}
			}
			
		} catch (Exception exception) {
			
			// On failure, the points and labels gathered so far are kept and returned.
			Debug.printStackTrace(exception);			
			
		}
		
		// Return convenience array
		return labels.toArray(new String[labels.size()]);
		
	}
	
	//--------------------------------------------------------------------------
	// Class Extended Methods
	//--------------------------------------------------------------------------
	@Override
	public void update(String searchFilter) {
		
		// Not applicable in this series
		
	}
	
	//--------------------------------------------------------------------------
	// Data Rendering
	//--------------------------------------------------------------------------
	public void addDataPoint(int index, Float systolic, Float diastolic) {
		
		// Both values must be positive. Each reading adds two points at the same x, one at
		// systolic and one at diastolic.
		if (systolic != null && systolic > 0 && diastolic != null && diastolic > 0) {
			
			addRaw(index, systolic);
			addRaw(index, diastolic);
			
		}
		
	}
	
	//--------------------------------------------------------------------------
	// Styling
	//--------------------------------------------------------------------------
	@Override
	protected int getPointSize(Resources resources) { return resources.getDimensionPixelSize(R.dimen.main_chart_point_size); }
    
	@Override
    protected int getSeriesColor(Context context) { return PressureRangeResources.getRangeColor(pressureRange); }
	
	@Override
	public XYSeriesRenderer getSeriesRenderer(Context context) {
		
		final XYSeriesRenderer renderer = super.getSeriesRenderer(context);
		
		renderer.setLineSkipEnabled(true);
		
		return renderer;
		
	}
	
	//--------------------------------------------------------------------------
	// Class Extended Methods
	//--------------------------------------------------------------------------		
	@Override 
	protected boolean addVerticalLabelSpacing() { return true; }
	
	@Override 
	protected int getLineWidth () { return R.dimen.main_chart_line_width; }

	@Override 
	protected boolean isDottedLine() { return true; }

}
