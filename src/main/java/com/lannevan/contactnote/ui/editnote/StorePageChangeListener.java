package com.lannevan.contactnote.ui.editnote;

import android.support.v4.view.ViewPager;

/**
 * Reports each page position passed to onPageSelected(int) to analytics. The other two callbacks do nothing.
 */
class StorePageChangeListener implements ViewPager.OnPageChangeListener {
	final StoreFragment storeFragment;
	final StorePagerAdapter pagerAdapter;

	StorePageChangeListener(StoreFragment storeFragment, StorePagerAdapter storePagerAdapter) {
		this.storeFragment = storeFragment;
		this.pagerAdapter = storePagerAdapter;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		pagerAdapter.trackPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
