/*
 * The indicator registers itself as the pager's page change listener and passes every callback on
 * to an optional outer listener, so callers set their listener here rather than on the pager.
 * Scroll and selection callbacks update currentPage and pageOffset, and onDraw lays out the
 * circles from those two and the adapter's count.
 */
package com.norvevex.mcdonaldsbr.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the pager it follows, the current page's circle filled in another
 * colour. With snap, the filled circle jumps once a page is selected; without it, it follows the
 * drag.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Page of the filled circle; without snap, pageOffset adds the fraction, from 0 to 1, of a
	 * drag toward the next page.
	 */
	private int currentPage;
	private float pageOffset;
	private boolean snap;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintPage.setColor(Color.rgb(0xC8, 0xC8, 0xC8));
		paintCurrent.setColor(Color.rgb(0xFF, 0xC7, 0x22));
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// The pager keeps a single listener, so this replaces any listener set on it directly.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager first, since viewPager is null before it.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Without snap the circle follows each scroll frame: halfway from page 1 to page 2 gives
		// currentPage 1 and offset 0.5, drawing it between the two.
		if (!snap) {
			currentPage = position;
			pageOffset = positionOffset;
			invalidate();
		}
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// With snap, scroll frames change nothing, so the filled circle moves only when a page is
		// selected.
		if (snap) {
			currentPage = position;
			invalidate();
		}
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 8 dp is twice the 4 dp radius used in onDraw; at density 2.0 the height asked for is 16
		// px plus the padding.
		int diameter = Math.round(8 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null)
			return;
		int count = viewPager.getAdapter().getCount();
		if (count == 0)
			return;
		float radius = 4 * getResources().getDisplayMetrics().density;
		float step = radius * 3;
		// Centres the row of circles, whose centres span step * (count - 1): width 720 at density
		// 2 gives radius 8 and step 24, so 5 pages give left = (720 - 96) / 2 = 312 and centres
		// from 312 to 408.
		float left = (getWidth() - step * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++)
			canvas.drawCircle(left + i * step, y, radius, paintPage);
		float current = snap ? currentPage : currentPage + pageOffset;
		// Drawn after the grey circles, so it covers the one of its page.
		canvas.drawCircle(left + current * step, y, radius, paintCurrent);
	}
}
