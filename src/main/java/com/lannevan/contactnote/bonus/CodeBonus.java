/*
 * Counter bonus that is also marked as redeemable by code, with no added behaviour.
 */
package com.lannevan.contactnote.bonus;

public class CodeBonus extends CounterBonus implements CodeRedeemable {
    
    CodeBonus(String bonusName, int value, Bonus... prerequisites) {
        super(bonusName, value, prerequisites);
    }
}
