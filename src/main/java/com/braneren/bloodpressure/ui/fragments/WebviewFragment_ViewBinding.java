/*
 * Binds WebviewFragment's progress bar, WebView and title label to their fields by view id, after
 * the base class has bound its own views. unbind clears them again. A view missing from the layout
 * fails in the constructor through Butter Knife's required lookup, and calling unbind twice throws
 * IllegalStateException.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;

public class WebviewFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WebviewFragment target;

  @UiThread
  public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
    super(target, source);

    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.ads_webview, "field 'webView'", WebView.class);
    target.titleLabel = Utils.findRequiredViewAsType(source, R.id.label_page_title, "field 'titleLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    WebviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind finds no target and throws.
    this.target = null;

    target.progressBar = null;
    target.webView = null;
    target.titleLabel = null;

    super.unbind();
  }
}
