/*
 * Holds ContactPhotos load settings; -1 for width or height disables downsampling, and -1 for
 * placeholderResId disables the fallback image.
 */
package com.lannevan.contactnote.util;

import com.lannevan.contactnote.R;

public class PhotoLoadOptions {

	public int placeholderResId;
	public int width;
	public int height;
	public boolean highResolution;
	public boolean circular;


	public PhotoLoadOptions() {
		
		this.placeholderResId = R.drawable.placeholder_contact;
		this.width = -1;
		this.height = -1;
		this.highResolution = true;
		this.circular = true; 
	}
}
