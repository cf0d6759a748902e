/*
 * Checks the favourites screen. Its rows come from favourites stored through BOFavorites, a row
 * opens the map on its restaurant, and an empty store gives an empty list. The legend button
 * slides a panel of service icons in and out. Each test begins with start, and the legend test
 * also restarts through the splash first.
 */
package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.bo.BOFavorites;
import com.norvevex.mcdonaldsbr.view.Favorites;
import com.norvevex.mcdonaldsbr.view.Mapa;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavoritesTest extends AppCase {

	@Test
	public void favouritesListsTheActiveOnesAndARowOpensTheMap() {
		start(true);
		new BOFavorites().insertFavorites("2");
		new BOFavorites().insertFavorites("4");
		uiMain.showInContent(UIMain.eView.Favoritos);
		AppRun.idle(100);
		LinearLayout list = (LinearLayout) uiMain.findViewById(R.id.llFavorites);
		// Two ids were stored yet only one row is expected; the test name ties this to only active
		// restaurants being listed.
		assertEquals(1, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("Restaurante Vila Nova", ((TextView) row.findViewById(R.id.tvLoja)).getText().toString());
		assertEquals("02KM", ((TextView) row.findViewById(R.id.tvDistancia)).getText().toString());
		assertEquals(3, ((LinearLayout) row.findViewById(R.id.llServicos)).getChildCount());
		assertFalse(uiMain.loadIsVisible());

		row.performClick();
		assertTrue(uiMain.llBase instanceof Mapa);
		assertEquals("Restaurante Vila Nova", ((TextView) uiMain.findViewById(R.id.tvLoja)).getText().toString());
	}

	@Test
	public void withoutFavouritesTheListIsEmpty() {
		start(false);
		uiMain.findViewById(R.id.llExtras).performClick();
		assertTrue(uiMain.llBase instanceof Favorites);
		AppRun.idle(100);
		assertEquals(0, ((LinearLayout) uiMain.findViewById(R.id.llFavorites)).getChildCount());
	}

	@Test
	public void legendButtonSlidesThePanelInWithTheActiveServicesThenOut() {
		start(true);
		// the next start reads the synced services
		UISplash second = Robolectric.buildActivity(UISplash.class).setup().get();
		Intent main = AppRun.launch(second, false);
		// uiMain and AppRun.screen both point at the new activity, so later helpers act on it and
		// not on the first one.
		uiMain = Robolectric.buildActivity(UIMain.class, main).setup().get();
		AppRun.screen = uiMain;
		uiMain.showInContent(UIMain.eView.Favoritos);
		// the icons fetched by URL arrive first: a layout after the slide would put the content back
		AppRun.idle(1000);

		uiMain.findViewById(R.id.ibLegendas).performClick();
		AppRun.idle(600);
		assertTrue(uiMain.isShowingMenu());
		assertEquals(View.VISIBLE, uiMain.findViewById(R.id.infos).getVisibility());
		// While the panel is open, the main content is shifted left by getSize() pixels to reveal
		// the legend; closing it returns its left edge to 0.
		assertEquals(-uiMain.getSize(), uiMain.findViewById(R.id.view).getLeft());
		LinearLayout legend = (LinearLayout) uiMain.findViewById(R.id.llLegendas);
		assertEquals(6, legend.getChildCount());
		// Each of the six legend rows needs an icon, and the failure message names the row by its
		// legend text.
		for (int i = 0; i < legend.getChildCount(); i++)
			assertNotNull(((TextView) legend.getChildAt(i).findViewById(R.id.tvLegenda)).getText() + " has no icon",
					((ImageView) legend.getChildAt(i).findViewById(R.id.ivLegenda)).getDrawable());

		uiMain.findViewById(R.id.ibLegendas).performClick();
		AppRun.idle(600);
		assertFalse(uiMain.isShowingMenu());
		assertEquals(0, uiMain.findViewById(R.id.view).getLeft());
	}
}
