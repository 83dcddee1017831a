/*
 * Background task that loads one contact's photo with the given options off the main thread, then
 * stores it in the target view's cache and displays it on the main thread.
 */
package com.lannevan.contactnote.ui.views;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lannevan.contactnote.util.ContactPhotos;
import com.lannevan.contactnote.util.PhotoLoadOptions;

class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    final ContactImageView target;
    private long contactId;

    private PhotoLoadOptions options;

    public ImageLoadTask(ContactImageView target, long contactId, PhotoLoadOptions options) {
        this.target = target;
        this.contactId = contactId;
        this.options = options;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

    /**
     * The string parameters are ignored; the id and options come from the constructor.
     */
    protected Bitmap loadBitmap(String... params) {
        return ContactPhotos.loadContactPhoto(contactId, options);
    }

    protected void showBitmap(Bitmap bitmap) {
        target.putCachedBitmap(contactId, bitmap);
        target.setImageBitmap(bitmap);
    }

}
