/*
 * The constructor takes the map from UIMain's fragment, wires marker taps to the details panel,
 * draws the markers and then shows the restaurant passed in, if any. Two fields carry state
 * between the calls: markers links each map marker to its restaurant for the tap handler, and
 * boRestaurant is the restaurant on display, which the favourite toggle and the camera rule in
 * showRestaurants both read. updateLoading redraws the markers from the sync flag in
 * Configuration.
 */
package com.norvevex.mcdonaldsbr.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.bo.BOFavorites;
import com.norvevex.mcdonaldsbr.bo.BOFilter;
import com.norvevex.mcdonaldsbr.bo.BORestaurant;
import com.norvevex.mcdonaldsbr.bo.BOServicesRestaurant;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;
import com.norvevex.mcdonaldsbr.view.helper.image.ImageThreadLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The map of UIMain's mapLocalization fragment, shown through this screen: the user's location,
 * a marker per restaurant within 5 km, the details of a tapped restaurant (or of the one the
 * screen was opened with) with its favourite toggle, and the three searches.
 */
public class Mapa extends LLBase {

	GoogleMap googleMap;
	/**
	 * Links each marker on the map to its restaurant; showRestaurants clears it together with the
	 * map, so it never holds markers that are gone.
	 */
	Map<Marker, BORestaurant> markers = new HashMap<Marker, BORestaurant>();
	/**
	 * Null until showLoja runs; while it is null, showRestaurants centres the camera on the user.
	 */
	BORestaurant boRestaurant;

	LinearLayout llLoja;
	TextView tvLoja;
	TextView tvEndereco;
	LinearLayout llServicos;
	ImageView ivFavorito;

	public Mapa(UIMain p, Object object) {
		super(p, R.layout.view_mapa);

		llLoja = (LinearLayout) findViewById(R.id.llLoja);
		tvLoja = (TextView) findViewById(R.id.tvLoja);
		tvEndereco = (TextView) findViewById(R.id.tvEndereco);
		llServicos = (LinearLayout) findViewById(R.id.llServicos);
		ivFavorito = (ImageView) findViewById(R.id.ivFavorito);

		// getMap can give null, so every map use in this class is checked against null first.
		googleMap = ((SupportMapFragment) uiMain.getSupportFragmentManager().findFragmentById(R.id.mapLocalization)).getMap();
		if (googleMap != null) {
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// The restaurant is loaded again by the marker's id before it is shown;
					// returning false keeps the map's default tap behaviour of centring on the
					// marker and opening its info window.
					showLoja(new BORestaurant().returnLoja(markers.get(marker).id));
					return false;
				}
			});
		}
		// Markers are drawn before showLoja runs, so the camera first goes to the user's location
		// and is then moved onto the given restaurant at zoom 15.
		showRestaurants();

		// Any other object, null included, opens the map with no restaurant chosen.
		if (object instanceof BORestaurant)
			showLoja((BORestaurant) object);

		findViewById(R.id.llRestaurantes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These two searches open the same result screen; only the filter passed along
				// differs.
				uiMain.showInContent(UIMain.eView.BuscaDetalhadaResult, BOFilter.Filter.Distancia);
			}
		});
		findViewById(R.id.llBuscaEndereco).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uiMain.showInContent(UIMain.eView.BuscaDetalhadaResult, BOFilter.Filter.Endereco);
			}
		});
		findViewById(R.id.llBuscaDetalhada).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uiMain.showInContent(UIMain.eView.BuscaDetalhada);
			}
		});
		ivFavorito.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BOFavorites boFavorites = new BOFavorites();
				// Toggles the stored state: an id already among the favourites is removed and any
				// other id is added, then the icon is drawn again.
				if (boFavorites.verifyContains(boRestaurant.id))
					boFavorites.deleteFavorites(boRestaurant.id);
				else
					boFavorites.insertFavorites(boRestaurant.id);
				showFavorito();
			}
		});
	}

	/**
	 * Centres the map on the user's last location, unless a restaurant is shown, and puts a marker
	 * on each active restaurant within 5 km.
	 */
	private void showRestaurants() {
		if (googleMap == null)
			return;
		// The map and the dictionary are cleared together so they stay in step on each redraw.
		googleMap.clear();
		markers.clear();
		// Once a restaurant is shown, a redraw leaves the camera on it instead of moving back to
		// the user.
		if (boRestaurant == null)
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(uiMain.getMyLocation(), 13));
		for (BORestaurant r : new BORestaurant().createList()) {
			// Coordinates are stored as strings and parsed here; a value that is not a number
			// throws NumberFormatException.
			LatLng position = new LatLng(Double.parseDouble(r.latitude), Double.parseDouble(r.longitude));
			markers.put(googleMap.addMarker(new MarkerOptions().position(position).title(r.name)), r);
		}
	}

	private void showLoja(BORestaurant boRestaurant) {
		this.boRestaurant = boRestaurant;
		llLoja.setVisibility(View.VISIBLE);
		tvLoja.setText(boRestaurant.name);
		// Example: address "Rua A", number "10", district "Centro", city "Cidade", state "UF"
		// gives "Rua A, 10 - Centro - Cidade/UF".
		tvEndereco.setText(boRestaurant.address + ", " + boRestaurant.addressNumber + " - " + boRestaurant.district + " - " + boRestaurant.city + "/" + boRestaurant.state);

		// The old icons are removed first, so switching restaurants does not add to the previous
		// list.
		llServicos.removeAllViews();
		// One loader serves every icon of this restaurant; each load in it runs on a thread of its
		// own.
		ImageThreadLoader loader = new ImageThreadLoader();
		for (BOServicesRestaurant b : new BOServicesRestaurant().createList(boRestaurant.id)) {
			ImageView ivServico = new ImageView(uiMain);
			// 30 dp square on tablets and 22 dp elsewhere, in pixels: at density 2.0, 22 dp gives
			// 44 px; the padding of 3 is in raw pixels.
			int size = Configuration.getDip(Configuration.isTablet() ? 30 : 22);
			ivServico.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			ivServico.setPadding(3, 0, 3, 0);
			uiMain.verifyService(b.icon, loader, ivServico);
			llServicos.addView(ivServico);
		}
		showFavorito();

		if (googleMap != null)
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(boRestaurant.latitude), Double.parseDouble(boRestaurant.longitude)), 15));
	}

	private void showFavorito() {
		// The state is read from storage each time, so the icon matches what the toggle saved.
		ivFavorito.setImageResource(new BOFavorites().verifyContains(boRestaurant.id) ? R.drawable.ic_favorito : R.drawable.ic_favorito_off);
	}

	/**
	 * The markers follow the restaurants once their sync has ended.
	 */
	@Override
	public void updateLoading() {
		ProgressBar pg = (ProgressBar) findViewById(R.id.loading);
		// 0 means SyncService ended the restaurant step; INVISIBLE hides the spinner but keeps its
		// space in the layout.
		if (Configuration.syncRestaurant == 0) {
			pg.setVisibility(View.INVISIBLE);
			showRestaurants();
		} else {
			pg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Back always leads to Novidades, after LLBase's onBack, which does nothing here.
	 */
	@Override
	public void onBack() {
		super.onBack();
		uiMain.showInContent(UIMain.eView.Novidades);
	}
}
