/*
 * Resolves a Context for another installed package, falling back to the given context when no
 * package name is found or the package cannot be opened. The name comes from getSharedPackageName:
 * a fixed trial package when the flags equal 4, and otherwise the sharedUserId of this app's own
 * package, read via the PackageManager. getSharedContext and getDefaultSharedContext pass 0, so
 * they always take the sharedUserId path.
 */
package com.braneren.bloodpressure.managers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.toolkits.Debug;
import com.braneren.bloodpressure.toolkits.Toolkit;

/**
 * Resolves contexts of shared packages.
 */
public class SharedContextManager
{
    public static Context getSharedContext( Context context )
    {
        return resolveSharedContext( context, 0 );
    }

    public static Context getDefaultSharedContext()
    {
        return getSharedContext( BloodPressureApplication.getAppContext() );
    }

    public static Context resolveSharedContext( Context context, int trialFlags )
    {
        Context resolvedContext = context;
        String sharedPackageName;

        try
        {
            sharedPackageName = getSharedPackageName( context, trialFlags );
            // A null or empty name, for example when the package declares no shared user id, keeps
            // the original context.
            if( Toolkit.isNotEmpty( sharedPackageName ) )
            {
                // Requests a restricted context for the named package; if the package is not
                // installed, the exception below leaves the original context in place.
                resolvedContext = context.createPackageContext( sharedPackageName, Context.CONTEXT_RESTRICTED );
            }
        }
        catch( PackageManager.NameNotFoundException ignored )
        {
            //This exception can be ignored.
        }
        catch( Exception ex )
        {
            Debug.printStackTrace( ex );
        }

        return resolvedContext;
    }

    private static String getSharedPackageName( Context context, int trialFlags )
    {
        String packageName;

        try
        {
            // Only the exact value 4 selects the trial package, because the flags are compared as
            // a whole number rather than tested bit by bit.
            packageName = trialFlags == 4 ?
                          "com.braneren.bloodpressuretrial" :
                          getSharedUserId( context );
        }
        catch( PackageManager.NameNotFoundException ex )
        {
            Debug.printStackTrace( ex );
            packageName = null;
        }

        return packageName;
    }

    private static String getSharedUserId( Context context ) throws PackageManager.NameNotFoundException
    {
        String packageName = Toolkit.getPackageName( context );
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo( packageName, 0 );

        // This is null when the package declares no shared user id.
        return packageInfo.sharedUserId;
    }
}
