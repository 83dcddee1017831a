/*
 * Card color themes, each pairing a numeric id with the ButtonColors constant of the same name,
 * plus left and right drawables for the header and body and a text color resource. fromId maps a
 * numeric id back to a theme by scanning values() and falls back to DEFAULT_THEME when nothing
 * matches. getTextColor is the one accessor that resolves a resource at call time, through the
 * application's Resources; the others return stored resource ids.
 */
package com.lannevan.contactnote.theme;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;

/**
 * Holds information about the color theme used in the card.
 */
public enum CardTheme {

    /**
     * White-bottom themes use ids 1 to 4, the card_text color and the same white body drawables,
     * so they differ only in header drawables and button colors.
     */
    WHITE_BOTTOM_BLUE_TOP(
            1,
            ButtonColors.WHITE_BOTTOM_BLUE_TOP,
            R.drawable.background_floating_card_header_blue_left_shadow,
            R.drawable.background_floating_card_header_blue_right_shadow,
            R.drawable.background_floating_card_bg_white_left_shadow,
            R.drawable.background_floating_card_bg_white_right_shadow,
            R.color.card_text
    ),

    WHITE_BOTTOM_RED_TOP(
            2,
            ButtonColors.WHITE_BOTTOM_RED_TOP,
            R.drawable.background_floating_card_header_red_left_shadow,
            R.drawable.background_floating_card_header_red_right_shadow,
            R.drawable.background_floating_card_bg_white_left_shadow,
            R.drawable.background_floating_card_bg_white_right_shadow,
            R.color.card_text
    ),

    WHITE_BOTTOM_GREEN_TOP(
            3,
            ButtonColors.WHITE_BOTTOM_GREEN_TOP,
            R.drawable.background_floating_card_header_green_left_shadow,
            R.drawable.background_floating_card_header_green_right_shadow,
            R.drawable.background_floating_card_bg_white_left_shadow,
            R.drawable.background_floating_card_bg_white_right_shadow,
            R.color.card_text
    ),

    WHITE_BOTTOM_ORANGE_TOP(
            4,
            ButtonColors.WHITE_BOTTOM_ORANGE_TOP,
            R.drawable.background_floating_card_header_orange_left_shadow,
            R.drawable.background_floating_card_header_orange_right_shadow,
            R.drawable.background_floating_card_bg_white_left_shadow,
            R.drawable.background_floating_card_bg_white_right_shadow,
            R.color.card_text
    ),

    /**
     * Grey-bottom themes use ids from 101 upward, the shared grey body drawables and
     * text_on_primary_color.
     */
    GREY_BOTTOM_BLUE_TOP(
            101,
            ButtonColors.GREY_BOTTOM_BLUE_TOP,
            R.drawable.background_floating_card_header_blue_left_shadow,
            R.drawable.background_floating_card_header_blue_right_shadow,
            R.drawable.background_floating_card_bg_grey_left_shadow,
            R.drawable.background_floating_card_bg_grey_right_shadow,
            R.color.text_on_primary_color
    ),

    GREY_BOTTOM_RED_TOP(
            102,
            ButtonColors.GREY_BOTTOM_RED_TOP,
            R.drawable.background_floating_card_header_red_left_shadow,
            R.drawable.background_floating_card_header_red_right_shadow,
            R.drawable.background_floating_card_bg_grey_left_shadow,
            R.drawable.background_floating_card_bg_grey_right_shadow,
            R.color.text_on_primary_color
    );

    /**
     * Fallback for fromId. It is not final, so fromId returns whatever it holds at the time of the
     * call.
     */
    public static CardTheme DEFAULT_THEME = WHITE_BOTTOM_BLUE_TOP;

    /**
     * Declared long while the constructor takes an int, so each id widens on assignment, and
     * fromId compares long values.
     */
    private long id;

    private int headerLeftRes;
    private int headerRightRes;
    private int backgroundLeftRes;
    private int backgroundRightRes;
    private ButtonColors buttonColors;
    private int textColorRes;

    /**
     * Linear scan in declaration order. fromId(102) returns GREY_BOTTOM_RED_TOP, while fromId(5)
     * finds nothing and returns DEFAULT_THEME. Ids must stay unique, since only the first match is
     * ever returned.
     */
    public static CardTheme fromId(long id) {
        for (CardTheme theme : CardTheme.values()) {
            if (theme.getId() == id) {
                return theme;
            }
        }

        return DEFAULT_THEME;
    }

    CardTheme(int id, ButtonColors buttonColors, int headerLeftRes, int headerRightRes, int backgroundLeftRes, int backgroundRightRes, int textColorRes) {
        this.id = id;
        this.buttonColors = buttonColors;
        this.headerLeftRes = headerLeftRes;
        this.headerRightRes = headerRightRes;
        this.backgroundLeftRes = backgroundLeftRes;
        this.backgroundRightRes = backgroundRightRes;
        this.textColorRes = textColorRes;
    }

    public long getId() {
        return id;
    }

    public ButtonColors getButtonColors() {
        return buttonColors;
    }

    public int getHeaderLeftRes() {
        return headerLeftRes;
    }

    public int getHeaderRightRes() {
        return headerRightRes;
    }

    public int getBackgroundLeftRes() {
        return backgroundLeftRes;
    }

    public int getBackgroundRightRes() {
        return backgroundRightRes;
    }

    public int getTextColor() {
        // Needs MainApplication.getInstance() to be available. The color is looked up on every
        // call rather than cached.
        return MainApplication.getInstance().getResources().getColor(textColorRes);
    }
}
