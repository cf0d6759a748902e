package com.norvevex.mcdonaldsbr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.view.BuscaDetalhada;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import contentserver.ContentServer;

/**
 * The host's part of a run: the app's data folder laid as an install lays it, the content server
 * stand-in, and the service and activities that the app asks Android for, built as Android would
 * build them.
 */
public class AppRun {

	public static final File DATA = new File("/data/data/com.norvevex.mcdonaldsbr/databases");

	/**
	 * The activity on screen, whose frames idle draws as the device would.
	 */
	public static Activity screen;

	public static ContentServer startServer() throws Exception {
		ContentServer server = new ContentServer(new File("stubs/server/data"), ContentServer.PORT);
		server.start();
		return server;
	}

	/**
	 * A fresh install: an empty data folder, and none of the state that a former run left in memory.
	 */
	public static void install() throws Exception {
		delete(DATA);
		DATA.mkdirs();
		Configuration.sqliteDatabase = null;
		Configuration.syncNews = Configuration.syncDynamic = Configuration.syncInstitucional = 1;
		Configuration.syncRestaurant = Configuration.syncCardapio = 1;
		UIMain.VIEW_OPEN = null;
		screen = null;
		BuscaDetalhada.eBuscaDetalhada = BuscaDetalhada.EBuscaDetalhada.Estado;
		com.norvevex.mcdonaldsbr.services.Dynamic.downloadURL = null;
		// a new process has no receivers of a former run
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				delete(f);
		file.delete();
	}

	/**
	 * Runs the main looper, its clock and background threads for about ms milliseconds.
	 */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (screen != null)
				frame(screen.getWindow().getDecorView());
			sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Launches UISplash as the launcher does, and waits for the activity it asks for next.
	 */
	public static Intent launch(Activity splash, boolean syncOnStart) {
		ShadowActivity shadow = shadowOf(splash);
		Intent service = null;
		Intent next = null;
		long end = System.currentTimeMillis() + 20000;
		while ((service == null || next == null) && System.currentTimeMillis() < end) {
			idle(50);
			if (service == null)
				service = shadow.getNextStartedService();
			if (next == null)
				next = shadow.getNextStartedActivity();
		}
		if (syncOnStart && service != null)
			sync(service);
		return next;
	}

	/**
	 * Runs the sync service that the app asked for on its own thread, as Android runs an
	 * IntentService, and waits for it and its news thread to end.
	 */
	public static void sync(final Intent intent) {
		final SyncService service = Robolectric.buildService(SyncService.class, intent).create().get();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				service.onHandleIntent(intent);
			}
		});
		worker.start();
		long end = System.currentTimeMillis() + 30000;
		while (worker.isAlive() && System.currentTimeMillis() < end)
			idle(50);
		// the news thread, which leaves its flag set when it fails
		end = System.currentTimeMillis() + 5000;
		while (Configuration.syncNews != 0 && System.currentTimeMillis() < end)
			idle(50);
		idle(200);
	}

	private static void frame(View view) {
		if (view.getWidth() > 0 && view.getHeight() > 0)
			view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	public static void screenshot(Activity activity, File file) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
