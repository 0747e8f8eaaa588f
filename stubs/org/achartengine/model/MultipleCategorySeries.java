// Stand-in for AChartEngine's MultipleCategorySeries (org.achartengine.model.MultipleCategorySeries),
// written from this project's callers: PressurePieChartManager fills it with slice titles and values.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories of titled values, as shown by a doughnut chart (one ring per category).
 */
public class MultipleCategorySeries {
  private final String title;
  private final List<String[]> titles = new ArrayList<>();
  private final List<double[]> values = new ArrayList<>();

  public MultipleCategorySeries(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void add(String[] titles, double[] values) {
    this.titles.add(titles);
    this.values.add(values);
  }

  public void clear() {
    titles.clear();
    values.clear();
  }

  public int getCategoriesCount() {
    return titles.size();
  }

  public String[] getTitles(int category) {
    return titles.get(category);
  }

  public double[] getValues(int category) {
    return values.get(category);
  }
}
