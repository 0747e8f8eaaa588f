/*
 * Lets the user edit the times of the day's ranges, one row per range, and save them through
 * DataService. initFragment loads timeRanges, decides whether editing is allowed, builds the rows
 * and fills them. A TimeOfDayEditorDialogRequest opens an editor dialog when editing is allowed,
 * and the returned TimeOfDayEditorEvent stores the new time, lets TimeOfDayCalculator adjust the
 * neighbouring times and refreshes the rows. Saving shows a progress dialog until
 * TimeOfDayActionCompleted arrives, which closes the fragment and posts DataChangedEvent.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.VersionSettings;
import com.braneren.bloodpressure.managers.TimeOfDayCalculator;
import com.braneren.bloodpressure.models.Time;
import com.braneren.bloodpressure.models.TimeOfDayRanges;
import com.braneren.bloodpressure.models.actions.TimeOfDayActionCompleted;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.TimeOfDayEditorEvent;
import com.braneren.bloodpressure.models.requests.TimeOfDayEditorDialogRequest;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.TimeOfDayEditorDialog;
import com.braneren.bloodpressure.ui.views.TimeOfDayEditorRow;

import icepick.State;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimesOfDayEditorFragment extends BaseFragment
{
	/**
	 * Sizes the row list and bounds every loop; timeRanges and valueRows are indexed from 0 to
	 * RANGE_COUNT - 1.
	 */
	protected final int RANGE_COUNT = TimeOfDayRanges.getRangeCount();
	private final ArrayList<TimeOfDayEditorRow> valueRows = new ArrayList<>(RANGE_COUNT);
	/**
	 * One Calendar is reused to format each time.
	 */
	private final Calendar helperCalendar = Calendar.getInstance();
	/**
	 * Set from user registration; it gates both the editor dialog and saving.
	 */
	private boolean editingEnabled;

    @BindView(R.id.time_of_day_range_rows) TableLayout rowContainer;
	@BindView(R.id.button_ok) ImageView saveButton;

    @State Time[] timeRanges;

    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_times_of_day_editor;
    }

	@Override
	public boolean isEventBusEnabled()
	{
		return true;
	}

	public static TimesOfDayEditorFragment newInstance()
	{
		return new TimesOfDayEditorFragment();
	}

	@Override
	protected void initFragment(View rootView)
	{
		super.initFragment(rootView);
		// loadValues and inflateInputFields must run before updateTimeFieldsDisplay, which indexes
		// both timeRanges and valueRows.
		loadValues();
		updateEditingStatus();
		inflateInputFields();
		updateTimeFieldsDisplay();
	}

    private void loadValues()
    {
        // A restored array is kept; otherwise the stored ranges are loaded.
        if (timeRanges == null)
        {
            timeRanges = TimeOfDayRanges.getRangesAsTime();
        }
    }

	private void updateEditingStatus()
	{
		editingEnabled = VersionSettings.isUserRegistered();
		// The save button is hidden while editing is not allowed.
		UiToolkit.setVisible(saveButton, editingEnabled);
	}

	private void inflateInputFields()
	{
		Context context = getContext();

		// Without a context no rows are built.
		if (context != null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			// Rows of an earlier view are dropped.
			valueRows.clear();

			for (int displayRow = 0; displayRow < RANGE_COUNT; displayRow++)
			{
				// Each row is built with the container and its own index, and a separator is
				// inflated into rowContainer after it.
				TimeOfDayEditorRow row = new TimeOfDayEditorRow(rowContainer, displayRow);
				valueRows.add(row);
				inflater.inflate(R.layout.row_time_of_day_editor_separator, rowContainer, true);
			}
		}
	}

	/* Custom time entry */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeOfDayEditorDialogRequest dialogRequest)
    {
		if (editingEnabled)
		{
			displayTimeOfDayEditorDialog(dialogRequest);
		}

		else
		{
			// Unregistered users get the upgrade dialog instead of the editor.
			VersionSettings.showGetProDialog(this, true);
		}
    }

	private void displayTimeOfDayEditorDialog(TimeOfDayEditorDialogRequest dialogRequest)
	{
		int range = dialogRequest.getRange();
		// The range index in the request selects the Time shown in the dialog.
		Time time = timeRanges[range];

		TimeOfDayEditorEvent event = new TimeOfDayEditorEvent(dialogRequest, time);
        TimeOfDayEditorDialog.newInstance(event).show(this);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeOfDayEditorEvent editorEvent)
    {
        int range = editorEvent.getRange();
        timeRanges[range] = editorEvent.getUpdatedValue();
        // The calculator gets the whole array and the edited index before the refresh, so any
        // times it changes are shown.
        TimeOfDayCalculator.adjustNearbyTimes(timeRanges, range);
        updateTimeFieldsDisplay();
    }

    @OnClick
    public void saveChanges()
	{
		// Clicks do nothing while editing is disabled.
		if (editingEnabled)
		{
			displayDataProgressDialog();
			DataService.requestTimesOfDayRangesDataOperation(timeRanges);
		}
    }

    protected void updateTimeFieldsDisplay()
	{
		Context context = getContext();

		for (int i = 0; i < RANGE_COUNT; i++)
        {
			String time = timeRanges[i].getFormattedTime(helperCalendar, context);
			valueRows.get(i).setInputText(time);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeOfDayActionCompleted completedEvent)
    {
		// Sticky, so a completion posted while this subscriber was not registered is still
		// handled.
		dismissDataProgressDialog();
		popFragment();
        // Subscribers such as StatisticsFragment reload when DataChangedEvent is posted.
        EventBus.getDefault().post(new DataChangedEvent());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent dataEvent)
	{
		// loadValues only replaces a null array, so ranges already held, edited or not, are just
		// shown again.
		loadValues();
        updateTimeFieldsDisplay();
    }
}
