package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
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

public class SyncTest extends AppCase {

	@Test
	public void newsStepWritesTheBannersAndTheirCovers() {
		start(true);
		assertEquals(3, count("select count(*) from news"));
		assertEquals(1, count("select count(*) from news where link is not null"));
		assertTrue(new File(ServicesBase.FILESPATH + "news1.png").exists());
		assertEquals(0, Configuration.syncNews);
	}

	@Test
	public void dynamicStepUnpacksThePageAndTurnsTheExtrasButtonIntoThePopup() {
		start(true);
		assertTrue(new File(ServicesBase.FILESPATH + "dynamic/index.html").exists());
		assertTrue(new File(ServicesBase.FILESPATH + "dynamic/icon.png").exists());
		View extras = uiMain.findViewById(R.id.llExtras);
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
		assertEquals(1, count("select count(*) from services where active = 0"));
	}

	@Test
	public void restaurantStepWritesTheCountrysRestaurantsWithTheirServices() {
		start(true);
		assertEquals(7, count("select count(*) from restaurant"));
		assertEquals(0, count("select count(*) from restaurant where country <> 'BR'"));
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
	public void eachStepBroadcastsOnce() {
		start(true);
		assertEquals(6, broadcasts.size());
	}

	@Test
	public void secondSyncLeavesTheSameRows() {
		start(true);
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
		new City().sincronize();
		assertEquals(4, count("select count(*) from city"));
	}

	@Test
	public void answerWithCode400Throws() throws Exception {
		Gson gson = new Gson();
		String error = "{\"code\": 400, \"status\": \"ERROR\"}";
		for (Class<?> service : new Class<?>[] {News.class, Institucional.class, Services.class, Restaurant.class, Cardapio.class}) {
			try {
				service.getMethod("sincronize", service).invoke(service.newInstance(), gson.fromJson(error, service));
				fail(service.getSimpleName());
			} catch (InvocationTargetException expected) {
			}
		}
	}
}
