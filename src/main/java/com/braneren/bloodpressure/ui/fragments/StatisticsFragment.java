/*
 * Shows summary statistics for a date range and an optional time of day: pressure rows, a weight
 * row, four cholesterol rows and a pie chart of range counts. initFragment prepares rows, units,
 * filters and the chart, then reloadData queries DatabaseStatistics with the shared dateFrom,
 * dateTo and timeOfDay and pushes the results into every row and the chart. Date buttons open a
 * dialog whose DateSelectionEvent comes back over the event bus, and that event, a spinner
 * selection or a DataChangedEvent each trigger another reloadData. The @State fields survive
 * recreation, so the init steps fill them only when they are null.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.TimeOfDayAdapter;
import com.braneren.bloodpressure.database.DatabaseStatistics;
import com.braneren.bloodpressure.dictionaries.UnitResources;
import com.braneren.bloodpressure.managers.charts.PressurePieChartManager;
import com.braneren.bloodpressure.models.UserValues;
import com.braneren.bloodpressure.models.entries.EntryCholesterol;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.DateSelectionEvent;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.ui.dialogs.LimitedDateDialog;
import com.braneren.bloodpressure.ui.views.StatisticsRow;
import com.braneren.bloodpressure.ui.views.TopDrawerLayout;

import icepick.State;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsFragment extends CoreFragment
{
	/**
	 * The default start date is passed to DateToolkit.getPastDate as days then months, giving one
	 * month and zero days back.
	 */
	private final static int DEFAULT_MONTHS_BACK = 1;
	private final static int DEFAULT_DAYS_BACK = 0;

	/**
	 * Created in initPieChart; reloadData writes into it, so the chart must exist before the first
	 * reload.
	 */
	private PressurePieChartManager chartManager;

    @BindView(R.id.graph_container)	ViewGroup			graphContainer;
	@BindView(R.id.filter_drawer)	TopDrawerLayout		filterDrawer;
	@BindView(R.id.filter_drawer_toggle)	ImageView			filterDrawerToggle;
	@BindView(R.id.date_from)	Button				dateFromButton;
	@BindView(R.id.date_to)	Button				dateToButton;
	@BindView(R.id.stats_time_of_day)	Spinner				timeOfDaySelection;

	/**
	 * List order is systolic, diastolic, pulse, and it is matched by index to the rows of
	 * getParameterValues.
	 */
	@BindViews({R.id.row_systolic, R.id.row_diastolic, R.id.row_pulse})	List<StatisticsRow> pressureRows;
	/**
	 * A row's index here is its cholesterol position, used for cholesterolUnits,
	 * getAggregateStatistics and TRIGLYCERIDE_POSITION, where row_tri is index 3.
	 */
	@BindViews({R.id.row_tc, R.id.row_ldl, R.id.row_hdl, R.id.row_tri})	List<StatisticsRow> cholesterolRows;
	@BindView(R.id.row_weight)	StatisticsRow		weightRow;

    @State		String				dateTo;
	@State		String				dateFrom;
	/**
	 * Passed to every statistics query; null also selects the plain filter icon.
	 */
	@State		Integer				timeOfDay;
	/**
	 * Holds one unit index per cholesterol row, in the same order as cholesterolRows.
	 */
	@State		int[]				cholesterolUnits;

    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_statistics;
    }

	public static StatisticsFragment newInstance()
	{
		return new StatisticsFragment();
	}

	@Override
	protected void initFragment(View rootView)
	{
		// The order matters: units and filter dates must be set and chartManager created before
		// reloadData indexes cholesterolUnits and queries by date.
		initStatsRows();
		initCholesterolUnits();
		initFilters();
		initPieChart();

		reloadData();
	}

	/* Statistics data */

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DataChangedEvent event)
	{
		reloadData();
	}

	private void initStatsRows()
	{
		// The weight row name embeds the label of the user's weight unit.
		String weightLabel = getString(R.string.stats_weight, getString(UserValues.getWeightUnitLabel()));
		weightRow.setName(weightLabel);

		View.OnClickListener toggleListener = getUnitToggleListener();

		// Only cholesterol rows get the unit toggle; the pressure and weight units stay fixed.
		for (StatisticsRow row : cholesterolRows)
		{
			row.setUnitClickListener(toggleListener);
		}
	}

	private void initPieChart()
	{
		chartManager = new PressurePieChartManager(graphContainer, 0);
		chartManager.setMinHeight(R.dimen.min_summary_chart_height);
	}

	private void initCholesterolUnits()
	{
		if (cholesterolUnits == null)
		{
			// Without a restored value, the units default to those of the most recent cholesterol
			// entry.
			cholesterolUnits = EntryCholesterol.getMostRecentCholesterolUnits();
		}
	}

	private void initFilters()
	{
		timeOfDaySelection.setAdapter(new TimeOfDayAdapter(getContext()));

		if (dateTo == null)
		{
			dateTo = DateToolkit.getCurrentDate();
		}

		if (dateFrom == null)
		{
			// A restored dateFrom or dateTo is kept; only a missing one gets the default.
			dateFrom = DateToolkit.getPastDate(DEFAULT_DAYS_BACK, DEFAULT_MONTHS_BACK);
		}

		Context context = getContext();
		dateFromButton.setText(DateToolkit.getShortFormattedDate(dateFrom, context));
		dateToButton.setText(DateToolkit.getShortFormattedDate(dateTo, context));
	}

	/**
	 * With no id given, the click comes from filter_drawer_toggle as wired in the view binding.
	 */
	@OnClick
	public void toggleFilterDrawer()
	{
		filterDrawer.toggleDisplay();
	}

	private void reloadData()
	{
		updatePressureRows();
		updateWeightRow();
		updateCholesterolRows();
		updateFilterDrawerToggle();

		double[] values = DatabaseStatistics.getRangeCountsByTimeOfDay(dateFrom, dateTo, timeOfDay);
		chartManager.setValues(values);
	}

	private void updateFilterDrawerToggle()
	{
		// The reversed icon shows that a time-of-day filter is set.
		int resourceId = (timeOfDay == null) ? R.drawable.top_bar_filter : R.drawable.top_bar_filter_reversed;
		filterDrawerToggle.setImageResource(resourceId);
	}

	private void updatePressureRows()
	{
		float[][] entries = DatabaseStatistics.getParameterValues(dateFrom, dateTo, timeOfDay);
		// Math.min bounds the loop: extra result rows are ignored, and rows with no result keep
		// their old values.
		int rowCount = Math.min(entries.length, pressureRows.size());

		for (int rowPosition = 0; rowPosition < rowCount; rowPosition++)
		{
			float[] values = entries[rowPosition];
			pressureRows.get(rowPosition).setValues(values);
		}
	}

	private void updateWeightRow()
	{
		float[] values = DatabaseStatistics.getSingleParameterAverage(dateFrom, dateTo, timeOfDay);
		weightRow.setValues(values);
	}

	private void updateCholesterolRows()
	{
		for (StatisticsRow row : cholesterolRows)
		{
			updateCholesterolRow(row);
		}
	}

	/* Event handling */

	@OnClick
	public void displayDateSelection(View button)
	{
		// Any view other than date_from counts as the to-date button. The request mode travels
		// with the dialog and returns on its DateSelectionEvent.
		int requestMode = (button.getId() == R.id.date_from) ? DateSelectionEvent.REQUEST_FROM_FILTER_DATE : DateSelectionEvent.REQUEST_TO_FILTER_DATE;
		LimitedDateDialog.newInstance(requestMode, dateFrom, dateTo).show(this);
	}

	@OnItemSelected
	public void onTimeOfDayItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		TimeOfDayAdapter adapter = (TimeOfDayAdapter) parent.getAdapter();
		// The adapter turns the spinner position into the filter value stored in timeOfDay.
		timeOfDay = adapter.toValue(position);

		reloadData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DateSelectionEvent event)
	{
		// The event's request mode picks which date it replaces; events for any other mode are
		// ignored.
		if (event.isValidRequestMode(DateSelectionEvent.REQUEST_FROM_FILTER_DATE))
		{
			dateFrom = event.getSelectedDate();
			dateFromButton.setText(DateToolkit.getShortFormattedDate(dateFrom, getContext()));
			reloadData();
		}

		else if (event.isValidRequestMode(DateSelectionEvent.REQUEST_TO_FILTER_DATE))
		{
			dateTo = event.getSelectedDate();
			dateToButton.setText(DateToolkit.getShortFormattedDate(dateTo, getContext()));
			reloadData();
		}
	}

	/* Cholesterol units helper methods */

	@NonNull
	private View.OnClickListener getUnitToggleListener()
	{
		return v -> toggleCholesterolUnit(v);
	}

	private void toggleCholesterolUnit(View view)
	{
		// The view's tag must be an Integer equal to the id of one of the cholesterol rows.
		int id = (int) view.getTag();
		Integer position = getCholesterolPositionForId(id);

		if (position != null)
		{
			// Triglyceride cycles through three units and the rest through two. For example, unit
			// 1 of LDL gives (1+1)%2 = 0, and unit 2 of triglyceride gives (2+1)%3 = 0.
			int unitCount = (position != TRIGLYCERIDE_POSITION) ? 2 : 3;
			cholesterolUnits[position] = (cholesterolUnits[position] + 1) % unitCount;
			updateCholesterolRow(cholesterolRows.get(position));
		}
	}

	/**
	 * Index of row_tri within cholesterolRows.
	 */
	public final static int TRIGLYCERIDE_POSITION = 3;

	/**
	 * Linear search by view id; returns null when no cholesterol row matches.
	 */
	private Integer getCholesterolPositionForId(int id)
	{
		for (int index = 0, count = cholesterolRows.size(); index < count; ++index)
		{
			StatisticsRow row = cholesterolRows.get(index);
			int rowId = row.getId();

			if (rowId == id)
			{
				return index;
			}
		}

		return null;
	}

	private void updateCholesterolRow(StatisticsRow row)
	{
		// The row must belong to cholesterolRows, because its index selects both the statistic
		// queried and its unit.
		int index = cholesterolRows.indexOf(row);

		float[] summary = DatabaseStatistics.getAggregateStatistics(dateFrom, dateTo, timeOfDay, index, cholesterolUnits[index]);
		row.setValues(summary);

		String formattedUnit = getFormattedCholesterolUnitLabel(index);
		row.setUnit(formattedUnit);
	}

	@NonNull
	private String getFormattedCholesterolUnitLabel(int index)
	{
		int label = getCholesterolUnitLabel(index);
		// The unit label is wrapped in parentheses, as in "(" + label + ")".
		return "(" + getString(label) + ")";
	}

	private int getCholesterolUnitLabel(int index)
	{
		int unit = cholesterolUnits[index];
		// Triglyceride and the other cholesterol measures use separate unit resource tables for
		// the same unit index.
		return  EntryCholesterol.isTriglyceride(index) ? UnitResources.getTriglycerideUnit(unit)
				: UnitResources.getCholesterolUnit(unit);
	}
}
