/*
 * Builds the notes-list header card. setup sets the fixed title and fills the summary once.
 * refresh can then be called again at any time to reread the saved-note count and
 * RewardChecker.getRemainingOffers, and to choose between the unlimited and the limited format.
 */
package com.lannevan.contactnote.ui.views.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.contactnote.R;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.usage.RewardChecker;

import java.text.MessageFormat;

/**
 * The first header of the notes list: how many notes are saved, against the note limit.
 */
public class SummaryCardView extends LinearLayout {

    private TextView titleText;
    private TextView summaryText;

    public SummaryCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The layout is inflated into this card before its text views are looked up.
        LayoutInflater.from(context).inflate(R.layout.view_summary_card, this);

        titleText = (TextView) findViewById(R.id.summaryCard_titleTV);
        summaryText = (TextView) findViewById(R.id.summaryCard_textTV);
    }

    public void setup() {
        titleText.setText(R.string.summaryCard_title);
        refresh();
    }

    /**
     * A limit of -1 means no limit. Counts go in as strings, so MessageFormat adds no grouping.
     */
    public void refresh() {
        long numNotesSaved = Note.countNotes();
        int noteLimit = RewardChecker.getRemainingOffers();

        // For example, 12 saved notes with a limit of 50 fill the limited format with "12" and
        // "50". A limit of -1 fills the unlimited format with the count alone.
        String text;
        if (noteLimit == -1) {
            text = MessageFormat.format(getContext().getString(R.string.summaryCard_unlimitedFormat), String.valueOf(numNotesSaved));
        } else {
            text = MessageFormat.format(getContext().getString(R.string.summaryCard_limitFormat), String.valueOf(numNotesSaved), String.valueOf(noteLimit));
        }
        summaryText.setText(text);
    }

}
