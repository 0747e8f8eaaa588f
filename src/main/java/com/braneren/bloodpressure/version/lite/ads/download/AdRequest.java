/*
 * Builds a small JSON string describing the device for an ad download, holding a dpi bucket name
 * and the default locale's code. getAdRequest adds the dpi entry from the activity's screen
 * configuration, then the language entry, and serializes the object; any exception along the way
 * yields an empty string. For example, a normal-size 240 dpi phone in an en_US locale gives
 * dpi=hdpi and language=en_US.
 */
package com.braneren.bloodpressure.version.lite.ads.download;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

import net.minidev.json.JSONObject;

public class AdRequest {

    private static final int SCREENLAYOUT_SIZE_XLARGE = 4;
    private static final int DENSITY_XHIGH = 320;

    private static final String TAG_LANGUAGE = "language";
    private static final String TAG_DPI = "dpi";

    public static String getAdRequest(Activity context) {

        String adRequest = "";

        try {
            JSONObject root = new JSONObject();
            addDpiNode(root, context);
            addLanguageNode(root);
            adRequest = root.toString();
        } catch (Exception e) {

        }

        return adRequest;
    }

    private static void addDpiNode(JSONObject root, Activity context) {

        String dpi = getScreenDensity(context);
        root.put(TAG_DPI, dpi);
    }

    private static String getScreenDensity(Activity context) {

        // mdpi is kept if reading the display throws.
        String dpi = "mdpi";

        try {
            WindowManager wm = context.getWindowManager();
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // A large or extra-large screen reports xhdpi whatever its real density, so the
            // density lookup only applies to smaller screens.
            boolean bigScreen = isScreenLarge(context);
            if (bigScreen) {
                dpi = "xhdpi";
            } else {
                int density = metrics.densityDpi;
                dpi = getStringForDpi(density);
            }
        } catch (Exception e) {

        }

        return dpi;
    }

    private static boolean isScreenLarge(Activity context) {

        boolean large = false;

        Resources r = context.getResources();
        Configuration config = r.getConfiguration();
        int screenLayout = config.screenLayout;
        // Each check masks screenLayout with the size constant and requires all of that constant's
        // bits to be set.
        boolean screenLayoutSizeMask = ((screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean screenLayoutSizeXLarge = ((screenLayout & SCREENLAYOUT_SIZE_XLARGE) == SCREENLAYOUT_SIZE_XLARGE);

        large = (screenLayoutSizeMask || screenLayoutSizeXLarge);

        return large;
    }

    private static String getStringForDpi(int density) {

        String dpi = "";

        switch (density) {
            // The default label falls through to the medium case, so any density not listed here,
            // such as 480 or 213, maps to mdpi.
            default:
            case DisplayMetrics.DENSITY_MEDIUM:
                dpi = "mdpi";
                break;

            case DENSITY_XHIGH:
                dpi = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                dpi = "hdpi";
                break;

            case DisplayMetrics.DENSITY_LOW:
                dpi = "ldpi";
                break;
        }

        return dpi;
    }

    private static void addLanguageNode(JSONObject root) {

        String language = getLanguageCode();
        root.put(TAG_LANGUAGE, language);
    }

    private static String getLanguageCode() {

        Locale current = Locale.getDefault();
        // Locale.toString joins language and country with an underscore, as in en_US, or gives
        // just the language when no country is set.
        String code = current.toString();

        return code;
    }
}
