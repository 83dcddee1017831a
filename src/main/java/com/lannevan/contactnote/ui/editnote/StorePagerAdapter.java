/*
 * Builds and titles the store pages and reports page views to analytics, with StoreFragment and
 * StorePageChangeListener calling trackPage.
 */
package com.lannevan.contactnote.ui.editnote;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.analytics.Analytics;

/**
 * Positions 0, 1 and 2 map to tiers, free bonuses and ad bonuses. getCount() returns 3, so every switch
 * below and StoreFragment's index 1 must agree with this order.
 */
class StorePagerAdapter extends FragmentPagerAdapter {
	final StoreFragment storeFragment;

	public StorePagerAdapter(StoreFragment storeFragment, FragmentManager fm) {
		super(fm);
		this.storeFragment = storeFragment;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;

		switch (position) {
			case 0:
				fragment = StoreTiersFragment.newInstance();
				break;

			case 1:
				fragment = BonusesFragment.newInstance();
				break;

			case 2:
				fragment = BonusAdsFragment.newInstance();
				break;

			default:
				fragment = null;
				break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// Fixed at 3 to match the cases in the three switches.
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Boxed so null marks a position without a title, which then returns null instead of a
		// string.
		Integer stringId = null;

		switch (position) {
			case 0:
				stringId = R.string.store_tiers_tabTitle;
				break;

			case 1:
				stringId = R.string.store_bonuses_tabTitle;
				break;

			case 2:
				stringId = R.string.bonuses_ads_tabTitle;
				break;
		}

		return stringId != null
				? MainApplication.getInstance().getString(stringId)
				: null;
	}

	/**
	 * Sends the screen name for positions 0 to 2 to analytics; any other position sends nothing.
	 */
	public void trackPage(int position) {
		String pageName = null;

		switch (position) {
			case 0:
				pageName = "store";
				break;

			case 1:
				pageName = "bonuses - free";
				break;

			case 2:
				pageName = "bonuses - ads";
				break;
		}

		if (pageName != null) {
			Analytics.getInstance().trackScreen(pageName);
		}
	}
}
