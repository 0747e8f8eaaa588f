/*
 * Base achartengine time series that is tied to one chart type and a parameter offset; the offset
 * picks both the value column ("y", "y1", ...) and the default color. update clears the points,
 * resolves a data type, and gets a cursor from getDataCursor: weekly averages when grouping is
 * enabled, raw entries otherwise. It then parses each row by date or by week/year and always
 * closes the cursor. Subclasses override the small styling hooks, and getSeriesRenderer combines
 * them into a renderer. setDataGroupingEnabled must be called before update, because both the
 * query and the row parser read the flag.
 */
package com.braneren.bloodpressure.models.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseCharts;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.fragments.ChartsFragment;

import java.util.Calendar;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartSeries extends TimeSeries {

	private static final long serialVersionUID = 1204799730536136783L;
	
	/**
	 * Indexed by parameterOffset, so the offset must be 0 to 2 whenever the default color is
	 * resolved.
	 */
	private static final int[] COLORS = new int[] {
		R.color.chart_blue, 
		R.color.chart_orange, 
		R.color.chart_green
	};

	//--------------------------------------------------------------------------
	// Workers
	//--------------------------------------------------------------------------
	protected final int chartType;
	/**
	 * Chooses the value column: 0 reads "y", and 2 reads "y2".
	 */
	protected final int parameterOffset;
	
	/**
	 * Selects data type 1 instead of 0 for the pressure and pulse charts, and red for the pulse
	 * chart.
	 */
	protected boolean secondaryParameter = false;	
	protected boolean showLabels = true;
	
	/**
	 * Switches update between the averages query with week/year rows and the entries query with
	 * dated rows.
	 */
	protected boolean dataGroupingEnabled = false;
	
	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------	
	public ChartSeries(int chartType) {

		this(chartType, 0);

	}
	
	public ChartSeries(int chartType, int valueOffset) {
		
		super("");
		this.chartType = chartType;
		this.parameterOffset = valueOffset;

	}

	public ChartSeries(int chartType, int valueOffset, boolean secondary) {
		
		this(chartType, valueOffset);
		this.secondaryParameter = secondary;
		
	}
	
	//--------------------------------------------------------------------------
	// Styling
	//--------------------------------------------------------------------------
	protected boolean addVerticalLabelSpacing () { return false; }

	protected boolean drawLines() {
		
		return true;
		
	}
	
	protected boolean fillPoints () {
		
		return true;
		
	}

	protected int getLineWidth() {
		
		// Returns a dimension resource id, not pixels; getSeriesRenderer converts it with
		// getDimensionPixelSize.
		return R.dimen.chart_line_width;
		
	}
	
	protected int getPointSize(Resources resources) {
		
		return resources.getDimensionPixelSize(R.dimen.chart_point_size);
		
	}
	
	protected int getSeriesColor(Context context) {	
		
		// This lookup runs before the chart-type overrides, so the offset must be in range even
		// when the result becomes black or red.
		int colorId = COLORS[parameterOffset];
		
		if (chartType == ChartsFragment.CHART_RANGE) {
			
			colorId = R.color.black;
			
		} else if (chartType == ChartsFragment.CHART_PULSE && secondaryParameter) {
			
			colorId = R.color.red;
			
		}
		
		return ContextCompat.getColor(context, colorId);
		
	}

	protected boolean isDottedLine () {
		
		return false;
		
	}
	
	public XYSeriesRenderer getSeriesRenderer(Context context) {
	
		final XYSeriesRenderer renderer = new XYSeriesRenderer(); 
				
		renderer.setColor(getSeriesColor(context)); 
		renderer.setFillPoints(fillPoints()); 
		renderer.setPointStyle(PointStyle.CIRCLE); 
		renderer.setDrawLines(drawLines()); 
		renderer.setDisplayChartValues(showLabels); 

		final Resources resources = context.getResources();

		renderer.setPointSize(getPointSize(resources)); 
		renderer.setLineWidth(resources.getDimensionPixelSize(getLineWidth()));
		
		if (showLabels) {
			
			// Label text size and spacing are applied only when labels are shown.
			renderer.setChartValuesTextSize(resources.getDimensionPixelSize(R.dimen.chart_point_label_size));
			renderer.updateRendererForDpi(context);	
			
			if (addVerticalLabelSpacing()) {
				
				renderer.setChartValuesSpacing(resources.getDimensionPixelSize(R.dimen.chart_point_spacing));
				
			}
		}

		if (isDottedLine()) {
			
			// Dashed stroke with alternating dash and gap lengths of 5.
			renderer.setStroke(new BasicStroke(Paint.Cap.ROUND, Paint.Join.BEVEL, 10.0f, 
					new float[] {5.0f, 5.0f}, 1.0f));
			
		}
		
		return renderer;

	}
	
	//--------------------------------------------------------------------------
	// Class Interface Methods
	//--------------------------------------------------------------------------
	@Override
	public String getValueCustomLabel(double value) {
		
		// Returns null when labels are disabled.
		if (!showLabels) return null;
		
		// Weight charts use the weight formatter, and all other charts use the short decimal
		// formatter. The value is narrowed to float first.
		return chartType == ChartsFragment.CHART_WEIGHT ? 
				UiToolkit.getFormattedWeight((float)value) :
				UiToolkit.getShortFormattedDecimal((float)value);
		
	}

	//--------------------------------------------------------------------------
	// Data manipulation
	//--------------------------------------------------------------------------	
	protected void addDataPoint (HashCursor values) {
				
		final String date = values.getString("x"); 
		final Double value = values.getDouble(getValueColumn());
		
		// Only positive values are plotted, so a zero or missing reading adds no point, and its
		// date is ignored.
		if (value != null && value > 0) {
			
			add(DateToolkit.getDatetimeFromString(date), value);
				
		}
		
	}

	protected void addDataPointsFromCursor(HashCursor cursor) {

		while (cursor.moveToNext()) {

			// The grouping flag chooses the parser. It must match the cursor that getDataCursor
			// built from the same flag.
			if (dataGroupingEnabled) {

				addGroupDataPoint(cursor);

			} else {

				addDataPoint(cursor);
			}

		}
	}

	protected HashCursor getDataCursor(String searchFilter, Integer dataType) {

		if (dataGroupingEnabled) {

			// No range condition is passed here (null); MainPointSeries supplies one.
			return DatabaseCharts.queryChartAverages(dataType, searchFilter, null);

		} else {

			return DatabaseCharts.queryChartEntries(dataType, searchFilter);
		}
		
	}

	protected Integer getSeriesDataType () {
		
		// Weight maps to 3. Pressure, pulse and vertical pressure map to 1 for the secondary
		// parameter and 0 otherwise. Any other chart type returns null, and update then loads
		// nothing.
		switch (chartType) {
			
			case ChartsFragment.CHART_WEIGHT: 
				
				return 3;

			case ChartsFragment.CHART_PRESSURE:
			case ChartsFragment.CHART_PULSE:
			case ChartsFragment.CHART_PRESSURE_VERTICAL:

				return secondaryParameter ? 1 : 0;
			
		}
		
		return null;
		
	}

	private void addGroupDataPoint(HashCursor values) {

		final Integer week = values.getInteger("week");
		final Integer year = values.getInteger("year");
		final Double value = values.getDouble(getValueColumn());

		final Calendar calendar = Calendar.getInstance();
		// The time of day is reset, so each weekly point lands at the start of its day within the
		// row's week.
		DateToolkit.resetCalendarTime(calendar);

		if (value != null && value > 0 && week != null && year != null) {

			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.WEEK_OF_YEAR, week);

			add(calendar.getTimeInMillis(), value);
		}
	}

	@NonNull
	private String getValueColumn() {

		// An offset of 0 reads "y", and an offset of 1 reads "y1".
		return parameterOffset > 0 ? "y" + parameterOffset : "y";
	}

	public void setDataGroupingEnabled(boolean dataGroupingEnabled) {

		this.dataGroupingEnabled = dataGroupingEnabled;
	}

	public void update(String searchFilter) {

		// Clears first, so old points disappear even when the query fails or returns no cursor.
		clear();
		
		// Start database interaction
		HashCursor seriesValues = null;
		
		try {
			
			Integer dataType = getSeriesDataType();
			
			if (dataType != null) {
				seriesValues = getDataCursor(searchFilter, dataType);
				
				if (seriesValues != null) {
					
					addDataPointsFromCursor(seriesValues);
					
				}
			}
			
		} catch (Exception exception) {
			
			// Exceptions are logged and swallowed, leaving whatever points were added before the
			// failure.
			Debug.printStackTrace(exception);
			
		} finally {
			
			// Closes the cursor on success and on failure.
			if (seriesValues != null) seriesValues.close();
			
		}

	}
}
