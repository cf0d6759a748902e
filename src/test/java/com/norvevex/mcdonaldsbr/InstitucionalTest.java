/*
 * Checks the about screen and the extras popup. After one start the cover is the downloaded image,
 * and after the other it is the bundled drawable. The popup leads to a local web page or to the
 * favourites, and back from these screens returns to Novidades.
 */
package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.services.ServicesBase;
import com.norvevex.mcdonaldsbr.view.Dynamic;
import com.norvevex.mcdonaldsbr.view.Favorites;
import com.norvevex.mcdonaldsbr.view.Institucional;
import com.norvevex.mcdonaldsbr.view.Novidades;

import org.junit.Test;

public class InstitucionalTest extends AppCase {

	@Test
	public void aboutButtonShowsTheLanguagesRowWithItsDownloadedCover() {
		start(true);
		uiMain.findViewById(R.id.ibInstitucional).performClick();
		assertTrue(uiMain.llBase instanceof Institucional);
		assertEquals("QUEM SOMOS", text(R.id.tvTitle));
		assertEquals("Somos uma rede de restaurantes com lojas em vários estados do Brasil.", text(R.id.tvQuemSomos));
		ImageView cover = (ImageView) uiMain.findViewById(R.id.ivQuemSomos);
		// An intrinsic width of 720 identifies the downloaded cover, as opposed to the bundled
		// resource checked in the next test.
		assertEquals(720, cover.getDrawable().getIntrinsicWidth());
		back();
		assertTrue(uiMain.llBase instanceof Novidades);
	}

	@Test
	public void withoutTheCoverFileTheBundledImageShows() {
		start(false);
		uiMain.findViewById(R.id.ibInstitucional).performClick();
		assertEquals("Somos uma rede de restaurantes presente em todo o Brasil.", text(R.id.tvQuemSomos));
		ImageView cover = (ImageView) uiMain.findViewById(R.id.ivQuemSomos);
		assertEquals(R.drawable.quem_somos, shadowOf(cover.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void extrasPopupOpensTheExtraContentAndTheFavourites() {
		start(true);
		View popup = uiMain.findViewById(R.id.llExtraContent);
		uiMain.findViewById(R.id.llExtras).performClick();
		assertEquals(View.VISIBLE, popup.getVisibility());
		uiMain.findViewById(R.id.llExtraButton).performClick();
		assertTrue(uiMain.llBase instanceof Dynamic);
		// Choosing an entry hides the popup again as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, popup.getVisibility());
		WebView page = (WebView) uiMain.findViewById(R.id.wvDynamic);
		// The page is loaded through a file URL from the dynamic folder under
		// ServicesBase.FILESPATH.
		assertEquals("file://" + ServicesBase.FILESPATH + "dynamic/index.html", shadowOf(page).getLastLoadedUrl());
		back();
		assertTrue(uiMain.llBase instanceof Novidades);

		uiMain.findViewById(R.id.llExtras).performClick();
		uiMain.findViewById(R.id.llExtraFavorito).performClick();
		assertTrue(uiMain.llBase instanceof Favorites);
	}

	/**
	 * Searches the whole window decor, so any view on screen is found, not only those inside
	 * uiMain.llBase.
	 */
	private String text(int id) {
		return text(uiMain.getWindow().getDecorView(), id);
	}

}
