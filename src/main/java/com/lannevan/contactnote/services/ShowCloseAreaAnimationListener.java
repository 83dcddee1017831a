/*
 * Hooks the end of the close area's show animation. The location is captured at the end, not at
 * the start, so it is where the animation left the view.
 */
package com.lannevan.contactnote.services;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Refreshes the stored close-area location that the dismiss-zone checks read.
 */
class ShowCloseAreaAnimationListener extends AnimatorListenerAdapter {
    /**
     * The service whose captureCloseAreaLocation is called.
     */
    final FloatingNotesService service;

    ShowCloseAreaAnimationListener(FloatingNotesService service) {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Record the close area's position on the screen once the animation has ended.
        service.captureCloseAreaLocation();
    }
}
