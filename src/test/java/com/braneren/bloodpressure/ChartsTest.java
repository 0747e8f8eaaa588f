/*
 * End-to-end checks of the main chart, the charts screen and the statistics screen. Each test
 * first runs the intro, then saves entries with save, which hands them to DataService and blocks
 * until the entries table holds that many rows. It then clicks, taps or picks dates, and reads the
 * GraphicalView datasets or text views of the fragment found by fragment. Every expected number
 * traces back to the readings added at the start of that test.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.database.DatabaseStatistics;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryCholesterol;
import com.braneren.bloodpressure.models.entries.EntryPressure;
import com.braneren.bloodpressure.models.entries.EntryWeight;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.fragments.ChartsFragment;
import com.braneren.bloodpressure.ui.fragments.MainChartFragment;
import com.braneren.bloodpressure.ui.fragments.StatisticsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J10 main chart, J11 charts screen, J12 statistics screen, with entries saved through DataService
 * as the entry forms save them.
 */
public class ChartsTest extends AppTestBase {

    /**
     * Running count of entries this test instance has saved. save waits until the entries table
     * holds exactly this many rows, so it relies on the table starting empty for each test; JUnit
     * makes a new instance per test method, so the count restarts at zero.
     */
    private int entryCount;

    @Test
    public void mainChartFollowsRangePickerDateAndChartMode() {
        MainActivity main = startThroughIntro();
        addPressure(0, "08:00", 130, 85, 70, 0, 0, false);
        addPressure(5, "08:00", 120, 80, 70, 0, 0, false);
        addPressure(10, "08:00", 140, 90, 70, 0, 0, false);
        addPressure(20, "08:00", 110, 70, 70, 0, 0, false);
        click(main, R.id.main_fragment_toggle_button);
        View root = fragment(main, MainChartFragment.class).getView();
        // The chart view is fetched once and its dataset is read again after each interaction, so
        // the assertions below depend on the same GraphicalView being updated in place.
        GraphicalView chart = chartIn(root, R.id.graph_container);

        // 14 days: three readings; the one 20 days back is the period compared against.
        assertEquals(Arrays.asList(140.0, 120.0, 130.0), ys(chart.getDataset().getSeries()[0]));
        // Series 0 holds the systolic values and series 1 the diastolic ones, oldest reading
        // first.
        assertEquals(Arrays.asList(90.0, 80.0, 85.0), ys(chart.getDataset().getSeries()[1]));
        // Averages (130+120+140)/3 = 130 and (85+80+90)/3 = 85. Each delta is measured against the
        // current average: (130-110)/130 = +15.38% and (85-70)/85 = +17.65%, where 110/70 is the
        // reading 20 days back.
        assertEquals("130 85 +15.38% +17.65%", summary(root));
        // normal, prehypertension and stage 1, one reading each
        assertArrayEquals(new double[]{1, 1, 1}, chartIn(root, R.id.graph_summary_container).getCategorySeries().getValues(0), 0);

        View picker = root.findViewById(R.id.graph_filter_picker);
        // One tap on the right half narrows the period so only the readings 5 and 0 days back
        // remain. The 10-days-back reading 140/90 becomes the compared period.
        tapRightHalf(picker);
        assertEquals(Arrays.asList(120.0, 130.0), ys(chart.getDataset().getSeries()[0]));
        // Diastolic average is 82.5, shown as 82. The deltas are (125-140)/125 = -12% and
        // (82.5-90)/82.5 = -9.09%.
        assertEquals("125 82 -12% -9.09%", summary(root));

        // A second right-half tap opens the date dialog used to pick the start of the period.
        tapRightHalf(picker);
        ((DatePicker) dialog(main).getDialog().findViewById(R.id.dialog_date)).updateDate(year(25), month(25), day(25));
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        // A start 25 days back brings in the 110 reading from 20 days back, ahead of the others in
        // date order.
        assertEquals(Arrays.asList(110.0, 140.0, 120.0, 130.0), ys(chart.getDataset().getSeries()[0]));
        // Adding 110/70 raises the first count from 1 to 2.
        assertArrayEquals(new double[]{2, 1, 1}, chartIn(root, R.id.graph_summary_container).getCategorySeries().getValues(0), 0);

        // Vertical mode: one series per range, each reading a vertical segment at its index.
        click(root.findViewById(R.id.main_chart_toggle));
        XYSeries[] vertical = chart.getDataset().getSeries();
        // Seven series, one per range, matching the seven range counts checked in the last test.
        assertEquals(7, vertical.length);
        // In date order the readings sit at index 0 (110/70), 1 (140/90), 2 (120/80) and 3
        // (130/85). This range's series holds two of them, each as a systolic point and a
        // diastolic point at the same x.
        assertEquals(Arrays.asList(0.0, 0.0, 2.0, 2.0), xs(vertical[2]));
        assertEquals(Arrays.asList(110.0, 70.0, 120.0, 80.0), ys(vertical[2]));
        assertEquals(Arrays.asList(130.0, 85.0), ys(vertical[3]));
    }

    @Test
    public void chartsScreenFollowsChartKindDatesTimeOfDayAndFilters() {
        MainActivity main = startThroughIntro();
        addPressure(40, "08:00", 160, 100, 90, 2, 0, false);
        addPressure(3, "08:00", 150, 95, 70, 0, 0, false);
        addPressure(2, "19:00", 125, 82, 80, 1, 0, false);
        addPressure(1, "08:00", 118, 76, 60, 0, 1, true);
        addWeight(2, 80.5f);
        addWeight(1, 79.5f);
        click(main, R.id.menu_charts);
        View root = fragment(main, ChartsFragment.class).getView();
        GraphicalView chart = chartIn(root, R.id.graph_container);
        // The 19:00 reading and the arrhythmia reading are both present here, since no filter is
        // set yet.
        assertEquals(Arrays.asList(150.0, 125.0, 118.0), ys(chart.getDataset().getSeries()[0]));
        assertEquals(Arrays.asList(95.0, 82.0, 76.0), ys(chart.getDataset().getSeries()[1]));

        chooseChart(root, R.id.menu_chart_pulse);
        // all pulses, then the arrhythmia readings
        assertEquals(Arrays.asList(70.0, 80.0, 60.0), ys(chart.getDataset().getSeries()[0]));
        // Only the 1-day-back reading was saved with arrhythmia set.
        assertEquals(Arrays.asList(60.0), ys(chart.getDataset().getSeries()[1]));
        chooseChart(root, R.id.menu_chart_weight);
        assertEquals(Arrays.asList(80.5, 79.5), ys(chart.getDataset().getSeries()[0]));
        chooseChart(root, R.id.menu_chart_pressure_zones);
        XYSeries[] zones = chart.getDataset().getSeries();
        // diastolic against systolic, after the zone bands
        assertEquals(Arrays.asList(76.0, 82.0, 95.0), xs(zones[zones.length - 1]));
        assertEquals(Arrays.asList(118.0, 125.0, 150.0), ys(zones[zones.length - 1]));
        // Back to the pressure chart so the filter checks below read systolic and diastolic
        // series.
        chooseChart(root, R.id.menu_chart_pressure);

        click(root.findViewById(R.id.filter_drawer_toggle));
        assertEquals(View.VISIBLE, root.findViewById(R.id.filter_drawer).getVisibility());
        click(root.findViewById(R.id.date_from));
        ((DatePicker) dialog(main).getDialog().findViewById(R.id.dialog_date)).updateDate(year(45), month(45), day(45));
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        // date_from 45 days back brings the 160/100 reading in as the oldest.
        assertEquals(Arrays.asList(160.0, 150.0, 125.0, 118.0), ys(chart.getDataset().getSeries()[0]));

        // morning (06:00-12:00)
        Spinner timeOfDay = root.findViewById(R.id.chart_time_of_day);
        // Index 1 keeps only the morning, which drops the 19:00 reading of 125.
        timeOfDay.setSelection(1);
        idle();
        assertEquals(Arrays.asList(160.0, 150.0, 118.0), ys(chart.getDataset().getSeries()[0]));

        click(root.findViewById(R.id.location_filter_spinner));
        // Row 0 is location 0, labelled "Left arm". This drops 160, saved at location 2.
        keepOnlyRow(main, 0);
        assertEquals("Left arm", ((TextView) root.findViewById(R.id.chart_location)).getText().toString());
        assertEquals(Arrays.asList(150.0, 118.0), ys(chart.getDataset().getSeries()[0]));

        click(root.findViewById(R.id.position_filter_spinner));
        // Row 1 is position 1, which only the 118/76 reading has.
        keepOnlyRow(main, 1);
        assertEquals(Arrays.asList(118.0), ys(chart.getDataset().getSeries()[0]));
        assertEquals(Arrays.asList(76.0), ys(chart.getDataset().getSeries()[1]));
    }

    @Test
    public void statisticsShowAggregatesByTimeOfDayAndCholesterolUnits() {
        MainActivity main = startThroughIntro();
        addPressure(2, "08:00", 120, 80, 60, 0, 0, false);
        addPressure(1, "19:00", 140, 90, 80, 0, 0, false);
        addPressure(0, "08:00", 130, 70, 70, 0, 0, false);
        addWeight(2, 80f);
        addWeight(1, 82f);
        // One cholesterol entry, one day back, with all four values in unit index 0.
        EntryCholesterol cholesterol = new EntryCholesterol(DateToolkit.getPastDate(1, 0));
        cholesterol.setValues(new Float[]{5f, 3f, 1.5f, 1.7f});
        cholesterol.setUnits(new int[]{0, 0, 0, 0});
        save(cholesterol);
        click(main, R.id.menu_statistics);
        View root = fragment(main, StatisticsFragment.class).getView();

        // min, max, average, count
        assertEquals("120 140 130 3", row(root, R.id.row_systolic));
        assertEquals("70 90 80 3", row(root, R.id.row_diastolic));
        assertEquals("60 80 70 3", row(root, R.id.row_pulse));
        // Weights 80 and 82 average to 81.
        assertEquals("80 82 81 2", row(root, R.id.row_weight));
        assertArrayEquals(new double[]{1, 1, 1}, chartIn(root, R.id.graph_container).getCategorySeries().getValues(0), 0);

        // mmol/L as entered, then mg/dL; triglycerides mmol/L, g/L, mg/dL
        assertEquals("5 5 5 1 (mmol/L)", row(root, R.id.row_tc));
        click(root.findViewById(R.id.row_tc).findViewById(R.id.statistics_unit));
        // 193.35 / 5 = 38.67 mg/dL per mmol/L for total cholesterol.
        assertEquals("193.35 193.35 193.35 1 (mg/dL)", row(root, R.id.row_tc));
        assertEquals("1.7 1.7 1.7 1 (mmol/L)", row(root, R.id.row_tri));
        click(root.findViewById(R.id.row_tri).findViewById(R.id.statistics_unit));
        // The unit toggle cycles through three units for triglycerides. 1.7 mmol/L × 88.58 gives
        // 150.58 mg/dL, and g/L is that divided by 100, rounded to 1.51.
        assertEquals("1.51 1.51 1.51 1 (g/L)", row(root, R.id.row_tri));
        click(root.findViewById(R.id.row_tri).findViewById(R.id.statistics_unit));
        assertEquals("150.58 150.58 150.58 1 (mg/dL)", row(root, R.id.row_tri));

        click(root.findViewById(R.id.filter_drawer_toggle));
        click(root.findViewById(R.id.date_to));
        ((DatePicker) dialog(main).getDialog().findViewById(R.id.dialog_date)).updateDate(year(1), month(1), day(1));
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        // date_to one day back drops today's 130/70, leaving 120 and 140, still averaging 130.
        assertEquals("120 140 130 2", row(root, R.id.row_systolic));
        // morning (06:00-12:00)
        Spinner timeOfDay = root.findViewById(R.id.stats_time_of_day);
        timeOfDay.setSelection(1);
        idle();
        // The morning keeps only the 08:00 reading two days back, since today's 08:00 reading is
        // already past date_to.
        assertEquals("120 120 120 1", row(root, R.id.row_systolic));
        assertArrayEquals(new double[]{1}, chartIn(root, R.id.graph_container).getCategorySeries().getValues(0), 0);
    }

    @Test
    public void chartsScreenMadeAnewShowsItsChartWithItsOwnLegendAndFilters() {
        MainActivity main = startThroughIntro();
        addWeight(1, 79.5f);
        click(main, R.id.menu_charts);
        // Weight is picked before recreating, so the check below shows the choice survives the
        // saved state.
        chooseChart(fragment(main, ChartsFragment.class).getView(), R.id.menu_chart_weight);
        main = recreate(main);
        View root = fragment(main, ChartsFragment.class).getView();
        // After the rotation the weight chart is still shown, and the pressure-only legend and
        // filters stay hidden.
        assertEquals(Arrays.asList(79.5), ys(chartIn(root, R.id.graph_container).getDataset().getSeries()[0]));
        assertEquals(View.GONE, root.findViewById(R.id.graph_legend).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.chart_pressure_filters).getVisibility());
    }

    @Test
    public void statisticsNightRunsPastMidnightAndCholesterolFollowsTheTimeOfDay() {
        MainActivity main = startThroughIntro();
        addPressure(1, "23:00", 150, 95, 70, 0, 0, false);
        addPressure(1, "03:00", 130, 85, 70, 0, 0, false);
        addPressure(1, "08:00", 120, 80, 70, 0, 0, false);
        EntryCholesterol cholesterol = new EntryCholesterol(DateToolkit.getPastDate(1, 0));
        cholesterol.setTime("08:00");
        cholesterol.setValues(new Float[]{5f, 3f, 1.5f, 1.7f});
        cholesterol.setUnits(new int[]{0, 0, 0, 0});
        save(cholesterol);
        click(main, R.id.menu_statistics);
        View root = fragment(main, StatisticsFragment.class).getView();
        assertEquals("5 5 5 1 (mmol/L)", row(root, R.id.row_tc));

        // night (22:00-06:00)
        Spinner timeOfDay = root.findViewById(R.id.stats_time_of_day);
        // Index 4 is night, which spans midnight: 23:00 and 03:00 count and 08:00 does not.
        timeOfDay.setSelection(4);
        idle();
        // (150+130)/2 = 140 from the two night readings.
        assertEquals("130 150 140 2", row(root, R.id.row_systolic));
        // The cholesterol entry is at 08:00, so the night filter leaves no values and the count is
        // 0.
        assertEquals("- - - 0 (mmol/L)", row(root, R.id.row_tc));
    }

    @Test
    public void rangeCountsPutReadingsOnTheLimitsInOneRangeEach() {
        startThroughIntro();
        // the upper limit of each range from too low to stage 2, then above all limits
        float[][] readings = {{89, 59}, {109, 69}, {120, 80}, {139, 89}, {159, 99}, {179, 109}, {180, 110}};
        for (float[] reading : readings) {
            // All readings share day, time and pulse, so only the systolic/diastolic pair decides
            // the range.
            addPressure(1, "08:00", reading[0], reading[1], 70, 0, 0, false);
        }
        // Seven counts of one each mean no limit value is counted in two ranges or lost between
        // them.
        assertArrayEquals(new double[]{1, 1, 1, 1, 1, 1, 1}, DatabaseStatistics.getRangeCounts(7), 0);
    }

    // ---------------------------------------------------------------------------------------------

    private void addPressure(int daysAgo, String time, float systolic, float diastolic, float pulse,
                             int location, int position, boolean arrhythmia) {
        // daysAgo is counted back from today; the time comes from setTime, not from the date.
        EntryPressure entry = new EntryPressure(DateToolkit.getPastDate(daysAgo, 0));
        entry.setTime(time);
        entry.setSystolic(systolic);
        entry.setDiastolic(diastolic);
        entry.setPulse(pulse);
        // location and position are row indexes in the filter dialogs; location 0 shows as "Left
        // arm".
        entry.setMeasureLocation(location);
        entry.setMeasurePosition(position);
        entry.setArrhythmia(arrhythmia);
        save(entry);
    }

    /**
     * Weights are always saved at 09:00, which is inside the morning filter.
     */
    private void addWeight(int daysAgo, float weight) {
        EntryWeight entry = new EntryWeight(DateToolkit.getPastDate(daysAgo, 0));
        entry.setTime("09:00");
        entry.setWeight(weight);
        save(entry);
    }

    private void save(Entry entry) {
        // DataService does the write on a worker thread, so the row is not there when this
        // returns.
        DataService.requestEntryDataOperation(entry, 0);
        // Copied into a final local so the lambda can read it. If the entry never lands, waitFor
        // fails after thirty seconds.
        int expected = ++entryCount;
        waitFor("entry " + expected + " saved",
            () -> DatabaseUtils.queryNumEntries(Database.readDatabase(), "entries") == expected);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Fragments are found by the tag equal to the class's toString, so only fragments added
        // under that tag are found.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(type.toString());
        assertNotNull(type.getSimpleName() + " not shown", fragment);
        return type.cast(fragment);
    }

    /**
     * Only direct children of the container are searched, and the first GraphicalView wins.
     */
    private static GraphicalView chartIn(View root, int containerId) {
        ViewGroup container = root.findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof GraphicalView) {
                return (GraphicalView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no chart in " + root.getResources().getResourceEntryName(containerId));
    }

    private static List<Double> ys(XYSeries series) {
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < series.getItemCount(); i++) {
            values.add(series.getY(i));
        }
        return values;
    }

    private static List<Double> xs(XYSeries series) {
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < series.getItemCount(); i++) {
            values.add(series.getX(i));
        }
        return values;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String summary(View root) {
        // The four summary texts joined by single spaces, in the order systolic, diastolic, then
        // their deltas.
        return text(root, R.id.graph_summary_systolic) + " " + text(root, R.id.graph_summary_diastolic) + " "
            + text(root, R.id.graph_summary_systolic_delta) + " " + text(root, R.id.graph_summary_diastolic_delta);
    }

    /** The row's four values and, for rows with a unit toggle, its unit. */
    private static String row(View root, int rowId) {
        View row = root.findViewById(rowId);
        String values = text(row, R.id.statistics_value_0) + " " + text(row, R.id.statistics_value_1) + " "
            + text(row, R.id.statistics_value_2) + " " + text(row, R.id.statistics_value_3);
        String unit = text(row, R.id.statistics_unit);
        // Only rows whose unit view is clickable carry a unit toggle, so blood pressure and weight
        // rows return just the four values.
        return row.findViewById(R.id.statistics_unit).isClickable() ? values + " " + unit : values;
    }

    private static void tapRightHalf(View picker) {
        long now = SystemClock.uptimeMillis();
        // x is the picker's full width, so the event lands on its right edge. A single ACTION_UP
        // with no preceding ACTION_DOWN is sent, so the picker must act on the up event alone.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, picker.getWidth(), 1, 0);
        picker.dispatchTouchEvent(up);
        // Returns the event to the MotionEvent pool once the picker has handled it.
        up.recycle();
        idle();
    }

    /** Opens the chart kind popup from its button and picks the item. */
    private static void chooseChart(View root, int itemId) {
        click(root.findViewById(R.id.button_graph_selection));
        // The chart kind list is the latest popup window shown by the application, and its adapter
        // items are the menu's MenuItems.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter adapter = items.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            if (((MenuItem) adapter.getItem(position)).getItemId() == itemId) {
                // A null view is passed because only the position and id reach the item listener.
                items.performItemClick(null, position, adapter.getItemId(position));
                idle();
                return;
            }
        }
        // Reached when the popup lists no item with that id.
        throw new AssertionError("no chart menu item " + itemId);
    }

    /** In the open FilterDialog, unchecks every row but the given one and confirms. */
    private static void keepOnlyRow(MainActivity main, int keep) {
        // The rows are read from the dialog window's decor view, since they live in the dialog and
        // not the activity layout.
        View dialogView = dialog(main).getDialog().getWindow().getDecorView();
        ViewGroup rows = dialogView.findViewById(R.id.dialog_content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (i != keep) {
                // a plain CheckBox: performClick toggles it and reports no listener
                rows.getChildAt(i).findViewById(R.id.filter_row_checkbox).performClick();
            }
        }
        click(dialogView.findViewById(R.id.button_positive));
    }

    private static int year(int daysAgo) {
        // Component 0 of the parsed date; month and day below read components 1 and 2 of the same
        // string.
        return DateToolkit.getDateComponentsFromString(DateToolkit.getPastDate(daysAgo, 0))[0];
    }

    private static int month(int daysAgo) {
        return DateToolkit.getDateComponentsFromString(DateToolkit.getPastDate(daysAgo, 0))[1];
    }

    private static int day(int daysAgo) {
        return DateToolkit.getDateComponentsFromString(DateToolkit.getPastDate(daysAgo, 0))[2];
    }
}
