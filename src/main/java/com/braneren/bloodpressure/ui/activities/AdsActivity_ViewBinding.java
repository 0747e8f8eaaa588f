/*
 * Binds AdsActivity's ad container, internal banner and ad header from the given root, after the
 * base class binds its own views, and wires the banner's click to onInternalAdClick. unbind clears
 * these fields and the click listener and then lets the base class clear its own. A second unbind
 * throws because target is already null.
 */
package com.braneren.bloodpressure.ui.activities;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.ui.views.BannerView;

public class AdsActivity_ViewBinding extends MainBaseActivity_ViewBinding {
  private AdsActivity target;

  private View internalAdClickView;

  @UiThread
  public AdsActivity_ViewBinding(AdsActivity target) {

    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdsActivity_ViewBinding(final AdsActivity target, View source) {

    super(target, source);

    this.target = target;

    target.adContainer = Utils.findRequiredView(source, R.id.ad_container, "field 'adContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.ad_internal_view, "field 'internalAdView' and method 'onInternalAdClick'");
    target.internalAdView = Utils.castView(view, R.id.ad_internal_view, "field 'internalAdView'", BannerView.class);
    internalAdClickView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap runs the ad action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.onInternalAdClick();
      }
    });
    target.adsTopSpaceView = Utils.findRequiredView(source, R.id.ads_page_header, "field 'adsTopSpaceView'");
  }

  @Override
  public void unbind() {

    AdsActivity target = this.target;

    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
    target.internalAdView = null;
    target.adsTopSpaceView = null;

    internalAdClickView.setOnClickListener(null);
    internalAdClickView = null;

    super.unbind();
  }
}
