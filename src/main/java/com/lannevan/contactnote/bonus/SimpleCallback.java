/*
 * A no-argument callback that signals something has finished.
 */
package com.lannevan.contactnote.bonus;

public interface SimpleCallback {
    void onDone();
}
