package com.norvevex.mcdonaldsbr.view.pagervertical;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages can also move up and down. Vertically, a drag's y is read as the
 * pager's x, and each page is drawn below or above the current one instead of beside it.
 */
public class DirectionalViewPager extends ViewPager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public interface OnScroll {
		void onFinishScroll();
	}

	private int orientation = HORIZONTAL;
	private OnScroll onScroll;

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_IDLE && onScroll != null)
					onScroll.onFinishScroll();
			}
		});
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		placePages();
	}

	/**
	 * Runs each time a page change settles.
	 */
	public void setOnScroll(OnScroll onScroll) {
		this.onScroll = onScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = super.onInterceptTouchEvent(swap(ev));
		swap(ev);
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(swap(ev));
		swap(ev);
		return handled;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		placePages();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		placePages();
	}

	/**
	 * Vertically, a drag down reads as a drag right, so the previous page comes from above.
	 * Swapping twice gives the event back as it was.
	 */
	private MotionEvent swap(MotionEvent ev) {
		if (orientation == VERTICAL && getWidth() > 0 && getHeight() > 0)
			ev.setLocation(ev.getY() / getHeight() * getWidth(), ev.getX() / getWidth() * getHeight());
		return ev;
	}

	/**
	 * Vertically, a page that the pager puts n widths to the right is drawn n heights lower.
	 */
	private void placePages() {
		int width = getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			if (orientation == VERTICAL && width > 0) {
				float offset = (float) (page.getLeft() - getScrollX()) / width;
				page.setTranslationX(-offset * width);
				page.setTranslationY(offset * getHeight());
			} else {
				page.setTranslationX(0);
				page.setTranslationY(0);
			}
		}
	}
}
