/*
 * Stand-in for the Supersonic ad SDK (the offerwall listener the app implements), which no
 * registry serves: named as the app implements it.
 */
package com.supersonicads.sdk.listeners;

public interface OnOfferwallListener {

    /**  The offerwall was shown.  */
    void onOfferwallShown();

    /**  The offerwall could not be shown.  */
    void onOfferwallShowFailed(String errorMessage);

    /**  Offers were credited; returns whether the app took the credit.  */
    boolean onOfferwallCredited(int credits, int totalCredits, boolean isTotalRewardExecuted);

    /**  Asking for the credits failed.  */
    void onGetCreditsFailed(String errorMessage);

    /**  The offerwall was closed.  */
    void onOfferwallClosed();

    /**  Any other message from the SDK.  */
    void onGenericMessage(String type, String data);
}
