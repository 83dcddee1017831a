/*
 * Bonus with a fixed integer value set at construction and read through getValue; the character
 * bonuses extend it.
 */
package com.lannevan.contactnote.bonus;

public class NumericBonus extends Bonus {
    
    private int value;
    
    NumericBonus(String bonusName, int value, Bonus... prerequisites) {
        super(bonusName, prerequisites);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
