/*
 * Applies a custom font to a TextView from its layout attribute. applyFont reads the font code,
 * getFontPath maps it to an asset path, and loadTypeface creates each Typeface once and caches it
 * by path for reuse across views.
 */
package com.lannevan.contactnote.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannevan.contactnote.R;

import java.util.HashMap;

public class FontHelper {

	/**
	 * Codes accepted from the textFont attribute; any other code maps to a null path.
	 */
	public static final int FONT_ROBOTO_LIGHT = 0;
	public static final int FONT_ROBOTO_BOLD = 1;


	private static final HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();


	public static void applyFont(Context context, AttributeSet attrs, final TextView textView) {

		if (attrs != null) {

			TypedArray typedFontAttrs = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithFont);
			// -1 marks the attribute as absent.
			int requestedFontCode = typedFontAttrs.getInt(R.styleable.TextViewWithFont_textFont, -1);
			typedFontAttrs.recycle();
			
			// Skipped when the view is shown in a layout editor and when the attribute is absent.
			if (!textView.isInEditMode() && requestedFontCode != -1) {
	
				Typeface typeface = loadTypeface(context.getAssets(), requestedFontCode);
				textView.setTypeface(typeface);
			}
		}
	}
	
	
	private static Typeface loadTypeface(AssetManager assetManager, int fontCode) {
		
		String fontPath = getFontPath(fontCode);
		
		// The cache is a plain HashMap shared by all calls and filled on first use of each path.
		if ( ! typefaceCache.containsKey(fontPath)) {

			Typeface typeface = Typeface.createFromAsset(assetManager, fontPath);

			typefaceCache.put(fontPath, typeface);
		}

        return typefaceCache.get(fontPath);
	}


	private static String getFontPath(int fontCode) {
		
		String fontPath = null;
		
		switch(fontCode) {
		
			case FONT_ROBOTO_LIGHT: {
				
				fontPath = "fonts/Roboto-Light.ttf";
				
				break;
			}
			
			case FONT_ROBOTO_BOLD: {
				
				fontPath = "fonts/Roboto-Bold.ttf";
				
				break;
			}
		}
		
		return fontPath;
	}
}
