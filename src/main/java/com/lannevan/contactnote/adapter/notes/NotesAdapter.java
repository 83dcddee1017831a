/*
 * Backs a list view with the notes a NotesLoader delivers. The constructor registers this adapter
 * as the loader's callbacks, and onLoadFinished swaps in the delivered list and redraws. getView
 * binds each row's photo, name and text from the note and its contact lookup. All rows share one
 * photo cache that lives as long as the adapter.
 */
package com.lannevan.contactnote.adapter.notes;

import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.database.ContactLookup;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.database.loader.NotesLoader;
import com.lannevan.contactnote.ui.views.ContactImageView;

import java.util.ArrayList;

/**
 * The notes of loader id 1, newest first. Each row shows the contact's photo, name and note text.
 * Starting the loader is left to the given LoaderManager, so the list fills in once it delivers.
 */
public class NotesAdapter extends BaseAdapter implements LoaderManager.LoaderCallbacks<ArrayList<Note>> {

    /**
     * Empty until the first delivery, so before the loader answers the list shows no rows instead
     * of failing.
     */
    private ArrayList<Note> notes = new ArrayList<Note>();

    /**
     * One photo cache for every row, so scrolling does not load the same photo again.
     */
    private LongSparseArray<Bitmap> photoCache = new LongSparseArray<Bitmap>();

    public NotesAdapter(LoaderManager loaderManager) {
        // An existing loader is kept and only gets these callbacks; its data arrives at once.
        loaderManager.initLoader(1, null, this);
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Note getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a reload that adds or removes notes the same id can belong
        // to a different note.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row keeps its inflated children and only a new row is inflated; every shown
        // field is set again below, so nothing from the row's previous note stays visible.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
        }

        ContactImageView contactImage = (ContactImageView) view.findViewById(R.id.noteItem_contactIV);
        TextView contactNameText = (TextView) view.findViewById(R.id.noteItem_contactNameTV);
        TextView noteText = (TextView) view.findViewById(R.id.noteItem_noteTextTV);

        Note note = getItem(position);
        ContactLookup contactLookup = note.getContactLookup();

        // Every row gets the same cache instance, so a photo loaded for one row is found again
        // when another row shows the same contact.
        contactImage.setCacheMap(photoCache);
        contactImage.setContactId(contactLookup.getContactId());
        contactNameText.setText(contactLookup.getDisplayName());
        noteText.setText(note.getNoteText());

        return view;
    }

    @Override
    public Loader<ArrayList<Note>> onCreateLoader(int id, Bundle args) {
        // The loader gets the application object as its context, so it does not depend on any
        // activity.
        return new NotesLoader(MainApplication.getInstance());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Note>> loader, ArrayList<Note> data) {
        // The delivered list is used as it is, not copied; the loader keeps the same reference and
        // hands it back on a later start.
        notes = data;
        notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Note>> loader) {
        // Reset when the activity is destroyed, after the list's views are gone: invalidated, not
        // changed, so the list fragment's change observer doesn't ask for its destroyed list.
        notes = new ArrayList<Note>();
        notifyDataSetInvalidated();
    }

}
