/*
 * Serves as the abstract base for the app's activities: onCreate sets the orientation, logs a
 * screen-display analytics event, restores Icepick state, inflates the layout from getLayoutRes
 * and binds views. While the activity is resumed it is registered on the default EventBus, and its
 * main-thread handlers turn app-wide requests into UI work. A logout triggers a background data
 * reset followed by a restart, progress and notification events show or dismiss dialogs, and Hub
 * login or logout updates the fallback services token. The two progress-dialog fields are the
 * shared state; they are cleared on dismissal and looked up again from the fragment manager in
 * onResume after recreation. Child fragments go into the frame container tagged by their class
 * string, and activity results use that same tag to find the Hub access fragment.
 */
package com.braneren.bloodpressure.ui.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.BloodPressure;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.interfaces.AnalyticsManager;
import com.braneren.bloodpressure.managers.FallbackServicesApiManager;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.models.confirmations.DatabaseUpdateConfirmation;
import com.braneren.bloodpressure.models.events.HubLoginEvent;
import com.braneren.bloodpressure.models.events.HubLogoutEvent;
import com.braneren.bloodpressure.models.events.PermissionResultEvent;
import com.braneren.bloodpressure.models.events.ProgressDialogEvent;
import com.braneren.bloodpressure.models.events.StickyEvent;
import com.braneren.bloodpressure.models.network.HubError;
import com.braneren.bloodpressure.models.requests.AppLogoutRequest;
import com.braneren.bloodpressure.models.requests.AppRestartRequest;
import com.braneren.bloodpressure.models.requests.DataProgressDialogRequest;
import com.braneren.bloodpressure.models.requests.NotificationRequest;
import com.braneren.bloodpressure.models.requests.ToastRequest;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.MarketToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.dialogs.DataProgressDialog;
import com.braneren.bloodpressure.ui.dialogs.NetworkProgressDialog;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;
import com.braneren.bloodpressure.ui.fragments.HubAccessFragment;

import icepick.Icepick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity
{
    /**
     * Above EventBus's default priority of 0, so for a given event these handlers run before
     * default-priority subscribers delivered on the same thread; subclasses reuse it on their own
     * handlers.
     */
    static final int EVENTBUS_PRIORITY = 1;
    /**
     * Filled in by the binding class from R.id.frame_container; stays null for layouts without
     * that view, and then registerForStatusBarUpdate does nothing.
     */
    @BindView(R.id.frame_container) @Nullable View frameContainer;

    /**
     * Shared by showProgressDialog, dismissProgressDialog and restoreProgressDialogs; null means
     * no network progress dialog is tracked.
     */
    private NetworkProgressDialog progressDialog;
    /**
     * Set only after a DataProgressDialog reports a successful show and cleared on dismissal, so
     * at most one is tracked at a time.
     */
    private DataProgressDialog dataProgressDialog;

    /**
     * Logs a screen display analytics event for the current screen.
     */
    private void initAnalytics()
    {
        Bundle bundle = new Bundle();
        // Uses the runtime subclass name, so a MainActivity logs
        // com.braneren.bloodpressure.ui.activities.MainActivity rather than BaseActivity.
        bundle.putString("screen_name", this.getClass().getName());
        logAnalyticsEvent("display_screen", bundle);
    }

    /**
     * Called from onResumeFragments rather than onResume.
     */
    private void registerEventBus()
    {
        // EventBus rejects a second registration of the same subscriber, so the check keeps
        // repeated resumes from throwing.
        if(!EventBus.getDefault().isRegistered(this))
        {
            // Registering delivers any stored sticky events to the sticky handlers below at once,
            // which is how requests posted while this activity was paused are picked up.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Updates the status bar height once the frame container has been laid out.
     */
    private void registerForStatusBarUpdate()
    {
        if(frameContainer != null)
        {
            frameContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // The listener removes itself first so the status bar update runs only after
                    // the first layout pass, not after every later one.
                    Toolkit.removeOnGlobalLayoutListener(frameContainer, this);
                    updateStatusBarHeight();
                }
            });
        }
    }

    private void removeStickyEvent(StickyEvent event)
    {
        // Clears the stored sticky event so it is not delivered again to the next subscriber that
        // registers, such as another activity resuming.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * After recreation the fields start null while the fragment manager still holds any dialog
     * that was showing, so each one is found again by its class-string tag and a later dismiss can
     * reach it.
     */
    private void restoreProgressDialogs()
    {
        if(progressDialog == null)
        {
            progressDialog = (NetworkProgressDialog) getSupportFragmentManager()
                .findFragmentByTag(NetworkProgressDialog.class.toString());
        }
        if(dataProgressDialog == null)
        {
            dataProgressDialog = (DataProgressDialog) getSupportFragmentManager()
                .findFragmentByTag(DataProgressDialog.class.toString());
        }
    }

    private void unregisterEventBus()
    {
        // Both onSaveInstanceState and onPause unregister, so the check skips the second call.
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    public void addChildFragment(Fragment fragment)
    {
        // Adds the fragment to the back stack by default.
        addChildFragment(fragment, true);
    }

    public void dismissDataProgressDialog()
    {
        if(dataProgressDialog != null)
        {
            dataProgressDialog.dismiss();
            // Cleared so the next displayDataProgressDialog call creates a fresh dialog instead of
            // being blocked by the dismissed one.
            dataProgressDialog = null;
        }
    }

    void dismissProgressDialog()
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            // Cleared so showProgressDialog creates a new dialog next time rather than updating a
            // dismissed one.
            progressDialog = null;
        }
    }

    public void displayDataProgressDialog()
    {
        // A null message is passed through to DataProgressDialog.newInstance.
        displayDataProgressDialog(null);
    }

    protected void forwardActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Uses the same class-string tag convention as addChildFragment; when no such fragment is
        // attached the result is not forwarded.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HubAccessFragment.class.toString());
        if(fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Inflated by onCreate; addChildFragment places fragments into this layout's
     * R.id.frame_container view.
     */
    public abstract int getLayoutRes();

    public void logAnalyticsEvent(String event, Bundle bundle)
    {
        AnalyticsManager.logEvent(event, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the framework's own dispatch in super.
        forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read from a resource so the value can vary by resource qualifiers; applied before the
        // content view is inflated.
        if(getResources().getBoolean(R.bool.force_landscape))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        initAnalytics();
        // Restores Icepick-saved fields before the layout and bindings are created;
        // savedInstanceState is null on a fresh start.
        Icepick.restoreInstanceState(this, savedInstanceState);
        setContentView(getLayoutRes());
        // Must follow setContentView, since binding looks up views in the inflated layout.
        ButterKnife.bind(this);
        // Must follow binding, because frameContainer is only set by it.
        registerForStatusBarUpdate();
    }

    /**
     * Called once after the frame container's first layout; subclasses overriding it must call
     * super.
     */
    @CallSuper
    public void updateStatusBarHeight()
    {
        // Override as necessary.
    }

    /**
     * Shows the data progress dialog, then resets app data on a background thread so the main
     * thread stays free; once the AppRestartRequest handed to postSticky is delivered, the handler
     * below dismisses the dialog and restarts, and because it is sticky it can still arrive after
     * this activity resumes.
     */
    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppLogoutRequest appLogoutRequest)
    {
        // Removed first so an activity that registers later does not repeat the reset.
        removeStickyEvent(appLogoutRequest);
        displayDataProgressDialog();
        Thread resetTask = new Thread()
        {
            @Override
            public void run()
            {
                DataManager.resetAppData();
                EventBusToolkit.postSticky(new AppRestartRequest());
            }
        };
        resetTask.start();
    }

    /**
     * Dismisses the tracked dialog before finishing so it is not left behind, then restarts the
     * app from its root activity.
     */
    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppRestartRequest appRestartRequest)
    {
        dismissDataProgressDialog();
        removeStickyEvent(appRestartRequest);
        restartApp();
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubError hubError)
    {
        if(hubError != null)
        {
            removeStickyEvent(hubError);
            hubError.reportErrorToAnalytics();
        }
    }

    /**
     * Not sticky, so it reaches this activity only while registered; the activity finishes either
     * way, opening the market page first when confirmed.
     */
    @Subscribe(priority = EVENTBUS_PRIORITY, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DatabaseUpdateConfirmation request)
    {
        if(request.isConfirmed())
        {
            MarketToolkit.navigateToMarket(this);
        }
        finish();
    }

    /**
     * A dismiss request closes the network progress dialog; any other event shows one or updates
     * the message of the one already showing.
     */
    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressDialogEvent progressDialogEvent)
    {
        removeStickyEvent(progressDialogEvent);
        if(progressDialogEvent.isDismissRequest())
        {
            dismissProgressDialog();
        }
        else
        {
            showProgressDialog(progressDialogEvent.getMessage());
        }
    }

    /**
     * Catches every StickyEvent; with EventBus's default event inheritance this includes the
     * subtypes that have their own handlers here, so a sticky event without a dedicated handler is
     * still cleared instead of lingering.
     */
    @CallSuper
    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StickyEvent stickyEvent)
    {
        removeStickyEvent(stickyEvent);
    }

    /**
     * Handles a Hub login; subclasses overriding this must call through to the base implementation.
     * @param loginEvent The Hub login event.
     */
    @CallSuper
    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLoginEvent loginEvent)
    {
        removeStickyEvent(loginEvent);
        FallbackServicesApiManager.updateToken(getApplication());
    }

    /**
     * Handles a Hub logout; subclasses overriding this must call through to the base implementation.
     * @param logoutEvent The Hub logout event.
     */
    @CallSuper
    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLogoutEvent logoutEvent)
    {
        removeStickyEvent(logoutEvent);
        FallbackServicesApiManager.resetToken(getApplication());
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotificationRequest notificationRequest)
    {
        // Removed before showing so the dialog appears once, not again when another sticky
        // subscriber registers.
        removeStickyEvent(notificationRequest);
        NotificationDialog.newInstance(notificationRequest.getMessage()).show(this);
    }

    /**
     * Not sticky, so a toast request posted while this activity is paused or saving state is not
     * delivered here.
     */
    @Subscribe(priority = EVENTBUS_PRIORITY, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToastRequest toastRequest)
    {
        NotificationDialog.newInstance(toastRequest.getMessage(), new String[0]).show(this);
    }

    /**
     * Goes through the guarded overload, so a request while a data progress dialog is already
     * tracked does nothing.
     */
    @Subscribe(priority = EVENTBUS_PRIORITY, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataProgressDialogRequest dataProgressDialogRequest)
    {
        displayDataProgressDialog();
    }

    @Override
    protected void onPause()
    {
        // No handler runs while paused; sticky requests wait for the next registration in
        // onResumeFragments.
        unregisterEventBus();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rebroadcast as sticky because the permission prompt pauses the activity and unregisters
        // it; the result is kept until a subscriber picks it up after resuming.
        EventBusToolkit.postSticky(new PermissionResultEvent(requestCode, permissions, grantResults));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs before onResumeFragments registers for events, so handlers that dismiss dialogs
        // already see the restored fields.
        restoreProgressDialogs();
    }

    /**
     * Registration waits until fragments are resumed, so handlers that show dialogs or add
     * fragments run with the fragment manager ready.
     */
    @Override
    protected void onResumeFragments()
    {
        super.onResumeFragments();
        registerEventBus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // Unregistered before state is saved because the fragment manager rejects transactions
        // committed afterwards, and the handlers here show dialogs.
        unregisterEventBus();
        super.onSaveInstanceState(outState);
        // Writes Icepick fields into the bundle that onCreate reads back.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Finishes this activity, then starts BloodPressure as the root of a fresh task, which also
     * clears any other activities in the current task.
     */
    void restartApp()
    {
        finish();
        startRootActivity(new Intent(this, BloodPressure.class));
    }

    /**
     * Updates the visible dialog's message instead of opening another, so repeated show events
     * never stack dialogs.
     */
    void showProgressDialog(int message)
    {
        if(progressDialog != null)
        {
            progressDialog.updateMessage(message);
        }
        else
        {
            progressDialog = NetworkProgressDialog.newInstance(message);
            progressDialog.show(this);
        }
    }

    /**
     * Starts the intent as the root of a new task, clearing the existing one.
     */
    protected void startRootActivity(Intent rootIntent)
    {
        rootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(rootIntent);
    }

    /**
     * Logs a click event labelled with item; trackButton("save") sends click with label save.
     */
    protected void trackButton(String item)
    {
        Bundle bundle = new Bundle();
        bundle.putString("label", item);
        logAnalyticsEvent("click", bundle);
    }

    /**
     * Nothing happens when UiToolkit.isActivityStateCorrect returns false or a fragment of the
     * same class is already attached under its tag, so each class is added at most once.
     */
    public void addChildFragment(Fragment fragment, boolean addToBackStack)
    {
        if(UiToolkit.isActivityStateCorrect(this))
        {
            FragmentManager manager = getSupportFragmentManager();
            // The class string, for example "class
            // com.braneren.bloodpressure.ui.fragments.HubAccessFragment", which
            // forwardActivityResult also searches for.
            String tag = fragment.getClass().toString();
            Fragment mainFragment = manager.findFragmentByTag(tag);
            if(mainFragment == null)
            {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.frame_container, fragment, tag);
                if(addToBackStack)
                {
                    // The back stack entry is named with the same tag.
                    transaction.addToBackStack(tag);
                }
                transaction.commit();
            }
        }
    }

    /**
     * Only one data progress dialog is tracked: if one already is, the call is ignored, even with
     * a different message.
     */
    public void displayDataProgressDialog(Integer message)
    {
        if(dataProgressDialog == null)
        {
            // The local shadows the field until show succeeds.
            DataProgressDialog dataProgressDialog = DataProgressDialog.newInstance(message);
            // The field is set only when show reports success, so a failed show leaves it null and
            // a later call tries again.
            if(dataProgressDialog.show(this))
            {
                this.dataProgressDialog = dataProgressDialog;
            }
        }
    }

    public void doNothing(View view)
    {
        // Intentionally empty click handler.
    }
}
