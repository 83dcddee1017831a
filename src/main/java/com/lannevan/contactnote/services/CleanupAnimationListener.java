package com.lannevan.contactnote.services;

import com.a.a.c;

/**
 * Refreshes the stored close-area location that the dismiss-zone checks read.
 */
class CleanupAnimationListener extends c {
    final FloatingNotesService service;

    CleanupAnimationListener(FloatingNotesService service) {
        this.service = service;
    }

    @Override
    public void b(com.a.a.a_2 animation) {
        // Record the close area's position on the screen once the animation has ended.
        service.captureCloseAreaLocation();
    }
}
