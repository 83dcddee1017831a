/*
 * An immutable description of a design; it holds only the header icon's resource id.
 */
package com.lannevan.contactnote.design;

/**
 * A design the floating note is drawn with.
 */
public class DesignChoice {

    /**
     * The header icon resource id of a design that shows no header icon.
     */
    public static final int NO_HEADER_ICON = 0;

    /**
     * The default design: the note's own theme, with no header icon.
     */
    static final DesignChoice DEFAULT = new DesignChoice(NO_HEADER_ICON);

    private final int headerIconResId;

    /**
     * Package-private, so designs such as the default are created only inside the design package.
     */
    DesignChoice(int headerIconResId) {
        this.headerIconResId = headerIconResId;
    }

    /**
     * Returns NO_HEADER_ICON for a design without an icon.
     */
    public int getHeaderIconResId() {
        return headerIconResId;
    }

}
