/*
 * Lists purchasable tiers from the host's billing client and starts a purchase when an available
 * tier is tapped. onAttach takes the StoreHost, and onActivityCreated loads the list.
 * PurchaseResultListener uses billingClient and writes back purchaseCompleted. After a successful
 * purchase, the next onResume toasts success and pops the activity's back stack to leave the
 * store.
 */
package com.lannevan.contactnote.ui.editnote;

import android.app.Activity;
import android.app.ListFragment;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.adapters.store.TierItem;
import com.lannevan.contactnote.adapters.store.TiersAdapter;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.billing.ProductAvailability;
import com.lannevan.contactnote.billing.iab.BillingClient;
import com.lannevan.contactnote.billing.iab.Product;
import com.lannevan.contactnote.util.Logger;

public class StoreTiersFragment extends ListFragment {
	private StoreHost storeHost;
	private TiersAdapter tiersAdapter;

	/**
	 * Read by PurchaseResultListener to consume the purchase, so it must be set before a purchase
	 * starts, which loadTiers does.
	 */
	BillingClient billingClient;
	/**
	 * Reset in onCreate; set true only by a successful purchase of the clicked product.
	 */
	boolean purchaseCompleted;

	public static StoreTiersFragment newInstance() {
		return new StoreTiersFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		purchaseCompleted = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_store_tiers, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadTiers();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the activity is not a StoreHost, storeHost stays null; loadTiers expects it to
			// be set.
			storeHost = (StoreHost) activity;
		}
		catch (ClassCastException e) {
			// ignore
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (purchaseCompleted) {
			ContextWrapper application = MainApplication.getInstance();
			Toast.makeText(application, application.getString(R.string.store_successMessage), Toast.LENGTH_SHORT).show();

			Activity activity = getActivity();
			// A detached fragment skips the pop; the toast still shows through the application
			// context.
			if (activity != null) {
				activity.getFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		TierItem tierItem = (TierItem) tiersAdapter.getItem(position);
		// Tiers in any other availability state ignore the tap.
		if (tierItem.getAvailability() == ProductAvailability.AVAILABLE) {
			Product product = tierItem.getProduct();
			startPurchase(product);

			Analytics.getInstance().trackEvent("iab", "package clicked", product.getSku());
		}
	}

	private void loadTiers() {
		billingClient = storeHost.getBillingHelper();
		// A missing or not-ready client leaves the list without an adapter, so no tiers are shown.
		if (billingClient != null && billingClient.isReady()) {
			// The adapter is created once and reused if onActivityCreated runs again for this
			// instance.
			if (tiersAdapter == null) {
				tiersAdapter = new TiersAdapter(billingClient, new TiersLoadErrorHandler(this));
			}

			setListAdapter(tiersAdapter);
		}
	}

	private void startPurchase(Product product) {
		Logger.logMessage("skuDetails:" + product, 16);

		Activity activity = getActivity();
		// Without an activity there is nothing to launch the flow from, so the tap is dropped.
		if (activity != null) {
			PurchaseResultListener callback = new PurchaseResultListener(this, product);
			billingClient.launchPurchaseFlow(activity,
					product.getSku(),
					10001,
					callback,
					"");
		}
	}
}
