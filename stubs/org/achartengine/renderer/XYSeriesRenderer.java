// Stand-in for AChartEngine's XYSeriesRenderer (org.achartengine.renderer.XYSeriesRenderer),
// written from this project's callers (models/charts/*Series getSeriesRenderer), including the
// members only the customised copy the code targets has (setDrawLines, setPointSize,
// updateRendererForDpi, setInfinity, setLineSkipEnabled, FillOutsideLine.BOUNDS_ALL).
package org.achartengine.renderer;

import android.content.Context;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for drawing one x/y series. It keeps them; it draws nothing.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

  /**
   * Areas filled around the series line.
   */
  public enum FillOutsideLine {
    /** From the line out to every chart bound. */
    BOUNDS_ALL
  }

  private boolean fillPoints;
  private PointStyle pointStyle;
  private boolean drawLines;
  private boolean displayChartValues;
  private int pointSize;
  private float lineWidth;
  private float chartValuesTextSize;
  private float chartValuesSpacing;
  private float density = 1;
  private BasicStroke stroke;
  private int infinity;
  private final List<FillOutsideLine> fillOutsideLines = new ArrayList<>();
  private boolean lineSkipEnabled;

  public void setFillPoints(boolean fillPoints) {
    this.fillPoints = fillPoints;
  }

  public void setPointStyle(PointStyle pointStyle) {
    this.pointStyle = pointStyle;
  }

  public void setDrawLines(boolean drawLines) {
    this.drawLines = drawLines;
  }

  public void setDisplayChartValues(boolean displayChartValues) {
    this.displayChartValues = displayChartValues;
  }

  public void setPointSize(int pointSize) {
    this.pointSize = pointSize;
  }

  public void setLineWidth(float lineWidth) {
    this.lineWidth = lineWidth;
  }

  public void setChartValuesTextSize(float chartValuesTextSize) {
    this.chartValuesTextSize = chartValuesTextSize;
  }

  public void setChartValuesSpacing(float chartValuesSpacing) {
    this.chartValuesSpacing = chartValuesSpacing;
  }

  /**
   * Keeps the screen density of the context for the value labels.
   */
  public void updateRendererForDpi(Context context) {
    this.density = context.getResources().getDisplayMetrics().density;
  }

  public void setStroke(BasicStroke stroke) {
    this.stroke = stroke;
  }

  public void setInfinity(int infinity) {
    this.infinity = infinity;
  }

  public void addFillOutsideLine(FillOutsideLine fill) {
    fillOutsideLines.add(fill);
  }

  public void setLineSkipEnabled(boolean lineSkipEnabled) {
    this.lineSkipEnabled = lineSkipEnabled;
  }
}
