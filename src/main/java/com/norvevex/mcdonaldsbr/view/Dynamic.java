/*
 * Shows a page from the unpacked package files in a WebView; the back key sends the user to the
 * Novidades screen.
 */
package com.norvevex.mcdonaldsbr.view;

import android.webkit.WebView;

import com.norvevex.mcdonaldsbr.R;
import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.services.ServicesBase;
import com.norvevex.mcdonaldsbr.view.helper.LLBase;

/**
 * The downloaded extra content: its page files/dynamic/index.html in a WebView.
 */
public class Dynamic extends LLBase {

	WebView wvDynamic;

	public Dynamic(UIMain p) {
		super(p, R.layout.view_dynamic);
		wvDynamic = (WebView) findViewById(R.id.wvDynamic);
		// The page is loaded from disk through a file URL under FILESPATH, so it appears only once
		// a package holding dynamic/index.html has been unpacked there.
		wvDynamic.loadUrl("file://" + ServicesBase.FILESPATH + "dynamic/index.html");
	}

	@Override
	public void onBack() {
		super.onBack();
		uiMain.showInContent(UIMain.eView.Novidades);
	}
}
