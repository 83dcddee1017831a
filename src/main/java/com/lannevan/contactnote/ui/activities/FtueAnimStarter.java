/*
 * Runnable that FtueFragment.showInfo posts three seconds in to start animateInfoIn.
 */
package com.lannevan.contactnote.ui.activities;

class FtueAnimStarter implements Runnable {
    final FtueFragment fragment;

    FtueAnimStarter(FtueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.animateInfoIn();
    }
}
