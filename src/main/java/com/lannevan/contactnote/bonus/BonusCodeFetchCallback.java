package com.lannevan.contactnote.bonus;

import android.text.TextUtils;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

final class BonusCodeFetchCallback implements GetCallback<ParseObject> {

    final BonusCodeCallback handler;
    final String userId;

    BonusCodeFetchCallback(BonusCodeCallback handler, String userId) {
        this.handler = handler;
        this.userId = userId;
    }

    /**
     * No match creates a new code. A failed query, or a stored row with an empty code, is reported
     * as unavailable instead, so that the user keeps one code.
     */
    @Override
    public void done(ParseObject bonusCode, ParseException e) {
        if (e != null && e.getCode() != ParseException.OBJECT_NOT_FOUND) {
            handler.onCodeUnavailable();
        }
        else if (bonusCode == null) {
            BonusCodeManager.createCode(handler, userId);
        }
        else {
            String code = bonusCode.getString("code");
            if (TextUtils.isEmpty(code)) {
                handler.onCodeUnavailable();
            }
            else {
                BonusCodeManager.cacheCode(code);
                handler.onCodeReceived(code);
            }
            
        }
    }
}
