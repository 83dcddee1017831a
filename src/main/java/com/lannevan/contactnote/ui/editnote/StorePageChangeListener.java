package com.lannevan.contactnote.ui.editnote;

import android.support.v4.view.cs;

/**
 * Reports each page position passed to a(int) to analytics. The other two callbacks do nothing.
 */
class StorePageChangeListener implements cs {
	final StoreFragment storeFragment;
	final StorePagerAdapter pagerAdapter;

	StorePageChangeListener(StoreFragment storeFragment, StorePagerAdapter storePagerAdapter) {
		this.storeFragment = storeFragment;
		this.pagerAdapter = storePagerAdapter;
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void a(int position) {
		pagerAdapter.trackPage(position);
	}

	@Override
	public void b(int state) {

	}
}
