// Stand-in for AChartEngine's XYSeries (org.achartengine.model.XYSeries), written from this
// project's callers (managers/charts and models/charts). It keeps its points; it draws nothing.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of x/y points, kept in the order they are added.
 */
public class XYSeries implements Serializable {
  private final String title;
  private final ArrayList<Double> xValues = new ArrayList<>();
  private final ArrayList<Double> yValues = new ArrayList<>();

  public XYSeries(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void add(double x, double y) {
    xValues.add(x);
    yValues.add(y);
  }

  /**
   * Adds the pair exactly as given; points that share an x value are all kept.
   */
  public void addRaw(double x, double y) {
    add(x, y);
  }

  public void clear() {
    xValues.clear();
    yValues.clear();
  }

  public int getItemCount() {
    return xValues.size();
  }

  public double getX(int index) {
    return xValues.get(index);
  }

  public double getY(int index) {
    return yValues.get(index);
  }

  /**
   * An empty series gives Double.MAX_VALUE, so any point added later is lower.
   */
  public double getMinX() {
    return min(xValues);
  }

  /**
   * An empty series gives -Double.MAX_VALUE, so any point added later is higher.
   */
  public double getMaxX() {
    return max(xValues);
  }

  public double getMinY() {
    return min(yValues);
  }

  public double getMaxY() {
    return max(yValues);
  }

  /**
   * Label shown beside the point with this y value; null means no custom label.
   */
  public String getValueCustomLabel(double value) {
    return null;
  }

  /**
   * Label shown beside the point at x, y; null means no custom label.
   */
  public String getValueCustomLabel(double x, double y) {
    return null;
  }

  private static double min(List<Double> values) {
    double result = Double.MAX_VALUE;
    for (double value : values) {
      result = Math.min(result, value);
    }
    return result;
  }

  private static double max(List<Double> values) {
    double result = -Double.MAX_VALUE;
    for (double value : values) {
      result = Math.max(result, value);
    }
    return result;
  }
}
