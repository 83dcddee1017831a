/*
 * Wraps a store response code. isSuccess is true only for RESULT_OK, and the message is worked out
 * once, in the constructor.
 */
package com.lannevan.contactnote.billing.iab;

import com.android.vending.billing.InAppBillingService;

/**
 * The store's response code for a request, with a readable message.
 */
public class LoadResult {
    private final int response;
    private final String message;

    /**
     * Package-private, so only the iab package creates results.
     */
    LoadResult(int response) {
        this.response = response;
        this.message = describe(response);
    }

    public boolean isSuccess() {
        return response == InAppBillingService.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    private static String describe(int response) {
        switch (response) {
        case InAppBillingService.RESULT_OK:
            return "OK";
        case InAppBillingService.RESULT_USER_CANCELED:
            return "User canceled";
        case InAppBillingService.RESULT_BILLING_UNAVAILABLE:
            return "Billing unavailable";
        case InAppBillingService.RESULT_ITEM_UNAVAILABLE:
            return "Item unavailable";
        case InAppBillingService.RESULT_ITEM_ALREADY_OWNED:
            return "Item already owned";
        // Codes without a case of their own all read "Error", while toString still shows the raw
        // number.
        default:
            return "Error";
        }
    }

    @Override
    public String toString() {
        return "LoadResult: " + message + " (response " + response + ")";
    }
}
