/*
 * Robolectric tests that drive the Hub account screens: registering from the intro, registering an
 * email that already exists, requesting a password reset, and the error messages shown at login.
 * Each test taps through real views and dialogs and then checks the UI, the local login state in
 * HubUser and the in-process server reached through hub(). Fragments are found by searching the
 * whole fragment tree, and page() idles the main looper first so the search only sees committed
 * pages. Accounts that must exist beforehand are created by posting JSON straight to the server,
 * using the same PASSWORD the form later sends.
 */
package com.braneren.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.toolkits.ToolBase64;
import com.braneren.bloodpressure.ui.activities.MainActivity;
import com.braneren.bloodpressure.ui.fragments.HubAccessFragment;
import com.braneren.bloodpressure.ui.fragments.HubLoginFragment;
import com.braneren.bloodpressure.ui.fragments.HubRegistrationFragment;
import com.braneren.bloodpressure.ui.dialogs.UnitsDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Hub account: register, log in, reset the password, against the in-process Hub server.
 */
public class HubAccountTest extends AppTestBase {

    /**
     * Shared by registerOnServer and the form fills, so an account made directly on the server can
     * then be logged into through the UI.
     */
    private static final String PASSWORD = "secret12";

    @Test
    public void registerFromIntroLogsIn() {
        // Starts at the splash activity so the intro flow is tested; button_skip_intro leads to
        // its Hub registration page.
        BloodPressure splash = launchApp();
        click(splash, R.id.button_skip_intro);
        click(splash, R.id.button_register);
        Fragment page = page(splash, HubRegistrationFragment.class);

        fill(page, "intro@example.com", PASSWORD);
        click(page.getView().findViewById(R.id.button_register));
        // The register button opens a terms dialog instead of sending the request, so both
        // checkboxes have to be handled before anything reaches the server.
        DialogFragment terms = dialog(splash);
        ((CheckBox) terms.getDialog().findViewById(R.id.hub_terms_confirmation)).setChecked(true);
        // Both consents are needed: with one, the dialog stays and nothing is sent.
        click(terms.getDialog().findViewById(R.id.button_positive));
        // Only the terms box is checked at this point, so the toast names the missing data
        // processing consent.
        assertEquals(splash.getString(R.string.hub_data_processing_confirmation_error), ShadowToast.getTextOfLatestToast());
        assertTrue(terms.getDialog().isShowing());
        ((CheckBox) terms.getDialog().findViewById(R.id.hub_data_processing_confirmation)).setChecked(true);
        click(terms.getDialog().findViewById(R.id.button_positive));

        // In the intro the units dialog comes before the login is stored.
        waitFor("the units dialog", () -> find(splash.getSupportFragmentManager().getFragments(), UnitsDialog.class) != null);
        assertTrue(hub().userExists("intro@example.com"));
        click(dialog(splash).getDialog().findViewById(R.id.button_positive));
        // The splash activity finishes once the units dialog is confirmed, and the activity it
        // starts is taken over as MainActivity.
        waitFor("the intro to complete", splash::isFinishing);
        MainActivity main = follow(splash, MainActivity.class);

        assertTrue(HubUser.isLoggedIn());
        assertEquals(main.getString(R.string.menu_hub_subtitle_online), text(main.findViewById(R.id.menu_sync_subtitle)));
    }

    @Test
    public void registeringExistingEmailSwitchesToLoginThenLogsIn() throws Exception {
        // The account is made on the server first, so registering the same email through the UI
        // runs into an existing user.
        registerOnServer("existing@example.com");
        MainActivity main = startThroughIntro();
        click(main, R.id.menu_sync);
        Fragment registration = page(main, HubRegistrationFragment.class);

        fill(registration, "existing@example.com", PASSWORD);
        click(registration.getView().findViewById(R.id.button_register));
        DialogFragment terms = dialog(main);
        ((CheckBox) terms.getDialog().findViewById(R.id.hub_terms_confirmation)).setChecked(true);
        ((CheckBox) terms.getDialog().findViewById(R.id.hub_data_processing_confirmation)).setChecked(true);
        click(terms.getDialog().findViewById(R.id.button_positive));

        ViewPager pager = accessFragment(main).getView().findViewById(R.id.hub_view_pager);
        // The pager switching to page 0, the login page, shows that the app noticed the existing
        // account; the dialog confirmed next comes with that switch.
        waitFor("the login page", () -> pager.getCurrentItem() == 0);
        click(dialog(main).getDialog().findViewById(R.id.button_positive));
        Fragment login = page(main, HubLoginFragment.class);
        // The email typed during registration is carried over into the login form.
        assertEquals("existing@example.com", text(login.getView().findViewById(R.id.field_email)));

        click(login.getView().findViewById(R.id.button_login));
        waitFor("the login", HubUser::isLoggedIn);
        waitFor("the menu to show the user online",
            () -> main.getString(R.string.menu_hub_subtitle_online).equals(text(main.findViewById(R.id.menu_sync_subtitle))));
        // After login the app sends the Firebase messaging token to the server; the test waits
        // until the server has stored exactly that token for this user.
        waitFor("the push token on the server",
            () -> FirebaseMessaging.getInstance().getToken().equals(hub().getPushToken("existing@example.com")));
        // The token is stored encrypted and read back as after a restart.
        String token = HubUser.getToken();
        // The "user" preference is only Base64-decoded here, so if the raw token text appeared in
        // it the test would fail; after clearing the cache, getToken must still return the same
        // value.
        String stored = new String(ToolBase64.decode(HubPreferencesManager.getPreferences().getString("user", "")));
        assertFalse(stored.contains(token));
        BloodPressureApplication.clearDataCache();
        assertEquals(token, HubUser.getToken());
    }

    @Test
    public void passwordResetReachesServer() throws Exception {
        registerOnServer("reset@example.com");
        MainActivity main = startThroughIntro();
        click(main, R.id.menu_sync);
        Fragment login = loginTab(main);

        // The password is left empty because a reset request needs only the email.
        fill(login, "reset@example.com", "");
        click(login.getView().findViewById(R.id.button_password_reset));
        // Confirming this dialog is what sends the reset request; the server's resetRequested flag
        // shows it arrived.
        click(dialog(main).getDialog().findViewById(R.id.button_positive));

        waitFor("the reset on the server", () -> hub().resetRequested("reset@example.com"));
        waitFor("the confirmation", () -> main.getString(R.string.hub_password_reset_sent)
            .equals(text(dialog(main).getDialog().findViewById(R.id.dialog_text))));
    }

    @Test
    public void loginErrorsShowTheAppsOwnMessages() throws Exception {
        registerOnServer("wrong@example.com");
        MainActivity main = startThroughIntro();
        click(main, R.id.menu_sync);
        Fragment login = loginTab(main);

        // An empty email shows the field error and sends nothing.
        click(login.getView().findViewById(R.id.button_login));
        EditText email = login.getView().findViewById(R.id.field_email);
        // String.valueOf turns a missing error (null) into "null", so the assertion fails cleanly
        // instead of throwing.
        assertEquals(main.getString(R.string.hub_email_error), String.valueOf(email.getError()));

        // A wrong password shows the credential error and clears the password.
        fill(login, "wrong@example.com", "wrongpass");
        click(login.getView().findViewById(R.id.button_login));
        waitFor("the error dialog", () -> main.getString(R.string.hub_error_501)
            .equals(text(dialog(main).getDialog().findViewById(R.id.dialog_text))));
        // input_field is the password field that fill() writes to; the app empties it after the
        // failed login.
        assertEquals("", text(login.getView().findViewById(R.id.input_field)));
        assertFalse(HubUser.isLoggedIn());
        click(dialog(main).getDialog().findViewById(R.id.button_positive));

        // The Facebook stand-in refuses; the app shows its own error.
        click(login.getView().findViewById(R.id.button_facebook));
        // The server refuses this sign-in, and the test expects the app's own toast text, not the
        // server's.
        waitFor("the Facebook error", () -> main.getString(R.string.hub_facebook_login_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void registerOnServer(String email) throws Exception {
        // The JSON body has the form {"registration":{"email":...,"password":...}};
        // HttpURLConnection sends it as a POST because output is enabled and written.
        HttpURLConnection connection = (HttpURLConnection) new URL(hub().getBaseUrl() + "registration").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"registration\":{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}}")
                .getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request; the server must answer 200 and report
        // the user as existing afterwards.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
        assertTrue(hub().userExists(email));
    }

    /** The login tab, opened as a user taps it (the pager starts on registration when no user exists). */
    private static Fragment loginTab(FragmentActivity activity) {
        // Tab 0 is the login tab; tapping its view goes through the same path a user's tap would.
        TabLayout tabs = accessFragment(activity).getView().findViewById(R.id.hub_tab_layout);
        click(tabs.getTabAt(0).view);
        return page(activity, HubLoginFragment.class);
    }

    private static void fill(Fragment page, String email, String password) {
        ((EditText) page.getView().findViewById(R.id.field_email)).setText(email);
        ((EditText) page.getView().findViewById(R.id.input_field)).setText(password);
    }

    /**
     * Works for EditText too, since EditText extends TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static HubAccessFragment accessFragment(FragmentActivity activity) {
        return find(activity.getSupportFragmentManager().getFragments(), HubAccessFragment.class);
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> pageClass) {
        // Idling first lets pending fragment transactions and pager changes commit, otherwise a
        // page that was just opened might not be found yet.
        idle();
        T page = find(activity.getSupportFragmentManager().getFragments(), pageClass);
        assertNotNull("no " + pageClass.getSimpleName(), page);
        return page;
    }

    /**
     * Depth-first search: each fragment is tested before its child fragments, so the first match
     * in that order wins; null means no fragment of that type is attached.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> wanted) {
        for (Fragment fragment : fragments) {
            if (wanted.isInstance(fragment)) {
                return wanted.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), wanted);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
