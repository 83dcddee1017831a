/*
 * Runnable that FtueFragment.showInfo posts to start the looping intro video 2.8 seconds in.
 */
package com.lannevan.contactnote.ui.activities;

class FtueVideoStarter implements Runnable {
    final FtueFragment fragment;

    FtueVideoStarter(FtueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.videoView.start();
    }
}
