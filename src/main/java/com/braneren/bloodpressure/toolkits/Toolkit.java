/*
 * Static helpers for app and device info, null-tolerant emptiness and equality checks, number
 * parsing that tolerates comma or dot decimals, and TimePicker access branched on API level. Many
 * helpers catch exceptions, pass them to Debug.printStackTrace, and return a fallback such as
 * null, 0, "", false or a caller-supplied default instead of throwing. The methods keep no shared
 * state. isEmpty and isNotEmpty are reused by the parse helpers and by
 * StatementWrapper.bindNextNonEmptyString. Wake locks acquired here expire after ten minutes
 * unless they are first passed to releaseWakeLock.
 */
package com.braneren.bloodpressure.toolkits;

import android.app.IntentService;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.models.Time;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

public class Toolkit
{
    /**
     * A sentinel value that getLongAsString treats the same as a missing value.
     */
    public static final int UNDEFINED = -1;

    public static PowerManager.WakeLock acquireWakeLock(Context context, String wakeLockName)
    {
        // Stays null when the power service is unavailable or creating or acquiring the lock
        // throws.
        PowerManager.WakeLock wakeLock = null;

        try
        {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (powerManager != null)
            {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockName);
                // The timeout is 10 × 60,000 = 600,000 ms, after which the system drops the lock
                // even if it is never released.
                wakeLock.acquire(10 * DateUtils.MINUTE_IN_MILLIS);
            }
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
        }

        return wakeLock;
    }

    public static void activateContentLinks(TextView contentLabel)
    {
        contentLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static boolean arrayContains(int[] array, int value)
    {
        // A null array is treated as containing nothing, so the result is false.
        if (array != null)
        {
            for (int item : array)
            {
                if (item == value)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public static String[] concat(String[] a, String[] b)
    {
        // Both arrays must be non-null. The result holds a's elements followed by b's, so {x} and
        // {y, z} give {x, y, z}.
        int aLen = a.length;
        int bLen = b.length;

        String[] c = new String[aLen + bLen];

        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);

        return c;
    }

    public static float[] copyArray(float[] array)
    {
        // Returns a new array of the same length; changes to it do not affect the input.
        return Arrays.copyOf(array, array.length);
    }

    @Nullable
    public static PackageInfo getAppPackageInfo(Context context)
    {
        try
        {
            // Flags 0 ask for basic package info only; any failure leads to null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
            return null;
        }
    }

    public static int getAppVersionCode(Context context)
    {
        PackageInfo packageInfo = getAppPackageInfo(context);
        // Falls back to 0 when the package info cannot be read.
        return (packageInfo != null) ? packageInfo.versionCode : 0;
    }

    public static String getApplicationVersion(Context context)
    {
        try
        {
            Context appContext = context.getApplicationContext();
            // Goes through the application context; on any failure the result is an empty string.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
            return "";
        }
    }

    public static Locale getDatabaseLocale()
    {
        return Locale.US;
    }

    public static String getLanguageCode()
    {
        // Locale.toString yields forms such as "en_US", or only "en" when no country is set.
        return Locale.getDefault().toString();
    }

    public static String getLongAsString(Long value)
    {
        // Both null and -1 give null; for example 42 gives "42".
        return ((value != null) && (value != UNDEFINED)) ? value.toString() : null;
    }

    public static Long getNonEmptyLong(String toBeParsed)
    {
        Long parsed = null;

        // Null or empty input returns null without parsing; unparsable text also returns null,
        // because null is the default passed to safeLongParse.
        if (Toolkit.isNotEmpty(toBeParsed))
        {
            parsed = Toolkit.safeLongParse(toBeParsed, null);
        }

        return parsed;
    }

    public static String getPackageName(Context context)
    {
        return context.getApplicationContext().getPackageName();
    }

    public static int getScreenHeight(Context context)
    {
        // Index 1 of getScreenSize's result is the height.
        return getScreenSize(context)[1];
    }

    public static int[] getScreenSize(Context context)
    {
        Point screenSize = new Point();

        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));

        if (windowManager != null)
        {
            Display display = windowManager.getDefaultDisplay();

            if (display != null)
            {
                display.getSize(screenSize);
            }
        }

        // If no WindowManager or Display is available, the new Point stays at 0,0 and the result
        // is {0, 0}.
        return new int[]{screenSize.x, screenSize.y};
    }

    public static Time getTimePickerSelection(TimePicker timePicker)
    {
        int hour;
        int minute;

        // getHour and getMinute exist from API 23 (M). Older devices need the deprecated
        // getCurrentHour and getCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        }
        else
        {
            //noinspection deprecation
            hour = timePicker.getCurrentHour();
            //noinspection deprecation
            minute = timePicker.getCurrentMinute();
        }

        return new Time(hour, minute);
    }

    public static boolean isEmpty(String toBeChecked)
    {
        // Only null and zero length count as empty, so a string of spaces is not empty.
        return (toBeChecked == null) || (toBeChecked.length() == 0);
    }

    public static boolean isInstalledOnSdCard(Context context)
    {
        PackageManager packageManager = context.getPackageManager();

        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Masks the application flags and returns true only when FLAG_EXTERNAL_STORAGE is set.
            return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        }
        catch (PackageManager.NameNotFoundException ignored)
        {
        }

        return false;
    }

    public static boolean isInternetEnabled()
    {
        // Uses the application-wide context from BloodPressureApplication, so no Context parameter
        // is needed.
        ConnectivityManager connectivityManager = (ConnectivityManager) BloodPressureApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
        // A network that is still connecting already counts as enabled.
        return (networkInfo != null) && (networkInfo.isConnectedOrConnecting());
    }

    public static boolean isLandscape(Context context)
    {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isNotEmpty(String toBeChecked)
    {
        return !isEmpty(toBeChecked);
    }

    public static <T> boolean isNotEmpty(T[] toBeChecked)
    {
        return (toBeChecked != null) && (toBeChecked.length > 0);
    }

    public static <T, U> boolean isNotEmpty(LinkedHashMap<T, U> map)
    {
        return (map != null) && !map.isEmpty();
    }

    public static <T> boolean isNotEmpty(ArrayList<T> toBeChecked)
    {
        return (toBeChecked != null) && !toBeChecked.isEmpty();
    }

    public static boolean isNotEmpty(int[] toBeChecked)
    {
        return (toBeChecked != null) && (toBeChecked.length > 0);
    }

    public static boolean isSdCardPresent()
    {
        try
        {
            // True only for the MEDIA_MOUNTED state; any exception yields false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        catch (Exception ignored)
        {
        }

        return false;
    }

    public static String md5(String source)
    {
        String result = null;
        MessageDigest digest;

        try
        {
            digest = MessageDigest.getInstance("MD5");
            digest.update(source.getBytes());
            byte hashBytes[] = digest.digest();

            StringBuilder stringBuilder = new StringBuilder();

            for (byte hashByte : hashBytes)
            {
                // Masking with 0xFF turns the signed byte into 0–255, so byte -1 gives "ff" and
                // byte 10 gives "a", which the loop pads to "0a". A 16-byte digest gives 32 hex
                // characters.
                StringBuilder hex = new StringBuilder(Integer.toHexString(0xFF & hashByte));

                while (hex.length() < 2)
                {
                    hex.insert(0, "0");
                }

                stringBuilder.append(hex);
            }

            result = stringBuilder.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            Debug.printStackTrace(e);
        }

        // Remains null if the MD5 algorithm is unavailable.
        return result;
    }

    public static float recalculateWeight(float displayedWeight, int targetUnitOfMeasure)
    {
        // Target 1 converts with poundToKg and target 2 with kgToPound. Any other value returns
        // the weight unchanged.
        switch (targetUnitOfMeasure)
        {
            case 1:
                return UnitToolkit.poundToKg(displayedWeight);

            case 2:
                return UnitToolkit.kgToPound(displayedWeight);
        }

        return displayedWeight;
    }

    @SuppressWarnings("SameParameterValue")
    public static void releaseWakeLock(PowerManager.WakeLock wakeLock)
    {
        if (wakeLock != null)
        {
            try
            {
                // Exceptions from release are caught and handed to Debug.printStackTrace, so
                // callers never see them.
                wakeLock.release();
            }
            catch (Exception e)
            {
                Debug.printStackTrace(e);
            }
        }
    }

    public static void removeOnGlobalLayoutListener(View viewToMonitor, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener)
    {
        // Removal only works when the same listener instance that was registered is passed in.
        viewToMonitor.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public static boolean safeEquals(String s1, String s2)
    {
        // Two nulls count as equal; a single null never equals a non-null string.
        return (s1 == null) ? (s2 == null) : s1.equals(s2);
    }

    public static boolean safeEqualsIgnoreCase(String s1, String s2)
    {
        return (s1 == null) ? (s2 == null) : s1.equalsIgnoreCase(s2);
    }

    public static Float safeFloatParse(TextView input)
    {
        // Parses the view's current text, falling back to null.
        return safeFloatParse(input.getText().toString());
    }

    public static Float safeFloatParse(String input)
    {
        return safeFloatParse(input, null);
    }

    //Accepts both comma and dot as the decimal separator.
    public static Float safeFloatParse(String input, Float defaultValue)
    {
        try
        {
            if (isNotEmpty(input))
            {
                try
                {
                    // Float.parseFloat accepts only a dot, so commas are turned into dots first:
                    // "72,5" becomes 72.5f.
                    return Float.parseFloat(input.replace(',', '.'));
                }
                catch (Exception e)
                {
                    Debug.printStackTrace(e);

                    // If the first parse throws, the input is retried with dots turned into
                    // commas; an exception there reaches the outer catch and defaultValue is
                    // returned.
                    return Float.parseFloat(input.replace('.', ','));
                }
            }
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
        }

        // Also returned for null or empty input.
        return defaultValue;
    }

    public static Long safeLongParse(String input, Long defaultValue)
    {
        try
        {
            if (isNotEmpty(input))
            {
                // Long.parseLong accepts no separators or suffixes, so "12a" throws and leads to
                // defaultValue.
                return Long.parseLong(input);
            }
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
        }

        return defaultValue;
    }

    public static int safeIntParse(String input, int defaultValue)
    {
        try
        {
            // No emptiness check here: null or "" throws NumberFormatException and yields
            // defaultValue.
            return Integer.parseInt(input);
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
            return defaultValue;
        }
    }

    /**
     * Follows the same steps and the same ten-minute timeout as the Context overload, for callers
     * holding an IntentService.
     */
    public static PowerManager.WakeLock acquireWakeLock(IntentService context, String wakeLockName)
    {
        PowerManager.WakeLock wakeLock = null;

        try
        {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            if (powerManager != null)
            {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockName);
                wakeLock.acquire(10 * DateUtils.MINUTE_IN_MILLIS);
            }
        }
        catch (Exception e)
        {
            Debug.printStackTrace(e);
        }

        return wakeLock;
    }

    public static void setTimePickerValues(TimePicker timePicker, Time time)
    {
        int hour = time.getHour();
        int minute = time.getMinute();

        // setHour and setMinute exist from API 23 (M); older devices use the deprecated setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        }
        else
        {
            //noinspection deprecation
            timePicker.setCurrentHour(hour);
            //noinspection deprecation
            timePicker.setCurrentMinute(minute);
        }
    }

    public static String[] copyArray(String[] array)
    {
        // Copies the array itself but not the strings; both arrays refer to the same String
        // objects.
        return Arrays.copyOf(array, array.length);
    }
}
