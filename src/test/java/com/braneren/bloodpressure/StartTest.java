/*
 * Robolectric tests that drive the app from its launch activity, BloodPressure, through the intro
 * to MainActivity. They cover a first and a later start, back navigation on the intro pager,
 * opening a version 1 database, the drawer screens, the store intents behind the Pro prompts and
 * the update dialog, and the ad area when no network fills. Navigation, clicks, dialogs and
 * waiting use helpers inherited from AppTestBase. Most tests call startThroughIntro first, so each
 * starts from a main screen reached past the intro.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.managers.AppVersioningManager;
import com.braneren.bloodpressure.managers.HubAdsOrderManager;
import com.braneren.bloodpressure.models.network.AdsData;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.gson.GsonToolkit;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.dialogs.AppUpdateDialog;
import com.braneren.bloodpressure.ui.dialogs.GetProDialog;
import com.braneren.bloodpressure.ui.fragments.AlertsFragment;
import com.braneren.bloodpressure.ui.fragments.ChartsFragment;
import com.braneren.bloodpressure.ui.fragments.HubAccessFragment;
import com.braneren.bloodpressure.ui.fragments.IntroFragment;
import com.braneren.bloodpressure.ui.fragments.LiteSettingsFragment;
import com.braneren.bloodpressure.ui.fragments.MedicationsFragment;
import com.braneren.bloodpressure.ui.fragments.StatisticsFragment;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    /**
     * Package of the paid version; both the remove-ads entry and the Get Pro dialog must open its
     * store listing.
     */
    private static final String PRO_PACKAGE = "com.braneren.bloodpressurepro";

    /** The store listing the activity opened last. */
    private static void assertMarketOpened(MainActivity main, String packageName) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // checks the activity started after this one.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertNotNull("no market intent", market);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + packageName, market.getDataString());
    }

    @Test
    public void firstStartShowsIntroAndSkippingReachesMainList() {
        BloodPressure splash = launchApp();
        // The intro fragment is looked up by the tag Class.toString() gives, which is "class "
        // followed by the full name, not getName().
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag(IntroFragment.class.toString()));

        MainActivity main = startThroughIntro();
        assertNotNull(main.findViewById(R.id.entry_recycler_view));
    }

    @Test
    public void secondStartWaitsForSplashAndGoesToMainScreen() {
        // Going through the intro once records it as seen, so the next launch skips it.
        startThroughIntro();

        BloodPressure splash = launchApp();
        assertNull(splash.getSupportFragmentManager().findFragmentByTag(IntroFragment.class.toString()));
        assertFalse(splash.isFinishing());
        // The main looper is paused under Robolectric; advancing its clock by one second runs the
        // splash's delayed step, which must fall within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());

        // peekNextStartedActivity leaves the intent queued, so follow can still take it to build
        // MainActivity.
        assertTrue(shadowOf(splash).peekNextStartedActivity().getBooleanExtra("fromSplash", false));
        MainActivity main = follow(splash, MainActivity.class);
        assertNotNull(main.findViewById(R.id.entry_recycler_view));
    }

    @Test
    public void backOnIntroReturnsToPreviousSlideThenLeaves() {
        BloodPressure splash = launchApp();
        ViewPager pager = splash.findViewById(R.id.intro_view_pager);
        click(splash, R.id.button_next);
        // Next moves the pager from slide 0 to slide 1.
        assertEquals(1, pager.getCurrentItem());

        splash.onBackPressed();
        // idle lets the pager's page change run before the slide is checked.
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(splash.isFinishing());

        // On slide 0 there is no earlier slide, so back finishes the splash activity.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void olderDatabaseWithoutVersionTableKeepsItsEntriesModifiers() {
        // A version 1 database whose entries already have modifier3: an arrhythmia reading, and a
        // cholesterol entry with its HDL unit.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
            RuntimeEnvironment.getApplication().getDatabasePath("database"), null);
        // The tables are built by hand in the older schema, with no version table, so the app must
        // open and upgrade them itself.
        old.execSQL("CREATE TABLE meds (_id integer PRIMARY KEY AUTOINCREMENT, name text, enabled integer)");
        old.execSQL("CREATE TABLE alerts (_id integer PRIMARY KEY AUTOINCREMENT, time text, enabled integer, "
            + "weekdays text, type integer, extra text)");
        old.execSQL("CREATE TABLE entries (_id integer PRIMARY KEY AUTOINCREMENT, date text, time text, "
            + "type integer, parameter1 real, parameter2 real, parameter3 real, modifier1 integer, "
            + "modifier2 integer, medids text, note text, weightunit integer, parameter4 real, "
            + "modifier3 integer, modifier4 integer)");
        // Two rows, one of type 1 and one of type 6, both with modifier3 = 1.
        old.execSQL("INSERT INTO entries (date, time, type, parameter1, parameter2, modifier3) VALUES "
            + "('2024-03-05', '08:00', 1, 120, 80, 1), ('2024-03-05', '09:00', 6, 5, 3, 1)");
        // User version 1 makes the app's open path treat the file as an old database to upgrade.
        old.setVersion(1);
        old.close();

        startThroughIntro();
        // Both rows must still have modifier3 = 1 after the upgrade, so the count is 2.
        assertEquals(2, DatabaseUtils.queryNumEntries(Database.readDatabase(), "entries", "modifier3 = 1"));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity main = startThroughIntro();
        // items and screens are parallel arrays: items[i] must open screens[i], so a new drawer
        // entry needs an entry at the same index in both.
        int[] items = { R.id.menu_alerts, R.id.menu_meds, R.id.menu_charts, R.id.menu_statistics,
            R.id.menu_settings, R.id.menu_sync };
        Class<?>[] screens = { AlertsFragment.class, MedicationsFragment.class, ChartsFragment.class,
            StatisticsFragment.class, LiteSettingsFragment.class, HubAccessFragment.class };

        for (int i = 0; i < items.length; i++) {
            click(main, items[i]);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            assertNotNull(shown);
            assertEquals(screens[i], shown.getClass());
            // Being resumed shows the fragment transaction has been committed and run, not just
            // queued.
            assertTrue(shown.isResumed());
        }
    }

    @Test
    public void getProFromLiteSettingsOpensPaidVersionInMarket() {
        MainActivity main = startThroughIntro();
        click(main, R.id.menu_settings);

        // Remove ads opens the paid version's listing straight away.
        click(main, R.id.settings_remove_ads);
        assertMarketOpened(main, PRO_PACKAGE);

        // Data export in the lite settings is gated: it shows the Get Pro dialog instead, and its
        // positive button opens the same listing.
        click(main, R.id.settings_data_export);
        DialogFragment getPro = dialog(main);
        assertTrue(getPro instanceof GetProDialog);
        click(getPro.getDialog().findViewById(R.id.button_positive));
        assertMarketOpened(main, PRO_PACKAGE);
    }

    @Test
    public void newerVersionPromptsUpdateAndOpensThisAppInMarket() {
        MainActivity main = startThroughIntro();

        // An update version one above the installed version code makes the app show
        // AppUpdateDialog, whose positive button opens this app's own listing.
        AppVersioningManager.setUpdateVersion(Toolkit.getAppVersionCode(main) + 1);
        DialogFragment update = dialog(main);
        assertTrue(update instanceof AppUpdateDialog);
        click(update.getDialog().findViewById(R.id.button_positive));
        assertMarketOpened(main, main.getPackageName());
    }

    /** Receives the AdsData that AdsCallback posts. */
    public static class AdsDataCatcher {
        /**
         * Written by the subscriber and read by the waitFor condition; volatile makes the write
         * visible when the two run on different threads.
         */
        volatile AdsData received;

        @Subscribe
        public void onAdsData(AdsData data) {
            received = data;
        }
    }

    @Test
    public void unreachableAdsServerLeavesNoAdArea() {
        MainActivity main = startThroughIntro();
        AdsDataCatcher catcher = new AdsDataCatcher();
        // Registered before the request so the answer is not missed; the finally block unregisters
        // even on failure, so later tests get no events here.
        EventBus.getDefault().register(catcher);
        try {
            // The answer to the request that onResume sent can come before the activity registers
            // for it, where the lookup of the unknown host fails at once: it is asked again.
            main.downloadAdData();
            waitFor("the ads server's answer", () -> catcher.received != null);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        // With the server unreachable, the posted data carries the default network order from
        // AdsSettings and no image.
        assertArrayEquals(AdsSettings.adNetworks, catcher.received.getAdDisplayOrder());
        assertFalse(catcher.received.isImageAvailable());

        // The default networks are tried: no banner image, and the Google banner does not fill.
        waitFor("the ad area to be hidden", () -> main.findViewById(R.id.ad_container).getVisibility() == View.GONE);
        // Not VISIBLE accepts both GONE and INVISIBLE for the house banner.
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.ad_internal_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_page_header).getVisibility());
    }

    @Test
    public void ownBannerOrderFromTheHubOpensTheMainScreen() {
        startThroughIntro();
        // A hub login is needed before the hub's ad order is stored and used.
        SettingsTest.logInToHub("banner@example.com");
        // The hub order lists only "braneren" and gives an image URL.
        HubAdsOrderManager.setAdsOrder(GsonToolkit.fromJson(
            "{\"adDisplayOrder\":[\"braneren\"],\"imageUrl\":\"http://ads.example/banner.png\"}", AdsData.class));

        BloodPressure splash = launchApp();
        // Polls until the splash has started its next activity instead of advancing the clock by a
        // fixed time.
        waitFor("the splash", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = follow(splash, MainActivity.class);
        // The banner image can't be fetched here, so the next networks are tried and none fills.
        waitFor("the ad area to be hidden", () -> main.findViewById(R.id.ad_container).getVisibility() == View.GONE);
    }
}
