/*
 * Shows the saved alerts in a list with an empty view and a master switch for alerts. Turning
 * alerts off shows an overlay and fades the list wrapper to 20% opacity, and turning them on fades
 * it back. Events drive removals: an edit or removal request opens a dialog, a confirmed removal
 * starts a delete in DataService behind a progress dialog, and the completed operation posts
 * AlertsChangedEvent, which refreshes the adapter.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.AlertListAdapter;
import com.braneren.bloodpressure.database.DatabaseAlerts;
import com.braneren.bloodpressure.managers.ToastManager;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.models.AlertPreferences;
import com.braneren.bloodpressure.models.actions.AlertDataOperationCompleted;
import com.braneren.bloodpressure.models.confirmations.AlertRemovalConfirmation;
import com.braneren.bloodpressure.models.events.AlertsChangedEvent;
import com.braneren.bloodpressure.models.requests.AlertDialogRequest;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.AlertDialog;
import com.braneren.bloodpressure.ui.dialogs.ConfirmationDialog;
import com.braneren.bloodpressure.ui.viewholders.SeparatorItemDecoration;
import com.braneren.bloodpressure.ui.views.SettingsToggleRow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlertsFragment extends CoreFragment {

    /**
     * In milliseconds, as passed to Animation.setDuration.
     */
    public static final int FADE_ANIMATION_DURATION = 500;

    AlertListAdapter alertListAdapter;
    AlphaAnimation fadeInAnimation, fadeOutAnimation;

    @BindView(R.id.alerts_overlay) View alertsOverlay;
    @BindView(R.id.alerts_wrapper) View alertsWrapper;
    @BindView(R.id.settings_alerts_row) SettingsToggleRow alertsToggleRow;
    @BindView(R.id.alert_view_empty) TextView listEmptyView;
    @BindView(R.id.alert_recycler_view) RecyclerView recyclerView;

    @Override
    protected int getLayoutResource() { return R.layout.fragment_alerts; }

    public static AlertsFragment newInstance() { return new AlertsFragment(); }

    /**
     * Example: reverse=false runs from 1.0 to 0.2 (fade out), reverse=true from 0.2 to 1.0 (fade
     * in). fillAfter keeps the end alpha after the animation finishes, so a dimmed wrapper stays
     * dimmed.
     */
    private AlphaAnimation getAlphaAnimation(boolean reverse, int duration) {

        float from = reverse ? 0.2f : 1.0f;
        float to = reverse ? 1.0f : 0.2f;

        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setFillAfter(true);

        return animation;
    }

    private void initAlertOverlay(boolean enabled) {

        // The overlay is shown while alerts are disabled.
        UiToolkit.setVisible(alertsOverlay, !enabled);

        // A zero duration fade out dims the wrapper at once when the screen opens with alerts
        // disabled. When they are enabled, nothing is started and the wrapper keeps full opacity.
        if (!enabled)
            alertsWrapper.startAnimation(getAlphaAnimation(false, 0));
    }

    private void initRecyclerView() {

        alertListAdapter = new AlertListAdapter(listEmptyView);
        initRecyclerViewLayoutManager();
        recyclerView.setAdapter(alertListAdapter);
    }

    private void initRecyclerViewLayoutManager() {

        recyclerView.setHasFixedSize(true);

        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SeparatorItemDecoration(context));
    }

    private void initSettings() {

        // Loaded before any toggle can happen, because updateOverlay reuses these two instances.
        loadAnimations();

        boolean enableAlerts = AlertPreferences.areAlertsEnabled();
        alertsToggleRow.setChecked(enableAlerts);
        initAlertOverlay(enableAlerts);
    }

    private void loadAnimations() {
        fadeInAnimation = getAlphaAnimation(true, FADE_ANIMATION_DURATION);
        fadeOutAnimation = getAlphaAnimation(false, FADE_ANIMATION_DURATION);
    }

    private void updateOverlay(boolean enabled) {

        UiToolkit.setVisible(alertsOverlay, !enabled);
        alertsWrapper.startAnimation(enabled ? fadeInAnimation : fadeOutAnimation);
    }

    /** Post Lifecycle */

    @Override
    protected void initFragment(View view) {

        initSettings();
        initRecyclerView();
    }

    @Override
    public void onDestroy() {

        // The adapter holds a cursor, which is closed here when the fragment is destroyed.
        alertListAdapter.closeCursor();
        super.onDestroy();
    }

    /** Gesture Binding */

    @OnClick
    public void displayAlertSettingsFragment() {
        addFragment(AlertSettingsFragment.newInstance());
    }

    @OnClick
    public void displayNewAlertDialog() {

        // At most 50 alerts can be created. From the 50th saved alert on, a toast with the limit
        // is shown instead of the dialog.
        if (DatabaseAlerts.countAlerts() < 50)
            AlertDialog.newInstance(new Alert()).show(this);
        else
            ToastManager.showTextToast(getString(R.string.alert_error_limit_exceeded, 50));
    }

    @OnClick
    public void toggleAlertView() {

        // The new checked state from the row is both saved and used to show or hide the overlay,
        // so the stored switch and the display stay in step.
        boolean enableAlerts = alertsToggleRow.toggle();

        AlertPreferences.saveAlertsEnabledState(enableAlerts);
        updateOverlay(enableAlerts);
    }

    /** Event Listening */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertDialogRequest data) {

        Alert alert = data.getAlert();

        // A request that is neither edit nor removal is ignored.
        if (data.isEditRequest())
            AlertDialog.newInstance(alert).show(this);
        else if (data.isRemovalRequest())
            ConfirmationDialog.newInstance(new AlertRemovalConfirmation(alert)).show(this);
    }

    // operation type 3 = delete
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertRemovalConfirmation data) {

        // The progress dialog stays up until the sticky completion event dismisses it.
        displayDataProgressDialog();
        DataService.requestAlertDataOperation(data.getAlert(), 3);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertDataOperationCompleted data) {

        // Dismissed for every completed operation type. Only a delete (3) triggers the list
        // refresh here.
        dismissDataProgressDialog();

        if (data.getOperationType() == 3)
            EventBus.getDefault().post(new AlertsChangedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertsChangedEvent event) {
        // Reloads the adapter's data, so any sender of this event makes the list show the current
        // alerts.
        alertListAdapter.refresh();
    }
}
