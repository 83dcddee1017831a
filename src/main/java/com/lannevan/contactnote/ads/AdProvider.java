/*
 * Gives code that holds only this interface access to an AdManager.
 */
package com.lannevan.contactnote.ads;

public interface AdProvider {
    AdManager getAdManager();
}
