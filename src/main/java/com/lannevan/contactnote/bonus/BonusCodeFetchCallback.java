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
     * The exception is ignored. Any null result, whether from no match or a failed query, creates
     * a new code. A stored row with an empty code is reported as unavailable instead.
     */
    @Override
    public void done(ParseObject bonusCode, ParseException e) {
        if (bonusCode == null) {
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
