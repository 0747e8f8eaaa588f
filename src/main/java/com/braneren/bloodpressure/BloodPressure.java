/*
 * Picks the first screen once, in onCreate, from whether user values are stored. After that,
 * EventBus events handled on the main thread drive every step: the delayed splash event, the
 * intro's completion event, and requests to open the Hub screen. The loginRequest extra of the
 * launching intent is handed to the intro and then to the main screen. The back press goes to the
 * intro before the activity handles it.
 */
package com.braneren.bloodpressure;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;

import com.braneren.bloodpressure.managers.AppVersioningManager;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.models.events.IntroCompleteEvent;
import com.braneren.bloodpressure.models.events.SplashDelayEvent;
import com.braneren.bloodpressure.models.requests.HubFragmentRequest;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.ui.activities.BaseActivity;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.fragments.HubAccessFragment;
import com.braneren.bloodpressure.ui.fragments.IntroFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher. With stored user values it waits for the splash delay and goes on to the main screen;
 * otherwise it shows the intro, which ends with IntroCompleteEvent.
 */
public class BloodPressure extends BaseActivity
{
    private static final long SPLASH_DELAY = DateUtils.SECOND_IN_MILLIS;

    /**
     * Reads the extra from the intent that started this activity, with false when it is absent, so
     * a plain launcher start never asks for login.
     */
    private boolean isLoginRequested()
    {
        return getIntent().getBooleanExtra("loginRequest", false);
    }

    /**
     * Both ways out end here, so the main screen always gets the same extras, and only the
     * fromSplash value differs between them.
     */
    private void startMainActivity(boolean fromSplash)
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fromSplash", fromSplash);
        intent.putExtra("loginRequest", isLoginRequested());
        startActivity(intent);
        // Finishing removes the launcher from the task, so going back from the main screen does
        // not return to the splash or the intro.
        finish();
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With stored values, version upgrades are checked before the delay starts, so they have
        // run by the time the main screen opens.
        if(DataManager.hasStoredUserValues(this))
        {
            AppVersioningManager.checkVersionUpgrade();
            EventBusToolkit.postDelayedEvent(new SplashDelayEvent(), SPLASH_DELAY);
        }
        else if(savedInstanceState == null)
        {
            // The intro is added only on a fresh start, because on recreation the fragment manager
            // restores the existing intro and adding it again would stack a second copy.
            addChildFragment(IntroFragment.newInstance(isLoginRequested()), false);
        }
    }

    @Override
    public void onBackPressed()
    {
        Fragment intro = getSupportFragmentManager().findFragmentByTag(IntroFragment.class.toString());
        // The Hub screen opened from the intro sits on the back stack and is popped first.
        if(getSupportFragmentManager().getBackStackEntryCount() > 0
            || !(intro instanceof IntroFragment) || !((IntroFragment) intro).onBackPressed())
        {
            // The activity's default back handling runs only when the intro is not found, or when
            // the intro's own onBackPressed returns false and so does not handle the press.
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SplashDelayEvent event)
    {
        startMainActivity(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntroCompleteEvent event)
    {
        // A fresh install has nothing to upgrade: the current version is its starting point.
        AppVersioningManager.saveCurrentVersion();
        startMainActivity(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubFragmentRequest request)
    {
        // The request's mode is passed to the intro variant of the Hub screen.
        addChildFragment(HubAccessFragment.newIntroInstance(request.getMode()));
    }
}
