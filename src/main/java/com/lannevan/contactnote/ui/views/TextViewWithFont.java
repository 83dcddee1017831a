/*
 * Text view that applies a font from its XML attributes through FontHelper as soon as it is
 * constructed.
 */
package com.lannevan.contactnote.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannevan.contactnote.util.FontHelper;

public class TextViewWithFont extends TextView {
    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontHelper.applyFont(context, attrs, this);
    }
}
