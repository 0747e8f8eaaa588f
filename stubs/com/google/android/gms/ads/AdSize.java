// Stand-in for the Google Mobile Ads banner size (com.google.android.gms.ads.AdSize), written from
// this project's callers (GoogleAdServiceManager): only the standard banner size.
package com.google.android.gms.ads;

/**
 * A banner size; the stand-in banner shows nothing, so it carries no dimensions.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
