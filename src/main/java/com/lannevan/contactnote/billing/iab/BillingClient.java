/*
 * Wraps an InAppBillingService binding in a small state machine. Construction posts connect to the
 * main looper; connect records a LoadResult and hands it to the result callback once one is set.
 * The query and purchase methods work only after that result was OK. A purchase takes two steps:
 * launchPurchaseFlow stores the callback, request code and sku, and handleActivityResult later
 * matches the activity result and confirms ownership by querying purchases. dispose clears the
 * service and callbacks, so nothing is delivered after it.
 */
package com.lannevan.contactnote.billing.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.lannevan.contactnote.billing.util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service. It connects on the main thread right after being
 * created and tells the result callback (also one set after connecting). Every callback runs on
 * the main thread.
 */
public class BillingClient {
    private final Context context;
    /**
     * All setup delivery goes through this main-looper handler, so the result callback runs on the
     * main thread even when setResultCallback is called from elsewhere.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private InAppBillingService service;
    private boolean ready;
    private boolean disposed;
    /**
     * Null until connect has run; after that it holds the setup response, whether OK or not.
     */
    private LoadResult setupResult;
    private ResultCallback resultCallback;

    private PurchaseCallback purchaseCallback;
    /**
     * Only the latest flow is tracked; a second launch that the store accepts overwrites the first
     * flow's callback, request code and sku.
     */
    private int purchaseRequestCode;
    private String purchaseSku;

    public BillingClient(Context context) {
        // Only the application context is kept, so the client holds no reference to the activity
        // passed in.
        this.context = context.getApplicationContext();
        // connect runs on the main thread on a later turn of the loop, never inside the
        // constructor; a result callback set before or after it still gets the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
    }

    private void connect() {
        // A client disposed before its posted connect runs never binds.
        if (disposed) {
            return;
        }
        service = InAppBillingService.bind(context);
        // A failed bind is reported as billing unavailable, and the service is not called.
        int response = service == null ? InAppBillingService.RESULT_BILLING_UNAVAILABLE
                : service.isBillingSupported(InAppBillingService.ITEM_TYPE_INAPP);
        // Only an OK support check makes the client ready; a bound service with any other response
        // leaves isConnected true while isReady is false.
        ready = response == InAppBillingService.RESULT_OK;
        setupResult = new LoadResult(response);
        deliverSetupResult();
    }

    private void deliverSetupResult() {
        // Delivery needs all three at once: not disposed, a result and a callback. Whichever of
        // connect and setResultCallback comes second supplies the missing one.
        if (!disposed && setupResult != null && resultCallback != null) {
            // Told once.
            ResultCallback callback = resultCallback;
            // Cleared before the call, so a second posted delivery finds no callback and does
            // nothing; a callback set again later gets the result through its own post.
            resultCallback = null;
            callback.onResult(setupResult);
        }
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
        if (setupResult != null) {
            // Posted instead of called directly, so the callback never runs inside
            // setResultCallback itself.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverSetupResult();
                }
            });
        }
    }

    public boolean isConnected() {
        return !disposed && service != null;
    }

    public boolean isReady() {
        return !disposed && ready;
    }

    public void dispose() {
        // After this, queries return null, a launch reports billing unavailable, and
        // handleActivityResult returns false.
        disposed = true;
        ready = false;
        service = null;
        resultCallback = null;
        purchaseCallback = null;
    }

    /**
     * The products the store lists among skus, or null when the store can't be asked.
     */
    public List<Product> queryProducts(List<String> skus) {
        // Null means the client is not ready or is disposed; callers treat this the same as a
        // store failure.
        if (!isReady()) {
            return null;
        }
        List<Bundle> details = service.getSkuDetails(skus);
        if (details == null) {
            return null;
        }
        ArrayList<Product> products = new ArrayList<Product>();
        // One product for each details bundle, in the order the service returns them; a field
        // missing from a bundle becomes null through Bundle.getString.
        for (Bundle bundle : details) {
            products.add(new Product(bundle.getString(InAppBillingService.PRODUCT_ID),
                    bundle.getString(InAppBillingService.TITLE),
                    bundle.getString(InAppBillingService.DESCRIPTION),
                    bundle.getString(InAppBillingService.PRICE)));
        }
        return products;
    }

    /**
     * The purchases the store reports as owned, or null when the store can't be asked.
     */
    public List<Purchase> queryPurchases() {
        if (!isReady()) {
            return null;
        }
        List<String> skus = service.getPurchases();
        if (skus == null) {
            return null;
        }
        ArrayList<Purchase> purchases = new ArrayList<Purchase>();
        // Each owned sku becomes a Purchase that carries only that sku.
        for (String sku : skus) {
            purchases.add(new Purchase(sku));
        }
        return purchases;
    }

    /**
     * Asks the store to sell sku. When it can't, the callback is told at once; otherwise the
     * store's purchase screen opens, its answer comes back as an activity result for requestCode,
     * and the callback is told through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            PurchaseCallback callback, String extraData) {
        if (!isReady()) {
            // Reported synchronously on the caller's thread with a null purchase; no flow is
            // recorded.
            callback.onPurchaseFinished(new LoadResult(InAppBillingService.RESULT_BILLING_UNAVAILABLE), null);
            return;
        }
        Bundle buy = service.getBuyIntent(sku, extraData);
        // A non-OK buy response also ends at once and leaves any earlier pending flow as it was.
        int response = buy.getInt(InAppBillingService.RESPONSE_CODE);
        if (response != InAppBillingService.RESULT_OK) {
            callback.onPurchaseFinished(new LoadResult(response), null);
            return;
        }
        // Recorded only after the store agreed, so handleActivityResult can match the answer to
        // this request code and sku.
        purchaseCallback = callback;
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        activity.startActivityForResult((Intent) buy.getParcelable(InAppBillingService.BUY_INTENT), requestCode);
    }

    /**
     * @return true if this was the result of the purchase flow in progress
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that arrive with no flow pending, are left
        // to the caller's own handling.
        if (purchaseCallback == null || requestCode != purchaseRequestCode) {
            return false;
        }
        PurchaseCallback callback = purchaseCallback;
        // Cleared first, so a repeated result for the same request code returns false.
        purchaseCallback = null;

        // Missing data or a missing response code counts as an error.
        int response = data == null ? InAppBillingService.RESULT_ERROR
                : data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_ERROR);
        // There are three outcomes: a confirmed purchase (OK activity result, OK code, sku now
        // owned), an error, or a cancel.
        if (resultCode == Activity.RESULT_OK && response == InAppBillingService.RESULT_OK) {
            // Paid only if the store now reports the product as owned.
            List<Purchase> purchases = queryPurchases();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.getSku().equals(purchaseSku)) {
                        callback.onPurchaseFinished(new LoadResult(response), purchase);
                        return true;
                    }
                }
            }
            // Example: the activity and the store both said OK, but the sku is not among the owned
            // ones, or the store could not be asked; this is reported as an error with no
            // purchase.
            response = InAppBillingService.RESULT_ERROR;
        } else if (response == InAppBillingService.RESULT_OK) {
            response = InAppBillingService.RESULT_USER_CANCELED;
        }
        callback.onPurchaseFinished(new LoadResult(response), null);
        return true;
    }
}
