/*
 * A static switchboard that reports the fallback as disabled and hands out Google-backed analytics
 * and sign-in managers. Token reset, token update and unregister delegate to FcmService and ignore
 * their arguments, while noOp and onPageShown do nothing.
 */
package com.braneren.bloodpressure.managers;

import android.app.Application;
import android.content.Context;

import com.braneren.bloodpressure.interfaces.AnalyticsManagerInterface;
import com.braneren.bloodpressure.services.FcmService;
import com.braneren.bloodpressure.ui.fragments.HubAccessPageFragment;

public class FallbackServicesApiManager {
    public static boolean isEnabled(Context context) {
        // Always false, whatever context is passed.
        return false;
    }


    public static AnalyticsManagerInterface createAnalyticsManager(Context context) {
        return new GoogleAnalyticsManager(context);
    }

    public static GoogleSignInManager createSignInManager() {
        return new GoogleSignInManager();
    }

    public static void resetToken(Application application) {
        FcmService.resetToken();
    }

    public static void unregister(Context context) {
        FcmService.unregister();
    }

    public static void updateToken(Application application) {
        FcmService.updateToken();
    }

    public static void noOp() {
    }

    public static void onPageShown(HubAccessPageFragment hubAccessPageFragment) {
    }

}
