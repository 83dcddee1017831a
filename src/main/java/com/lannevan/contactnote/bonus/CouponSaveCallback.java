package com.lannevan.contactnote.bonus;

import com.parse.ParseException;
import com.parse.SaveCallback;

class CouponSaveCallback implements SaveCallback {
    final CouponClaimCallback claimCallback;

    CouponSaveCallback(CouponClaimCallback claimCallback) {
        this.claimCallback = claimCallback;
    }

    /**
     * Success is signalled with a null value. A null callback is told nothing.
     */
    @Override
    public void done(ParseException e) {
        if (claimCallback.callback != null) {
            if (e == null) {
                claimCallback.callback.onValue(null);
            }
            else {
                claimCallback.callback.onEmpty();
            }
        }
    }
}
