/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lannevan.contactnote.util;

class BonusSource {
}
