/*
 * Receives the result of loading the user's own bonus code: the code, or that none is available.
 */
package com.lannevan.contactnote.bonus;

public interface BonusCodeCallback {

    void onCodeReceived(String code);

    void onCodeUnavailable();
    
}
