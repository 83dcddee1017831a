/*
 * Twelve fixed button palettes, each giving a primary color, a text color, a stroke color, a
 * background drawable and a color-palette drawable. The constructor turns the hex strings into
 * packed ARGB ints with Color.parseColor once, when the enum loads, so the getters just return
 * stored values. White-bottom entries use the dark palette drawable and grey-bottom entries use
 * the light one.
 */
package com.lannevan.contactnote.theme;

import android.graphics.Color;

import com.lannevan.contactnote.R;

public enum ButtonColors {

    /**
     * Arguments in order are the primary, text and stroke colors as hex strings, then the
     * background drawable and the light-palette flag.
     */
    WHITE_BOTTOM_BLUE_TOP(
            "#3088ff",
            "#ffffff",
            "#ff2b2b2b",
            R.drawable.theme_button_white_blue,
            false
    ),
    WHITE_BOTTOM_RED_TOP(
            "#d82d2d",
            "#ffffff",
            "#ff2b2b2b",
            R.drawable.theme_button_white_red,
            false
    ),
    WHITE_BOTTOM_GREEN_TOP(
            "#2dd845",
            "#ffffff",
            "#ff2b2b2b",
            R.drawable.theme_button_white_green,
            false
    ),
    WHITE_BOTTOM_ORANGE_TOP(
            "#df6e00",
            "#ffffff",
            "#ff2b2b2b",
            R.drawable.theme_button_white_orange,
            false
    ),
    WHITE_BOTTOM_PURPLE_TOP(
            "#a22dd8",
            "#ffffff",
            "#ff2b2b2b",
            R.drawable.theme_button_white_purple,
            false
    ),
    WHITE_BOTTOM_BLACK_TOP(
            "#000000",
            "#ffffff",
            "#ff2b2b2b",
            R.drawable.theme_button_white_black,
            false
    ),
    /**
     * Grey-bottom entries reverse the white-bottom roles: the text is dark grey and the stroke is
     * white.
     */
    GREY_BOTTOM_BLUE_TOP(
            "#3088ff",
            "#4e4e4e",
            "#ffffff",
            R.drawable.theme_button_grey_blue,
            true
    ),
    GREY_BOTTOM_RED_TOP(
            "#d82d2d",
            "#4e4e4e",
            "#ffffff",
            R.drawable.theme_button_grey_red,
            true
    ),
    GREY_BOTTOM_GREEN_TOP(
            "#2dd845",
            "#4e4e4e",
            "#ffffff",
            R.drawable.theme_button_grey_green,
            true
    ),
    GREY_BOTTOM_ORANGE_TOP(
            "#df6e00",
            "#4e4e4e",
            "#ffffff",
            R.drawable.theme_button_grey_orange,
            true
    ),
    GREY_BOTTOM_PURPLE_TOP(
            "#a22dd8",
            "#4e4e4e",
            "#ffffff",
            R.drawable.theme_button_grey_purple,
            true
    ),
    GREY_BOTTOM_BLACK_TOP(
            "#000000",
            "#4e4e4e",
            "#ffffff",
            R.drawable.theme_button_grey_black,
            true
    );

    private int primaryColor;
    private int textColor;
    private int strokeColor;
    private int backgroundRes;
    private int paletteRes;

    /**
     * A malformed hex string would make Color.parseColor throw IllegalArgumentException, and that
     * would fail initialization of the whole enum.
     */
    ButtonColors(String primaryColor, String textColor, String strokeColor, int backgroundRes, boolean useLightPalette) {
        // Six-digit forms like "#3088ff" get full alpha; eight-digit forms like "#ff2b2b2b" carry
        // the alpha as their first byte.
        this.primaryColor = Color.parseColor(primaryColor);
        this.textColor = Color.parseColor(textColor);
        this.strokeColor = Color.parseColor(strokeColor);
        this.backgroundRes = backgroundRes;
        // A true flag picks the light palette drawable. Every GREY_BOTTOM entry passes true and
        // every WHITE_BOTTOM entry passes false.
        this.paletteRes = useLightPalette ? R.drawable.theme_button_color_palette_light : R.drawable.theme_button_color_palette_dark;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getPaletteRes() {
        return paletteRes;
    }
}
