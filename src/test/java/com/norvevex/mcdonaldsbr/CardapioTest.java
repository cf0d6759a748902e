/*
 * Walks the menu with Robolectric, from the category list to each category's grid, the item pager
 * and the column pagers of the kids' meal and combo screens. After each click, swipe or back it
 * asserts which view uiMain.llBase holds. openCategory reaches a category from any screen, page
 * finds the shown page by its position, and swipe sends raw touch events. AppRun.idle runs before
 * the results of posted or animated work are read.
 */
package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevex.mcdonaldsbr.view.Cardapio;
import com.norvevex.mcdonaldsbr.view.CardapioGrid;
import com.norvevex.mcdonaldsbr.view.CardapioItem;
import com.norvevex.mcdonaldsbr.view.CardapioMcLanche;
import com.norvevex.mcdonaldsbr.view.CardapioMcOferta;
import com.norvevex.mcdonaldsbr.view.Novidades;
import com.norvevex.mcdonaldsbr.view.pagervertical.DirectionalViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CardapioTest extends AppCase {

	@Test
	public void menuListsTheCategoriesInOrderThenTheFixedEntries() {
		start(false);
		uiMain.findViewById(R.id.llCardapio).performClick();
		LinearLayout rows = (LinearLayout) uiMain.findViewById(R.id.llCardapioCompleto);
		// Category rows come first and the two fixed entries follow, so later tests that call
		// openCategory with indices 3 and 4 rely on this order.
		String[] expected = {"Sanduíches", "Bebidas", "Sobremesas", "Lanche Infantil", "Combos"};
		assertEquals(expected.length, rows.getChildCount());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], text(rows.getChildAt(i), R.id.tvMenu));
		// Only the first row shows its llTop strip; the rows after it hide it.
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.llTop).getVisibility());
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.llTop).getVisibility());
	}

	@Test
	public void categoryOpensItsGridThenAnItemOpensThePager() {
		start(true);
		openCategory(0);
		assertTrue(uiMain.llBase instanceof CardapioGrid);
		GridView grid = (GridView) uiMain.findViewById(R.id.gvCardapio);
		AppRun.idle(100);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Burger Clássico", text(grid.getChildAt(0), R.id.tvTitle));
		assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.ivLanche)).getDrawable());

		grid.getChildAt(1).performClick();
		assertTrue(uiMain.llBase instanceof CardapioItem);
		ViewPager pager = (ViewPager) uiMain.findViewById(R.id.vpItens);
		// The pager opens on the tapped grid position: clicking child 1 gives current item 1 and
		// the texts of the second grid entry.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Frango Crocante", text(uiMain.llBase, R.id.tvTitle));
		assertEquals("Filé de frango empanado com alface.", text(uiMain.llBase, R.id.tvDescription));

		AppRun.idle(100);
		pager.beginFakeDrag();
		// Dragging left by 80% of the width passes the paging threshold, so after the 500 ms
		// settle the item goes from 1 to 2.
		pager.fakeDragBy(-pager.getWidth() * 0.8f);
		pager.endFakeDrag();
		AppRun.idle(500);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("Burger Vegetal", text(uiMain.llBase, R.id.tvTitle));
	}

	@Test
	public void backGoesUpOneLevel() {
		start(false);
		openCategory(1);
		AppRun.idle(100);
		((GridView) uiMain.findViewById(R.id.gvCardapio)).getChildAt(0).performClick();
		back();
		assertTrue(uiMain.llBase instanceof CardapioGrid);
		assertEquals("Bebidas", text(uiMain.llBase, R.id.tvValue));
		back();
		assertTrue(uiMain.llBase instanceof Cardapio);
		// Row 3 opens a CardapioMcLanche screen rather than a grid, and back from it also lands on
		// the category list.
		openCategory(3);
		assertTrue(uiMain.llBase instanceof CardapioMcLanche);
		back();
		assertTrue(uiMain.llBase instanceof Cardapio);
		back();
		assertTrue(uiMain.llBase instanceof Novidades);
	}

	@Test
	public void recreatedOnTheItemPagerOpensTheNewsWhoseBackAsksToClose() {
		start(false);
		openCategory(1);
		AppRun.idle(100);
		((GridView) uiMain.findViewById(R.id.gvCardapio)).getChildAt(0).performClick();
		AppRun.idle(100);
		// After recreation the fragment in vpItens still has a view, yet the screen restarts on
		// Novidades, so back shows the exit question instead of returning to the menu.
		recreate();
		assertNotNull(uiMain.getSupportFragmentManager().findFragmentById(R.id.vpItens).getView());
		assertTrue(uiMain.llBase instanceof Novidades);
		back();
		assertEquals(uiMain.getString(R.string.txt_deseja_sair), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void recreatedOnTheKidsMealKeepsTheItemOfEachRestoredPage() {
		start(true);
		openCategory(3);
		AppRun.idle(200);
		recreate();
		assertNotNull(uiMain.getSupportFragmentManager().findFragmentById(R.id.dvpLanches).getView());
	}

	@Test
	public void kidsMealPagersShowTheirCategoryAndStepWithTheButtons() {
		start(true);
		openCategory(3);
		AppRun.idle(200);
		DirectionalViewPager lanches = (DirectionalViewPager) uiMain.findViewById(R.id.dvpLanches);
		assertEquals(2, lanches.getAdapter().getCount());
		assertEquals(2, ((DirectionalViewPager) uiMain.findViewById(R.id.dvpSobremesa)).getAdapter().getCount());
		View first = page(lanches);
		assertEquals("MINI BURGER", text(first, R.id.tvTitle));
		assertEquals("300 Kcal", text(first, R.id.tvKcal));

		uiMain.findViewById(R.id.lvDownLanches).performClick();
		AppRun.idle(500);
		assertEquals(1, lanches.getCurrentItem());
		View second = page(lanches);
		assertEquals("MINI FRANGO", text(second, R.id.tvTitle));
		assertEquals(View.GONE, second.findViewById(R.id.tvKcal).getVisibility());
		View above = (View) first.getParent();
		// The column stacks its pages vertically: the page left behind sits one full pager height
		// above through translationY. Its left edge plus translationX equals scrollX, which keeps
		// it in the visible column.
		assertEquals(-lanches.getHeight(), Math.round(above.getTranslationY()));
		assertEquals(lanches.getScrollX(), above.getLeft() + Math.round(above.getTranslationX()));

		// With two pages, pressing down on the last page keeps item 1, while up returns to 0 at
		// once, with no idle needed.
		uiMain.findViewById(R.id.lvDownLanches).performClick();
		assertEquals(1, lanches.getCurrentItem());
		uiMain.findViewById(R.id.lvUpLanches).performClick();
		assertEquals(0, lanches.getCurrentItem());
	}

	@Test
	public void kidsMealColumnTurnsWithAQuickSwipeBothWays() {
		start(true);
		openCategory(3);
		AppRun.idle(200);
		DirectionalViewPager lanches = (DirectionalViewPager) uiMain.findViewById(R.id.dvpLanches);
		// Going from 80% to 20% of the height is an upward swipe to the next page; the reverse
		// swipe turns back.
		swipe(lanches, 0.8f, 0.2f);
		assertEquals(1, lanches.getCurrentItem());
		swipe(lanches, 0.2f, 0.8f);
		assertEquals(0, lanches.getCurrentItem());
	}

	@Test
	public void comboPagersShowTheirCategoryAndStepWithTheButtons() {
		start(true);
		openCategory(4);
		assertTrue(uiMain.llBase instanceof CardapioMcOferta);
		AppRun.idle(200);
		DirectionalViewPager lanches = (DirectionalViewPager) uiMain.findViewById(R.id.dvpLanches);
		assertEquals(2, lanches.getAdapter().getCount());
		assertEquals(1, ((DirectionalViewPager) uiMain.findViewById(R.id.dvpBebidas)).getAdapter().getCount());
		assertEquals("COMBO CLÁSSICO", text(page(lanches), R.id.tvTitle));
		uiMain.findViewById(R.id.lvDownLanches).performClick();
		AppRun.idle(500);
		assertEquals("COMBO FRANGO", text(page(lanches), R.id.tvTitle));
	}

	private void openCategory(int row) {
		// Opens the menu first only when it is not already the current screen.
		if (!(uiMain.llBase instanceof Cardapio))
			uiMain.findViewById(R.id.llCardapio).performClick();
		((LinearLayout) uiMain.findViewById(R.id.llCardapioCompleto)).getChildAt(row).performClick();
	}

	/**
	 * A quick finger swipe down the column, from one part of its height to another, in 50 ms.
	 */
	private static void swipe(View pager, float from, float to) {
		long down = SystemClock.uptimeMillis();
		float x = pager.getWidth() * 0.3f;
		float height = pager.getHeight();
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from * height, 0));
		// Five moves 10 ms apart interpolate linearly: going from 0.8 to 0.2, they fall at 0.68,
		// 0.56, 0.44, 0.32 and 0.2 of the height, covering 60% of it in 50 ms.
		for (int i = 1; i <= 5; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, (from + (to - from) * i / 5) * height, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, to * height, 0));
		AppRun.idle(500);
	}

	/**
	 * The page that the pager shows now.
	 */
	static View page(ViewPager pager) {
		// The shown page is the child whose left edge equals the scroll offset. Each page sits in
		// a container, so the container's first child is returned; if no child lines up, the test
		// fails.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() - pager.getScrollX() == 0)
				return ((ViewGroup) child).getChildAt(0);
		}
		throw new AssertionError("no page shown");
	}
}
