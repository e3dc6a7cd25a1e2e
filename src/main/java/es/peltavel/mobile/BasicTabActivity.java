/*
 * Base for tabbed screens: after the base layout and drawer setup, onCreate attaches the subclass
 * pager to the ViewPager and links the sliding tab strip to it, with an orange indicator, light
 * dividers and tabs of equal width. getData and showData are empty, so loadData only shows and
 * then closes the progress dialog.
 */
package es.peltavel.mobile;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import es.peltavel.mobile.ui.SlidingTabLayout;

public abstract class BasicTabActivity extends BasicActivity {
	protected SlidingTabLayout mSlidingTabLayout;
	protected ViewPager mViewPager;		

	@Override
	protected int getLayout() {
		return R.layout.tabs;
	} 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewPager = (ViewPager) findViewById(R.id.vpgTabs);
		mViewPager.setAdapter(getPager());
		// Keeps two pages on each side of the current one alive, so switching to nearby tabs does
		// not rebuild them.
		mViewPager.setOffscreenPageLimit(2);	
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sldTabs);
		mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return ContextCompat.getColor(BasicTabActivity.this, R.color.naranja);
			}
			@Override
			public int getDividerColor(int position) {
				return ContextCompat.getColor(BasicTabActivity.this, android.R.color.background_light);
			}
		});
		mSlidingTabLayout.setDistributeEvenly(true);
		mSlidingTabLayout.setViewPager(mViewPager);
		
	}

	protected abstract PagerAdapter getPager();
	
	@Override
	protected void getData() {
		//No hacemos nada
	}

	@Override
	protected void showData() {
		//No hacemos nada
	}
}
