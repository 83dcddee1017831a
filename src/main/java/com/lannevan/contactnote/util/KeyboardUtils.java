package com.lannevan.contactnote.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lannevan.contactnote.MainApplication;

public class KeyboardUtils {

	public static void toggleKeyboard() {

		InputMethodManager inputMethodManager = (InputMethodManager) MainApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED shows the keyboard when it is hidden. HIDE_IMPLICIT_ONLY leaves a keyboard
		// shown that way in place, so showKeyboard may call this again while it shows.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
	

	/**
	 * A null view is ignored. Flags of 0 hide the keyboard however it was shown.
	 */
	public static void hideKeyboard(View view) {
		
		if (view != null) {
			
			InputMethodManager imm = (InputMethodManager) MainApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
