/*
 * Shows login and registration tabs for the hub account, handles social sign-in, and after an
 * access response logs the user in and starts a sync. A SocialLoginRequest goes either to Facebook
 * through LoginManager or to the service sign-in manager. The resulting token reaches the active
 * page through onSocialLoginSuccess, and the page hands back an AccessData through
 * handleAccessResponse. In intro mode a units dialog runs first and returns the data in a
 * UnitSelectionEvent. storeAccessResponse then logs in and syncs, and the upload-complete event
 * finishes with a HubLoginEvent. Outside intro mode the fragment then swaps itself for
 * HubFragment.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.adapters.HubAccessPageAdapter;
import com.braneren.bloodpressure.interfaces.ServiceSignInManagerInterface;
import com.braneren.bloodpressure.managers.FallbackServicesApiManager;
import com.braneren.bloodpressure.managers.ToastManager;
import com.braneren.bloodpressure.managers.hub.HubDataManager;
import com.braneren.bloodpressure.managers.hub.HubInterfaceManager;
import com.braneren.bloodpressure.managers.hub.HubPreferencesManager;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.confirmations.HubEmailPermissionConfirmation;
import com.braneren.bloodpressure.models.events.HubLoginEvent;
import com.braneren.bloodpressure.models.events.HubUploadCompleteEvent;
import com.braneren.bloodpressure.models.events.HubUploadStartEvent;
import com.braneren.bloodpressure.models.events.UnitSelectionEvent;
import com.braneren.bloodpressure.models.network.AccessData;
import com.braneren.bloodpressure.models.requests.SocialLoginRequest;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.dialogs.UnitsDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HubAccessFragment extends CoreFragment {

    /**
     * Of the mode constants, only MODE_LOGIN changes behaviour, in getInitialTab.
     */
    public static final int MODE_DEFAULT = 0;

    public static final int MODE_LOGIN = 1;

    /**
     * Used as the fallback mode when the fragment has no arguments; like MODE_DEFAULT, it opens
     * tab 1 unless a user exists.
     */
    static final int MODE_REGISTRATION = 2;

    private static final String KEY_MODE = "mode";

    private static final String KEY_INTRO = "intro";

    /**
     * Request codes that onActivityResult uses to route results from the sign-in and account
     * picker screens.
     */
    public static final int SERVICES_LOGIN_REQUEST = 431;

    public static final int ACCOUNT_EMAIL_REQUEST = 433;

    /**
     * The Facebook read permission that is requested. A login without this grant is treated as
     * incomplete and asked for again.
     */
    private static final String FACEBOOK_EMAIL_PERMISSION = "email";

    @BindView(R.id.hub_tab_layout) TabLayout tabLayout;

    @BindView(R.id.hub_view_pager) ViewPager viewPager;

    private HubAccessPageAdapter pageAdapter;

    // social
    private CallbackManager callbackManager;
    /**
     * Created lazily by getFacebookCallback and registered with the LoginManager only once.
     */
    private FacebookCallback<LoginResult> facebookCallback;
    private LoginManager loginManager;

    private ServiceSignInManagerInterface serviceSignInManager;
    /**
     * initFragment can run again for the same instance, so this flag limits the service sign-out
     * to the first run.
     */
    private boolean socialClientsInitialized = false;

    ///////////////////////////////////////////////////////////////////////////
    //  INITIALIZATION
    ///////////////////////////////////////////////////////////////////////////

    public static HubAccessFragment newIntroInstance(int mode) {
        // Intro instances keep the fragment after login and show the units dialog; menu instances
        // replace it with HubFragment.
        return newInstance(mode, true);
    }

    public static HubAccessFragment newMenuInstance(int mode) {
        return newInstance(mode, false);
    }

    /**
     * Both mode and intro flag are stored as arguments and read back lazily, so they survive
     * recreation.
     */
    private static HubAccessFragment newInstance(int mode, boolean intro) {
        HubAccessFragment fragment = new HubAccessFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        args.putBoolean(KEY_INTRO, intro);
        fragment.setArguments(args);
        return fragment;
    }

    ///////////////////////////////////////////////////////////////////////////
    //  LAYOUT & INITIALIZATION
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hub_access;
    }

    @Override
    protected void initFragment(View view) {
        super.initFragment(view);

        // The sign-in manager is recreated on each initFragment run, while the sign-out in
        // initSocialClients happens only once.
        serviceSignInManager = FallbackServicesApiManager.createSignInManager();
        initSocialClients();
        initViewPager();
    }

    private void initSocialClients() {
        if (!socialClientsInitialized) {
            // Ends any earlier service session before the first sign-in through this fragment.
            serviceSignInManager.signOut(getContext());
            socialClientsInitialized = true;
        }
    }

    private void initViewPager() {
        pageAdapter = new HubAccessPageAdapter(getContext(), getChildFragmentManager());
        // The offscreen limit equals the page count, so every tab stays created and keeps what the
        // user typed while switching tabs.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getInitialTab());
        addPageChangeListener();
    }

    private int getInitialTab() {
        Bundle args = getArguments();
        // Example: MODE_DEFAULT (0) with no saved user gives tab 1 (registration); MODE_LOGIN, or
        // any mode once a user exists, gives tab 0.
        int mode = args != null ? args.getInt(KEY_MODE) : MODE_REGISTRATION;
        return (mode == MODE_LOGIN || HubUser.userExists()) ? 0 : 1;
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private boolean isIntroMode() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(KEY_INTRO);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  SYSTEM METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager gets the result first; it stays null until the first
        // Facebook login.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case SERVICES_LOGIN_REQUEST:
                // data is passed on as is, including on a cancelled sign-in.
                serviceSignInManager.handleSignInResult(this, data);
                break;
            case ACCOUNT_EMAIL_REQUEST:
                // The chosen account name is read only on RESULT_OK; a cancelled pick is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    handleEmailSelection(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
                }
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  EVENT SUBSCRIPTIONS
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubUploadStartEvent event) {
        // The subscription is sticky, so a start event posted before this fragment registered
        // still shows the progress dialog.
        showProgressDialog(R.string.hub_sync_progress);
    }

    /**
     * Sticky events can be delivered again on re-registration; the valid flag and invalidate()
     * make each completion count only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubUploadCompleteEvent event) {
        if (event.isValid()) {
            event.invalidate();
            dismissProgressDialog();

            if (HubUser.isLoggedIn()) {
                int mode = event.getMode();
                // 1 and 4 are the modes that getSynchronizationMode produces. A failed sync
                // records the mode as a pending upload, as the offline path does, and login still
                // completes.
                if (mode == 1 || mode == 4) {
                    if (!event.isSuccess()) {
                        HubPreferencesManager.setImmediateUploadRequest(event.getMode());
                    }
                    onSyncCompleted();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialLoginRequest request) {
        // mode 1 is the Facebook login
        if (request.mode == 1) {
            initFacebookLogin();
        } else {
            serviceSignInManager.signInWithSocial(this, request);
        }
    }

    /**
     * AccessData arrives here from the UnitsDialog opened in intro mode; extras of any other type
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitSelectionEvent event) {
        Parcelable data = event.getExtras();
        if (data instanceof AccessData) {
            storeAccessResponse((AccessData) data);
        }
    }

    /**
     * The service sign-in is retried only on confirmation, with the mode carried by the
     * confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubEmailPermissionConfirmation confirmation) {
        if (confirmation.isConfirmed()) {
            serviceSignInManager.signInWithSocial(this, new SocialLoginRequest(confirmation.getMode()));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  EMAIL SELECTION
    ///////////////////////////////////////////////////////////////////////////

    public void displayDeviceEmailSelection() {
        // The result of this sign-in comes back through onActivityResult.
        serviceSignInManager.signIn(this);
    }

    private void handleEmailSelection(String selectedEmail) {
        HubAccessPageFragment pageFragment = getActivePage();
        if (pageFragment != null) {
            pageFragment.onEmailSelected(selectedEmail);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  LOGIN
    ///////////////////////////////////////////////////////////////////////////

    void switchToLogin(String email, String password, String registrationEmail) {
        // Switches to the login tab first. With a password, full details are set; otherwise
        // only the email is set. The page may not exist yet.
        viewPager.setCurrentItem(0);
        HubLoginFragment loginFragment = pageAdapter.getLoginFragment();
        if (loginFragment != null) {
            if (password != null) {
                loginFragment.setLoginDetails(email, password, registrationEmail);
            } else {
                loginFragment.setEmail(email);
            }
        }
    }

    /**
     * Facebook reports through here with network id 1. The active page decides what to do with the
     * token.
     */
    public void onSocialLoginSuccess(int socialNetwork, String token) {
        dismissProgressDialog();
        HubAccessPageFragment pageFragment = getActivePage();
        if (pageFragment != null) {
            pageFragment.onSocialLoginSuccess(socialNetwork, token);
        }
    }

    /**
     * While a user exists, tab 1 is treated as the login page. Example: current item 1 and
     * userExists() true gives page 0. The result is null if the adapter has no fragment for that
     * page.
     */
    @Nullable
    private HubAccessPageFragment getActivePage() {
        int activePage = viewPager.getCurrentItem();
        if (activePage == 1 && HubUser.userExists()) {
            activePage = 0;
        }
        return pageAdapter.getPageFragment(activePage);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  FACEBOOK LOGIN
    ///////////////////////////////////////////////////////////////////////////

    private void initFacebookLogin() {
        // Every Facebook outcome dismisses this dialog: success through onSocialLoginSuccess, and
        // failure or a missing permission directly.
        showProgressDialog(R.string.hub_facebook_progress);
        // LoginManager is a shared instance, and the callback is registered once per fragment
        // instance.
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
            loginManager.registerCallback(getFacebookCallbackManager(), getFacebookCallback());
        }
        loginManager.logInWithReadPermissions(this, Collections.singletonList(FACEBOOK_EMAIL_PERMISSION));
    }

    private CallbackManager getFacebookCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    private FacebookCallback<LoginResult> getFacebookCallback() {
        if (facebookCallback == null) {
            facebookCallback = new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    AccessToken accessToken = loginResult.getAccessToken();
                    // The user can decline the email permission while still granting login, so the
                    // grant is checked before the token is used.
                    if (accessToken.getPermissions().contains(FACEBOOK_EMAIL_PERMISSION)) {
                        // get facebook token directly
                        String token = accessToken.getToken();
                        reportFacebookLoginResult(token);
                        // Logging out right after taking the token means the next Facebook login
                        // asks again instead of reusing the session.
                        LoginManager.getInstance().logOut(); // log out
                    } else {
                        // request the email permission again
                        dismissProgressDialog();
                        ToastManager.showToast(R.string.facebook_email_error);
                        // Each decline shows the error toast and requests the permission again.
                        loginManager.logInWithReadPermissions(HubAccessFragment.this, Collections.singletonList(FACEBOOK_EMAIL_PERMISSION));
                    }
                }

                @Override
                public void onCancel() {
                    onFacebookLoginFailed();
                }

                @Override
                public void onError(FacebookException error) {
                    onFacebookLoginFailed();
                }
            };
        }
        return facebookCallback;
    }

    private void reportFacebookLoginResult(String token) {
        // A null or empty token is handled as a failed login.
        if (Toolkit.isNotEmpty(token)) {
            onFacebookTokenReceived(token);
        } else {
            onFacebookLoginFailed();
        }
    }

    private void onFacebookLoginFailed() {
        LoginManager.getInstance().logOut(); // log out
        dismissProgressDialog();
        ToastManager.showToast(R.string.hub_facebook_login_error);
    }

    private void onFacebookTokenReceived(String facebookToken) {
        // 1 is the same value that marks a Facebook request in the SocialLoginRequest handler.
        onSocialLoginSuccess(1, facebookToken);
    }

    ///////////////////////////////////////////////////////////////////////////
    //  SYNC
    ///////////////////////////////////////////////////////////////////////////

    void handleAccessResponse(AccessData response) {
        // In intro mode the response goes through the units dialog, whose UnitSelectionEvent
        // carries it back to storeAccessResponse.
        if (isIntroMode()) {
            UnitsDialog.newInstance(UnitsDialog.MODE_HUB, response).show(this);
        } else { // login flow via menu
            storeAccessResponse(response);
        }
    }

    private void storeAccessResponse(AccessData response) {
        // Read before login, since login may change whether a user exists.
        boolean isNewUser = !HubUser.userExists();
        HubDataManager.login(response);
        startSync(isNewUser);
    }

    private int getSynchronizationMode(boolean isNewUser) {
        // A new user gets mode 4 and an existing user mode 1; the upload-complete handler reacts
        // only to these two.
        return isNewUser ? 4 : 1;
    }

    private void startSync(boolean isNewUser) {
        int mode = getSynchronizationMode(isNewUser);
        // Offline, the mode is stored as a pending upload and login completes at once without a
        // sync.
        if (Toolkit.isInternetEnabled()) {
            HubInterfaceManager.startSynchronization(mode);
        } else {
            HubPreferencesManager.setImmediateUploadRequest(mode);
            onSyncCompleted();
        }
    }

    private void onSyncCompleted() {
        // Posted sticky so subscribers that register later still see the login.
        EventBusToolkit.postSticky(new HubLoginEvent());
        if (!isIntroMode()) {
            switchToLoggedInFragment();
        }
    }

    private void switchToLoggedInFragment() {
        Bundle args = getArguments();
        // Repeats the intro check from onSyncCompleted and also refuses to swap when there are no
        // arguments.
        if (args != null && !args.getBoolean(KEY_INTRO)) {
            popFragment();
            addFragment(HubFragment.newInstance());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  OVERRIDES
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void popFragment() {
        // Hides the keyboard once the fragment has been popped.
        super.popFragment();
        hideKeyboard();
    }

}
