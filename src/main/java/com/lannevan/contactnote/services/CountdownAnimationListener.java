package com.lannevan.contactnote.services;

import android.view.animation.DecelerateInterpolator;

import com.a.a.c;
import com.a.a.d;
import com.a.a.t;

class CountdownAnimationListener extends c {
    final FloatingNotesService service;

    CountdownAnimationListener(FloatingNotesService service) {
        this.service = service;
    }

    @Override
    public void b(com.a.a.a_2 animation) {
        // Shows the remaining seconds, then pulses the note's scale 0.90, 1.05, 0.98 over 300 ms,
        // ending at normal size 1.0.
        service.autoCloseView.setText(String.valueOf(service.autoCloseSeconds));

        d animatorSet = new d();
        animatorSet.a(
                t.a(service.floatingView, "scaleX", 0.90f, 1.05f, 0.98f, 1.0f),
                t.a(service.floatingView, "scaleY", 0.90f, 1.05f, 0.98f, 1.0f)
        );
        animatorSet.a(new DecelerateInterpolator());
        animatorSet.c(300).a();

    }
}
