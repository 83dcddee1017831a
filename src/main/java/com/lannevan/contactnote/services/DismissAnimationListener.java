package com.lannevan.contactnote.services;

import com.a.a.c;

class DismissAnimationListener extends c {
    final FloatingNotesService service;

    DismissAnimationListener(FloatingNotesService service) {
        this.service = service;
    }

    @Override
    public void b(com.a.a.a_2 animation) {
        // The floating note stays in the window until this callback fires.
        service.removeFloatingView();
    }
}
