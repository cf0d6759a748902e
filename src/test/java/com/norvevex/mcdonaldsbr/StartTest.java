/*
 * Checks the splash-to-main launch under Robolectric: a first splash shows a ProgressDialog,
 * writes bundled files under ServicesBase.FILESPATH and hands UIMain an intent, while a second
 * splash shows no dialog and writes nothing back. The fields splash and uiMain and the helper
 * start come from AppCase. AppRun drives a splash through to the intent it finishes with.
 */
package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.services.ServicesBase;
import com.norvevex.mcdonaldsbr.view.Novidades;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class StartTest extends AppCase {

	@Test
	public void firstStartUnpacksStartsTheSyncAndOpensTheNews() {
		splash = Robolectric.buildActivity(UISplash.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		Intent main = AppRun.launch(splash, false);
		assertTrue(new File(ServicesBase.FILESPATH + "burger-classico/thumb.png").exists());
		assertTrue(new File(ServicesBase.FILESPATH + "wifi.png").exists());
		assertEquals(UIMain.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		uiMain = Robolectric.buildActivity(UIMain.class, main).setup().get();
		assertTrue(uiMain.llBase instanceof Novidades);
		assertTrue(hasColumn("services", "active"));
		assertTrue(hasColumn("news", "link"));
	}

	@Test
	public void startAsksForTheSyncService() {
		splash = Robolectric.buildActivity(UISplash.class).setup().get();
		// getNextStartedService gives the earliest service this splash started that no earlier
		// call has taken, so the first service the splash starts must be SyncService.
		AppRun.idle(500);
		Intent service = shadowOf(splash).getNextStartedService();
		assertEquals(SyncService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void secondStartSkipsTheUnpacking() {
		start(false);
		// The file is deleted and the dialog record cleared so that only the second splash can
		// bring either back: a reappearing wifi.png or any recorded dialog would mean the second
		// start unpacked again.
		new File(ServicesBase.FILESPATH + "wifi.png").delete();
		ShadowDialog.reset();

		UISplash second = Robolectric.buildActivity(UISplash.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		AppRun.launch(second, false);
		assertFalse(new File(ServicesBase.FILESPATH + "wifi.png").exists());
	}

	private static boolean hasColumn(String table, String column) {
		Cursor cursor = Configuration.sqliteDatabase.rawQuery("PRAGMA table_info(" + table + ")", null);
		boolean found = false;
		while (cursor.moveToNext())
			found |= column.equals(cursor.getString(cursor.getColumnIndex("name")));
		// Closed before returning, because the database is the shared
		// Configuration.sqliteDatabase.
		cursor.close();
		return found;
	}
}
