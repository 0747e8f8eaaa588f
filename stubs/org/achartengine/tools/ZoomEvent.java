// Stand-in for AChartEngine's ZoomEvent (org.achartengine.tools.ZoomEvent), written from this
// project's callers: MainChartManager's zoom listener reads the zoom rate.
package org.achartengine.tools;

/**
 * A zoom that was applied to a chart.
 */
public class ZoomEvent {
  private final double zoomRate;

  public ZoomEvent(double zoomRate) {
    this.zoomRate = zoomRate;
  }

  public double getZoomRate() {
    return zoomRate;
  }
}
