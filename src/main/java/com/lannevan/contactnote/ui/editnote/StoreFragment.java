/*
 * Store screen with a toolbar and three swipeable tabs backed by StorePagerAdapter. newInstance
 * stores whether to start on the bonuses tab. Views are found in onCreateView and the pager is
 * wired in onActivityCreated. Page selections are reported to analytics through
 * StorePageChangeListener, and the first page is tracked here explicitly when no selection change
 * happens.
 */
package com.lannevan.contactnote.ui.editnote;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.interfaces.ToolbarProvider;
import com.lannevan.contactnote.util.CompatUtils;

public class StoreFragment extends Fragment implements ToolbarProvider {
	/**
	 * Argument key read in setupPager; an instance created without newInstance has no arguments
	 * bundle.
	 */
	private static final String ARG_OPEN_ON_BONUSES = "com.lannevan.contactnote.ARG_OPEN_ON_BONUSES";

	private PagerSlidingTabStrip tabStrip;
	private ViewPager pager;
	private Toolbar toolbar;

	public static StoreFragment newInstance(boolean openOnBonuses) {
		StoreFragment fragment = new StoreFragment();

		Bundle args = new Bundle();
		args.putBoolean(ARG_OPEN_ON_BONUSES, openOnBonuses);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public Toolbar getToolbar() {
		// Null until onCreateView has run.
		return toolbar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_store, container, false);

		toolbar = (Toolbar) view.findViewById(R.id.store_toolbar);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.store_tabs);
		pager = (ViewPager) view.findViewById(R.id.store_pager);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupPager();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Clears items added by others before inflating an empty menu, so the store shows no
		// options menu items.
		menu.clear();
		inflater.inflate(R.menu.menu_empty, menu);
	}

	@SuppressLint("NewApi")
	private void setupPager() {
		// Child fragment managers exist from API 17, so older versions host the pages in the
		// activity's manager.
		FragmentManager fragmentManager = CompatUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)
				? getChildFragmentManager()
				: getFragmentManager();

		StorePagerAdapter storePagerAdapter = new StorePagerAdapter(this, fragmentManager);
		pager.setAdapter(storePagerAdapter);
		tabStrip.setViewPager(pager);
		tabStrip.setOnPageChangeListener(new StorePageChangeListener(this, storePagerAdapter));

		boolean openOnBonus = getArguments().getBoolean(ARG_OPEN_ON_BONUSES, false);
		if (openOnBonus) {
			// Index 1 is the free-bonuses page; moving away from page 0 triggers onPageSelected,
			// which tracks it.
			pager.setCurrentItem(1);
		}
		else {
			// enforce an initial track
			storePagerAdapter.trackPage(0);
		}
	}
}
