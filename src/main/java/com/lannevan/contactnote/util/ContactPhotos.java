/*
 * Loads a contact's photo as a Bitmap. loadPhotoStream opens the photo through ContactsContract
 * and decodes it, optionally downsampled to a requested size, and loadContactPhoto then makes the
 * result circular or falls back to a placeholder resource. Downsampling needs two open streams of
 * the same photo, one read only for its bounds and one for the pixels.
 */
package com.lannevan.contactnote.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.lannevan.contactnote.MainApplication;

import java.io.IOException;
import java.io.InputStream;

public class ContactPhotos {

	public static Bitmap loadContactPhoto(long contactId, PhotoLoadOptions options) {
	
		// A null options argument gets the defaults: circular, high resolution, the placeholder
		// drawable and no downsampling.
		if (options == null) {
			
			options = new PhotoLoadOptions();
		}
			
		Bitmap photo = loadPhotoStream(contactId, options);
		
		if (photo != null && options.circular) {
			
			photo = DensityUtils.makeCircular(photo);
		}
		else if (photo == null && options.placeholderResId != -1) {
		
			photo = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), options.placeholderResId);  
		}

		return photo;
	}

	
	private static Bitmap loadPhotoStream(long contactId, PhotoLoadOptions options) {
		
		Bitmap bitmap = null;
        
	    // Negative ids skip the lookup and return null; id zero is still queried.
	    if (contactId > -1) {
	        
	        Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
	        InputStream inbetweenPhotoInputStream = openPhotoStream(options, contactPhotoUri);
	        // A second stream is opened because the bounds pass reads through the first, which
	        // cannot be rewound for the pixel decode.
	        InputStream shallowPhotoStream = openPhotoStream(options, contactPhotoUri);
			
			// If either stream fails to open, no decode happens and null is returned, even when
			// the other stream opened.
			if (inbetweenPhotoInputStream != null && shallowPhotoStream != null) {

				// Both sizes must be set; with either left at -1, the full-size image is decoded
				// from the first stream and the second stream is only closed.
				if (options.width != -1 && options.height != -1) {
				
					bitmap = decodeSampled(inbetweenPhotoInputStream, shallowPhotoStream, options.width, options.height);
				}
				else {

					bitmap = BitmapFactory.decodeStream(inbetweenPhotoInputStream);
				}
			}
			// Each stream that opened is closed, decoded from or not.
			close(inbetweenPhotoInputStream);
			close(shallowPhotoStream);
	    }
		
		return bitmap;
	}


	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static InputStream openPhotoStream(PhotoLoadOptions options, Uri contactPhotoUri) {
		
		InputStream inputStream = null;
		
		// The overload with the high-resolution flag exists only from Ice Cream Sandwich on; older
		// devices use the two-argument form, which ignores options.highResolution.
		if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {

		    inputStream = ContactsContract.Contacts.openContactPhotoInputStream(MainApplication.getInstance().getContentResolver(), contactPhotoUri, options.highResolution);
		}
		else {
			
			inputStream = ContactsContract.Contacts.openContactPhotoInputStream(MainApplication.getInstance().getContentResolver(), contactPhotoUri);
		}
		
		return inputStream;
	}
	
	private static void close(InputStream inputStream) {

		if (inputStream != null) {

			try {
				inputStream.close();
			}
			catch (IOException e) {
				// Nothing more can be released.
			}
		}
	}

    private static Bitmap decodeSampled(InputStream boundsStream, InputStream pixelStream, int reqWidth, int reqHeight) { 

        // first decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(boundsStream, null, options);

        // calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        
		// inJustDecodeBounds was reset above; if it were left true, this call would return no
		// bitmap.
		return BitmapFactory.decodeStream(pixelStream, null, options);
    }
     
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
     
        // raw height and width of image 
        final int height = options.outHeight; 
        final int width = options.outWidth; 
        int inSampleSize = 1; 

        // Example: a 1000 x 800 photo requested at 200 x 200 gives halves of 500 and 400. At size
        // 1 both exceed 200, so the size doubles to 2; then 200 is not above 200 and the loop
        // stops, so the photo decodes at 500 x 400. A photo already within the request keeps size
        // 1.
        if (height > reqHeight || width > reqWidth) { 

            final int halfHeight = height / 2; 
            final int halfWidth = width / 2; 

                // calculate the largest inSampleSize sample size value that is a power of 2 and keeps both 
                // height and width larger than the requested height and width. 
                while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)  { 
                        inSampleSize *= 2; 
                } 
        }

        return inSampleSize;
    }
}
