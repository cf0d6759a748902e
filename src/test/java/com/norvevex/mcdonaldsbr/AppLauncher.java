package com.norvevex.mcdonaldsbr;

import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import contentserver.ContentServer;

/**
 * Starts the app as a user does, on Robolectric's device, with the content server stand-in up:
 * the launcher activity UISplash, the sync service it asks for, then the main screen, saved as
 * target/screenshot-main.png. Then the user closes the app and starts it a second time.
 * Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		AppRun.install();
		ContentServer server = AppRun.startServer();
		try {
			ActivityController<UIMain> first = start("First start");
			AppRun.screenshot(first.get(), new File("target/screenshot-main.png"));
			System.out.println("Main screen on " + UIMain.VIEW_OPEN + " after the sync: target/screenshot-main.png");
			UIMain.VIEW_OPEN = null;
			first.pause().stop().destroy();
			start("Second start");
		} finally {
			server.stop();
		}
	}

	private static ActivityController<UIMain> start(String name) {
		ShadowDialog.reset();
		UISplash splash = Robolectric.buildActivity(UISplash.class).setup().get();
		boolean unpacking = ShadowDialog.getLatestDialog() instanceof ProgressDialog;
		System.out.println(name + ": " + (unpacking ? "the splash unpacks the bundled packages under its progress dialog" : "the splash finds the packages unpacked"));
		Intent main = AppRun.launch(splash, false);
		System.out.println(name + ": the splash asked for the sync service and " + main.getComponent().getShortClassName());
		ActivityController<UIMain> controller = Robolectric.buildActivity(UIMain.class, main).setup();
		AppRun.screen = controller.get();
		AppRun.sync(new Intent(splash, SyncService.class));
		return controller;
	}
}
