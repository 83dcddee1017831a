/*
 * Marker interface for unlockables that a submitted code can unlock; it adds no methods.
 */
package com.lannevan.contactnote.bonus;

public interface CodeRedeemable extends Unlockable {

}
