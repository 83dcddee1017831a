/*
 * Reasons a submitted bonus code was rejected, passed to CodeVerificationCallback.onCodeRejected.
 */
package com.lannevan.contactnote.bonus;

public enum CodeResult {
    EMPTY_CODE,
    CODE_DOES_NOT_EXIST,
    IS_USERS_CODE,
    CODE_ALREADY_USED,
    GENERIC,
    RATE_LIMIT;
}
