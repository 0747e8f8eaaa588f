/*
 * Shared UI helpers for decimal and weight formatting, screen-density bucket strings, visibility
 * toggles, activity-state checks, and styling of NumberPicker dividers and status-bar spacers.
 * Decimals go through two cached "#.##" DecimalFormat instances: one with default-locale symbols
 * and one with Toolkit.getDatabaseLocale() symbols. Weights choose a format through
 * UserValues.isKg(). setPickerDividerColor walks a view tree recursively and hands each
 * NumberPicker to adjustNumberPicker, which swaps its private divider drawable by reflection.
 * updateStatusBarHeader resizes a spacer view to the status bar height measured from the window.
 */
package com.braneren.bloodpressure.toolkits;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.braneren.bloodpressure.BloodPressureApplication;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.interfaces.AnalyticsManager;
import com.braneren.bloodpressure.models.UserValues;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class UiToolkit {

	/**
	 * "#.##" keeps at most two fraction digits and drops trailing zeros, so 72.50 formats as
	 * "72.5" and 80.0 as "80".
	 */
	private static DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
	/**
	 * Built on the first getSystemFormattedDecimal call with the database locale's symbols, so its
	 * decimal separator does not follow the device locale.
	 */
	private static DecimalFormat SYSTEM_DECIMAL_FORMAT = null;



	/**
	 * Finds NumberPicker's private field "mSelectionDivider" by name and replaces it with the
	 * header_blue_line drawable. If no such field exists the loop ends with no change, and a
	 * failing set is only logged.
	 */
	private static void adjustNumberPicker(Context context, NumberPicker picker){

		for (Field pf : NumberPicker.class.getDeclaredFields()){
			if (pf.getName().equals("mSelectionDivider")){
				pf.setAccessible(true);
				try { pf.set(picker, ContextCompat.getDrawable(context, R.drawable.header_blue_line)); }
				catch (Exception e){ Debug.printStackTrace(e); }
				break;
			}
		}

	}

	public static DecimalFormat getDecimalFormat(){

		if (DECIMAL_FORMAT == null){ DECIMAL_FORMAT = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance()); }
		return DECIMAL_FORMAT;
	}

	public static String getFormattedWeight(float weight){

		return getFormattedWeight(weight, UserValues.isKg());
	}

	public static String getFormattedWeight(float weight, boolean metricUnitSystem){

		// Metric weights keep up to two decimals, while imperial weights are rounded to a whole
		// number with "%1.0f" in the database locale, so 154.6 becomes "155".
		if (metricUnitSystem){ return getShortFormattedDecimal(weight); }
		else { return String.format(Toolkit.getDatabaseLocale(), "%1.0f", weight); }
	}

	/**
	 * Large and extra-large screen layouts report "xhdpi" whatever their dpi. Otherwise the dpi of
	 * the activity's default display is mapped by getStringForDpi, and any exception leaves the
	 * "mdpi" default.
	 */
	public static String getScreenDensity(Activity context){

		String result = "mdpi";

		try {

			final Display display = context.getWindowManager().getDefaultDisplay();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);

			if (isScreenLarge(context.getResources())){ result = "xhdpi"; }
			else { result = getStringForDpi(displayMetrics.densityDpi); }

		}
		catch (Exception ignored){}
		return result;
	}

	/**
	 * Same mapping as the Activity overload, but reads metrics from Resources.getSystem() and the
	 * screen layout from the application context, so it needs no activity.
	 */
	public static String getScreenDensity(){

		String result = "mdpi";

		try {

			final Resources resources = Resources.getSystem();
			DisplayMetrics displayMetrics = resources.getDisplayMetrics();

			if (isScreenLarge(BloodPressureApplication.getAppContext().getResources())){ result = "xhdpi"; }
			else { result = getStringForDpi(displayMetrics.densityDpi); }

		}
		catch (Exception ignored){}
		return result;
	}

	/**
	 * Only the four exact bucket constants are matched; any other dpi, such as 480 or 213, falls
	 * through to "mdpi".
	 */
	private static String getStringForDpi(int densityDpi){

		switch (densityDpi){

			case DisplayMetrics.DENSITY_LOW: return "ldpi";
			case DisplayMetrics.DENSITY_HIGH: return "hdpi";
			case DisplayMetrics.DENSITY_XHIGH: return "xhdpi";
			case DisplayMetrics.DENSITY_MEDIUM:
			default: return "mdpi";
		}

	}

	public static String getShortFormattedDecimal(Float value){

		// A null value gives null instead of an exception.
		return value != null ? getDecimalFormat().format(value) : null;
	}

	public static String getSystemFormattedDecimal(double value){

		if (SYSTEM_DECIMAL_FORMAT == null){
			SYSTEM_DECIMAL_FORMAT = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Toolkit.getDatabaseLocale()));
		}
		return SYSTEM_DECIMAL_FORMAT.format(value);
	}

	public static boolean isActivityStateCorrect(FragmentActivity activity){

		// True only when the activity exists, is neither finishing nor destroyed, and its fragment
		// manager has not yet saved state, so fragment transactions can still be committed.
		return activity != null && !activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved() && !activity.isDestroyed();
	}

	public static boolean isLDPI(Context context){

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW;
	}

	private static boolean isScreenLarge(Resources res){

		final int screenLayout = res.getConfiguration().screenLayout;
		return (screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE ||
				(screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static void setFormattedFloat(TextView textView, float value){

		// Negative values are skipped and the view keeps its previous text.
		if (value >= 0){ textView.setText(getShortFormattedDecimal(value)); }
	}

	public static void setNotInvisible(View view, boolean visible){

		// Unlike setVisible, hiding here keeps the view's layout space, and the view must not be
		// null.
		view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public static void setPickerDividerColor(Context context, ViewGroup viewGroup){

		try {

			final int count = viewGroup.getChildCount();

			for (int i = 0; i < count; i++){

				View child = viewGroup.getChildAt(i);

				// NumberPicker is tested before ViewGroup because a picker is itself a ViewGroup;
				// other groups are descended into so pickers at any depth are styled.
				if (child instanceof NumberPicker){ adjustNumberPicker(context, (NumberPicker) child); }
				else if (child instanceof ViewGroup){ setPickerDividerColor(context, (ViewGroup) child); }
			}

		}
		catch (Exception e){ Debug.printStackTrace(e); }

	}

	public static void setVisible(View view, boolean visible){

		// Hiding uses GONE, so the view gives up its layout space; a null view is ignored.
		if (view != null){ view.setVisibility(visible ? View.VISIBLE : View.GONE); }
	}

	public static void updateStatusBarHeader(FragmentActivity activity, View statusBarHeader) {

		if (statusBarHeader != null) {

			try {

				Window window = activity != null ? activity.getWindow() : null;

				if (window != null) {

					Rect rect = new Rect();
					window.getDecorView().getWindowVisibleDisplayFrame(rect);
					int top = rect.top;
					Resources resources = activity.getResources();

					// When the visible frame reports a top of 0, the height falls back to the
					// platform "status_bar_height" dimension if that resource exists.
					if (top == 0) {

						int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");

						if (resourceId > 0){ top = resources.getDimensionPixelSize(resourceId); }
					}

					// The header is resized only when a positive height was found; otherwise its
					// layout height stays as it was.
					if (top > 0){

						ViewGroup.LayoutParams layoutParams = statusBarHeader.getLayoutParams();
						layoutParams.height = top;
						statusBarHeader.setLayoutParams(layoutParams);
					}
				}
			}
			catch (Exception e){
				Debug.printStackTrace(e);
				AnalyticsManager.logException(e);
			}

		}

	}

}
