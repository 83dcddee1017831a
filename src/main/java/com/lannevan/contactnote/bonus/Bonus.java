/*
 * Base of every bonus: each one keeps its unlocked flag as a boolean in the globalPrefs store,
 * under a key built from its name. Its prerequisites count as met only when each listed
 * prerequisite bonus is itself unlocked.
 */
package com.lannevan.contactnote.bonus;

import com.lannevan.contactnote.util.SharedPrefs;

public abstract class Bonus implements Unlockable {
    private String name;
    private String prefKey;
    /**
     * Bonuses that must be unlocked first; null or empty means there are none.
     */
    private Bonus[] prerequisites;
    
    /**
     * The pref key comes from the name, so code1 maps to com.lannevan.contactnote.bonus_code1.
     * Renaming a bonus loses its stored unlock.
     */
    Bonus(String bonusName, Bonus... prerequisites) {
        this.name = bonusName;
        this.prerequisites = prerequisites;
        this.prefKey = "com.lannevan.contactnote.bonus_" + bonusName;
    }
    
    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isUnlocked() {
        // Reads the store on every call instead of caching, so a change made through setUnlocked
        // shows at once; a missing key reads as locked.
        return SharedPrefs.getInstance().getBoolean("globalPrefs", prefKey, false);
    }

    @Override
    public void setUnlocked(boolean unlocked) {
        SharedPrefs.getInstance().putBoolean("globalPrefs", prefKey, unlocked);
    }

    @Override
    public boolean arePrerequisitesMet() {
        if (prerequisites != null && prerequisites.length > 0) {
            for (Bonus bonus : prerequisites) {
                if (!bonus.isUnlocked()) {
                    return false;
                }
            }
            return true;
        }
        else {
            return true;
        }
    }
}
