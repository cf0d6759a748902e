/*
 * Tests each sync step against ContentServer by reading what it leaves behind: row counts in the
 * SQLite database, files under ServicesBase.FILESPATH, the Configuration.sync flags and the
 * broadcasts AppCase gathers. Most tests call start(true) and only read results. Those calling
 * start(false) run a step, sync() or the server swap themselves. The last test bypasses the app
 * flow and calls each service's service and sincronize by reflection.
 */
package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.services.Cardapio;
import com.norvevex.mcdonaldsbr.services.City;
import com.norvevex.mcdonaldsbr.services.Institucional;
import com.norvevex.mcdonaldsbr.services.News;
import com.norvevex.mcdonaldsbr.services.Restaurant;
import com.norvevex.mcdonaldsbr.services.Services;
import com.norvevex.mcdonaldsbr.services.ServicesBase;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import contentserver.ContentServer;

public class SyncTest extends AppCase {

	@Test
	public void newsStepWritesTheBannersAndTheirCovers() {
		start(true);
		assertEquals(3, count("select count(*) from news"));
		assertEquals(1, count("select count(*) from news where link is not null"));
		assertTrue(new File(ServicesBase.FILESPATH + "news1.png").exists());
		// A successful news step leaves syncNews at 0. serverDownFailsEveryStepQuietly shows it
		// staying at 1 when the server cannot be reached.
		assertEquals(0, Configuration.syncNews);
	}

	@Test
	public void dynamicStepUnpacksThePageAndTurnsTheExtrasButtonIntoThePopup() {
		start(true);
		assertTrue(new File(ServicesBase.FILESPATH + "dynamic/index.html").exists());
		assertTrue(new File(ServicesBase.FILESPATH + "dynamic/icon.png").exists());
		View extras = uiMain.findViewById(R.id.llExtras);
		// After the dynamic step the extras button shows only its icon: the label is GONE and the
		// image is centred rather than scaled.
		assertEquals(View.GONE, extras.findViewById(R.id.tvMenu).getVisibility());
		assertEquals(ImageView.ScaleType.CENTER, ((ImageView) extras.findViewById(R.id.ivMenu)).getScaleType());
	}

	@Test
	public void institucionalStepWritesEachLanguageAndTheCover() {
		start(true);
		assertEquals(3, count("select count(*) from institucional"));
		assertEquals(1, count("select count(*) from institucional where language = 'en' and title = 'About us'"));
		assertTrue(new File(ServicesBase.FILESPATH + "quemsomos.png").exists());
	}

	@Test
	public void servicesStepWritesEveryService() {
		start(true);
		assertEquals(7, count("select count(*) from services"));
		// Of the seven services stored, one is inactive, so inactive services are kept rather than
		// dropped.
		assertEquals(1, count("select count(*) from services where active = 0"));
	}

	@Test
	public void restaurantStepWritesTheCountrysRestaurantsWithTheirServices() {
		start(true);
		assertEquals(7, count("select count(*) from restaurant"));
		assertEquals(0, count("select count(*) from restaurant where country <> 'BR'"));
		// Restaurant 1 is linked to three distinct service names in services_restaurant.
		assertEquals(3, count("select count(distinct name) from services_restaurant where id_restaurant = 1"));
		assertEquals(0, Configuration.syncRestaurant);
	}

	@Test
	public void cardapioStepWritesTheMenuAndItsImages() {
		start(true);
		assertEquals(57, count("select count(*) from cardapio"));
		assertEquals(19, count("select count(*) from cardapio where language = 'es'"));
		assertTrue(new File(ServicesBase.FILESPATH + "combo-frango/cover.png").exists());
		assertEquals(0, Configuration.syncCardapio);
	}

	@Test
	public void eachStepBroadcastsOnceNamingItself() {
		start(true);
		// Six broadcasts carrying six distinct "in" names means each step broadcast exactly once.
		// A repeated step would shrink the set below six.
		assertEquals(6, broadcasts.size());
		Set<String> steps = new HashSet<String>();
		for (Intent broadcast : broadcasts)
			steps.add(broadcast.getStringExtra("in"));
		assertEquals(new HashSet<String>(Arrays.asList("news", "dynamic", "institucional", "services", "restaurant", "cardapio")), steps);
	}

	@Test
	public void mainScreenFollowsTheSyncAgainOnceTheUserComesBack() {
		start(false);
		// Takes the main activity away and back before the sync runs. The extras label therefore
		// only turns GONE if UIMain follows the sync again after resuming.
		mainScreen.pause().stop().restart().resume();
		sync();
		assertEquals(View.GONE, uiMain.findViewById(R.id.llExtras).findViewById(R.id.tvMenu).getVisibility());
	}

	@Test
	public void secondSyncLeavesTheSameRows() {
		start(true);
		// The counts after a second sync equal those after the first, so a repeated step replaces
		// its rows instead of adding to them.
		sync();
		assertEquals(3, count("select count(*) from news"));
		assertEquals(3, count("select count(*) from institucional"));
		assertEquals(7, count("select count(*) from restaurant"));
		assertEquals(57, count("select count(*) from cardapio"));
	}

	@Test
	public void serverDownFailsEveryStepQuietly() {
		server.stop();
		server = null;
		start(true);
		// With no server, only five broadcasts arrive against six normally. News stays flagged
		// while the other flags read 0. No news rows are written, yet four Portuguese menu rows
		// are present.
		assertEquals(5, broadcasts.size());
		assertEquals(1, Configuration.syncNews);
		assertEquals(0, Configuration.syncDynamic);
		assertEquals(0, Configuration.syncInstitucional);
		assertEquals(0, Configuration.syncRestaurant);
		assertEquals(0, Configuration.syncCardapio);
		assertEquals(0, count("select count(*) from news"));
		assertEquals(4, count("select count(*) from cardapio where language = 'pt'"));
	}

	@Test
	public void cityStepFillsTheCityTable() throws Exception {
		start(false);
		// The city step is run directly here, as a separate call after start(false).
		new City().sincronize();
		assertEquals(4, count("select count(*) from city"));
	}

	@Test
	public void answerWithCode400AndNoResultsReachesTheStepsCheckAndThrows() throws Exception {
		start(false);
		File data = new File(AppRun.DATA, "error-server");
		data.mkdirs();
		// Each endpoint file gets an envelope with code 400 and no results key. ContentServer
		// returns such an envelope as it stands, without filtering.
		for (String endpoint : new String[] {"content-banner", "content", "service", "restaurant", "cardapio"})
			Files.write(new File(data, endpoint + ".json").toPath(), "{\"code\": 400, \"status\": \"ERROR\"}".getBytes());
		// The old server must release ContentServer.PORT before a new one can bind the same port.
		server.stop();
		server = new ContentServer(data, ContentServer.PORT);
		server.start();
		for (Class<?> service : new Class<?>[] {News.class, Institucional.class, Services.class, Restaurant.class, Cardapio.class}) {
			Object answer;
			// Services differ in signature: some have service() and others service(boolean). The
			// fallback calls the boolean form with true.
			try {
				answer = service.getMethod("service").invoke(service.newInstance());
			} catch (NoSuchMethodException e) {
				answer = service.getMethod("service", boolean.class).invoke(service.newInstance(), true);
			}
			// code is looked up on the service class but read from answer, so each service's
			// answer is an instance of that same class. sincronize takes that type below.
			assertEquals(400, service.getField("code").getInt(answer));
			try {
				// An exception from sincronize arrives wrapped in InvocationTargetException and is
				// swallowed. If sincronize returns normally, fail throws an AssertionError, which
				// this catch does not trap, and the test fails naming the class.
				service.getMethod("sincronize", service).invoke(service.newInstance(), answer);
				fail(service.getSimpleName());
			} catch (InvocationTargetException expected) {
			}
		}
	}
}
