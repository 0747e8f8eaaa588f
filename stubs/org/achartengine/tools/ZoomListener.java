// Stand-in for AChartEngine's ZoomListener (org.achartengine.tools.ZoomListener), written from
// this project's callers: MainChartManager implements both methods.
package org.achartengine.tools;

/**
 * Told when a chart is zoomed or its zoom is reset.
 */
public interface ZoomListener {
  void zoomApplied(ZoomEvent e);

  void zoomReset();
}
