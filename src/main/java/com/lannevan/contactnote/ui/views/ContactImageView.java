/*
 * Image view that shows a contact's photo. It takes the photo from an optional shared id-to-bitmap
 * cache when there is one; otherwise it shows a placeholder while an ImageLoadTask loads the photo
 * in the background. The task writes its result back into the same cache and onto this view, so
 * views given one cache map reuse each other's loads.
 */
package com.lannevan.contactnote.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannevan.contactnote.util.CompatUtils;
import com.lannevan.contactnote.util.PhotoLoadOptions;

public class ContactImageView extends ImageView {
    private ImageLoadTask loadTask;
    private LongSparseArray<Bitmap> cache;

    public ContactImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContactId(long id) {
        loadImage(id, null);
    }

    public void loadImage(long id, PhotoLoadOptions options) {
        // Cancels any earlier load so that a slow task for a previous id cannot overwrite this
        // request's image.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        Bitmap bitmap = getCachedBitmap(id);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            // setContactId passes null, so a fresh options object is made here; unset sizes are
            // filled in before the task reads them.
            options = fillLayoutSize(options);
            setImageResource(options.placeholderResId);
            loadTask = new ImageLoadTask(this, id, options);
            CompatUtils.executeTaskOnExecutor(loadTask, new String[0]);
        }
    }

    public void setCacheMap(LongSparseArray<Bitmap> cacheMap) {
        this.cache = cacheMap;
    }

    private Bitmap getCachedBitmap(long id) {
        return cache != null ? cache.get(id) : null;
    }

    /**
     * Without a cache map the loaded bitmap is only shown, not kept.
     */
    void putCachedBitmap(long id, Bitmap bitmap) {
        if (cache != null) {
            cache.put(id, bitmap);
        }
    }

    private PhotoLoadOptions fillLayoutSize(PhotoLoadOptions options) {
        if (options == null) {
            options = new PhotoLoadOptions();
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only an explicit pixel size replaces -1. For example, a layout width of 96 becomes the
        // width, while WRAP_CONTENT or FILL_PARENT leave it at -1.
        if (options.width == -1
                && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width != ViewGroup.LayoutParams.FILL_PARENT) {
            options.width = layoutParams.width;
        }
        if (options.height == -1
                && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height != ViewGroup.LayoutParams.FILL_PARENT) {
            options.height = layoutParams.height;
        }

        return options;
    }
}
