/*
 * Base DialogFragment for the app's dialogs. It inflates the layout named by getLayoutResource,
 * binds views with ButterKnife, restores Icepick state and then hands over to initDialog. Showing
 * goes through a fragment manager with the class name as tag and first dismisses any dialog
 * already under that tag; dismissing is skipped once the manager has saved state. Subclasses that
 * return true from isEventBusEnabled are registered on the default EventBus while resumed. The
 * progress helpers forward to the host only when it is a BaseActivity.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.interfaces.AnalyticsManager;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.activities.BaseActivity;

import icepick.Icepick;

import org.greenrobot.eventbus.EventBus;

public abstract class CustomDialog extends DialogFragment {

    /**
     * CustomDialog_ViewBinding binds this field, so every subclass layout must contain
     * button_positive or binding throws.
     */
    @BindView(R.id.button_positive) protected Button positiveButton;

    /**
     * Returning Toolkit.UNDEFINED makes onCreateView fall back to the default DialogFragment view,
     * and initDialog is then never called.
     */
    protected abstract int getLayoutResource();

    /**
     * Called from onCreateView after views are bound and Icepick state is restored, so
     * implementations can use both.
     */
    protected abstract void initDialog(View topView, Bundle savedInstanceState);

    // BOILERPLATE ----------------------------------------------------------------------------------------------

    protected void dismissDataProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissDataProgressDialog();
        }
    }

    @Override public void dismiss() {
        FragmentManager fragmentManager = getFragmentManager();
        // Dismissing after the manager has saved state would throw, so the call is dropped and the
        // dialog stays shown.
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            super.dismiss();
        }
    }

    protected void displayDataProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).displayDataProgressDialog();
        }
    }

    /**
     * Defaults to off; a subclass that subscribes to events must return true for registration to
     * happen.
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    protected void hideKeyboard() {
        Context context = getContext();
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getView();
            if (view != null && inputManager != null) {
                // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * This calls the fragment's own dismiss, which for subclasses of this class is the guarded
     * version above.
     */
    public static void removePreviousInstance(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    protected void registerEventBus() {
        EventBus bus = EventBus.getDefault();
        if (isEventBusEnabled() && !bus.isRegistered(this)) {
            bus.register(this);
        }
    }

    protected void restoreInstance(Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    public void show(FragmentActivity activity) {
        if (UiToolkit.isActivityStateCorrect(activity)) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            show(fragmentManager);
        }
    }

    public void show(Fragment fragment) {
        if (fragment != null && UiToolkit.isActivityStateCorrect(fragment.getActivity())) {
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            show(fragmentManager);
        }
    }

    private void show(FragmentManager fragmentManager) {
        // Exceptions from the transaction are logged and reported instead of thrown, so a failed
        // show leaves the caller running without the dialog.
        try {
            // The tag is the class's toString text, so a new show first dismisses the instance of
            // the same class already in that manager.
            String tag = this.getClass().toString();
            removePreviousInstance(fragmentManager, tag);
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            Debug.printStackTrace(e);
            AnalyticsManager.logException(e);
        }
    }

    // INTERNAL CALLBACKS ----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog window is created, so the no-title theme takes
        // effect here.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutResource() != Toolkit.UNDEFINED) {
            View topView = inflater.inflate(getLayoutResource(), container, false);
            ButterKnife.bind(this, topView);
            // Restoring after binding and before initDialog lets initDialog see saved @State
            // fields and write them into the bound views.
            restoreInstance(savedInstanceState);
            initDialog(topView, savedInstanceState);
            return topView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with registerEventBus in onResume, so events arrive only while the dialog is
        // resumed.
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerEventBus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // Icepick writes the @State fields into the same bundle the platform then fills.
        Icepick.saveInstanceState(this, savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    private void showKeyboard(EditText editText) {
        Context context = getContext();
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
