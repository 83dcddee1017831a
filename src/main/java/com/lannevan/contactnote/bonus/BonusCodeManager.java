/*
 * Handles bonus codes stored as BonusCode rows on the Parse backend, with the device's Android ID
 * as the user id. loadUserCode looks up the user's row, and BonusCodeFetchCallback then either
 * returns that row's code or calls createCode, whose save callback caches the new code locally.
 * validateCode checks a friend's code locally, then queries for rows with that code owned by other
 * users and hands them to BonusCodeQueryCallback. The cached code lets validateCode refuse the
 * user's own code without a network call.
 */
package com.lannevan.contactnote.bonus;

import android.text.TextUtils;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.lannevan.contactnote.util.DeviceUtils;
import com.lannevan.contactnote.util.SharedPrefs;

import java.security.SecureRandom;

class BonusCodeManager {
    
    static void loadUserCode(BonusCodeCallback handler) {
        String userId = getUserId();
        
        ParseQuery<ParseObject> query = ParseQuery.getQuery("BonusCode");
        query.whereEqualTo("userId", userId);
        query.getFirstInBackground(new BonusCodeFetchCallback(handler, userId));
    }
    
    static void createCode(BonusCodeCallback handler, String userId) {
        String code = generateCode();
        ParseObject bonusCode = new ParseObject("BonusCode");
        bonusCode.put("code", code);
        bonusCode.put("userId", userId);
        bonusCode.put("status", "available");
        bonusCode.saveInBackground(new BonusCodeSaveCallback(code, handler));
    }

    /**
     * Builds six characters, each picked uniformly from the 36 digits and uppercase letters, which
     * gives 36^6 = 2,176,782,336 possible codes.
     */
    private static String generateCode() {
        String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int alphabetLength = alphabet.length();
        int codeLength = 6;
        
        SecureRandom random = new SecureRandom();
        StringBuilder codeBuilder = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            int characterIndex = random.nextInt(alphabetLength);
            char generatedCharacter = alphabet.charAt(characterIndex);
            codeBuilder.append(generatedCharacter);
        }
        
        return codeBuilder.toString();
    }

    static void validateCode(String code, CodeVerificationCallback handler) {
        if (TextUtils.isEmpty(code)) {
            handler.onCodeRejected(CodeResult.EMPTY_CODE);
            return;
        }
        
        String cachedCode = BonusCodeManager.getCachedCode();
        if (cachedCode.equals(code)) {
            handler.onCodeRejected(CodeResult.IS_USERS_CODE);
            return;
        }
        
        String userId = getUserId();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("BonusCode");
        query.whereEqualTo("code", code);
        // Leaving out the caller's own rows means any row found here belongs to another device.
        query.whereNotEqualTo("userId", userId);
        query.findInBackground(new BonusCodeQueryCallback(handler, userId));
    }

    static void cacheCode(String code) {
        SharedPrefs.getInstance().putString("globalPrefs", "com.lannevan.contactnote.services.PREF_CACHED_CODE", code);
    }
    
    static String getCachedCode() {
        return SharedPrefs.getInstance().getString("globalPrefs", "com.lannevan.contactnote.services.PREF_CACHED_CODE", "");
    }

    private static String getUserId() {
        return DeviceUtils.getAndroidId();
    }
}
