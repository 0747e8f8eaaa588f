/*
 * Drives the main entry screen. A RecyclerView lists the entries for a selected date, with an
 * optional type filter. Above it sits a grid of entry templates that slides upward as the list
 * scrolls. A chart fragment is shown beside the list in landscape and toggled over it in portrait.
 * onCreate settles the dates, acts on launch intent extras, wires the list and templates, then
 * lays out for the orientation; onResume reloads the data and checks whether the day has changed.
 * The dates, filter, chart flag, scroll offsets and login flag are `@State` fields, so they
 * survive recreation. EventBus subscribers react to filter, date, data and medication events by
 * reloading the list or opening fragments.
 */
package com.braneren.bloodpressure.ui.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.EntryListAdapter;
import com.braneren.bloodpressure.adapters.EntryTemplateAdapter;
import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.factories.EntryFactory;
import com.braneren.bloodpressure.managers.AppRatingManager;
import com.braneren.bloodpressure.managers.AppVersioningManager;
import com.braneren.bloodpressure.managers.AutoUploadManager;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.actions.EntryDataOperationCompleted;
import com.braneren.bloodpressure.models.confirmations.EntryRemovalConfirmation;
import com.braneren.bloodpressure.models.confirmations.MedicationSelectionConfirmation;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.DateSelectionEvent;
import com.braneren.bloodpressure.models.events.FilterSelectionEvent;
import com.braneren.bloodpressure.models.events.MainListLoadedEvent;
import com.braneren.bloodpressure.models.events.MedicationChangedEvent;
import com.braneren.bloodpressure.models.events.MedicationsAddedEvent;
import com.braneren.bloodpressure.models.requests.AppUpdateRequest;
import com.braneren.bloodpressure.services.AlertScheduleService;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.AppRatingReminderDialog;
import com.braneren.bloodpressure.ui.dialogs.ConfirmationDialog;
import com.braneren.bloodpressure.ui.dialogs.DateDialog;
import com.braneren.bloodpressure.ui.dialogs.EntryFilterDialog;
import com.braneren.bloodpressure.ui.dialogs.FilterDialog;
import com.braneren.bloodpressure.ui.fragments.HubAccessFragment;
import com.braneren.bloodpressure.ui.fragments.MainChartFragment;
import com.braneren.bloodpressure.ui.fragments.MedicationsFragment;
import com.braneren.bloodpressure.ui.views.InterceptFrameLayout;
import com.braneren.bloodpressure.ui.views.InterceptRelativeLayout;

import java.util.Date;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MainBaseActivity extends MenuActivity
{
    /**
     * Duration in milliseconds of the width animation started by updateLandscapeContainerSize.
     */
    public static final long LANDSCAPE_ANIMATION_DURATION = 500L;

    /**
     * These factors multiply the negated menu offset, so each view moves at its own speed. For an
     * offset of 100 px the top bar moves by -40, the template grid by -80 and the toggle by -115.
     */
    public static final float TOP_BAR_SCROLL_FACTOR = 0.4f;
    public static final float TEMPLATES_SCROLL_FACTOR = 0.8f;
    public static final float TEMPLATE_TOGGLE_SCROLL_FACTOR = 1.15f;

    /**
     * The ids picked in the filter dialog are kept so the dialog can preselect them next time.
     * filterCondition is the string built from them, and an empty value means no filter is active.
     */
    @State int[] entryFilterIds;
    /**
     * currentDate is the day the activity treats as today. selectedDate is the day whose entries
     * are listed. Both are compared case-insensitively.
     */
    @State String currentDate;
    @State String selectedDate;
    @State String filterCondition;

    /**
     * In portrait this flag tells whether the chart fragment is shown. In landscape the chart is
     * always added, and the flag records which panel is selected through onChartFragmentSelected
     * and onListFragmentSelected.
     */
    @State boolean chartsFragmentDisplayed;

    /**
     * currentMenuOffset accumulates downward scrolling and is never driven below 0; a null value
     * means it has not been set up yet. currentScrollY is the RecyclerView scroll position read on
     * each scroll.
     */
    @State Integer currentMenuOffset;
    @State Integer currentScrollY;
    /**
     * The date the adapter reported when state was saved. It is passed to the next adapter load
     * and then cleared, so only the first load after recreation uses it.
     */
    @State String storedDate;

    /**
     * Set once the login fragment has been opened for a login-request launch, so that fragment is
     * not opened again on the next pass.
     */
    @State boolean loginRequestHandled;

    @BindDimen(R.dimen.main_list_padding) int listTopPadding;

    @BindView(R.id.main_fragment_container) FrameLayout chartFragmentContainer;

    @BindView(R.id.main_layout_container) InterceptRelativeLayout mainLayoutContainer;
    @BindView(R.id.landscape_container) @Nullable RelativeLayout landscapeContainer;
    @BindView(R.id.chart_shadow_left) @Nullable View leftChartShadow;
    @BindView(R.id.chart_shadow_right) @Nullable View rightChartShadow;
    @BindView(R.id.entry_recycler_view) RecyclerView entryRecyclerView;
    @BindView(R.id.main_page_header_space) View mainTopSpaceView;
    @BindView(R.id.main_page_header) View mainPageHeaderView;
    @BindView(R.id.main_top_bar) View menuTopBar;
    @BindView(R.id.main_list_hint_overlay) View listHintOverlay;
    @BindView(R.id.add_entries_grid_view) GridView addEntriesGridView;

    @BindView(R.id.date_return_button) ImageView dayReturnButton;
    @BindView(R.id.date_selection_button) ImageView daySelectionButton;
    @BindView(R.id.filter_button) ImageView filterButton;
    @BindView(R.id.main_fragment_toggle_button) ImageView fragmentToggleButton;
    @BindView(R.id.template_toggle) ImageView templateToggle;

    @BindView(R.id.main_list_view_empty) TextView listViewEmpty;

    /**
     * Gate for loading more dates. It is false while loadMoreDates runs and stays false when that
     * call returns false. Reaching the bottom of the list then requests nothing more until
     * reloadEntries resets it.
     */
    private boolean entriesLoaded = true;

    /**
     * Filled lazily by loadChartsFragment, either from the FragmentManager tag or as a new
     * instance.
     */
    private MainChartFragment chartsFragment;
    private LinearLayoutManager entryListLayoutManager;
    private final EntryListAdapter entryListAdapter = new EntryListAdapter();
    private final EntryTemplateAdapter templateAdapter = new EntryTemplateAdapter();

    // Private Methods
    private void addChartsFragment(FragmentManager fm, String chartFragmentName)
    {
        // The transaction is skipped when UiToolkit reports the activity state as unsuitable. The
        // fragment is tagged with its class-name string so loadChartsFragment can find it again
        // after recreation.
        if (UiToolkit.isActivityStateCorrect(this))
        {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            ft.add(R.id.main_fragment_container, chartsFragment, chartFragmentName);
            ft.commit();
        }
    }

    private void addListScrollListener()
    {
        // A null offset means a fresh start. Otherwise the restored offset is reapplied, but only
        // when the list is visible (landscape, or charts hidden); in every other case the
        // translations go back to 0.
        if (currentMenuOffset == null)
        {
            currentMenuOffset = 0;
        }
        else
        {
            resetScroll(Toolkit.isLandscape(this) || !chartsFragmentDisplayed);
        }

        // Worked example, with the toggle bottom at 120: an offset of 50 plus a scroll of +30
        // gives 80; a further +60 gives 140, because the limit is checked before adding. Later
        // downward scrolls are then ignored. A scroll of -200 gives max(-60, 0) = 0.
        entryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int scrollDistanceX, int scrollDistanceY)
            {
                super.onScrolled(recyclerView, scrollDistanceX, scrollDistanceY);

                currentScrollY = recyclerView.getScrollY();

                if (scrollDistanceY > 0)
                {
                    int templateToggleBottom = templateToggle.getBottom();
                    if (currentMenuOffset < templateToggleBottom)
                    {
                        currentMenuOffset += scrollDistanceY;
                        handleEntryScrollOffsetChange(currentMenuOffset);
                    }
                }
                else if (scrollDistanceY < 0)
                {
                    if (currentMenuOffset > 0)
                    {
                        currentMenuOffset = Math.max(currentMenuOffset + scrollDistanceY, 0);
                        handleEntryScrollOffsetChange(currentMenuOffset);
                    }
                }

                // This runs on every scroll event, so pagination starts as soon as the last item
                // becomes fully visible.
                handleOnScrollEntryLoading();
            }
        });

        // The saved position is applied after the listener is attached, so this scroll also passes
        // through it.
        if (currentScrollY != null)
        {
            entryRecyclerView.scrollTo(0, currentScrollY);
        }
    }

    private void handleTemplateClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The template adapter's items are Integer entry type ids. A medication entry needs at
        // least one enabled medication; without one, a confirmation dialog is shown, and its event
        // opens MedicationsFragment.
        int entryType = (Integer) parent.getItemAtPosition(position);
        if (entryType == Entry.ID_MEDICATIONS
            && !DatabaseMedications.hasEnabledMedications())
        {
            displayMedsSelectionOption();
        }
        else
        {
            displayNewEntryFragment(entryType, selectedDate);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void checkIfCurrentDayHasChanged()
    {
        // This catches the calendar day changing while the activity was paused. A user who was
        // viewing today (no selection, or the old currentDate) is moved to the new day. Any other
        // selected date stays selected and only currentDate moves. presentDateSelected must be
        // computed before currentDate is overwritten.
        String today = DateToolkit.getDateStringFromDate(new Date());
        if (!Toolkit.safeEqualsIgnoreCase(today, currentDate))
        {
            boolean presentDateSelected = Toolkit.isEmpty(selectedDate) || selectedDate.equalsIgnoreCase(currentDate);
            currentDate = today;
            if (presentDateSelected)
            {
                changeDisplayedDateTo(currentDate);
            }
        }
    }

    private void displayAppRatingDialog()
    {
        if (AppRatingManager.shouldShowRating())
        {
            AppRatingReminderDialog.newInstance().show(this);
        }
    }

    private void displayMedsSelectionOption()
    {
        MedicationSelectionConfirmation ms = new MedicationSelectionConfirmation();
        ConfirmationDialog.newInstance(ms).show(this);
    }

    private void displayNewEntryFragment(int entryType, String entryDate)
    {
        Fragment fragment = EntryFactory.newEntryFragment(entryType, entryDate);
        addChildFragment(fragment);
    }

    private void editEntry(Entry entry)
    {
        if (UiToolkit.isActivityStateCorrect(this))
        {
            Fragment editFragment = EntryFactory.fragmentForEntry(entry);
            addChildFragment(editFragment);
        }
    }

    private void forceEntryRecyclerViewRefresh()
    {
        // Scrolls one pixel down and back, so the list redraws with no net movement. Both steps
        // pass through the scroll listener, which also runs the offset and pagination checks.
        entryRecyclerView.scrollBy(0, 1);
        entryRecyclerView.scrollBy(0, -1);
    }

    private int getListFragmentWidth(int[] screenSize)
    {
        // With force_landscape, the list takes the smaller of screenSize[1] and half of
        // screenSize[0]: for [1280, 800], min(800, 640) = 640. Otherwise it takes screenSize[1].
        if (getResources().getBoolean(R.bool.force_landscape))
        {
            final int halfTabletWidth = screenSize[0] / 2;
            return Math.min(screenSize[1], halfTabletWidth);
        }
        else
        {
            return screenSize[1];
        }
    }

    private void handleEntryScrollOffsetChange(int offset)
    {
        // Translations are set, not added. Repeated calls with the same offset therefore leave the
        // views where they are, and an offset of 0 returns every view to rest.
        offset = -offset;
        menuTopBar.setTranslationY(TOP_BAR_SCROLL_FACTOR * offset);
        addEntriesGridView.setTranslationY(TEMPLATES_SCROLL_FACTOR * offset);
        templateToggle.setTranslationY(TEMPLATE_TOGGLE_SCROLL_FACTOR * offset);
    }

    private void handleIntentExtras()
    {
        Intent currentIntent = getIntent();
        // The three branches exclude each other and the first match wins: an unhandled login
        // request while logged out, then a notification launch, then a splash launch. The rating
        // dialog is offered only in the last two.
        if (!loginRequestHandled && !HubUser.isLoggedIn()
            && currentIntent.getBooleanExtra("loginRequest", false))
        {
            Fragment hubAccessFragment = HubAccessFragment.newMenuInstance(HubAccessFragment.MODE_LOGIN);
            replaceCoreFragment(hubAccessFragment);
            loginRequestHandled = true;
        }
        else if (currentIntent.getBooleanExtra("fromNotification", false))
        {
            displayEntryFromNotification(currentIntent);
            displayAppRatingDialog();
        }
        else if (currentIntent.getBooleanExtra("fromSplash", false))
        {
            displayAppRatingDialog();
        }

        // Clears the intent so the same extras are not acted on again by this activity instance.
        setIntent(null);
    }

    private void handleOnScrollEntryLoading()
    {
        int itemCount = entryListAdapter.getItemCount();
        // An empty adapter never triggers loading. With 20 items, loading starts once position 19
        // is completely visible.
        if (itemCount > 0 && entryListLayoutManager.findLastCompletelyVisibleItemPosition() == itemCount - 1)
        {
            loadFollowingEntries();
        }
    }

    private void initEntryRecyclerView()
    {
        // The size is declared fixed, so adapter content changes do not make the RecyclerView
        // re-measure itself.
        entryRecyclerView.setHasFixedSize(true);
        entryListLayoutManager = new LinearLayoutManager(this);
        entryListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        entryRecyclerView.setLayoutManager(entryListLayoutManager);
    }

    private void initEntryTemplates()
    {
        addEntriesGridView.setAdapter(templateAdapter);
        addEntriesGridView.setOnItemClickListener((parent, view, position, id) -> handleTemplateClick(parent, view, position, id));

        // Make sure that the number of entry templates displayed match the grid view's width
        registerForEntryTemplateCountChanges();
    }

    private boolean isCurrentDaySelected(String dateString)
    {
        return Toolkit.safeEqualsIgnoreCase(currentDate, dateString);
    }

    private void loadChartsFragment(FragmentManager fm, String chartFragmentName)
    {
        // Lookup order is the field first, then the tag (which finds a fragment restored after
        // recreation), then a new instance. Afterwards chartsFragment is never null.
        if (chartsFragment == null)
        {
            chartsFragment = (MainChartFragment) fm.findFragmentByTag(chartFragmentName);
        }

        if (chartsFragment == null)
        {
            chartsFragment = MainChartFragment.newInstance();
        }
    }

    private void loadFollowingEntries()
    {
        if (entriesLoaded)
        {
            // The flag is cleared before the call, so no second load can start while this one is
            // under way. The call's result decides whether later pages may load.
            entriesLoaded = false;
            entriesLoaded = entryListAdapter.loadMoreDates(this, filterCondition);
        }
    }

    private void onEntriesChanged()
    {
        updateFirstActivityOverlay();
        reloadEntries();
    }

    @SuppressWarnings("ConstantConditions")
    private void prepareDates()
    {
        // Only null values are filled in, so dates restored from saved state are kept.
        if (currentDate == null)
        {
            currentDate = DateToolkit.getCurrentDate();
        }

        if (selectedDate == null)
        {
            selectedDate = currentDate;
        }
    }

    private void prepareListView()
    {
        initEntryRecyclerView();
        // The list is loaded at the restored storedDate, if there is one. The value is then
        // cleared so later reloads start from selectedDate.
        entryListAdapter.load(this, selectedDate, filterCondition, storedDate);
        storedDate = null;
        entryRecyclerView.setAdapter(entryListAdapter);

        // Make sure that entries can be selected
        setEntryOnClickListener();

        // See if the user scrolled to the end of the list
        addListScrollListener();

        // Detect layout changes to set room for templates
        preparePlaceholderHeightListener();
    }

    private void preparePlaceholderHeightListener()
    {
        // Runs on every layout change of the template grid, so the list header keeps pace with the
        // grid's height.
        addEntriesGridView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            -> updatePlaceholderHeight(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    private void registerForEntryTemplateCountChanges()
    {
        // A one-shot listener: the column count is computed on the first global layout, once the
        // grid has a measured width. The listener then removes itself, so later width changes do
        // not rerun this.
        addEntriesGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                updateTemplateEntriesPerRowCount();
                Toolkit.removeOnGlobalLayoutListener(addEntriesGridView, this);
            }
        });
    }

    private void removeChartsFragment(FragmentManager fm)
    {
        if (UiToolkit.isActivityStateCorrect(this))
        {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            ft.remove(chartsFragment);
            ft.commit();
        }
    }

    private void removeEntry(Entry entry)
    {
        EntryRemovalConfirmation erc = new EntryRemovalConfirmation(entry);
        ConfirmationDialog.newInstance(erc).show(this);
    }

    private void resetFilterState()
    {
        // Passing null clears the stored ids and rebuilds the filter string from null.
        updateFilterSelection(null);
    }

    private void setElementWidth(View view, int elementWidth)
    {
        // The view must already have layout parameters, because they are changed in place and set
        // back on the view.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = elementWidth;
        view.setLayoutParams(layoutParams);
    }

    private void setEntryOnClickListener()
    {
        // The detector exists only to recognise a single tap. Returning true from onSingleTapUp
        // makes onTouchEvent report true on the lifting event of a tap.
        final GestureDetector tapGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(MotionEvent event)
            {
                return true;
            }
        });

        entryRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event)
            {
                // Interception always returns false, so the RecyclerView keeps its normal
                // scrolling and the rows still receive their touches. The pressed state is set
                // here by hand to give tap feedback.
                View childView = entryRecyclerView.findChildViewUnder(event.getX(), event.getY());
                if (childView != null)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        childView.setPressed(true);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        childView.setPressed(false);
                    }

                    int position = recyclerView.getChildAdapterPosition(childView);
                    if (position != RecyclerView.NO_POSITION)
                    {
                        Object adapterData = entryListAdapter.getItem(position);
                        // Only Entry items open the editor; any other item type in the adapter is
                        // ignored. The detector is fed only events that land on an Entry row.
                        if (adapterData instanceof Entry)
                        {
                            if (tapGestureDetector.onTouchEvent(event))
                            {
                                editEntry((Entry) adapterData);
                            }
                        }
                    }
                }

                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event)
            {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
            {
            }
        });
    }

    private void updateChartFragmentDisplay(boolean isInLandscapeMode)
    {
        FragmentManager fm = getSupportFragmentManager();
        // The tag is Class.toString(), which is "class " followed by the fully qualified name. The
        // same tag is used in toggleMainFragment.
        String chartFragmentName = MainChartFragment.class.toString();
        loadChartsFragment(fm, chartFragmentName);

        // Landscape always shows the chart. Portrait only removes it when the flag is false, and
        // adding it there is left to toggleMainFragment.
        if (isInLandscapeMode)
        {
            if (!chartsFragment.isAdded())
            {
                addChartsFragment(fm, chartFragmentName);
            }
        }
        else
        {
            if (!chartsFragmentDisplayed && chartsFragment.isAdded())
            {
                removeChartsFragment(fm);
            }

            int chartToggleDrawable = chartsFragmentDisplayed ? R.drawable.button_chart_on : R.drawable.button_chart_off;
            fragmentToggleButton.setImageResource(chartToggleDrawable);
        }
    }

    private void updateChartFragmentSizes()
    {
        // For [1280, 800] with force_landscape: the list is 640 and the chart is max(800, 480) =
        // 800. The container is 1280 wide when the chart is selected, otherwise 1440. The panels
        // are wider than the screen, and resizing the container slides between them.
        int[] screenSize = Toolkit.getScreenSize(this);
        int listWidth = getListFragmentWidth(screenSize);
        int chartWidth = Math.max(screenSize[1], screenSize[0] - screenSize[1]);

        setElementWidth(mainLayoutContainer, listWidth);
        setElementWidth(chartFragmentContainer, chartWidth);

        mainLayoutContainer.setActivity(this);

        if (chartFragmentContainer instanceof InterceptFrameLayout)
        {
            ((InterceptFrameLayout) chartFragmentContainer).setActivity(this);
        }

        if (landscapeContainer != null)
        {
            int landscapeContainerWidth = chartsFragmentDisplayed ? screenSize[0] : listWidth + chartWidth;
            setElementWidth(landscapeContainer, landscapeContainerWidth);
            updateChartShadows();
        }
    }

    private void updateChartShadows()
    {
        // Exactly one shadow is visible: the left one while the chart is selected, the right one
        // otherwise.
        UiToolkit.setVisible(leftChartShadow, chartsFragmentDisplayed);
        UiToolkit.setVisible(rightChartShadow, !chartsFragmentDisplayed);
    }

    private void updateDataOnResume()
    {
        // The UI refresh runs first. The day-change check may then switch to the new date and
        // reload again. The upload, alert and version checks come last.
        updateFilterImage();
        updateFirstActivityOverlay();
        reloadEntries();
        templateAdapter.reload();

        checkIfCurrentDayHasChanged();

        // First perform auto upload operation when necessary
        AutoUploadManager.checkAutoUpload();

        // Verify the scheduled alerts
        AlertScheduleService.requestWatchdogVerification();

        // Check if a new app version exists
        AppVersioningManager.checkForUpdate(this);
    }

    private void updateDateButtons(String selectedDate)
    {
        // The return button shows only when a date other than today is selected, and the selection
        // button only on today. The empty-list text changes with it.
        boolean isCurrentDay = isCurrentDaySelected(selectedDate);
        UiToolkit.setVisible(dayReturnButton, !isCurrentDay);
        UiToolkit.setVisible(daySelectionButton, isCurrentDay);
        listViewEmpty.setText(isCurrentDay ? R.string.main_list_empty : R.string.main_list_empty_date);
    }

    private void updateFilterImage()
    {
        int filterImage = Toolkit.isNotEmpty(filterCondition) ? R.drawable.button_filter_on : R.drawable.button_filter_off;
        filterButton.setImageResource(filterImage);
    }

    private void updateFilterSelection(int[] activityTypeIds)
    {
        entryFilterIds = activityTypeIds;
        // The filter is built on the "type" column from the chosen ids, and the list is reloaded
        // at once.
        filterCondition = DatabaseEntries.buildTypeFilter("type", activityTypeIds, true);
        updateFilterImage();
        reloadEntries();
    }

    private void updateListEmptyView(Boolean hasData)
    {
        // A null argument means the database is asked. For today, the empty view follows whether
        // any entries exist at all. For other dates it follows the adapter instead, where at most
        // one item counts as empty.
        hasData = hasData != null ? hasData : DatabaseEntries.hasEntries();
        boolean emptyViewVisible;
        if (isCurrentDaySelected(selectedDate))
        {
            emptyViewVisible = !hasData;
        }
        else
        {
            emptyViewVisible = entryListAdapter.getItemCount() <= 1;
        }
        UiToolkit.setVisible(listViewEmpty, emptyViewVisible);
    }

    private void updatePlaceholderHeight(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        int addEntriesHeight = addEntriesGridView.getMeasuredHeight();
        int topBarHeight = menuTopBar.getMeasuredHeight();
        // The list header height is the grid height plus the top bar height, minus the list
        // padding: 300 + 56 - 16 = 340. The delayed event is handled by the MainListLoadedEvent
        // subscriber, which nudges the list to redraw.
        entryListAdapter.setHeaderValue(addEntriesHeight + topBarHeight - listTopPadding);

        EventBusToolkit.postDelayedEvent(new MainListLoadedEvent(), 500L);
    }

    private void updateTemplateEntriesPerRowCount()
    {
        // Determine what should be displayed: the templates or the toggle button
        int elementWidth = getResources().getDimensionPixelSize(R.dimen.template_element_width);
        // Example with a grid width of 1000, padding 20 and element width 150: 960 px are
        // available, so 6 fit. With 8 template types the toggle is needed. A toggle of 80 plus
        // paddings 10 + 10 leaves (960 - 100) / 150 = 5 columns, and the end padding becomes 100.
        int gridViewWidthAvailable = addEntriesGridView.getMeasuredWidth() - 2 * addEntriesGridView.getPaddingLeft();
        int idealEntriesPerRow = gridViewWidthAvailable / elementWidth;

        // Make sure that the toggle button will be displayed when necessary
        boolean toggleNeeded = idealEntriesPerRow < templateAdapter.getTypeCount();
        int gridViewPaddingHorizontal = addEntriesGridView.getPaddingLeft();
        int gridViewPaddingEnd = gridViewPaddingHorizontal;
        int correctRowCount = idealEntriesPerRow;

        if (toggleNeeded)
        {
            correctRowCount = (gridViewWidthAvailable - templateToggle.getMeasuredWidth()
                - templateToggle.getPaddingLeft() - templateToggle.getPaddingRight()) / elementWidth;

            gridViewPaddingEnd = templateToggle.getMeasuredWidth() + templateToggle.getPaddingLeft()
                + templateToggle.getPaddingRight();
        }

        // Set updated padding so that all elements are displayed nicely
        addEntriesGridView.setPadding(gridViewPaddingHorizontal, addEntriesGridView.getPaddingTop(),
            gridViewPaddingEnd, addEntriesGridView.getPaddingBottom());

        // Show the toggle button only when not all templates fit in one row
        UiToolkit.setNotInvisible(templateToggle, toggleNeeded);
        // The toggle is also disabled when it is not needed, so it cannot take clicks.
        templateToggle.setEnabled(toggleNeeded);

        // The number of templates displayed can only be equal to the amount of supported templates
        correctRowCount = correctRowCount <= templateAdapter.getTypeCount() ? correctRowCount : templateAdapter.getTypeCount();
        // The limit and the column count are set to the same value, so the visible templates fill
        // exactly one row.
        templateAdapter.setLimit(correctRowCount);
        addEntriesGridView.setNumColumns(correctRowCount);
    }

    private void updateUiButtons(boolean chartsDisplayed)
    {
        // While charts are shown, both date buttons are hidden and disabled. Otherwise they follow
        // the selected date. The filter button is hidden and disabled together with the charts.
        if (chartsDisplayed)
        {
            UiToolkit.setVisible(dayReturnButton, false);
            UiToolkit.setNotInvisible(daySelectionButton, false);
        }
        else
        {
            updateDateButtons(selectedDate);
        }

        dayReturnButton.setEnabled(!chartsDisplayed);
        daySelectionButton.setEnabled(!chartsDisplayed);

        UiToolkit.setNotInvisible(filterButton, !chartsDisplayed);
        filterButton.setEnabled(!chartsDisplayed);
    }

    /**
     * Called with the state the chart is changing to, before the flag flips. When the list
     * returns, its saved offset is restored; when charts are shown, the translations go back to 0.
     */
    private void updateUiOnFragmentToggle(boolean showMainFragment)
    {
        fragmentToggleButton.setImageResource(showMainFragment ? R.drawable.button_chart_on : R.drawable.button_chart_off);
        updateUiButtons(showMainFragment);
        resetScroll(!showMainFragment);
    }

    // Protected Methods
    protected void adjustForOrientation()
    {
        // In landscape the chart toggle is hidden and the panels are sized. In portrait the
        // buttons act as if charts are shown only when the flag says so.
        boolean isLandscape = Toolkit.isLandscape(this);

        if (isLandscape)
        {
            UiToolkit.setVisible(fragmentToggleButton, false);
        }

        updateUiButtons(!isLandscape && chartsFragmentDisplayed);
        updateChartFragmentDisplay(isLandscape);

        if (isLandscape)
        {
            updateChartFragmentSizes();
        }
    }

    protected void changeDisplayedDateTo(String date)
    {
        // Selecting the same date (ignoring case) does nothing, so no reload happens. The buttons
        // are updated from the new date before the field is assigned.
        if (!Toolkit.safeEqualsIgnoreCase(selectedDate, date))
        {
            // Refresh the displayed entries plus the date button
            updateDateButtons(date);
            selectedDate = date;
            reloadEntries();
        }
    }

    protected void displayEntryFromNotification(Intent intent)
    {
        closeMenu();
        // A missing "activitytype" extra gives UNDEFINED, and nothing opens. A new entry is always
        // dated today, whatever date is selected.
        int entryTypeFromNotification = intent.getIntExtra("activitytype", Toolkit.UNDEFINED);
        if (entryTypeFromNotification != Toolkit.UNDEFINED)
        {
            if (entryTypeFromNotification == Entry.ID_MEDICATIONS
                && !DatabaseMedications.hasEnabledMedications())
            {
                displayMedsSelectionOption();
            }
            else
            {
                // Display template for entry type provided in notification intent extra
                displayNewEntryFragment(entryTypeFromNotification, DateToolkit.getCurrentDate());
            }
        }
    }

    @OnClick
    public void displayDaySelection()
    {
        // The request mode ties the dialog's answer to this list; the DateSelectionEvent
        // subscriber checks it.
        DateDialog.newInstance(DateSelectionEvent.REQUEST_MAIN_LIST, selectedDate).show(this);
    }

    @OnClick
    public void displayFilterSelection()
    {
        // The button toggles. With no filter it opens the dialog, preselecting the previous ids;
        // with an active filter one tap clears it.
        if (Toolkit.isEmpty(filterCondition))
        {
            EntryFilterDialog.newInstance(entryFilterIds).show(this);
        }
        else
        {
            resetFilterState();
        }
    }

    @OnClick
    public void navigateBackToPresentDate()
    {
        changeDisplayedDateTo(currentDate);
    }

    public boolean onChartFragmentSelected()
    {
        // Returns true only when the selection actually moves to the chart, and only then does the
        // container animate.
        if (!chartsFragmentDisplayed)
        {
            chartsFragmentDisplayed = true;
            updateChartShadows();
            updateLandscapeContainerSize();
            return true;
        }
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The menu item's group id carries the adapter position, and the cast assumes an Entry
        // sits there. Item 0 edits and item 1 removes. Any other id does nothing but is still
        // reported as handled.
        Entry entry = (Entry) entryListAdapter.getItem(item.getGroupId());

        switch (item.getItemId())
        {
            case 0:
                editEntry(entry);
                break;

            case 1:
                removeEntry(entry);
                break;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The dates must exist before intent handling and the list load, since both read
        // selectedDate. Orientation layout comes last, once the views are wired.
        prepareDates();
        handleIntentExtras();
        prepareListView();
        initEntryTemplates();
        adjustForOrientation();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Database.releaseInstance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(MainListLoadedEvent event)
    {
        // Answers the delayed event posted from updatePlaceholderHeight.
        forceEntryRecyclerViewRefresh();
    }

    public boolean onListFragmentSelected()
    {
        if (chartsFragmentDisplayed)
        {
            chartsFragmentDisplayed = false;
            updateChartShadows();
            updateLandscapeContainerSize();
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only the notification extra is acted on for an intent delivered to the running activity.
        // The login and splash extras are handled only in onCreate.
        if (intent.getBooleanExtra("fromNotification", false))
        {
            displayEntryFromNotification(intent);
        }
        setIntent(null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Before proceeding, check if user values are set
        if (DataManager.hasStoredUserValues(this))
        {
            updateDataOnResume();
        }
        else
        {
            restartApp();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        if (entryListAdapter != null)
        {
            // Records the adapter's current date so prepareListView can reopen the list there
            // after recreation.
            storedDate = entryListAdapter.getSelectedDate();
        }

        super.onSaveInstanceState(outState);
    }

    protected void reloadEntries()
    {
        // Opens the pagination gate again and uses any stored date once, then refreshes the empty
        // view.
        entriesLoaded = true;
        entryListAdapter.load(this, selectedDate, filterCondition, storedDate);
        storedDate = null;
        updateListEmptyView(null);
    }

    public void resetScroll(boolean restoreOffset)
    {
        // true reapplies the accumulated menu offset; false puts the top bar, grid and toggle back
        // at rest.
        handleEntryScrollOffsetChange(restoreOffset ? currentMenuOffset : 0);
    }

    @OnClick
    public void toggleEntryTemplates(View target)
    {
        boolean isOpen = templateAdapter.toggleExpanded();
        int toggleImage = isOpen ? R.drawable.button_up : R.drawable.button_down;
        templateToggle.setImageResource(toggleImage);

        // The heights are read right after the toggle, without the padding subtraction. The
        // layout-change listener recomputes the header once the grid is laid out again.
        int addEntriesHeight = addEntriesGridView.getMeasuredHeight();
        int topBarHeight = menuTopBar.getMeasuredHeight();
        entryListAdapter.setHeaderValue(addEntriesHeight + topBarHeight);
    }

    @Optional
    @OnClick
    public void toggleMainFragment()
    {
        // Only works in portrait, where it does nothing in landscape. The UI is updated for the
        // new state before the flag flips, and the hint overlay is then re-evaluated.
        if (!Toolkit.isLandscape(this))
        {
            FragmentManager fm = getSupportFragmentManager();
            String chartFragmentName = MainChartFragment.class.toString();
            loadChartsFragment(fm, chartFragmentName);

            if (chartsFragmentDisplayed)
            {
                if (chartsFragment.isAdded())
                {
                    removeChartsFragment(fm);
                }

                updateUiOnFragmentToggle(false);
            }
            else
            {
                if (!chartsFragment.isAdded())
                {
                    addChartsFragment(fm, chartFragmentName);
                }

                updateUiOnFragmentToggle(true);
            }

            chartsFragmentDisplayed = !chartsFragmentDisplayed;
            updateFirstActivityOverlay();
        }
    }

    protected void updateFirstActivityOverlay()
    {
        boolean toggleListHint = true;
        boolean hasEntries = DatabaseEntries.hasEntries();

        // The hint shows only when no entries exist and the list is visible (landscape, or charts
        // hidden). The same hasEntries value is passed on, so the database is not asked twice.
        if (hasEntries || !(Toolkit.isLandscape(this) || !chartsFragmentDisplayed))
        {
            toggleListHint = false;
        }

        UiToolkit.setVisible(listHintOverlay, toggleListHint);
        updateListEmptyView(hasEntries);
    }

    protected void updateLandscapeContainerSize()
    {
        if (landscapeContainer != null)
        {
            int[] screenSize = Toolkit.getScreenSize(this);
            int listWidth = getListFragmentWidth(screenSize);
            int chartWidth = Math.max(screenSize[1], screenSize[0] - screenSize[1]);
            int landscapeContainerWidth = chartsFragmentDisplayed ? screenSize[0] : listWidth + chartWidth;
            // Animates from the container's current measured width to the target width. Each frame
            // sets the width through applyLandscapeAnimationWidth.
            ValueAnimator panelAnimator = ValueAnimator.ofInt(landscapeContainer.getMeasuredWidth(), landscapeContainerWidth);

            panelAnimator.addUpdateListener(this::applyLandscapeAnimationWidth);

            panelAnimator.setDuration(LANDSCAPE_ANIMATION_DURATION);
            panelAnimator.start();
        }
    }

    @Override
    public void updateStatusBarHeight()
    {
        super.updateStatusBarHeight();
        UiToolkit.updateStatusBarHeader(this, mainPageHeaderView);
        UiToolkit.updateStatusBarHeader(this, mainTopSpaceView);
    }

    // Callback Methods
    private void applyLandscapeAnimationWidth(ValueAnimator valueAnimator)
    {
        int newContainerWidth = (Integer) valueAnimator.getAnimatedValue();
        setElementWidth(landscapeContainer, newContainerWidth);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(FilterSelectionEvent event)
    {
        // Only the activity-type mode changes this list's filter; events in other modes are
        // ignored here.
        if (event.isSelectionMode(FilterDialog.MODE_ACTIVITY_TYPES))
        {
            updateFilterSelection(event.getFilterIds());
        }
    }

    /**
     * As a sticky subscriber it also receives the last sticky DataChangedEvent at registration. A
     * change made while the activity was not registered still reloads the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(DataChangedEvent event)
    {
        super.onEventMainThread(event);
        onEntriesChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(MedicationChangedEvent event)
    {
        onEntriesChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(DateSelectionEvent event)
    {
        if (event.isValidRequestMode(DateSelectionEvent.REQUEST_MAIN_LIST))
        {
            changeDisplayedDateTo(event.getSelectedDate());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(MedicationSelectionConfirmation event)
    {
        // Confirming the medication prompt opens MedicationsFragment as the core fragment.
        Fragment fragment = MedicationsFragment.newInstance(true);
        replaceCoreFragment(fragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(MedicationsAddedEvent event)
    {
        // Once medications exist, the new medication entry opens for the selected date.
        displayNewEntryFragment(Entry.ID_MEDICATIONS, selectedDate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(EntryRemovalConfirmation event)
    {
        displayDataProgressDialog();
        // Operation code 2 is passed here, and the completion handler below matches the same code.
        DataService.requestEntryDataOperation(event.getEntry(), 2);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(EntryDataOperationCompleted event)
    {
        super.onEventMainThread(event);
        // The progress dialog is dismissed on every completion. Only code 2 posts a
        // DataChangedEvent, which the subscriber above turns into a list reload.
        dismissDataProgressDialog();

        if (event.getOperationType() == 2)
        {
            EventBus.getDefault().post(new DataChangedEvent());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = EVENTBUS_PRIORITY)
    @SuppressWarnings("unused")
    public void onEventMainThread(AppUpdateRequest event)
    {
        super.onEventMainThread(event);
        // The update check runs after the superclass has handled the request.
        AppVersioningManager.checkForUpdate(this);
    }
}
