package com.norvevex.mcdonaldsbr;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import contentserver.ContentServer;

/**
 * Starts the app as a user does, on Robolectric's device: the launcher activity, the sync service
 * it asks for, then the main screen, saved as target/screenshot-main.png. With -Dkeep=true the data
 * folder of the former start is kept, as a second start on a device keeps it.
 * Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		if (!Boolean.getBoolean("keep"))
			AppRun.install();
		ContentServer server = AppRun.startServer();
		try {
			UISplash splash = Robolectric.buildActivity(UISplash.class).setup().get();
			AppRun.screenshot(splash, new File("target/screenshot-splash.png"));
			Intent main = AppRun.launch(splash, false);
			UIMain uiMain = Robolectric.buildActivity(UIMain.class, main).setup().get();
			AppRun.sync(new Intent(splash, SyncService.class));
			AppRun.screenshot(uiMain, new File("target/screenshot-main.png"));
			System.out.println("Main screen: target/screenshot-main.png");
		} finally {
			server.stop();
		}
	}
}
