/*
 * Grey dotted connecting line drawn with invisible points and the main chart's line width. Its
 * value labels, with extra vertical spacing, appear only when it is built as secondary.
 */
package com.braneren.bloodpressure.models.charts;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.braneren.bloodpressure.R;

public class MainLineSeries extends ChartSeries {

	//--------------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------------	
	public MainLineSeries (int chartType, int valueOffset, boolean secondary) {
		
		super(chartType, valueOffset);
		// The secondary argument only controls the labels. secondaryParameter stays false, so
		// pressure and pulse charts load data type 0.
		this.showLabels = secondary;
		
	}
	
	//--------------------------------------------------------------------------
	// Data manipulation
	//--------------------------------------------------------------------------	
	@Override
	protected int getSeriesColor(Context context) {
		
		return ContextCompat.getColor(context, R.color.chart_grey);
		
	}	
	
	@Override 
	protected boolean addVerticalLabelSpacing() { 
		
		return true; 
		
	}
	
	@Override 
	protected boolean fillPoints () {
		
		return false;
		
	}

	@Override		
	protected int getLineWidth () {
		
		return R.dimen.main_chart_line_width;
		
	}
	
	@Override
	protected int getPointSize(Resources res) { 
		
		return 0;
		
	}
	
	@Override 
	protected boolean isDottedLine() { return true; }
	
}
