package com.lannevan.contactnote.interfaces;

/**
 * To be used in asynchronous operations, reports that the operation has finished,
 * and if there is a value, returns it.
 */
public interface ValueCallback<G> {
    void onValue(G value);
    /**
     * Called instead of onValue when the operation finished without a value.
     */
    void onEmpty();
}
