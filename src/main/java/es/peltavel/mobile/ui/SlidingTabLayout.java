/*
 * Builds a row of TextView tabs, one per ViewPager page, inside a horizontal scroll view and keeps
 * the row in step with the pager. setViewPager fills the TabStrip and registers pageListener. On
 * each page scroll the listener passes the position and offset to the strip, whose onDraw slides
 * the underline between two tabs, and scrolls the container to keep the current tab in view. On
 * page selection only that tab is marked selected. The line and dividers are drawn only once a
 * TabColorizer is set.
 */
package es.peltavel.mobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page with its title, a line under the current page that
 * follows the scroll, and dividers between tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Colours of the selected tab's line and of the dividers, by position.
	 */
	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private final TabStrip tabStrip;
	private ViewPager viewPager;
	private boolean distributeEvenly;
	/**
	 * The listener is held in a field so setViewPager can remove it from an old pager before
	 * adding it to a new one.
	 */
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			tabStrip.onPageScrolled(position, positionOffset);
			View tab = tabStrip.getChildAt(position);
			if (tab != null) {
				// Puts the point the line has reached a third of the way in from the left edge.
				// Example: tab left 300, width 200, offset 0.5, view width 900 gives 300 + 100 -
				// 300 = 100.
				smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Offset 0 snaps the line fully under the selected tab.
			tabStrip.onPageScrolled(position, 0f);
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				tabStrip.getChildAt(i).setSelected(i == position);
			}
		}
	};

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the strip stretch to the view's width when the tabs are narrower; even distribution
		// needs that width to share out.
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setCustomTabColorizer(TabColorizer colorizer) {
		tabStrip.colorizer = colorizer;
		tabStrip.invalidate();
	}

	/**
	 * With true all tabs share the strip's width.
	 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	/**
	 * Makes one tab per page of the ViewPager's adapter; tapping it shows its page.
	 */
	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(pageListener);
		}
		// Old tabs go first, so a new pager, or null, never leaves tabs of the previous one.
		tabStrip.removeAllViews();
		this.viewPager = viewPager;
		if (viewPager == null) {
			return;
		}
		viewPager.addOnPageChangeListener(pageListener);
		PagerAdapter adapter = viewPager.getAdapter();
		// 12 dp in pixels for this screen, for example 24 px at density 2.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTypeface(Typeface.DEFAULT_BOLD);
			tab.setAllCaps(true);
			tab.setPadding(padding, padding, padding, padding);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 splits the strip equally; otherwise each tab is as wide as
			// its text. setDistributeEvenly only affects tabs built by a later setViewPager.
			LinearLayout.LayoutParams params = distributeEvenly
					? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tabStrip.addView(tab, params);
		}
		// Selects the pager's current tab and places the line under it before any scroll happens.
		pageListener.onPageSelected(viewPager.getCurrentItem());
	}

	/**
	 * Row of tabs that draws the selected tab's line and the dividers.
	 */
	private static class TabStrip extends LinearLayout {
		private final Paint paint = new Paint();
		private final float densidad;
		private TabColorizer colorizer;
		private int posicion;
		private float desplazamiento;

		TabStrip(Context context) {
			super(context);
			// A LinearLayout skips onDraw by default; without this the line and dividers would not
			// show.
			setWillNotDraw(false);
			densidad = getResources().getDisplayMetrics().density;
		}

		void onPageScrolled(int posicion, float desplazamiento) {
			this.posicion = posicion;
			this.desplazamiento = desplazamiento;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			View tab = getChildAt(posicion);
			if (colorizer == null || tab == null) {
				return;
			}
			int izquierda = tab.getLeft();
			int derecha = tab.getRight();
			View siguiente = getChildAt(posicion + 1);
			if (desplazamiento > 0f && siguiente != null) {
				// Moves both edges toward the next tab by the offset. Example: tab 0–100, next
				// 100–250, offset 0.4 gives left 40 and right 160.
				izquierda += (int) (desplazamiento * (siguiente.getLeft() - izquierda));
				derecha += (int) (desplazamiento * (siguiente.getRight() - derecha));
			}
			paint.setColor(colorizer.getIndicatorColor(posicion));
			// The line is 3 dp high, flush with the strip's bottom.
			canvas.drawRect(izquierda, getHeight() - 3 * densidad, derecha, getHeight(), paint);
			// Dividers go only between tabs, so count - 1 of them. Each sits on a tab's right
			// edge, 1 dp wide, over the middle half of the height.
			for (int i = 0; i < getChildCount() - 1; i++) {
				View hijo = getChildAt(i);
				paint.setColor(colorizer.getDividerColor(i));
				canvas.drawRect(hijo.getRight() - densidad / 2, getHeight() / 4f, hijo.getRight() + densidad / 2, getHeight() * 3 / 4f, paint);
			}
		}
	}
}
