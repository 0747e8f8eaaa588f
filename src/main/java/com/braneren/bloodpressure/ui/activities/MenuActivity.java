/*
 * Abstract base activity with a left-side navigation drawer whose entries swap the fragment shown
 * in R.id.frame_container. currentFragmentTag records the core fragment on screen:
 * replaceCoreFragment(int) compares it so the same screen is not reloaded, and
 * replaceCoreFragment(Fragment) empties the back stack, commits the new fragment onto it and
 * stores the new tag. A back stack listener resets the tag to null once the stack is empty, so the
 * activity's own content counts as having no core fragment. Hub login and logout events refresh
 * the sync subtitle in the drawer.
 */
package com.braneren.bloodpressure.ui.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.factories.FragmentFactory;
import com.braneren.bloodpressure.models.HubUser;
import com.braneren.bloodpressure.models.events.HubLoginEvent;
import com.braneren.bloodpressure.models.events.HubLogoutEvent;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;

import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MenuActivity extends BaseActivity
{
    @BindView(R.id.drawer_layout) DrawerLayout menu;

    @BindView(R.id.menu_page_header) View menuStatusBarHeader;
    @BindView(R.id.menu_sync_subtitle) TextView syncSubtitleLabel;
    @BindColor(R.color.menu_scrim) int scrimColor;

    /**
     * Kept across recreation by Icepick. It is null whenever no core fragment is on the back
     * stack.
     */
    @State String currentFragmentTag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        updateSyncMenuItem();
        setMenuScrimColor();
        setBackStackListener();
    }

    /**
     * Run from the back stack listener. When Back pops the last core fragment, the tag must be
     * reset, or tapping that same menu entry again would be skipped by the equality check in
     * replaceCoreFragment(int).
     */
    private void clearTagIfBackStackEmpty(FragmentManager fragmentManager)
    {
        if (fragmentManager.getBackStackEntryCount() == 0) {
            currentFragmentTag = null;
        }
    }

    private void clearBackStack(FragmentManager fragmentManager)
    {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The tag is cleared here too,
        // without waiting for the listener.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragmentTag = null;
    }

    private void replaceCoreFragment(@IdRes int menuItemId)
    {
        // The factory's class name for the tapped item is compared with the current tag, ignoring
        // case. On a match no fragment is created. The drawer closes in both cases.
        String newFragmentTag = FragmentFactory.getFragmentClassName(menuItemId);
        if (!Toolkit.safeEqualsIgnoreCase(newFragmentTag, currentFragmentTag)) {
            Fragment fragment = FragmentFactory.createFragment(menuItemId);
            replaceCoreFragment(fragment);
        }
        closeMenu();
    }

    private void setBackStackListener()
    {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The listener captures this activity's fragment manager and checks its count after each
        // change.
        fragmentManager.addOnBackStackChangedListener(() -> clearTagIfBackStackEmpty(fragmentManager));
    }

    private void setMenuScrimColor()
    {
        menu.setScrimColor(scrimColor);
        menu.setDrawerShadow(R.drawable.menu_shadow, Gravity.LEFT);
    }

    private void toggleMenu()
    {
        if (menu.isDrawerOpen(Gravity.LEFT)) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    protected void closeMenu()
    {
        menu.closeDrawer(Gravity.LEFT);
    }

    /**
     * Returns to the activity's own content by popping all core fragments, then closes the drawer.
     */
    @OnClick public void mainButtonPressed(View button)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        clearBackStack(fragmentManager);
        closeMenu();
    }

    /**
     * The id of the tapped view is handed to FragmentFactory, so each bound menu view's id selects
     * its screen.
     */
    @OnClick public void menuButtonPressed(View button)                                             {replaceCoreFragment(button.getId());}

    @Override
    public void onBackPressed()
    {
        // An open drawer is closed first. Only when it is closed does Back pop the stack or leave
        // through the default handling.
        if (menu.isDrawerOpen(Gravity.LEFT)) {
            closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The subscription is sticky, so a login event posted before this activity registered still
     * updates the subtitle. Super is called first so the base handling still runs.
     */
    @Override
    @Subscribe(sticky = true, priority = EVENTBUS_PRIORITY, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLoginEvent event)
    {
        super.onEventMainThread(event);
        updateSyncMenuItem();
    }

    @Override
    @Subscribe(sticky = true, priority = EVENTBUS_PRIORITY, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLogoutEvent event)
    {
        super.onEventMainThread(event);
        updateSyncMenuItem();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The menu null check covers a key press arriving before the drawer is bound. The hardware
        // Menu key toggles the drawer and consumes the event.
        if (menu != null && keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Opens the same screen as tapping the sync entry in the drawer, including the skip if it is
     * already shown.
     */
    protected void openHubFragment()
    {
        replaceCoreFragment(R.id.menu_sync);
    }

    @OnClick public void openMenu()
    {
        menu.openDrawer(Gravity.LEFT);
    }

    protected void replaceCoreFragment(Fragment newFragment)
    {
        // The replacement is committed only when UiToolkit accepts the activity's state. Otherwise
        // the request is dropped and the tag stays as it was.
        if (UiToolkit.isActivityStateCorrect(this)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Clearing first keeps at most one core fragment on the stack. Back from it returns to
            // the base content, and the listener then nulls the tag.
            clearBackStack(fragmentManager);
            // The class's toString() is used both as the fragment tag and as the back stack entry
            // name, and becomes the stored currentFragmentTag.
            String fragmentTag = newFragment.getClass().toString();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, newFragment, fragmentTag);
            fragmentTransaction.addToBackStack(fragmentTag);
            fragmentTransaction.commit();
            currentFragmentTag = fragmentTag;
        }
    }

    @Override
    public int getLayoutRes()
    {
        return R.layout.activity_main;
    }

    @Override
    public void updateStatusBarHeight()
    {
        super.updateStatusBarHeight();
        UiToolkit.updateStatusBarHeader(this, menuStatusBarHeader);
    }

    protected void updateSyncMenuItem()
    {
        // The subtitle reads online or offline depending on HubUser.isLoggedIn() at call time.
        @StringRes int labelId = HubUser.isLoggedIn() ? R.string.menu_hub_subtitle_online : R.string.menu_hub_subtitle_offline;
        syncSubtitleLabel.setText(labelId);
    }
}
