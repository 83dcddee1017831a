/*
 * STAND-IN for Google Play's in-app billing service (IInAppBillingService, bound through
 * "com.android.vending.billing.InAppBillingService.BIND"), which cannot run here. It is not Google
 * code: it keeps only what BillingClient asks of the service. It always connects, lists the
 * products it is asked for that its catalog holds, owns no purchase, and answers every purchase
 * flow as not paid. Only a test's own call to markPurchased(sku) makes it report a product as
 * bought.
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

    // The products as the store's console lists them: id, title, description, price.
    private static final String[][] CATALOG = {
            { "tier_plus", "Plus", "100 notes, 1000 characters per note", "$0.99" },
            { "tier_unlimited", "Unlimited", "Unlimited notes and characters", "$1.99" },
    };

    private static final Set<String> owned = new LinkedHashSet<String>();

    public static InAppBillingService bind(Context context) {
        return new InAppBillingService();
    }

    public int isBillingSupported(String type) {
        return ITEM_TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * One bundle (PRODUCT_ID, TITLE, DESCRIPTION, PRICE) for each asked product the catalog holds.
     */
    public ArrayList<Bundle> getSkuDetails(List<String> skus) {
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
     * The result the purchase screen would send back. Nothing is ever paid here: an owned
     * product answers ITEM_ALREADY_OWNED, an unknown one ITEM_UNAVAILABLE, any other
     * USER_CANCELED.
     */
    public Intent purchase(String sku, String developerPayload) {
        int response = RESULT_ITEM_UNAVAILABLE;
        for (String[] product : CATALOG) {
            if (product[0].equals(sku)) {
                response = RESULT_USER_CANCELED;
            }
        }
        synchronized (owned) {
            if (owned.contains(sku)) {
                response = RESULT_ITEM_ALREADY_OWNED;
            }
        }
        return new Intent().putExtra(RESPONSE_CODE, response);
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
