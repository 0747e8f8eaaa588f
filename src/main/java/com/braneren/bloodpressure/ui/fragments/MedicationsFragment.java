/*
 * Hosts a tabbed ViewPager with one page per medication group. It also offers controls to add
 * medications, to manage groups through a popup menu and, when opened with callbacks enabled, to
 * confirm the selection. initFragment removes unused medications, sets the confirm button's
 * visibility and builds the pager, and every later page refresh goes through updatePageAdapter. A
 * confirmed group removal shows a progress dialog and requests operation 2 from DataService. The
 * completion event dismisses the dialog, refreshes the pages and moves to a page chosen from the
 * operation type and the tab selected before the refresh.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.MedicationGroupPageAdapter;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.managers.MedicationManager;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.models.actions.MedicationGroupDataOperationCompleted;
import com.braneren.bloodpressure.models.actions.MedicationItemDataOperationCompleted;
import com.braneren.bloodpressure.models.confirmations.MedicationGroupRemovalConfirmation;
import com.braneren.bloodpressure.models.events.DataChangedEvent;
import com.braneren.bloodpressure.models.events.MedicationChangedEvent;
import com.braneren.bloodpressure.models.events.MedicationsAddedEvent;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.ConfirmationDialog;
import com.braneren.bloodpressure.ui.dialogs.MedicationDialog;
import com.braneren.bloodpressure.ui.dialogs.MedicationGroupDialog;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicationsFragment extends CoreFragment {

    /**
     * Argument flag set by newInstance. Together with the presence of enabled medications, it
     * controls both the confirm button's visibility and whether confirmMedicationChanges acts.
     */
    private static final String KEY_CALLBACK_ENABLED = "callbackEnabled";

    @BindView(R.id.button_ok)
    ImageView confirmationButton;

    @BindView(R.id.popup_menu_anchor)
    View popupMenuAnchor;

    @BindView(R.id.medication_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.medication_view_pager)
    ViewPager viewPager;

    private MedicationGroupPageAdapter pageAdapter;

    public static MedicationsFragment newInstance(boolean callbackEnabled) {
        MedicationsFragment fragment = new MedicationsFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CALLBACK_ENABLED, callbackEnabled);
        fragment.setArguments(bundle);

        return fragment;
    }

    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                addMedicationGroup();
                break;
            case R.id.menu_edit:
                editMedicationGroupName();
                break;
            case R.id.menu_delete:
                deleteMedicationGroup();
                break;
        }
        return false;
    }

    private void addMedicationGroup() {
        MedicationGroupDialog.newInstance().show(this);
    }

    /**
     * Edit and delete act only on the group under the selected tab; when that yields no group,
     * nothing happens.
     */
    private void deleteMedicationGroup() {
        MedicationGroup medicationGroup = getSelectedMedicationGroup();

        if (medicationGroup != null) {
            ConfirmationDialog.newInstance(new MedicationGroupRemovalConfirmation(medicationGroup)).show(this);
        }
    }

    private void editMedicationGroupName() {
        MedicationGroup medicationGroup = getSelectedMedicationGroup();

        if (medicationGroup != null) {
            MedicationGroupDialog.newInstance(medicationGroup).show(this);
        }
    }

    private MedicationGroup getSelectedMedicationGroup() {
        // The tab index equals the page index, because the TabLayout is populated from this same
        // ViewPager.
        int position = tabLayout.getSelectedTabPosition();
        return pageAdapter.getGroupAt(position);
    }

    private void initViewPager() {
        // Uses the child fragment manager, so the group pages are owned by this fragment rather
        // than the activity.
        pageAdapter = new MedicationGroupPageAdapter(getContext(), getChildFragmentManager());

        // Refreshed before being set on the ViewPager, so the tabs created by setupWithViewPager
        // reflect the current groups.
        updatePageAdapter();

        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private boolean medicationGroupSelected() {
        return getSelectedMedicationGroup() != null;
    }

    private void prepareConfirmationButton() {
        updateConfirmationButton();
    }

    private void updateConfirmationButton() {
        Bundle bundle = getArguments();
        // Visible only when callbacks were requested and at least one enabled medication exists; a
        // missing bundle hides the button.
        boolean visible = bundle != null && bundle.getBoolean(KEY_CALLBACK_ENABLED) && DatabaseMedications.hasEnabledMedications();
        UiToolkit.setVisible(confirmationButton, visible);
    }

    private void updatePageAdapter() {
        pageAdapter.refresh();
        // The offscreen limit follows the page count, so every group page stays retained
        // off-screen; for example, 5 groups give a limit of 5.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
    }

    /**
     * Chooses the page to show after a group operation, using the tab selected before the refresh.
     * With 4 pages and tab 2 selected, type 2 goes to page 1. Type 0 with 5 pages goes to page 4.
     */
    private void updateViewPagerPosition(MedicationGroupDataOperationCompleted event, int previousPosition) {
        int position;

        switch (event.getOperationType()) {
            case 0:
                // jump to the last page
                position = pageAdapter.getCount() - 1;
                break;
            case 2:
                // step back to the previous page
                position = Math.max(0, previousPosition - 1);
                break;
            default:
                // Any other type keeps the previous tab, falling back to the first when it no
                // longer exists: previous 3 with only 3 pages left gives 0.
                position = previousPosition;
                if (position >= pageAdapter.getCount()) {
                    position = 0;
                }
        }

        viewPager.setCurrentItem(position, true);
    }

    @OnClick
    public void addNewMedication() {
        MedicationDialog.newInstance().show(this);
    }

    @OnClick
    public void confirmMedicationChanges() {
        Bundle bundle = getArguments();

        // Same condition as the button's visibility, checked again at click time because the
        // medication state can change after the button was shown.
        if (bundle != null && bundle.getBoolean(KEY_CALLBACK_ENABLED) && DatabaseMedications.hasEnabledMedications()) {
            // The fragment is popped before MedicationsAddedEvent is posted.
            popFragment();
            EventBus.getDefault().post(new MedicationsAddedEvent());
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_medications;
    }

    @Override
    protected void initFragment(View view) {
        // Unused medications are removed before the pager is built, so the pages never load them.
        MedicationManager.removeUnusedMedications();

        prepareConfirmationButton();
        initViewPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedicationChangedEvent event) {
        // Here a medication change only affects the confirm button; the group pages reload
        // themselves on the same event.
        updateMedicationList();
    }

    @OnClick
    public void showPopup(View view) {
        // Wrapping the context applies popupTheme to the menu. The menu is anchored to
        // popupMenuAnchor, not to the button that was tapped.
        ContextThemeWrapper context = new ContextThemeWrapper(getContext(), R.style.popupTheme);
        PopupMenu popupMenu = new PopupMenu(context, popupMenuAnchor);

        // Picks the group menu when the selected tab holds a group, and the list menu otherwise.
        int resource = medicationGroupSelected() ? R.menu.menu_medication_group : R.menu.menu_medication_list;
        popupMenu.getMenuInflater().inflate(resource, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this::handleMenuItem);
        popupMenu.show();
    }

    public void updateMedicationList() {
        updateConfirmationButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedicationGroupRemovalConfirmation event) {
        // The dialog shown here is dismissed by the MedicationGroupDataOperationCompleted handler
        // below.
        displayDataProgressDialog();
        // Operation 2 is also the type that updateViewPagerPosition answers by stepping back one
        // page.
        DataService.requestMedicationGroupDataOperation(event.getMedicationGroup(), 2);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedicationGroupDataOperationCompleted event) {
        dismissDataProgressDialog();
        // Captured before updatePageAdapter, because the refresh rebuilds the tabs and can change
        // the selection.
        int position = tabLayout.getSelectedTabPosition();
        updatePageAdapter();
        updateViewPagerPosition(event, position);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent event) {
        // Keeps the current tab across the refresh and falls back to page 0 when that index no
        // longer exists; previous 2 with 2 pages gives 0.
        int position = tabLayout.getSelectedTabPosition();
        updatePageAdapter();

        if (position >= pageAdapter.getCount()) {
            position = 0;
        }

        viewPager.setCurrentItem(position, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedicationItemDataOperationCompleted event) {
        // Only dismisses the progress dialog; the list reload itself happens in the group page
        // fragments.
        dismissDataProgressDialog();
    }
}
