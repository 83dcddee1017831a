/*
 * Handles the result of one purchase flow for the product it was built with and logs the outcome
 * to analytics. On success it consumes the purchase and flags the tiers fragment, so that
 * fragment's onResume closes the store.
 */
package com.lannevan.contactnote.ui.editnote;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.billing.BillingManager;
import com.lannevan.contactnote.billing.iab.LoadResult;
import com.lannevan.contactnote.billing.iab.Product;
import com.lannevan.contactnote.billing.iab.Purchase;
import com.lannevan.contactnote.billing.iab.PurchaseCallback;
import com.lannevan.contactnote.util.Logger;

class PurchaseResultListener implements PurchaseCallback {
	final StoreTiersFragment tiersFragment;
	final Product product;

	PurchaseResultListener(StoreTiersFragment tiersFragment, Product product) {
		this.tiersFragment = tiersFragment;
		this.product = product;
	}

	@Override
	public void onPurchaseFinished(LoadResult result, Purchase info) {
		Logger.logMessage("result:" + result, 16);

		String actionPostfix = null;
		String labelPostfix = product.getSku();

		// There are three outcomes. A failure logs "package purchase failed" with a label like sku
		// (message). Success for this sku consumes the purchase and logs success. Any other
		// result, such as success for a different sku, logs nothing.
		if (result.isFailure()) {
			actionPostfix = "failed";
			labelPostfix += " (" + result.getMessage() + ")";
		}
		else if (result.isSuccess() && info.getSku().equals(product.getSku())) {
			actionPostfix = "success";
			BillingManager.getInstance().consumePurchase(tiersFragment.billingClient, null);
			tiersFragment.purchaseCompleted = true;
		}

		if (actionPostfix != null) {
			String actionPrefix = "package purchase";
			Analytics.getInstance().trackEvent("iab", actionPrefix + " " + actionPostfix, labelPostfix);
		}
	}
}
