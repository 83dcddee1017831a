/*
 * CodeBonusSubmitCard calls refreshBonuses only from its code-accepted callback.
 */
package com.lannevan.contactnote.ui.views.bonus;

/**
 * Told by a code card after a code was accepted, so every card and the bonus status can update.
 */
public interface BonusSubmitListener {

    void refreshBonuses();

}
