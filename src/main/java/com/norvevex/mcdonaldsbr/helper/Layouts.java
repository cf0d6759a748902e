/*
 * Static helpers for inflating layouts, loading fonts from assets and reading screen metrics from
 * an activity.
 */
package com.norvevex.mcdonaldsbr.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

public class Layouts {

	@SuppressWarnings("deprecation")
	public static View Inflate(final Activity context, final int view) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the root's layout parameters are not applied; the caller attaches the
		// view itself.
		View inflatedView = inflater.inflate(view, null);
		return inflatedView;

	}

	public static Typeface Font(final Context context, final String font) {
		// The font argument is a path inside the app's assets.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), font);
		return tf;
	}

	@SuppressWarnings("deprecation")
	public static DisplayMetrics Display(Activity activity) {

		DisplayMetrics displayMetric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetric);

		return displayMetric;
	}
}
