/*
 * Kinds of coupon action, parsed from the strings share and click.
 */
package com.lannevan.contactnote.bonus;

public enum CouponAction {
    SHARE,
    CLICK;
}
