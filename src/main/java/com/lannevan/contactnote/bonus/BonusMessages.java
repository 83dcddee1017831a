/*
 * Builds the user-facing bonus summaries from BonusManager's counts and string resources, filling
 * the counts into MessageFormat patterns. Each method returns null when there is nothing to
 * report, and BonusStatusDialog then shows nothing.
 */
package com.lannevan.contactnote.bonus;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;

import java.text.MessageFormat;

public class BonusMessages {
    
    /**
     * One ad bonus note uses a fixed single-form string, and two or more put the count into the
     * plural pattern; zero or a negative count gives null.
     */
    public static String getAdsMessage() {
        String message = null;
        int numBonusNotes = BonusManager.getInstance().getAdBonusNotes();
        if (numBonusNotes == 1) {
            message = MainApplication.getInstance().getString(R.string.bonuses_bonusStatus_ads_message_single);
        }
        else if (numBonusNotes > 1) {
            message = MessageFormat.format(MainApplication.getInstance().getString(R.string.bonuses_bonusStatus_ads_message_plural),
                    String.valueOf(numBonusNotes));
        }
        
        return message;
    }
    
    /**
     * Chooses one of five strings by which counts are positive. For example, 1 note and 50
     * characters use the single-note pattern with only the character count filled in, while 3
     * notes and 50 characters fill both counts into the plural pattern.
     */
    public static String getBonusMessage() {
        String message = null;
        int numOfNotes = BonusManager.getInstance().getBonusNotes();
        int numOfCharacters = BonusManager.getInstance().getBonusCharacters();
        
        // A count of zero or less counts as none.
        boolean hasNotes = numOfNotes > 0;
        boolean hasCharacters = numOfCharacters > 0;
        
        if (hasNotes) {
            boolean singular = numOfNotes == 1;
            if (hasCharacters) {
                if (singular) {
                    String formattedCharactersString = String.valueOf(numOfCharacters);
                    message = MessageFormat.format(MainApplication.getInstance().getString(R.string.bonuses_bonusStatus_message_notesAndChars_singleFormat), formattedCharactersString);
                }
                else {
                    String formattedNotesString = String.valueOf(numOfNotes);
                    String formattedCharactersString = String.valueOf(numOfCharacters);
                    message = MessageFormat.format(MainApplication.getInstance().getString(R.string.bonuses_bonusStatus_message_notesAndChars_pluralFormat),
                            formattedNotesString, formattedCharactersString);
                }
            }
            else {
                if (singular) {
                    message = MainApplication.getInstance().getString(R.string.bonuses_bonusStatus_message_notes_single);
                }
                else {
                    String formattedNotesString = String.valueOf(numOfNotes);
                    message = MessageFormat.format(MainApplication.getInstance().getString(R.string.bonuses_bonusStatus_message_notes_pluralFormat), formattedNotesString);
                }
            }
        }
        else if (hasCharacters) {
            String formattedCharactersString = String.valueOf(numOfCharacters);
            message = MessageFormat.format(MainApplication.getInstance().getString(R.string.bonuses_bonusStatus_message_chars_format), formattedCharactersString);
        }
        
        return message;
    }
}
