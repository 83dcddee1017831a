/*
 * STAND-IN for Google Play's in-app billing service (IInAppBillingService, bound through
 * "com.android.vending.billing.InAppBillingService.BIND"), which cannot run here. It is not Google
 * code: it keeps only what BillingClient asks of the service. It always connects, lists the
 * products it is asked for that its catalog holds, and owns no purchase. For a purchase it hands
 * out the intent of the store's purchase screen, whose answer is the store's own (under
 * Robolectric, a test gives it); a paid answer counts only for a product the service reports as
 * owned. Only a test's own call to markPurchased(sku) makes it report a product as bought.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InAppBillingService {
    // Response codes, as the service gives them.
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ERROR = 6;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PRODUCT_ID = "productId";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String PRICE = "price";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    // The products as the store's console lists them: id, title, description, price.
    private static final String[][] CATALOG = {
            { "tier_plus", "Plus", "100 notes, 1000 characters per note", "$0.99" },
            { "tier_unlimited", "Unlimited", "Unlimited notes and characters", "$1.99" },
    };

    private static final Set<String> owned = new LinkedHashSet<String>();

    public static InAppBillingService bind(Context context) {
        // Returns a ready service at once for any context; the real service is bound
        // asynchronously through a ServiceConnection and may be missing.
        return new InAppBillingService();
    }

    public int isBillingSupported(String type) {
        return ITEM_TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * One bundle (PRODUCT_ID, TITLE, DESCRIPTION, PRICE) for each asked product the catalog holds.
     */
    public ArrayList<Bundle> getSkuDetails(List<String> skus) {
        // Each product comes back as a Bundle of separate keys; the real getSkuDetails answers
        // with one Bundle holding RESPONSE_CODE and DETAILS_LIST, a list of JSON strings.
        ArrayList<Bundle> details = new ArrayList<Bundle>();
        for (String sku : skus) {
            for (String[] product : CATALOG) {
                if (product[0].equals(sku)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(PRODUCT_ID, product[0]);
                    bundle.putString(TITLE, product[1]);
                    bundle.putString(DESCRIPTION, product[2]);
                    bundle.putString(PRICE, product[3]);
                    details.add(bundle);
                }
            }
        }
        return details;
    }

    /**
     * The ids of the products owned; none unless a test marked one.
     */
    public ArrayList<String> getPurchases() {
        synchronized (owned) {
            return new ArrayList<String>(owned);
        }
    }

    /**
     * RESPONSE_CODE ITEM_UNAVAILABLE for a product the catalog lacks, ITEM_ALREADY_OWNED for an
     * owned one; otherwise OK, with BUY_INTENT: the intent that opens the store's purchase screen
     * for sku.
     */
    public Bundle getBuyIntent(String sku, String developerPayload) {
        int response = RESULT_ITEM_UNAVAILABLE;
        for (String[] product : CATALOG) {
            if (product[0].equals(sku)) {
                response = RESULT_OK;
            }
        }
        synchronized (owned) {
            if (owned.contains(sku)) {
                response = RESULT_ITEM_ALREADY_OWNED;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt(RESPONSE_CODE, response);
        if (response == RESULT_OK) {
            // A plain Intent, started for result; the real service puts a PendingIntent under
            // BUY_INTENT, which the app starts with startIntentSenderForResult.
            bundle.putParcelable(BUY_INTENT, new Intent(ACTION_PURCHASE).setPackage("com.android.vending")
                    .putExtra(PRODUCT_ID, sku).putExtra("developerPayload", developerPayload));
        }
        return bundle;
    }

    /** For tests only: the store reports sku as owned from now on. */
    public static void markPurchased(String sku) {
        synchronized (owned) {
            owned.add(sku);
        }
    }

    /** For tests only: the store owns nothing again. */
    public static void clearPurchases() {
        synchronized (owned) {
            owned.clear();
        }
    }
}
