/*
 * Runnable that refreshes MainActivity's toolbar; onCreate posts it on a re-created activity so it
 * runs after onCreate returns.
 */
package com.lannevan.contactnote.ui.activities;

class MainToolbarRunnable implements Runnable {
    final MainActivity activity;

    MainToolbarRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateToolbar();
    }
}
