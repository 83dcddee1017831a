/*
 * Gives the verdict once a matched code has been marked used: a successful save accepts it and a
 * failed save is a generic rejection, both reported through the query callback's handler.
 */
package com.lannevan.contactnote.bonus;

import com.parse.ParseException;
import com.parse.SaveCallback;

class CodeUsedSaveCallback implements SaveCallback {
    final BonusCodeQueryCallback queryCallback;

    CodeUsedSaveCallback(BonusCodeQueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    @Override
    public void done(ParseException e) {
        if (e == null) {
            queryCallback.callback.onCodeAccepted();
        }
        else {
            queryCallback.callback.onCodeRejected(CodeResult.GENERIC);
        }
    }
}
