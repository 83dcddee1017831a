/*
 * Fixed registry of the bonus instances; each gets a name, which sets its pref key, and a value.
 * The code and character bonuses form chains: code2 needs code1 unlocked, code3 needs code2, and
 * the character codes work the same way. allBonuses gathers all eight.
 */
package com.lannevan.contactnote.bonus;

public class Bonuses {

    public static final CounterBonus firstBonus = new CounterBonus("firstBonus", 1);
    public static final CounterBonus rateFloatNote = new CounterBonus("rateFloatNote", 1);

    public static final CodeBonus code1 = new CodeBonus("code1", 2);
    public static final CodeBonus code2 = new CodeBonus("code2", 3, code1);
    public static final CodeBonus code3 = new CodeBonus("code3", 4, code2);
    
    public static final CharBonus charCode1 = new CharBonus("char_code1", 5);
    public static final CharBonus charCode2 = new CharBonus("char_code2", 10, charCode1);
    public static final CharBonus charCode3 = new CharBonus("char_code3", 20, charCode2);
    
    public static final Bonus[] allBonuses = {firstBonus, rateFloatNote, code1, code2, code3, charCode1, charCode2, charCode3};
}
