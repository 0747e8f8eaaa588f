package com.braneren.bloodpressure.toolkits;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Store links of this app and of the paid version. This is the free build: the pro offer stays
 * visible.
 */
public class MarketToolkit
{
    private static final String MARKET_URL = "market://details?id=";
    private static final String PRO_PACKAGE_NAME = "com.braneren.bloodpressurepro";

    /**
     * False: the free build offers the paid version, its data features and the rating.
     */
    public static boolean hideProFeatures()
    {
        return false;
    }

    /**
     * The rating texts (rateme, settings_about_rateme_sub) take no format arguments.
     */
    public static String getFullAppRatingText(Resources resources, int textResourceId)
    {
        return resources.getString(textResourceId);
    }

    public static void navigateToMarket(Context context)
    {
        openMarket(context, Toolkit.getPackageName(context));
    }

    public static void navigateToMarketPro(Context context)
    {
        openMarket(context, PRO_PACKAGE_NAME);
    }

    private static void openMarket(Context context, String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
