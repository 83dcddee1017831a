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
        if (e == null) {
            // Reads, decrements and saves the count, so a count of 5 is written back as 4. A
            // failed fetch reports empty.
            int numItems = couponObject.getInt("numAvailableItems") - 1;
            couponObject.put("numAvailableItems", numItems);
            couponObject.saveInBackground(new CouponSaveCallback(this));
        }
        else {
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }
}
