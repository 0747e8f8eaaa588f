/*
 * Shows one web page inside this fragment's WebView, with an optional title taken from a string
 * resource and a progress bar that follows loading. initFragment reads the fragment arguments,
 * applies the title, configures the settings and clients, and only then loads the URL from the
 * arguments. Links keep loading in the same WebView. The WebView's back and forward history is
 * saved into the fragment's state bundle and restored from it.
 */
package com.braneren.bloodpressure.ui.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.toolkits.UiToolkit;

public class WebviewFragment extends BaseFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    @BindView(R.id.webview_progress) ProgressBar progressBar;
    @BindView(R.id.ads_webview) WebView webView;
    @BindView(R.id.label_page_title) TextView titleLabel;

    /**
     * Turns on JavaScript, wide viewport and pinch zoom with the built-in controls, and turns off
     * saving form data. It runs before loadUrl, so the first page already uses these settings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void adjustSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }

    /**
     * Only the URL goes into the arguments and no title key is written here, so updateTitle leaves
     * the label with whatever the layout defines.
     */
    public static WebviewFragment newInstance(String url) {
        WebviewFragment webviewFragment = new WebviewFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        webviewFragment.setArguments(arguments);
        return webviewFragment;
    }

    private void setCustomClients(WebView webView) {
        // From API 24 up the WebResourceRequest overload is used, and below it the String
        // overload. Both load the requested link into the same view themselves and return true, so
        // the WebView does not also handle that navigation.
        WebViewClient client = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        } : new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    view.loadUrl(url);
                }
                return true;
            }
        };

        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100. The bar stays visible for any value below 100 and
                // is hidden once loading reaches 100.
                boolean hasProgress = progress < 100;
                progressBar.setProgress(progress);
                UiToolkit.setVisible(progressBar, hasProgress);
            }
        });
    }

    /**
     * The title is stored as an int string resource id, not as text. When the key is absent the
     * label keeps its layout text.
     */
    private void updateTitle(@Nullable Bundle arguments) {
        if (arguments != null && arguments.containsKey(KEY_TITLE)) {
            int resourceId = arguments.getInt(KEY_TITLE);
            titleLabel.setText(resourceId);
        }
    }

    @Override
    protected void initFragment(View rootView) {
        Bundle arguments = getArguments();
        updateTitle(arguments);
        adjustSettings(webView);
        setCustomClients(webView);
        String url = arguments != null ? arguments.getString(KEY_URL) : null;
        webView.loadUrl(url);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The WebView writes its history into the same bundle before the superclass saves its own
        // state.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);

        // On a fresh start the bundle is null and nothing is restored into the WebView.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public boolean enableAnalytics() {
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_webview;
    }
}
