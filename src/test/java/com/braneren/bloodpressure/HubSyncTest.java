/*
 * End-to-end Robolectric tests of Hub sync: data is written through DataService, uploaded when
 * logging in, on "sync now" or when the auto-upload alarm fires, and must come back after
 * DataManager.resetAppData and a new login. Further tests cover pressure ranges, scheduling of the
 * upload alarm, the retry dialog after a login that times out, and logout from settings. Local
 * state is read with raw SQL through query and count, and server state is read by posting JSON to
 * hub().getBaseUrl() with post. Each test registers a fresh random account, so accounts never
 * clash between tests.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braneren.bloodpressure.database.Database;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.models.MedicationItem;
import com.braneren.bloodpressure.models.PressureRanges;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryMedication;
import com.braneren.bloodpressure.models.entries.EntryPressure;
import com.braneren.bloodpressure.receivers.HubBroadcastReceiver;
import com.braneren.bloodpressure.services.DataService;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.dialogs.RetryDialog;
import com.braneren.bloodpressure.ui.fragments.HubFragment;
import com.braneren.bloodpressure.ui.fragments.HubLoginFragment;
import com.braneren.bloodpressure.ui.fragments.IntroFragment;
import com.braneren.bloodpressure.ui.views.HubPasswordField;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class HubSyncTest extends AppTestBase {

    /**
     * Used by registerOnServer, loginThroughMenu and serverPressures alike; all three must agree
     * for the logins to succeed.
     */
    private static final String PASSWORD = "secret123";

    @Test
    public void dataAddedOnOneInstallComesBackOnAFreshInstall() {
        // The account is made before the app starts, as another install of the same user would
        // have made it.
        String email = registerOnServer();
        MainActivity main = startThroughIntro();
        Medication aspirin = new Medication();
        aspirin.setName("Aspirin");
        // The second argument picks the operation; in these tests 0 adds, 1 edits and 2 deletes,
        // as the counts that follow confirm.
        DataService.requestMedicationDataOperation(aspirin, 0);
        MedicationGroup morning = new MedicationGroup();
        morning.setName("Morning");
        DataService.requestMedicationGroupDataOperation(morning, 0);
        // Data operations finish asynchronously, so each step waits for the rows to appear before
        // reading their ids.
        waitFor("the medication and group", () -> count("SELECT * FROM meds") == 1 && count("SELECT * FROM medgroups") == 1);
        String aspirinId = query("SELECT _id FROM meds").get(0);
        // The MedicationItem is built from the first enabled medication row, which is aspirin, the
        // only medication so far, and is then put into the one group.
        HashCursor medications = DatabaseMedications.getEnabledMedicationsCursor();
        medications.moveToNext();
        MedicationItem item = new MedicationItem(medications);
        medications.close();
        item.setGroupId(query("SELECT _id FROM medgroups").get(0));
        DataService.requestMedicationItemDataOperation(item, 0);
        addPressure(120f, 80f, "kept");
        addPressure(150f, 95f, "deleted later");
        EntryMedication taken = new EntryMedication("2024-03-05");
        // The medids text includes the local aspirin id; the restore check at the end expects the
        // same format carrying the restored id.
        taken.setMedicationData(";" + aspirinId + ":2;");
        DataService.requestEntryDataOperation(taken, 0);
        // Two pressure entries plus one medication entry.
        waitFor("the entries", () -> count("SELECT * FROM entries") == 3);

        // First sync of this install sends everything; the logged-in Hub screen follows.
        loginThroughMenu(main, email);
        assertEquals(email, ((TextView) main.findViewById(R.id.hub_user_email)).getText().toString());
        // A medication, an edit and an edit then delete after the first sync go up with "sync now".
        Medication ibuprofen = new Medication();
        ibuprofen.setName("Ibuprofen");
        DataService.requestMedicationDataOperation(ibuprofen, 0);
        // Entries are read back by their note, which is unique within this test.
        EntryPressure kept = (EntryPressure) entry("kept");
        kept.setSystolic(125f);
        DataService.requestEntryDataOperation(kept, 1);
        EntryPressure deleted = (EntryPressure) entry("deleted later");
        DataService.requestEntryDataOperation(deleted, 1);
        // Both edits must be logged in the change log before the delete is issued; otherwise the
        // delete could be handled before the edit it follows.
        waitFor("the edits", () -> count("SELECT * FROM hubchangelog WHERE type = 0 AND action = 1") == 2);
        DataService.requestEntryDataOperation(deleted, 2);
        waitFor("the changes", () -> count("SELECT * FROM entries") == 2 && count("SELECT * FROM meds") == 2);
        click(main, R.id.button_sync);
        // An empty change log means "sync now" uploaded every pending change.
        waitFor("the manual sync", () -> count("SELECT * FROM hubchangelog") == 0);

        // A fresh install: the app's own data reset, then the intro and a login again.
        DataManager.resetAppData();
        main = startThroughIntro();
        // Confirms the reset really emptied the local entries, so anything present after the next
        // login came from the server.
        assertEquals(0, count("SELECT * FROM entries"));
        loginThroughMenu(main, email);

        // Only the edited pressure returns, with its systolic value of 125; the entry that was
        // edited and then deleted does not.
        assertEquals(List.of("125.0|80.0"), query("SELECT parameter1 || '|' || parameter2 FROM entries WHERE type = 1"));
        assertEquals(List.of("Aspirin", "Ibuprofen"), query("SELECT name FROM meds ORDER BY name"));
        // The id is read from the restored meds table, and the medication entry and the group item
        // must both point to it.
        String medicationId = query("SELECT _id FROM meds WHERE name = 'Aspirin'").get(0);
        assertEquals(List.of(";" + medicationId + ":2;"), query("SELECT medids FROM entries WHERE type = 2"));
        assertEquals(List.of("Morning|" + medicationId), query("SELECT medgroups.name || '|' || medicationid FROM medgroups JOIN medgroupitems ON groupid = medgroups._id"));
    }

    @Test
    public void pressureRangesSavedOnOneInstallComeBackOnAFreshInstall() {
        String email = registerOnServer();
        MainActivity main = startThroughIntro();
        // Only the NORMAL systolic bound changes; the diastolic ranges are passed back unchanged.
        float[] systolic = PressureRanges.getSystolicRangesCopy();
        systolic[PressureRanges.NORMAL] = 125f;
        DataService.requestPressureRangesDataOperation(systolic, PressureRanges.getDiastolicRangesCopy());
        waitFor("the ranges", () -> PressureRanges.getSystolicForRange(PressureRanges.NORMAL) == 125f);
        loginThroughMenu(main, email);

        DataManager.resetAppData();
        main = startThroughIntro();
        // After the reset the default 120 is back, so the 125 seen after login must have come from
        // the server.
        assertEquals(120f, PressureRanges.getSystolicForRange(PressureRanges.NORMAL), 0f);
        loginThroughMenu(main, email);
        assertEquals(125f, PressureRanges.getSystolicForRange(PressureRanges.NORMAL), 0f);
    }

    @Test
    public void localChangeSchedulesTheAutoUploadAlarmWhichUploadsIt() {
        String email = registerOnServer();
        MainActivity main = startThroughIntro();
        loginThroughMenu(main, email);

        addPressure(131f, 85f, "auto");
        AlarmManager alarmManager = main.getSystemService(AlarmManager.class);
        // The alarm must fire within 5 × 60,000 = 300,000 ms of now.
        waitFor("the upload alarm within minutes", () -> uploadAlarm(alarmManager) != null
            && uploadAlarm(alarmManager).getTriggerAtMs() <= System.currentTimeMillis() + 5 * 60_000);
        ShadowAlarmManager.ScheduledAlarm alarm = uploadAlarm(alarmManager);
        // The broadcast intent is kept so it can be delivered by hand, since the test does not
        // advance the clock to fire the alarm.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        // Nothing has been uploaded before the alarm is handled.
        assertTrue(serverPressures(email).isEmpty());

        // The alarm's time comes, and the system delivers its broadcast. The app compares its stored
        // time with the wall clock, which Robolectric does not move, so the wait comes off the time.
        assertEquals(Long.valueOf(alarm.getTriggerAtMs()), HubPreferencesManager.getNextAutoUploadTime());
        // Moving the stored time to now makes the receiver treat the upload as due.
        HubPreferencesManager.setNextAutoUploadTime(System.currentTimeMillis());
        new HubBroadcastReceiver().onReceive(main, broadcast);
        waitFor("the upload", () -> count("SELECT * FROM hubchangelog") == 0);
        assertEquals(List.of("131.0"), serverPressures(email));

        // A change while an earlier upload time is stored keeps that time, and the alarm with it.
        long earlier = System.currentTimeMillis() + 30_000;
        HubPreferencesManager.setNextAutoUploadTime(earlier);
        addPressure(133f, 87f, "kept time");
        waitFor("the alarm at the stored time", () -> uploadAlarm(alarmManager) != null
            && uploadAlarm(alarmManager).getTriggerAtMs() == earlier);

        // With the switch on the Hub screen off, the alarm is gone and a change sets none.
        main.findViewById(R.id.hub_auto_upload_toggle).performClick();
        addPressure(132f, 86f, "not scheduled");
        waitFor("the entry", () -> count("SELECT * FROM entries") == 3);
        // Entering the DataService class monitor blocks until no other thread holds it.
        synchronized (DataService.class) {
            // the data operation has finished
        }
        assertNull(uploadAlarm(alarmManager));
    }

    @Test
    public void aFailedLoginShowsTheRetryDialogAndTheRetryLogsIn() {
        String email = registerOnServer();
        MainActivity main = startThroughIntro();
        // The server answers nothing while its handler is held, so the request times out: a
        // transport failure, code -2.
        synchronized (hub()) {
            // Called with wait set to false because this login is expected to fail; the loop that
            // follows polls for up to 30 s, idling the main looper every 200 ms, while still
            // holding the server's lock.
            loginThroughMenu(main, email, false);
            long end = System.currentTimeMillis() + 30_000;
            while (find(main, RetryDialog.class) == null && System.currentTimeMillis() < end) {
                idle();
                sleep(200);
            }
        }
        // Once the lock is released the server can answer again, so the retry below succeeds.
        DialogFragment retry = dialog(main);
        assertTrue(retry instanceof RetryDialog);
        assertFalse(HubUser.isLoggedIn());

        click(retry.getDialog().findViewById(R.id.button_positive));
        waitFor("the Hub screen", () -> find(main, HubFragment.class) != null);
        assertTrue(HubUser.isLoggedIn());
    }

    @Test
    public void logoutFromSettingsSyncsFirstThenClearsTheDataAndRestartsToTheIntro() {
        String email = registerOnServer();
        MainActivity main = startThroughIntro();
        loginThroughMenu(main, email);
        addPressure(140f, 90f, "last");
        waitFor("the entry", () -> count("SELECT * FROM entries") == 1);

        click(main, R.id.menu_settings);
        // Two confirmations follow: the general logout dialog, then the Hub question whose
        // positive button syncs first.
        click(main, R.id.settings_logout);
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        // The Hub logout question: yes means the final sync first.
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        // Started activities other than BloodPressure are removed from the queue so that peeking
        // can reach the restart; the wait ends when the next one is BloodPressure.
        waitFor("the restart", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            if (next != null && !next.getComponent().getClassName().equals(BloodPressure.class.getName())) {
                shadowOf(main).getNextStartedActivity();
            }
            return next != null && next.getComponent().getClassName().equals(BloodPressure.class.getName());
        });

        // The entry added just before logout reached the server, so the final sync ran before the
        // local data was cleared.
        assertEquals(List.of("140.0"), serverPressures(email));
        assertFalse(HubUser.userExists());
        assertEquals(0, count("SELECT * FROM entries"));
        BloodPressure restarted = follow(main, BloodPressure.class);
        // The intro fragment is looked up by the tag built from its class's toString.
        assertNotNull(restarted.getSupportFragmentManager().findFragmentByTag(IntroFragment.class.toString()));
    }

    // ---- helpers of this class ----

    private static void addPressure(float systolic, float diastolic, String note) {
        // Every entry uses the same date; the note is what tells them apart.
        EntryPressure entry = new EntryPressure("2024-03-05");
        entry.setSystolic(systolic);
        entry.setDiastolic(diastolic);
        entry.setNote(note);
        DataService.requestEntryDataOperation(entry, 0);
    }

    private static Entry entry(String note) {
        // The first row with the given note is read as a pressure entry; callers pass notes of
        // pressure entries only.
        HashCursor cursor = Database.rawQueryArgs("SELECT * FROM entries WHERE note = ?", new String[] {note});
        cursor.moveToNext();
        Entry entry = new EntryPressure(cursor);
        cursor.close();
        return entry;
    }

    /** The alarm AutoUploadManager set, the one whose broadcast goes to HubBroadcastReceiver. */
    private static ShadowAlarmManager.ScheduledAlarm uploadAlarm(AlarmManager alarmManager) {
        // Alarms are matched by the receiver class their intent targets; null when none is
        // scheduled.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(HubBroadcastReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Menu Sync → the login page → the logged-in Hub screen once the first sync is done. */
    private static void loginThroughMenu(MainActivity main, String email) {
        loginThroughMenu(main, email, true);
    }

    /**
     * wait set to false returns right after the login tap, so the caller can watch a login that
     * fails.
     */
    private static void loginThroughMenu(MainActivity main, String email, boolean wait) {
        click(main, R.id.menu_sync);
        // Tab 0 is the login tab.
        click(((TabLayout) main.findViewById(R.id.hub_tab_layout)).getTabAt(0).view);
        HubLoginFragment login = (HubLoginFragment) find(main, HubLoginFragment.class);
        ((EditText) login.requireView().findViewById(R.id.field_email)).setText(email);
        ((HubPasswordField) login.requireView().findViewById(R.id.field_password)).setPassword(PASSWORD);
        click(login.requireView().findViewById(R.id.button_login));
        if (wait) {
            waitFor("the Hub screen", () -> find(main, HubFragment.class) != null);
        }
    }

    private static Fragment find(FragmentActivity activity, Class<?> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * The same depth-first search as in the account tests, returning the first fragment of the
     * type or null.
     */
    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static int count(String sql) {
        return query(sql).size();
    }

    /**
     * Each row becomes the string value of its first column; the try block closes the cursor even
     * when a read fails.
     */
    private static List<String> query(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = Database.readDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        }
        return rows;
    }

    /** The systolic values of the pressure entries the server holds for the user. */
    private static List<String> serverPressures(String email) {
        JsonObject access = new JsonObject();
        access.addProperty("email", email);
        access.addProperty("password", PASSWORD);
        JsonObject login = new JsonObject();
        login.add("login", access);
        JsonObject auth = new JsonObject();
        // Logs in to the "login" endpoint first and then uses the returned token to authenticate
        // the upload request.
        auth.addProperty("token", post("login", login).get("token").getAsString());
        auth.addProperty("uuid", "check");
        JsonObject upload = new JsonObject();
        upload.add("auth", auth);
        // An empty upload still gets the server's "download" section back, which holds the user's
        // stored entries.
        upload.add("upload", new JsonObject());
        JsonObject entries = post("upload", upload).getAsJsonObject("download").getAsJsonObject("entries");
        List<String> values = new ArrayList<>();
        // No "entries" object means the server holds none, so an empty list is returned.
        if (entries != null) {
            for (JsonElement entry : entries.getAsJsonArray("updated")) {
                // Type 1 is the same code the local entries table uses for pressure in the restore
                // test; a systolic value of 131 comes out as "131.0".
                if (entry.getAsJsonObject().get("type").getAsInt() == 1) {
                    values.add(String.valueOf(entry.getAsJsonObject().get("pressureSystolic").getAsFloat()));
                }
            }
        }
        return values;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure instead of ignoring it.
            throw new AssertionError(e);
        }
    }

    /** A new Hub account, made on the server as another install of the user would. */
    private static String registerOnServer() {
        // "u" plus the first 8 characters of a random UUID gives each test its own account.
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        JsonObject access = new JsonObject();
        access.addProperty("email", email);
        access.addProperty("password", PASSWORD);
        JsonObject body = new JsonObject();
        body.add("registration", access);
        // The server must answer with success set to true.
        assertTrue(post("registration", body).get("success").getAsBoolean());
        return email;
    }

    private static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(hub().getBaseUrl() + path).openConnection();
            // Unlike registerOnServer in the account tests, no Content-Type header is set. An
            // IOException becomes an AssertionError, and the response body is parsed as a single
            // JSON object.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
