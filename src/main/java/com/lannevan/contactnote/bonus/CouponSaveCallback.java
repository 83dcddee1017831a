package com.lannevan.contactnote.bonus;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

class CouponSaveCallback implements SaveCallback {
    final CouponClaimCallback claimCallback;
    final ParseObject couponObject;

    CouponSaveCallback(CouponClaimCallback claimCallback, ParseObject couponObject) {
        this.claimCallback = claimCallback;
        this.couponObject = couponObject;
    }

    /**
     * Success is signalled with a null value. A null callback is told nothing. A count that the
     * save left below zero means another claim took the last item first: it is given back, and
     * this claim reports empty.
     */
    @Override
    public void done(ParseException e) {
        boolean claimed = e == null && couponObject.getInt("numAvailableItems") >= 0;
        if (e == null && !claimed) {
            couponObject.increment("numAvailableItems");
            couponObject.saveInBackground();
        }
        if (claimCallback.callback != null) {
            if (claimed) {
                claimCallback.callback.onValue(null);
            }
            else {
                claimCallback.callback.onEmpty();
            }
        }
    }
}
