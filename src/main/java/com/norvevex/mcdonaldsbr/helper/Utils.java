/*
 * Static helpers for string checks, formatting, device state and date conversion, plus an instance
 * mechanism that detaches a view tree's drawables. UnbindDrawables starts a background task that
 * posts the view back to a Handler. The Handler then clears background callbacks and recurses into
 * the children before removing them. That Handler is bound to the thread that created the Utils
 * instance, so the cleanup runs there.
 */
package com.norvevex.mcdonaldsbr.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	// Check if some string is null or empty
	public static boolean StringIsNullOrEmpty(final EditText textEdit) {
		return StringIsNullOrEmpty(textEdit.getText().toString());
	}

	public static boolean StringIsNullOrEmpty(final TextView textView) {
		return StringIsNullOrEmpty(textView.getText().toString());
	}

	public static boolean StringIsNullOrEmpty(final String value) {
		// Blank strings return true at once; any other value is passed to the whitespace scan.
		if (value == null || value == "" || value.trim().length() == 0) {
			return true;
		} else {
			return StringIsNullOrWhiteSpace(value);
		}
	}

	/**
	 * Counts whitespace characters and returns true only when every character is whitespace. For
	 * example, "  " gives true, "a " gives false, and an empty string gives false because the loop
	 * never runs.
	 */
	public static boolean StringIsNullOrWhiteSpace(final String value) {
		int valueLength = value.length(), valueWhite = 0;
		boolean count = false;
		for (int i = 0; i < valueLength; i++) {
			if (Character.isWhitespace(value.charAt(i))) {
				if (++valueWhite == valueLength) {
					count = true;
					break;
				}
			}
		}
		return count;
	}

	public static String DoubleFormatForCurrency(double value) {
		DecimalFormatSymbols REAL = new DecimalFormatSymbols(new Locale("pt", "BR"));
		// Always two decimals and at least one integer digit, grouped by thousands with Brazil's
		// separators: 1234.5 gives 1.234,50.
		DecimalFormat decimalFormat = new DecimalFormat("###,##0.00", REAL);
		return decimalFormat.format(value);
	}

	public static boolean CheckGPS(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean CheckInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection that is still being set up counts as available.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			return true;
		else
			return false;
	}

	// Date System
	@SuppressLint("SimpleDateFormat")
	public static String CurrentDate(final String format) {
		// The pattern uses the default locale, and the time is read at the moment of the call.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(System.currentTimeMillis());
	}

	// Converts between dd/MM/yyyy (display) and yyyy-MM-dd (database), optionally keeping the time
	public static String DateFormat(String date, boolean withTime, boolean toDataBase) {

		String dateFormated = "";
		String hora = null;

		// Splits on "/" for display-to-database input and on "-" for the reverse. For example,
		// "25/12/2013 14:30" yields the tokens "25", "12" and "2013 14:30".
		StringTokenizer stringTokenizer = new StringTokenizer(date, toDataBase ? "/" : "-");

		if (toDataBase) {

			String dia = stringTokenizer.nextToken();
			String mes = stringTokenizer.nextToken();
			String ano = stringTokenizer.nextToken();

			if (withTime) {
				// The time is everything after the first space. The year token is cut at that
				// space, so the example becomes "2013-12-25 14:30".
				hora = date.substring(date.indexOf(" ") + 1);
				dateFormated = ano.substring(0, ano.indexOf(" ")) + "-" + mes.trim() + "-" + dia.trim() + " " + hora.trim();
			} else {
				// A date with no time has no space in the last token, so substring throws and the
				// catch builds the date from the trimmed tokens.
				try {
					dateFormated = ano.substring(0, ano.indexOf(" ")) + "-" + mes.trim() + "-" + dia.trim();
				} catch (Exception e) {
					dateFormated = ano.trim() + "-" + mes.trim() + "-" + dia.trim();
				}
			}

		} else {

			String ano = stringTokenizer.nextToken();
			String mes = stringTokenizer.nextToken();
			String dia = stringTokenizer.nextToken();

			// The database-to-display direction mirrors the branch above: "2013-12-25 14:30"
			// becomes "25/12/2013 14:30".
			if (withTime) {
				hora = date.substring(date.indexOf(" ") + 1);
				dateFormated = dia.substring(0, dia.indexOf(" ")) + "/" + mes.trim() + "/" + ano.trim() + " " + hora.trim();
			} else {
				try {
					dateFormated = dia.substring(0, dia.indexOf(" ")) + "/" + mes.trim() + "/" + ano.trim();
				} catch (Exception e) {
					dateFormated = dia.trim() + "/" + mes.trim() + "/" + ano.trim();
				}
			}
		}

		return dateFormated;
	}

	// IMEI Number
	public static String CheckImei(Context context) {
		String ID;
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// When the telephony ID is null or blank, the Wi-Fi MAC address is returned instead.
		ID = manager.getDeviceId();
		if (StringIsNullOrEmpty(ID)) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			ID = info.getMacAddress();
		}
		return ID;
	}

	/* Others Methods */

	// Compare String
	public boolean CompareTo(final String value, final String valueCompared) {
		if (value.equalsIgnoreCase(valueCompared)) {
			return true;
		} else {
			return false;
		}
	}

	// Static - Cursor
	public static String CursorColumn(final Cursor cursor, final String column) {
		String result = cursor.getString(cursor.getColumnIndex(column));
		return result;
	}

	// Garbage Collector
	public static void GarbageCollector() {
		// Both calls are requests to the runtime; neither forces a collection.
		System.gc();
		Runtime.getRuntime().gc();
	}

	// Static - Regex
	public static boolean Regex(String pattern, String Value) {
		// matches requires the whole value to fit the pattern, not just a part of it.
		final Pattern expression = Pattern.compile(pattern);
		final Matcher matcher = expression.matcher(Value);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}

	// Sleep
	public static void Sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String[] Split(String line, String delim) {
		// The first loop counts delimiter occurrences, and the second fills one slot with the text
		// before each one. For example, "a,b,c" with "," gives two slots, "a" and "b"; the text
		// after the last delimiter is not included.
		int count = 0;
		String Value = line;
		while (Value.contains(delim)) {
			Value = Value.substring(Value.indexOf(delim) + delim.length());
			count++;
		}
		String res[] = new String[count];
		count = 0;
		while (line.contains(delim)) {
			res[count] = line.substring(0, line.indexOf(delim));
			line = line.substring(line.indexOf(delim) + delim.length());
			count++;
		}
		return res;
	}

	// AsyncTask
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Message 0 carries a view. Its background callback is cleared, each child is handed
			// to UnbindDrawables again, and then the group is emptied. Failures on a child are
			// printed so the rest still run.
			switch (msg.what) {
			case 0:
				View view = (View) msg.obj;
				if (view.getBackground() != null) {
					view.getBackground().setCallback(null);
				}
				if (view instanceof ViewGroup) {
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
						try {
							UnbindDrawables(((ViewGroup) view).getChildAt(i));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						((ViewGroup) view).removeAllViews();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};

	public void UnbindDrawables(View view) {
		new Unbind().execute(view);
	}

	private class Unbind extends AsyncTask<View, Void, Void> {
		@Override
		protected Void doInBackground(final View... params) {
			Message msg = new Message();
			msg.what = 0;
			// what is 0, so this always takes the first view passed to execute.
			msg.obj = params[msg.what];
			handler.sendMessage(msg);
			return null;
		}
	}

}
