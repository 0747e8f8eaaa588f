// Stand-in for AChartEngine's XYMultipleSeriesRenderer (org.achartengine.renderer.XYMultipleSeriesRenderer),
// written from this project's callers (ChartRenderer, ChartRangeCalculator, the chart managers),
// including setYLabelsHorizontalPadding and setZoomRangeLimits, which only the customised copy
// the code targets has.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of a whole chart and the renderers of its series, matched to the dataset's series by
 * position. It keeps them; it draws nothing.
 */
public class XYMultipleSeriesRenderer {
  private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<>();

  private int axesColor;
  private int labelsColor;
  private int xLabelsColor;
  private final Map<Integer, Integer> yLabelsColors = new HashMap<>();
  private int gridColor;
  private int backgroundColor;
  private int marginsColor;
  private boolean applyBackgroundColor;

  private boolean zoomEnabled;
  private boolean zoomXEnabled;
  private boolean zoomYEnabled;
  private boolean panEnabled;
  private boolean panXEnabled;
  private boolean panYEnabled;
  private double zoomRangeMin;
  private double zoomRangeMax;

  private boolean showLabels;
  private boolean showLegend;
  private boolean showGrid;
  private boolean inScroll;

  private float labelsTextSize;
  private float axisTitleTextSize;
  private float chartTitleTextSize;
  private float legendTextSize;
  private int xLabels;
  private int yLabels;
  private Paint.Align yLabelsAlign;
  private float yLabelsVerticalPadding;
  private float yLabelsHorizontalPadding;
  private final Map<Double, String> xTextLabels = new LinkedHashMap<>();

  /** Top, left, bottom, right. */
  private int[] margins = new int[] {0, 0, 0, 0};

  /** minX, maxX, minY, maxY. */
  private double[] range = new double[4];
  private double[] initialRange = null;
  private double[] panLimits;

  public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
    seriesRenderers.add(renderer);
  }

  public void removeAllRenderers() {
    seriesRenderers.clear();
  }

  public void setAxesColor(int color) {
    axesColor = color;
  }

  public void setLabelsColor(int color) {
    labelsColor = color;
  }

  public void setXLabelsColor(int color) {
    xLabelsColor = color;
  }

  public void setYLabelsColor(int scale, int color) {
    yLabelsColors.put(scale, color);
  }

  public void setGridColor(int color) {
    gridColor = color;
  }

  public void setBackgroundColor(int color) {
    backgroundColor = color;
  }

  public void setMarginsColor(int color) {
    marginsColor = color;
  }

  public void setApplyBackgroundColor(boolean apply) {
    applyBackgroundColor = apply;
  }

  public void setZoomEnabled(boolean enabled) {
    zoomEnabled = enabled;
  }

  public void setZoomEnabled(boolean xEnabled, boolean yEnabled) {
    zoomXEnabled = xEnabled;
    zoomYEnabled = yEnabled;
  }

  public void setPanEnabled(boolean enabled) {
    panEnabled = enabled;
  }

  public void setPanEnabled(boolean xEnabled, boolean yEnabled) {
    panXEnabled = xEnabled;
    panYEnabled = yEnabled;
  }

  /**
   * Smallest and largest visible x span a zoom may reach.
   */
  public void setZoomRangeLimits(double min, double max) {
    zoomRangeMin = min;
    zoomRangeMax = max;
  }

  public void setShowLabels(boolean show) {
    showLabels = show;
  }

  public void setShowLegend(boolean show) {
    showLegend = show;
  }

  public void setShowGrid(boolean show) {
    showGrid = show;
  }

  public void setInScroll(boolean inScroll) {
    this.inScroll = inScroll;
  }

  public void setLabelsTextSize(float size) {
    labelsTextSize = size;
  }

  public void setAxisTitleTextSize(float size) {
    axisTitleTextSize = size;
  }

  public void setChartTitleTextSize(float size) {
    chartTitleTextSize = size;
  }

  public void setLegendTextSize(float size) {
    legendTextSize = size;
  }

  /**
   * Number of automatic x labels; 0 shows only the text labels.
   */
  public void setXLabels(int count) {
    xLabels = count;
  }

  public void setYLabels(int count) {
    yLabels = count;
  }

  public void setYLabelsAlign(Paint.Align align) {
    yLabelsAlign = align;
  }

  public void setYLabelsVerticalPadding(float padding) {
    yLabelsVerticalPadding = padding;
  }

  public void setYLabelsHorizontalPadding(float padding) {
    yLabelsHorizontalPadding = padding;
  }

  public void addXTextLabel(double x, String text) {
    xTextLabels.put(x, text);
  }

  public void clearXTextLabels() {
    xTextLabels.clear();
  }

  public int[] getMargins() {
    return margins;
  }

  public void setMargins(int[] margins) {
    this.margins = margins;
  }

  /**
   * The first range set is kept as the initial one.
   */
  public void setRange(double[] range) {
    this.range = range;
    if (initialRange == null) {
      initialRange = range.clone();
    }
  }

  /**
   * The first range set, or the current range while none has been set.
   */
  public double[] getInitialRange() {
    return initialRange != null ? initialRange : range;
  }

  public void setPanLimits(double[] panLimits) {
    this.panLimits = panLimits;
  }
}
