/*
 * Receives whether a submitted bonus code was accepted, or why it was rejected.
 */
package com.lannevan.contactnote.bonus;

public interface CodeVerificationCallback {
    
    void onCodeAccepted();
    
    void onCodeRejected(CodeResult result);
    
}
