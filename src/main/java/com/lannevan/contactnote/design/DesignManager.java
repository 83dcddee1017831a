/*
 * A lazily created singleton whose getSelectedDesign always returns the same default design.
 */
package com.lannevan.contactnote.design;

/**
 * Knows which design the floating note uses. There is no other design to choose from, so the
 * selection is always the default one.
 */
public class DesignManager {

    private static DesignManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DesignManager getInstance() {
        if (instance == null) {
            instance = new DesignManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get a manager.
     */
    private DesignManager() {
    }

    public DesignChoice getSelectedDesign() {
        return DesignChoice.DEFAULT;
    }

}
