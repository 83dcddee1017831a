/*
 * A package-private class that declares no fields or methods.
 */
package com.lannevan.contactnote.bonus;

class BonusUtils {
}
