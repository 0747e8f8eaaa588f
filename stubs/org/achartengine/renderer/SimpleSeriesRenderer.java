// Stand-in for AChartEngine's SimpleSeriesRenderer (org.achartengine.renderer.SimpleSeriesRenderer),
// written from this project's callers: PressurePieChartManager colours each slice with one.
package org.achartengine.renderer;

/**
 * Settings for drawing one series. It keeps them; it draws nothing.
 */
public class SimpleSeriesRenderer {
  private int color;

  public void setColor(int color) {
    this.color = color;
  }
}
