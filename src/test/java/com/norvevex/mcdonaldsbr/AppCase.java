/*
 * Abstract base for Robolectric tests: install empties the data folder and the static state and
 * starts the server before each test, and stopServer stops it after. Subclasses call start to run
 * the splash and the main screen, then drive the app with recreate, sync and back and inspect it
 * through text, count and the collected broadcasts.
 */
package com.norvevex.mcdonaldsbr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.helper.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/**
 * Each test starts from a fresh install, with the content server stand-in up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {

	protected ContentServer server;
	protected UISplash splash;
	protected UIMain uiMain;
	protected ActivityController<UIMain> mainScreen;
	/**
	 * Filled in arrival order by the receiver that start registers for the "download" action.
	 */
	protected final List<Intent> broadcasts = new ArrayList<Intent>();

	@Before
	public void install() throws Exception {
		AppRun.install();
		server = AppRun.startServer();
	}

	@After
	public void stopServer() {
		// Stays null when startServer failed in install.
		if (server != null)
			server.stop();
	}

	/**
	 * The launcher's start: the splash, then the main screen it opens, with the sync it asked for
	 * run when sync is true.
	 */
	protected UIMain start(boolean sync) {
		splash = Robolectric.buildActivity(UISplash.class).setup().get();
		// false leaves the service the splash asked for unrun; sync runs it instead, with the
		// splash as context.
		Intent main = AppRun.launch(splash, false);
		mainScreen = Robolectric.buildActivity(UIMain.class, main).setup();
		uiMain = mainScreen.get();
		// Set so that AppRun.idle draws this screen's frames while it waits.
		AppRun.screen = uiMain;
		// Registered after setup, so broadcasts sent while the activity was being set up are not
		// collected.
		LocalBroadcastManager.getInstance(uiMain).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("download"));
		if (sync)
			sync();
		return uiMain;
	}

	/**
	 * Android's new instance of the main screen, as after a configuration change.
	 */
	protected void recreate() {
		// The controller hands back the new instance, so uiMain must be refreshed from it.
		uiMain = mainScreen.recreate().get();
		AppRun.screen = uiMain;
		AppRun.idle(100);
	}

	protected void sync() {
		AppRun.sync(new Intent(splash, SyncService.class));
	}

	protected void back() {
		// Only the key-down event is sent; idle then runs the main looper for about 100 ms so the
		// work it queued finishes.
		uiMain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRun.idle(100);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static int count(String sql, String... args) {
		Cursor cursor = Configuration.sqliteDatabase.rawQuery(sql, args);
		// The query must give at least one row whose first column is an integer, as "SELECT
		// COUNT(*) FROM ..." does; with no rows, getInt fails.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}
}
