/*
 * Shows one bonus as a card with a title, details and a status line in one of three states: open
 * with its reward, pending with a progress bar, or claimed and disabled. setup binds the
 * CounterBonus and the texts, then refresh, showPending, markClaimed and cancelPending switch the
 * state. refresh checks the bonus's unlocked flag first and the card's own pending flag second, so
 * an unlock always wins over a pending action.
 */
package com.lannevan.contactnote.ui.views.bonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.contactnote.R;
import com.lannevan.contactnote.bonus.CounterBonus;

import java.text.MessageFormat;

/**
 * A bonus the user earns with one action. It shows the bonus as open, pending (the action was
 * started and is waiting to count) or claimed (the bonus is unlocked).
 */
public class SimpleBonusCard extends LinearLayout {

    private TextView titleText;
    private TextView detailsText;
    private TextView statusText;
    private View pendingProgress;

    private CounterBonus bonus;
    /**
     * Held only by this card: showPending sets it, and markClaimed and cancelPending clear it. The
     * bonus object knows nothing of it.
     */
    private boolean pending;

    public SimpleBonusCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating into this card attaches the layout's children to it, so the findViewById calls
        // below must come after this line.
        LayoutInflater.from(context).inflate(R.layout.view_simple_bonus_card, this);

        titleText = (TextView) findViewById(R.id.simpleBonusCard_titleTV);
        detailsText = (TextView) findViewById(R.id.simpleBonusCard_detailsTV);
        statusText = (TextView) findViewById(R.id.simpleBonusCard_statusTV);
        pendingProgress = findViewById(R.id.simpleBonusCard_pendingPB);
    }

    /**
     * Must run before refresh or any state change.
     */
    public void setup(String title, String details, CounterBonus bonus) {
        this.bonus = bonus;
        titleText.setText(title);
        detailsText.setText(details);
    }

    /**
     * An unlocked bonus always shows as claimed; otherwise a pending action stays pending.
     */
    public void refresh() {
        if (bonus.isUnlocked()) {
            showClaimedState();
        } else if (pending) {
            showPendingState();
        } else {
            showOpenState();
        }
    }

    public void markClaimed() {
        // With the flag cleared, a later refresh shows claimed only if the bonus reports unlocked,
        // and open otherwise.
        pending = false;
        showClaimedState();
    }

    public void showPending() {
        pending = true;
        showPendingState();
    }

    /**
     * The action did not count: the card is open again, unless the bonus was unlocked meanwhile.
     */
    public void cancelPending() {
        pending = false;
        refresh();
    }

    private void showOpenState() {
        int value = bonus.getValue();
        // A value of 1 uses its own string; any other value fills the plural format. For example,
        // a value of 3 puts "3" into the first argument, passed as a string so 1000 shows without
        // grouping.
        String reward = (value == 1)
                ? getContext().getString(R.string.bonusCard_reward_single)
                : MessageFormat.format(getContext().getString(R.string.bonusCard_reward_pluralFormat), String.valueOf(value));
        statusText.setText(reward);
        pendingProgress.setVisibility(GONE);
        setEnabled(true);
    }

    private void showPendingState() {
        statusText.setText(R.string.bonusCard_pending);
        pendingProgress.setVisibility(VISIBLE);
        setEnabled(true);
    }

    private void showClaimedState() {
        statusText.setText(R.string.bonusCard_claimed);
        pendingProgress.setVisibility(GONE);
        // Claimed is the only state that disables the card; open and pending both re-enable it.
        setEnabled(false);
    }

}
