// Stand-in for AChartEngine's BasicStroke (org.achartengine.renderer.BasicStroke), written from
// this project's callers: ChartSeries builds a dashed stroke for dotted lines.
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * Line style: cap, join, miter limit and dash intervals with their phase.
 */
public class BasicStroke {
  private final Paint.Cap cap;
  private final Paint.Join join;
  private final float miter;
  private final float[] intervals;
  private final float phase;

  public BasicStroke(Paint.Cap cap, Paint.Join join, float miter, float[] intervals, float phase) {
    this.cap = cap;
    this.join = join;
    this.miter = miter;
    this.intervals = intervals;
    this.phase = phase;
  }
}
