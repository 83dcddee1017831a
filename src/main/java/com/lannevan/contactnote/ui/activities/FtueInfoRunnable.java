/*
 * Final timed step of the intro: it slides in the get-started panel and only then makes the info
 * layout respond to taps.
 */
package com.lannevan.contactnote.ui.activities;

class FtueInfoRunnable implements Runnable {
    final FtueFragment fragment;

    FtueInfoRunnable(FtueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.animateToGetStarted();
        fragment.infoLayout.setOnClickListener(new FtueGetStartedListener(this));
    }
}
