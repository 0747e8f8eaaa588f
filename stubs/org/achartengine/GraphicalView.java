// Stand-in for AChartEngine's GraphicalView (org.achartengine.GraphicalView), written from this
// project's callers (ChartsManager, MainChartManager, PressurePieChartManager), including
// setLineChartOverride, which only the customised copy the code targets has. A plain View that
// holds the chart's data and settings; there is no drawing engine.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.tools.ZoomListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of one chart, made by {@link ChartFactory}.
 */
public class GraphicalView extends View {
  private final XYMultipleSeriesDataset dataset;
  private final MultipleCategorySeries categorySeries;
  private final XYMultipleSeriesRenderer renderer;
  private final String timeFormat;
  private final List<ZoomListener> zoomListeners = new ArrayList<>();
  private boolean lineChartOverride;

  GraphicalView(Context context, XYMultipleSeriesDataset dataset, MultipleCategorySeries categorySeries,
      XYMultipleSeriesRenderer renderer, String timeFormat) {
    super(context);
    this.dataset = dataset;
    this.categorySeries = categorySeries;
    this.renderer = renderer;
    this.timeFormat = timeFormat;
  }

  /**
   * The series of a time chart; null for a doughnut chart.
   */
  public XYMultipleSeriesDataset getDataset() {
    return dataset;
  }

  /**
   * The series of a doughnut chart; null for a time chart.
   */
  public MultipleCategorySeries getCategorySeries() {
    return categorySeries;
  }

  public XYMultipleSeriesRenderer getRenderer() {
    return renderer;
  }

  /**
   * Draws the combined chart as a line chart while set.
   */
  public void setLineChartOverride(boolean lineChartOverride) {
    this.lineChartOverride = lineChartOverride;
  }

  public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
    zoomListeners.add(listener);
  }

  /**
   * Called after the series or settings changed.
   */
  public void repaint() {
    invalidate();
  }
}
