/*
 * Kind of bonus a coupon grants, parsed from the strings notes and chars.
 */
package com.lannevan.contactnote.bonus;

public enum CouponCurrency {
    NOTES,
    CHARS
}
