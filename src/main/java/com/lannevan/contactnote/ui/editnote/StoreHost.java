/*
 * Supplies the BillingClient that StoreTiersFragment loads its tiers from.
 */
package com.lannevan.contactnote.ui.editnote;

import com.lannevan.contactnote.billing.iab.BillingClient;

public interface StoreHost {
	BillingClient getBillingHelper();
}
