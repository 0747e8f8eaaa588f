// Stand-in for AChartEngine's PointStyle (org.achartengine.chart.PointStyle), written from this
// project's callers: the chart series only ask for circle points.
package org.achartengine.chart;

/**
 * Shape of the points of a series.
 */
public enum PointStyle {
  CIRCLE
}
