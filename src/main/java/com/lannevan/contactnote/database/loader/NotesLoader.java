/*
 * Caches the last loaded list and follows the AsyncTaskLoader lifecycle. Start delivers the cached
 * list and reloads only if there is none or a change was flagged; stop cancels a running load;
 * reset drops the cache and the broadcast receiver. Changes come either from applyOperation or
 * from the local refresh broadcast, and both flag the content as changed.
 */
package com.lannevan.contactnote.database.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lannevan.contactnote.database.Note;

import java.util.ArrayList;

/**
 * Loads every note, newest first, with its contact looked up, off the main thread. Runs as loader
 * id 1 in the activity's LoaderManager.
 */
public class NotesLoader extends AsyncTaskLoader<ArrayList<Note>> {

    /**
     * The last delivered list; null before the first load and after reset.
     */
    private ArrayList<Note> notes;

    /**
     * Registered on the first start and not removed on stop, so broadcasts still flag changes for
     * the next start.
     */
    private NotesLoaderReceiver receiver;

    public NotesLoader(Context context) {
        super(context);
    }

    /**
     * Writes the change at once, on the calling thread, then reloads.
     */
    public void applyOperation(Note note, NoteOperation operation) {
        switch (operation) {
            case DELETE:
                note.delete();
                break;
            case UPDATE_OR_INSERT:
                note.updateOrInsert();
                break;
        }
        // While started this forces a new load; while stopped it only marks the content changed
        // for the next start.
        onContentChanged();
    }

    @Override
    public ArrayList<Note> loadInBackground() {
        return Note.loadAll(true);
    }

    @Override
    public void deliverResult(ArrayList<Note> data) {
        // Kept even while reset or stopped, so a later start can deliver it without a reload.
        notes = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (receiver == null) {
            receiver = new NotesLoaderReceiver(this);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,
                    new IntentFilter(NotesLoaderReceiver.REFRESH_ACTION_NOTES_LOADER));
        }

        if (notes != null) {
            deliverResult(notes);
        }
        // Example: starting again after an edit made while stopped delivers the old list first and
        // then reloads; a first start with no cache loads straight away.
        if (takeContentChanged() || notes == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Any running load is stopped before the receiver and the cache are dropped.
        onStopLoading();

        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
        notes = null;
    }

}
