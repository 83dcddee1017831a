/*
 * Bonus with a fixed integer value set at construction and read through getValue; the code bonuses
 * extend it.
 */
package com.lannevan.contactnote.bonus;

public class CounterBonus extends Bonus {
    
    private int value;
    
    CounterBonus(String bonusName, int value, Bonus... prerequisites) {
        super(bonusName, prerequisites);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
