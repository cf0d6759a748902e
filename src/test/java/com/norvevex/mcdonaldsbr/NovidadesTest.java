/*
 * Checks the news screen: the banner pager and its circle indicator, the banners after recreation,
 * banner clicks with and without a link, the exit question on back, and the loading view during
 * sync. The page helper jumps to a position without animation and returns the view shown there.
 */
package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.view.pageindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NovidadesTest extends AppCase {

	@Test
	public void pagerShowsTheActiveBannersAndTheIndicatorFollowsASwipe() {
		start(true);
		ViewPager pager = (ViewPager) uiMain.findViewById(R.id.vpNovidades);
		CirclePageIndicator indicator = (CirclePageIndicator) uiMain.findViewById(R.id.cpIndicator);
		assertEquals(2, pager.getAdapter().getCount());
		assertNotNull(((ImageView) page(pager, 0)).getDrawable());

		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth() * 0.8f);
		pager.endFakeDrag();
		AppRun.idle(500);
		assertEquals(1, pager.getCurrentItem());
		Bitmap drawn = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(drawn));
		// Indicator dots are 12 dp apart, so pixels sampled half a step either side of the centre
		// land on the two dots. At density 1.5 the step is 18 px, and the samples sit 9 px from
		// the centre. After the swipe the left dot is grey and the right one, the current page, is
		// highlighted.
		float step = 12 * indicator.getResources().getDisplayMetrics().density;
		int y = indicator.getHeight() / 2;
		assertEquals(Color.rgb(0xC8, 0xC8, 0xC8), drawn.getPixel(Math.round(indicator.getWidth() / 2f - step / 2), y));
		assertEquals(Color.rgb(0xFF, 0xC7, 0x22), drawn.getPixel(Math.round(indicator.getWidth() / 2f + step / 2), y));
	}

	@Test
	public void recreatedScreenShowsTheBannersAgain() {
		start(true);
		page((ViewPager) uiMain.findViewById(R.id.vpNovidades), 1);
		recreate();
		assertNotNull(((ImageView) page((ViewPager) uiMain.findViewById(R.id.vpNovidades), 0)).getDrawable());
	}

	@Test
	public void bannerWithALinkAsksThenOpensTheBrowser() {
		start(true);
		ViewPager pager = (ViewPager) uiMain.findViewById(R.id.vpNovidades);
		page(pager, 0).performClick();
		// A banner with a link asks first, and confirming starts a view intent for that link.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(0);
		Intent browser = shadowOf(uiMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/promocao", browser.getDataString());
	}

	@Test
	public void bannerWithoutALinkDoesNothing() {
		start(true);
		// Clears dialogs left by earlier actions, so the null check sees only what this click
		// produced.
		ShadowAlertDialog.reset();
		page((ViewPager) uiMain.findViewById(R.id.vpNovidades), 1).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backAsksThenClosesTheApp() {
		start(false);
		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle(0);
		assertTrue(uiMain.isFinishing());
		// Closing the app also clears UIMain.VIEW_OPEN.
		assertNull(UIMain.VIEW_OPEN);
	}

	@Test
	public void loadingShowsUntilTheNewsArriveThenTheRows() {
		start(false);
		View loading = uiMain.findViewById(R.id.loading);
		// The loading view is shown by hand and then a sync is run; the view must be hidden once
		// syncNews reaches 0.
		uiMain.llBase.updateLoading();
		assertEquals(View.VISIBLE, loading.getVisibility());
		sync();
		assertEquals(0, Configuration.syncNews);
		assertEquals(View.INVISIBLE, loading.getVisibility());
		assertEquals(2, ((ViewPager) uiMain.findViewById(R.id.vpNovidades)).getAdapter().getCount());
	}

	private static View page(ViewPager pager, int position) {
		// setCurrentItem without a smooth scroll, followed by an idle, lets the pager lay the page
		// out at its resting scroll.
		pager.setCurrentItem(position, false);
		AppRun.idle(100);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() - pager.getScrollX() == 0)
				return ((ViewGroup) child).getChildAt(0);
		}
		throw new AssertionError("no page at " + position);
	}
}
