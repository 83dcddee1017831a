/*
 * Deferred job that, once the handler runs it, posts the add-note notification and then stops the
 * service that scheduled it.
 */
package com.lannevan.contactnote.services;

class AddNoteTask implements Runnable {
    final ShowAddNoteNotificationService service;
    final String lookupKey;
    final String phoneNumber;

    AddNoteTask(ShowAddNoteNotificationService service, String lookupKey, String phoneNumber) {
        this.service = service;
        this.lookupKey = lookupKey;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        service.showNotification(lookupKey, phoneNumber);
        // Stopping comes after notify, so the notification is posted before the service goes away.
        service.stopSelf();
    }
}
