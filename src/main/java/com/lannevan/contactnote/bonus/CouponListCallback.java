/*
 * Picks the first available coupon from a coupon query's results and reports it through onValue.
 * It calls onEmpty when the query failed or no result is available, and logs which case happened.
 */
package com.lannevan.contactnote.bonus;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.lannevan.contactnote.interfaces.ValueCallback;
import com.lannevan.contactnote.util.Logger;

import java.util.List;

final class CouponListCallback implements FindCallback<ParseObject> {

    final ValueCallback callback;

    CouponListCallback(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        Coupon coupon = null;
        
        if (e == null) {
            // Results arrive in the query's priority order, so the first coupon that parses and is
            // available wins; for example, rows that are invalid, disabled, then available return
            // the third.
            for (ParseObject object : objects) {
                coupon = new Coupon(object);
                if (coupon.isAvailable()) {
                    break;
                }
                else {
                    coupon = null; // make sure it's not returned to the caller
                }
            }
        }
        else {
            Logger.logMessage("parse error", Logger.BONUS);
        }
        
        if (coupon != null) {
            Logger.logMessage("found a coupon", Logger.BONUS);
            callback.onValue(coupon);
        }
        else {
            Logger.logMessage("no available coupon", Logger.BONUS);
            callback.onEmpty();
        }
    }

}
