// Stand-in for AChartEngine's XYMultipleSeriesDataset (org.achartengine.model.XYMultipleSeriesDataset),
// written from this project's callers: the chart managers add, list and remove series.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The series of one chart, in the order they were added.
 */
public class XYMultipleSeriesDataset {
  private final List<XYSeries> series = new ArrayList<>();

  public void addSeries(XYSeries series) {
    this.series.add(series);
  }

  public void removeSeries(XYSeries series) {
    this.series.remove(series);
  }

  /**
   * A copy, so a caller may remove series while walking it.
   */
  public XYSeries[] getSeries() {
    return series.toArray(new XYSeries[0]);
  }
}
