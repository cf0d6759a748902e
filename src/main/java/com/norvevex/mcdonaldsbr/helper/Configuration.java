package com.norvevex.mcdonaldsbr.helper;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import com.norvevex.mcdonaldsbr.db.DBHelper;

/**
 * App-wide state: the activity on screen, the open database, the screen's figures and the flags
 * that SyncService clears as each step ends (1 while a step is pending, 0 once it ended).
 */
public class Configuration {

	public enum Orientation {Portrait, Landscape}

	public static Activity appActivity;
	/**
	 * An activity, so dialogs can be shown on it.
	 */
	public static Activity appContext;
	public static SQLiteDatabase sqliteDatabase;

	public static int syncNews = 1;
	public static int syncDynamic = 1;
	public static int syncInstitucional = 1;
	public static int syncRestaurant = 1;
	public static int syncCardapio = 1;

	private static DisplayMetrics displayMetrics;

	/**
	 * Keeps the activity, reads its screen and opens the database through DBHelper, which needs
	 * appActivity already set.
	 */
	public static void initDeviceConfiguration(Activity activity) {
		appActivity = activity;
		appContext = activity;
		displayMetrics = Layouts.Display(activity);
		sqliteDatabase = new DBHelper(activity).getDatabase();
	}

	/**
	 * A screen whose smallest side is 600 dp or more.
	 */
	public static boolean isTablet() {
		return appActivity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/**
	 * Pixels for the given dip on this screen, rounded.
	 */
	public static int getDip(int dip) {
		return Math.round(dip * displayMetrics.density);
	}

	public static Orientation getOrientationScreen() {
		return displayMetrics.heightPixels >= displayMetrics.widthPixels ? Orientation.Portrait : Orientation.Landscape;
	}

	/**
	 * Great-circle distance in km between two points given in degrees.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
