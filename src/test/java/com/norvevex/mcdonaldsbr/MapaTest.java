/*
 * Exercises the map and restaurant search screens: markers within 5 km, a tapped marker's details
 * and favourite toggle, a sync broadcast, the nearby list, the address search and the step-by-step
 * detailed search. Helpers read the detailed search ListView and the results LinearLayout as lists
 * of strings, idling first so their rows are laid out. names builds the expected lists, so
 * assertEquals compares the two lists element by element in order.
 */
package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.norvevex.mcdonaldsbr.bo.BORestaurant;
import com.norvevex.mcdonaldsbr.view.BuscaDetalhada;
import com.norvevex.mcdonaldsbr.view.BuscaDetalhadaResult;
import com.norvevex.mcdonaldsbr.view.Favorites;
import com.norvevex.mcdonaldsbr.view.Mapa;
import com.norvevex.mcdonaldsbr.view.Novidades;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MapaTest extends AppCase {

	@Test
	public void mapShowsAMarkerForEachActiveRestaurantWithin5Km() {
		start(true);
		uiMain.findViewById(R.id.llMapa).performClick();
		assertTrue(uiMain.llBase instanceof Mapa);
		// This test grants no location permission; the camera target is checked against a fixed
		// latitude to within 1e-9 degrees.
		assertEquals(-23.652367, map().getCameraPosition().target.latitude, 1e-9);
		assertEquals(names("Restaurante Jardim Sul", "Restaurante Vila Nova", "Restaurante Parque"), titles(map().getMarkers()));
	}

	@Test
	public void locationReportedByTheMapIsStoredAndUsed() {
		// Permissions are granted before start so that the activity can receive the simulated GPS
		// fix delivered below.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		start(true);
		LocationManager locationManager = (LocationManager) uiMain.getSystemService(Context.LOCATION_SERVICE);
		Location rio = new Location(LocationManager.GPS_PROVIDER);
		rio.setLatitude(-22.9700);
		rio.setLongitude(-43.1800);
		rio.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(rio);
		AppRun.idle(100);
		assertEquals(-22.97, uiMain.getMyLocation().latitude, 1e-9);

		uiMain.findViewById(R.id.llMapa).performClick();
		// With the user moved, the 5 km filter leaves a single restaurant on the map.
		assertEquals(names("Restaurante Orla"), titles(map().getMarkers()));
	}

	@Test
	public void tappedMarkerShowsTheRestaurantAndItsFavouriteToggle() {
		start(true);
		uiMain.findViewById(R.id.llMapa).performClick();
		map().clickMarker(map().getMarkers().get(0));
		assertEquals("Restaurante Jardim Sul", text(R.id.tvLoja));
		assertEquals("Avenida das Flores, 100 - Jardim Sul - São Paulo/SP", text(R.id.tvEndereco));
		assertEquals(3, ((LinearLayout) uiMain.findViewById(R.id.llServicos)).getChildCount());

		uiMain.findViewById(R.id.ivFavorito).performClick();
		// The toggle writes a favorites row for loja_id 1, which the favourites screen then lists.
		assertEquals(1, count("select count(*) from favorites where loja_id = 1"));
		uiMain.findViewById(R.id.llExtras).performClick();
		uiMain.findViewById(R.id.llExtraFavorito).performClick();
		assertTrue(uiMain.llBase instanceof Favorites);
		AppRun.idle(100);
		assertEquals(1, ((LinearLayout) uiMain.findViewById(R.id.llFavorites)).getChildCount());

		uiMain.showInContent(UIMain.eView.Mapa, new BORestaurant().returnLoja("1"));
		assertEquals("Restaurante Jardim Sul", text(R.id.tvLoja));
		uiMain.findViewById(R.id.ivFavorito).performClick();
		// Opening the map directly on restaurant 1 and toggling again removes the favourite,
		// leaving the table empty.
		assertEquals(0, count("select count(*) from favorites"));
	}

	@Test
	public void syncStepKeepsTheCameraOnTheShownRestaurantAndRefreshesTheMarkers() {
		start(true);
		uiMain.findViewById(R.id.llMapa).performClick();
		Marker before = map().getMarkers().get(0);
		map().clickMarker(before);
		// A local broadcast with action download triggers the sync step: the camera stays on the
		// tapped restaurant at zoom 15, while the three markers are rebuilt as new objects.
		LocalBroadcastManager.getInstance(uiMain).sendBroadcast(new Intent("download"));
		AppRun.idle(100);
		assertEquals(-23.648, map().getCameraPosition().target.latitude, 1e-9);
		assertEquals(15, map().getCameraPosition().zoom, 0);
		assertEquals(3, map().getMarkers().size());
		assertNotSame(before, map().getMarkers().get(0));
	}

	@Test
	public void nearbyListsTheRestaurantsWithin5KmNearestFirst() {
		start(true);
		uiMain.findViewById(R.id.llMapa).performClick();
		uiMain.findViewById(R.id.llRestaurantes).performClick();
		assertTrue(uiMain.llBase instanceof BuscaDetalhadaResult);
		assertEquals(uiMain.getString(R.string.txt_ca_restaurantes), text(R.id.tvTitle));
		AppRun.idle(200);
		// Distances are whole kilometres padded to two digits, and the rows come nearest first.
		assertEquals(names("Restaurante Jardim Sul 00KM", "Restaurante Vila Nova 02KM", "Restaurante Parque 03KM"), results());
		back();
		assertTrue(uiMain.llBase instanceof Mapa);
		back();
		assertTrue(uiMain.llBase instanceof Novidades);
	}

	@Test
	public void addressSearchNeedsThreeCharactersAndSaysWhenNothingMatches() {
		start(true);
		uiMain.findViewById(R.id.llMapa).performClick();
		uiMain.findViewById(R.id.llBuscaEndereco).performClick();
		TextView address = (TextView) uiMain.findViewById(R.id.etEndereco);
		View buscar = uiMain.llBase.findViewById(R.id.llBuscar);

		// Two characters are below the three-character minimum, so no rows are listed.
		address.setText("Ru");
		buscar.performClick();
		AppRun.idle(100);
		assertEquals(0, results().size());

		address.setText("Palmeiras");
		buscar.performClick();
		AppRun.idle(100);
		assertEquals(names("Restaurante Vila Nova 02KM"), results());

		address.setText("Alameda Inexistente");
		buscar.performClick();
		AppRun.idle(100);
		// A search that matches nothing shows tvNaoExistemResults along with an empty list.
		assertEquals(View.VISIBLE, uiMain.findViewById(R.id.tvNaoExistemResults).getVisibility());
		assertEquals(0, results().size());
	}

	@Test
	public void detailedSearchGoesFromStateToResultsAndServicesNarrowThem() {
		start(true);
		uiMain.findViewById(R.id.llMapa).performClick();
		uiMain.findViewById(R.id.llBuscaDetalhada).performClick();
		assertTrue(uiMain.llBase instanceof BuscaDetalhada);
		// States are listed alphabetically. click(2) picks São Paulo, which narrows the list to
		// that state, and click(0) then lists its districts. tvPularEtapa skips the district step
		// and shows six service checkboxes, all checked.
		assertEquals(names("Minas Gerais", "Rio de Janeiro", "São Paulo"), rows());
		click(2);
		assertEquals(names("São Paulo"), rows());
		click(0);
		assertEquals(names("Centro", "Jardim Sul", "Vila Nova"), rows());
		uiMain.findViewById(R.id.tvPularEtapa).performClick();
		AppRun.idle(100);
		assertEquals(6, list().getChildCount());
		for (int i = 0; i < 6; i++)
			assertTrue(((android.widget.CheckBox) list().getChildAt(i).findViewById(R.id.cbValue)).isChecked());

		uiMain.llBase.findViewById(R.id.llBuscar).performClick();
		AppRun.idle(200);
		// With every service and the whole state chosen, the results reach 17 km, beyond the 5 km
		// of the nearby list.
		assertEquals(names("Restaurante Jardim Sul 00KM", "Restaurante Vila Nova 02KM", "Restaurante Parque 03KM", "Restaurante Centro 17KM"), results());

		// Back from the results returns to the state step of the detailed search.
		back();
		assertTrue(uiMain.llBase instanceof BuscaDetalhada);
		assertEquals(3, rows().size());
		click(2);
		click(0);
		uiMain.findViewById(R.id.tvPularEtapa).performClick();
		AppRun.idle(100);
		// Clicking every row except Estacionamento unchecks them, so only restaurants offering
		// that service remain.
		for (int i = 0; i < list().getChildCount(); i++)
			if (!"Estacionamento".equals(((TextView) list().getChildAt(i).findViewById(R.id.tvValue)).getText().toString()))
				click(i);
		uiMain.llBase.findViewById(R.id.llBuscar).performClick();
		AppRun.idle(200);
		assertEquals(names("Restaurante Parque 03KM"), results());
	}

	@Test
	public void detailedSearchByDistrictAndBackOneStepAtATime() {
		start(true);
		uiMain.findViewById(R.id.llMapa).performClick();
		uiMain.findViewById(R.id.llBuscaDetalhada).performClick();
		AppRun.idle(100);
		click(2);
		click(0);
		click(1);
		// Once a district is chosen, the description asks for services and is shown in upper case.
		assertEquals(uiMain.getString(R.string.txt_ca_selecione_servico).toUpperCase(), text(R.id.tvDesc));
		uiMain.llBase.findViewById(R.id.llBuscar).performClick();
		AppRun.idle(200);
		assertEquals(names("Restaurante Jardim Sul 00KM", "Restaurante Parque 03KM"), results());

		back();
		click(2);
		click(0);
		click(1);
		// Each back from the service step goes up one level: districts, then the chosen state,
		// then all states, then the map.
		back();
		assertEquals(names("Centro", "Jardim Sul", "Vila Nova"), rows());
		back();
		assertEquals(names("São Paulo"), rows());
		back();
		assertEquals(3, rows().size());
		back();
		assertTrue(uiMain.llBase instanceof Mapa);
	}

	private GoogleMap map() {
		return ((SupportMapFragment) uiMain.getSupportFragmentManager().findFragmentById(R.id.mapLocalization)).getMap();
	}

	private ListView list() {
		return (ListView) uiMain.findViewById(R.id.lvBuscaDetalhada);
	}

	/**
	 * Idles first so the list has laid out its rows.
	 */
	private List<String> rows() {
		AppRun.idle(100);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list().getChildCount(); i++)
			rows.add(((TextView) list().getChildAt(i).findViewById(R.id.tvValue)).getText().toString());
		return rows;
	}

	private void click(int row) {
		AppRun.idle(100);
		list().getChildAt(row).performClick();
		AppRun.idle(100);
	}

	private List<String> results() {
		LinearLayout results = (LinearLayout) uiMain.findViewById(R.id.llResults);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < results.getChildCount(); i++)
			rows.add(((TextView) results.getChildAt(i).findViewById(R.id.tvLoja)).getText() + " "
					+ ((TextView) results.getChildAt(i).findViewById(R.id.tvDistancia)).getText());
		return rows;
	}

	private String text(int id) {
		return text(uiMain.getWindow().getDecorView(), id);
	}


	private static List<String> titles(List<Marker> markers) {
		List<String> titles = new ArrayList<String>();
		for (Marker marker : markers)
			titles.add(marker.getTitle());
		return titles;
	}

	private static List<String> names(String... names) {
		return java.util.Arrays.asList(names);
	}
}
