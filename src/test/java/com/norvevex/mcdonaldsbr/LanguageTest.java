/*
 * Checks the language panel. Its current row is marked, and choosing a language stores it on the
 * application and restarts the main screen translated. A tap while the panel is hidden changes
 * nothing, and a stored choice carries into the next start through the splash.
 */
package com.norvevex.mcdonaldsbr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LanguageTest extends AppCase {

	@Test
	public void choosingALanguageRestartsTheMainScreenInIt() {
		start(true);
		uiMain.findViewById(R.id.ibIdioma).performClick();
		AppRun.idle(600);
		assertTrue(uiMain.isShowingMenu());
		assertEquals(View.VISIBLE, uiMain.findViewById(R.id.idiomas).getVisibility());
		View portugues = uiMain.findViewById(R.id.llPortugues);
		assertEquals(R.drawable.rb_selected, shadowOf(((ImageView) portugues.findViewById(R.id.ivCheck)).getDrawable()).getCreatedFromResId());
		// The current language row shows the rb_selected drawable and the text colour #FFC722.
		assertEquals(Color.parseColor("#FFC722"), ((TextView) portugues.findViewById(R.id.tvIdioma)).getCurrentTextColor());

		uiMain.findViewById(R.id.llIngles).performClick();
		assertEquals("en", ((AppMcDonalds) uiMain.getApplication()).getLanguage());
		// Choosing a language finishes this activity and starts a new one; the test builds UIMain
		// from that intent and repoints AppRun.screen to it.
		assertTrue(uiMain.isFinishing());
		Intent restart = shadowOf(uiMain).getNextStartedActivity();
		uiMain = Robolectric.buildActivity(UIMain.class, restart).setup().get();
		AppRun.screen = uiMain;
		// The restarted screen takes its menu labels from the English resources.
		assertEquals("News", ((TextView) uiMain.findViewById(R.id.llNovidades).findViewById(R.id.tvMenu)).getText().toString());

		uiMain.findViewById(R.id.llCardapio).performClick();
		LinearLayout rows = (LinearLayout) uiMain.findViewById(R.id.llCardapioCompleto);
		assertEquals("Sandwiches", ((TextView) rows.getChildAt(0).findViewById(R.id.tvMenu)).getText().toString());
		assertEquals("Kids' Meal", ((TextView) rows.getChildAt(3).findViewById(R.id.tvMenu)).getText().toString());
		uiMain.findViewById(R.id.ibVoltar).performClick();
		uiMain.findViewById(R.id.ibInstitucional).performClick();
		assertEquals("ABOUT US", ((TextView) uiMain.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void tapWhileThePanelIsHiddenDoesNothing() {
		start(false);
		// Rows of the hidden panel ignore clicks: the language stays pt and no activity is
		// started.
		uiMain.findViewById(R.id.llEspanhol).performClick();
		assertEquals("pt", ((AppMcDonalds) uiMain.getApplication()).getLanguage());
		assertNull(shadowOf(uiMain).getNextStartedActivity());
	}

	@Test
	public void storedChoiceHoldsOnTheNextStart() {
		start(false);
		((AppMcDonalds) uiMain.getApplication()).setLanguage("es");
		UISplash second = Robolectric.buildActivity(UISplash.class).setup().get();
		UIMain main = Robolectric.buildActivity(UIMain.class, AppRun.launch(second, false)).setup().get();
		assertEquals("Novedades", ((TextView) main.findViewById(R.id.llNovidades).findViewById(R.id.tvMenu)).getText().toString());
		View espanhol = main.findViewById(R.id.llEspanhol);
		assertEquals(R.drawable.rb_selected, shadowOf(((ImageView) espanhol.findViewById(R.id.ivCheck)).getDrawable()).getCreatedFromResId());
	}
}
