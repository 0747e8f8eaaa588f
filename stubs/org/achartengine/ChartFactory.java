// Stand-in for AChartEngine's ChartFactory (org.achartengine.ChartFactory), written from this
// project's callers (ChartsManager, MainChartManager, PressurePieChartManager). Each method returns
// a GraphicalView holding what it was given.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Makes chart views.
 */
public class ChartFactory {

  private ChartFactory() {
  }

  /**
   * A chart whose x values are times, labelled with the SimpleDateFormat pattern format.
   */
  public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
      XYMultipleSeriesRenderer renderer, String format) {
    return new GraphicalView(context, dataset, null, renderer, format);
  }

  /**
   * A doughnut chart of the series' values; the renderer's series renderers colour the slices.
   */
  public static GraphicalView getDoughnutChartView(Context context, MultipleCategorySeries series,
      XYMultipleSeriesRenderer renderer) {
    return new GraphicalView(context, null, series, renderer, null);
  }
}
