/*
 * Adds the login button binding to the confirmation dialog's bindings, setting the field and a
 * debounced click to onLoginSelected. unbind clears both before the parent's.
 */
package com.braneren.bloodpressure.ui.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class GetProDialog_ViewBinding extends ConfirmationDialog_ViewBinding {

  private GetProDialog target;

  private View loginButtonView;

  @UiThread
  public GetProDialog_ViewBinding(final GetProDialog target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView checks that the view is a
    // Button.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'loginButton' and method 'onLoginSelected'");
    target.loginButton = Utils.castView(view, R.id.button_login, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginSelected();
      }
    });
  }

  @Override
  public void unbind() {
    GetProDialog target = this.target;
    // Throws on a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginButton = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;

    super.unbind();
  }
}
