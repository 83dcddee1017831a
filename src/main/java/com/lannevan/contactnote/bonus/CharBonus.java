/*
 * Numeric bonus that is also marked as redeemable by code, with no added behaviour.
 */
package com.lannevan.contactnote.bonus;

public class CharBonus extends NumericBonus implements CodeRedeemable {

    CharBonus(String bonusName, int value, Bonus... prerequisites) {
        super(bonusName, value, prerequisites);
    }
}
