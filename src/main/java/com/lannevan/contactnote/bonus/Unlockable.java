/*
 * Contract for named items that can be unlocked and may need others unlocked first.
 */
package com.lannevan.contactnote.bonus;

public interface Unlockable {
    String getName();
    
    boolean isUnlocked();
    
    void setUnlocked(boolean unlocked);
    
    boolean arePrerequisitesMet();
}
