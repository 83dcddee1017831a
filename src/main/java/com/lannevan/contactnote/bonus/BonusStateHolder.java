package com.lannevan.contactnote.bonus;

/**
 * Holds an instance of {@link BonusManager}.
 */
class BonusStateHolder {
    
    /**
     * Built once, when this class first loads, and shared after that.
     */
    static BonusManager manager = new BonusManager();
    
}
