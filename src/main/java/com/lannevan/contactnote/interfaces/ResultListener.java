/*
 * Callback interface that reports a single boolean outcome through onResult.
 */
package com.lannevan.contactnote.interfaces;

public interface ResultListener {
    void onResult(boolean result);
}
