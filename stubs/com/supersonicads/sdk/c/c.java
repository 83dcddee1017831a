/*
 * Stand-in for the Supersonic ad SDK (the offerwall listener the app implements), which no
 * registry serves: named as the app implements it.
 */
package com.supersonicads.sdk.c;

public interface c {

    /**  The offerwall was shown.  */
    void a();

    /**  The offerwall could not be shown.  */
    void a(String errorMessage);

    /**  Offers were credited; returns whether the app took the credit.  */
    boolean a(int credits, int totalCredits, boolean isTotalRewardExecuted);

    /**  Asking for the credits failed.  */
    void b(String errorMessage);

    /**  The offerwall was closed.  */
    void b();

    /**  Any other message from the SDK.  */
    void a(String type, String data);
}
