/*
 * Decides on a friend's bonus code from the rows that matched it. A failed query is a generic
 * rejection and no rows means the code doesn't exist. Otherwise the first row with status
 * available is marked used by this user and saved, and CodeUsedSaveCallback gives the final
 * verdict.
 */
package com.lannevan.contactnote.bonus;

import android.text.TextUtils;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

final class BonusCodeQueryCallback implements FindCallback<ParseObject> {
    final CodeVerificationCallback callback;
    final String userId;

    BonusCodeQueryCallback(CodeVerificationCallback callback, String userId) {
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public void done(List<ParseObject> bonusCodes, ParseException e) {
        // A failed query says nothing of the code.
        if (e != null) {
            callback.onCodeRejected(CodeResult.GENERIC);
            return;
        }
        // A null or empty list means no other user's code matched.
        if ((bonusCodes == null) || bonusCodes.isEmpty()) {
            callback.onCodeRejected(CodeResult.CODE_DOES_NOT_EXIST);
            return;
        }

        ParseObject unusedBonusCode = null;
        // Several rows may share a code, but only one available row is needed; when every match is
        // used or has no status, the code counts as already used.
        for (ParseObject bonusCode : bonusCodes) {
            String status = bonusCode.getString("status");
            if (!TextUtils.isEmpty(status) && status.equals("available")) {
                unusedBonusCode = bonusCode;
                break;
            }
        }
        if (unusedBonusCode != null) {
            unusedBonusCode.put("status", "used");
            unusedBonusCode.put("usedByUserId", userId);
            unusedBonusCode.saveInBackground(new CodeUsedSaveCallback(this));
        }
        else {
            callback.onCodeRejected(CodeResult.CODE_ALREADY_USED);
        }
    }
}
