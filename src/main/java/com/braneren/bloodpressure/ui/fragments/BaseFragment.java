/*
 * Common base for the app's fragments. onCreateView inflates the subclass's layout and binds its
 * views. onViewCreated restores saved fields, optionally logs a screen event, adjusts the status
 * bar header and then calls the initFragment hook, and onDestroyView releases the bindings. Event
 * bus registration follows visibility: the fragment subscribes in onResume only when a subclass
 * opts in, and it unsubscribes in onPause and before its state is saved. The dialog, analytics and
 * child-fragment helpers forward to the hosting activity only when it is a BaseActivity, and
 * otherwise do nothing.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.models.events.ProgressDialogEvent;
import com.braneren.bloodpressure.models.network.HubError;
import com.braneren.bloodpressure.toolkits.EventBusToolkit;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.activities.BaseActivity;
import com.braneren.bloodpressure.ui.dialogs.NotificationDialog;
import com.braneren.bloodpressure.ui.dialogs.RetryDialog;

import icepick.Icepick;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

  /**
   * Marked nullable because not every layout has a page header, and the base binding uses a lookup
   * that yields null when the view is absent.
   */
  @Nullable
  @BindView(R.id.page_header)
  View statusBarHeader;

  /**
   * Set only when onCreateView inflated a layout, so unbindViews has nothing to release for a
   * fragment without one.
   */
  private Unbinder unbinder;

  private void initAnalytics() {
    Bundle bundle = new Bundle();
    // The screen name is the runtime subclass's fully qualified class name, so each concrete
    // fragment reports itself rather than this base.
    bundle.putString("screen_name", getClass().getName());
    logAnalyticsEvent("display_screen", bundle);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // stop receiving events once the state has been saved
    unregisterEventBus();
    super.onSaveInstanceState(outState);
    // Writes the concrete class's @State fields into outState after the framework has stored its
    // own state.
    Icepick.saveInstanceState(this, outState);
  }

  @Override
  public void onResume() {
    super.onResume();
    registerEventBus();
  }

  @Override
  public void onPause() {
    unregisterEventBus();
    super.onPause();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Saved fields are restored before initFragment runs, so subclasses set up their views from
    // the restored values rather than the defaults.
    restoreInstanceState(savedInstanceState);
    if (enableAnalytics()) initAnalytics();
    UiToolkit.updateStatusBarHeader(getActivity(), statusBarHeader);
    initFragment(view);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this point the bound view fields are null, so no code may touch them until the view is
    // created again.
    unbindViews();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = null;
    int layoutResource = getLayoutResource();
    // A subclass returning Toolkit.UNDEFINED gets a null view and no binding at all.
    if (layoutResource != Toolkit.UNDEFINED) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      view = inflater.inflate(layoutResource, container, false);
      unbinder = ButterKnife.bind(this, view);
    }
    return view;
  }

  protected void addFragment(Fragment fragment) {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).addChildFragment(fragment);
    }
  }

  protected void dismissDataProgressDialog() {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).dismissDataProgressDialog();
    }
  }

  public void dismissProgressDialog() {
    // Posts an event with no message resource, sent through the sticky helper. showProgressDialog
    // posts the same event type with a message.
    EventBusToolkit.postSticky(new ProgressDialogEvent());
  }

  protected void displayDataProgressDialog() {
    // Passes a null message resource to the overload below.
    displayDataProgressDialog(null);
  }

  protected void displayDataProgressDialog(Integer messageResource) {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).displayDataProgressDialog(messageResource);
    }
  }

  void displayErrorDialog(HubError e) {
    // The progress dialog is closed first so the error dialog is not left behind it.
    dismissProgressDialog();
    String message = e.getErrorMessage();
    if (e.isRetryRecommended()) {
      // The retry dialog receives the failed request so that the request can be sent again.
      RetryDialog.newInstance(message, e.getRequest()).show(this);
    } else {
      NotificationDialog.newInstanceWithTitle(R.string.dialog_title_error, message).show(this);
    }
  }

  /**
   * Opt-in hook that subclasses override to return true and enable the screen event in
   * onViewCreated.
   */
  public boolean enableAnalytics() {
    return false;
  }

  /**
   * Opt-in hook. registerEventBus subscribes this fragment only when a subclass overrides this to
   * return true.
   */
  public boolean isEventBusEnabled() {
    return false;
  }

  /**
   * The returned layout id drives onCreateView. Returning Toolkit.UNDEFINED means the fragment
   * inflates no view.
   */
  protected abstract int getLayoutResource();

  protected void hideKeyboard() {
    Context context = getContext();
    if (context != null) {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      View view = getView();
      if (view != null && imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  /**
   * Empty hook that onViewCreated calls after the views are bound and the saved state is restored.
   */
  protected void initFragment(View view) {
  }

  protected void logAnalyticsEvent(String event, Bundle params) {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).logAnalyticsEvent(event, params);
    }
  }

  @OnClick
  @Optional
  protected void popFragment() {
    FragmentManager manager = getFragmentManager();
    // Popping after the state has been saved would throw, and an empty back stack has nothing to
    // pop. The keyboard is hidden in every case.
    if (manager != null && !manager.isStateSaved() && manager.getBackStackEntryCount() > 0) {
      manager.popBackStack();
    }
    hideKeyboard();
  }

  protected void registerEventBus() {
    EventBus eventBus = EventBus.getDefault();
    // The isRegistered check prevents a second registration, which EventBus rejects, when onResume
    // runs again.
    if (isEventBusEnabled() && !eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
  }

  void restoreInstanceState(@Nullable Bundle savedInstanceState) {
    Icepick.restoreInstanceState(this, savedInstanceState);
  }

  protected void showKeyboard(EditText focusedInput) {
    Context context = getContext();
    if (context != null) {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.showSoftInput(focusedInput, InputMethodManager.SHOW_IMPLICIT);
      }
    }
  }

  public void showProgressDialog(int messageResource) {
    EventBusToolkit.postSticky(new ProgressDialogEvent(messageResource));
  }

  protected void unbindViews() {
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  protected void unregisterEventBus() {
    EventBus eventBus = EventBus.getDefault();
    // Checks registration rather than isEventBusEnabled, because both onPause and
    // onSaveInstanceState call this and only the first call finds a subscription.
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
  }
}
