package com.lannevan.contactnote.bonus;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.lannevan.contactnote.interfaces.ValueCallback;

final class CouponClaimCallback implements GetCallback<ParseObject> {

    final ValueCallback callback;

    CouponClaimCallback(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void done(ParseObject couponObject, ParseException e) {
        if (e == null && couponObject.getInt("numAvailableItems") > 0) {
            // The server decrements the count, so concurrent claims each take one item. A failed
            // fetch, or a coupon with no item left, reports empty.
            couponObject.increment("numAvailableItems", -1);
            couponObject.saveInBackground(new CouponSaveCallback(this, couponObject));
        }
        else {
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }
}
