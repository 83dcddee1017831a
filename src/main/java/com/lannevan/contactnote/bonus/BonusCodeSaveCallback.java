/*
 * Finishes creating the user's code: a successful save caches the code locally before passing it
 * on, so later own-code checks see it, and a failed save reports the code unavailable.
 */
package com.lannevan.contactnote.bonus;

import com.parse.ParseException;
import com.parse.SaveCallback;

final class BonusCodeSaveCallback implements SaveCallback {
    final String code;
    final BonusCodeCallback handler;

    BonusCodeSaveCallback(String code, BonusCodeCallback handler) {
        this.code = code;
        this.handler = handler;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            BonusCodeManager.cacheCode(code);
            handler.onCodeReceived(code);
        }
        else {
            handler.onCodeUnavailable();
        }
    }
}
