/*
 * Runs the two coupon queries on the Coupons class. One finds enabled coupons of positive value,
 * highest priority first, leaving out ids already seen. The other fetches a single coupon again by
 * id, so CouponClaimCallback can take an item from it.
 */
package com.lannevan.contactnote.bonus;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.lannevan.contactnote.interfaces.ValueCallback;
import com.lannevan.contactnote.util.Logger;

import java.util.ArrayList;

public class CouponQueries {
    
    static void fetchAvailableCoupons(ArrayList<String> excludeObjectIds, ValueCallback<Coupon> callback) {
        Logger.logCalled(Logger.BONUS);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Coupons");
        query.whereNotContainedIn("objectId", excludeObjectIds);
        query.whereEqualTo("enabled", true);
        query.whereGreaterThan("value", 0);
        query.orderByDescending("priority");
        query.findInBackground(new CouponListCallback(callback));
    }
    
    static void claimCoupon(Coupon coupon, ValueCallback<Void> callback) {
        Logger.logCalled(Logger.BONUS);
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Coupons");
        // The same enabled and positive-value filters apply here, so a coupon disabled since it
        // was listed is not fetched and the claim reports empty.
        query.whereEqualTo("enabled", true);
        query.whereGreaterThan("value", 0);
        query.getInBackground(coupon.getObjectId(), new CouponClaimCallback(callback));
    }

}
