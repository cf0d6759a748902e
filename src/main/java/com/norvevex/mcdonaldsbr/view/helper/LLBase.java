package com.norvevex.mcdonaldsbr.view.helper;

import android.widget.LinearLayout;

import com.norvevex.mcdonaldsbr.UIMain;
import com.norvevex.mcdonaldsbr.helper.VCycleLife;

/**
 * Base of every screen shown in UIMain's content area: the screen's layout inflated into this
 * LinearLayout, and the life-cycle calls doing nothing until a screen overrides them.
 */
public class LLBase extends LinearLayout implements VCycleLife {

	protected UIMain uiMain;

	public LLBase(UIMain uiMain, int layoutId) {
		super(uiMain);
		this.uiMain = uiMain;
		setOrientation(VERTICAL);
		uiMain.getLayoutInflater().inflate(layoutId, this, true);
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onRepeat() {
	}

	@Override
	public void updateLoading() {
	}
}
