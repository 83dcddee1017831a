/*
 * Holds its loader strongly, so while it is registered the broadcast manager keeps the loader
 * reachable, until NotesLoader unregisters it on reset.
 */
package com.lannevan.contactnote.database.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads its loader on each local REFRESH_ACTION_NOTES_LOADER broadcast. NotesLoader registers it
 * while started and unregisters it on reset.
 */
public class NotesLoaderReceiver extends BroadcastReceiver {

    /**
     * NotesLoader's filter matches this action, so only local broadcasts carrying it trigger a
     * refresh.
     */
    public static final String REFRESH_ACTION_NOTES_LOADER = "com.lannevan.contactnote.REFRESH_ACTION_NOTES_LOADER";

    private final NotesLoader loader;

    /**
     * Package-private, so only code in the loader package creates receivers.
     */
    NotesLoaderReceiver(NotesLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A stopped loader only records the change and reloads when started again.
        loader.onContentChanged();
    }

}
