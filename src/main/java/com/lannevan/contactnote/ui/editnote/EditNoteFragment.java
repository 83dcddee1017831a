/*
 * Edits one note tied to a contact lookup key and phone number. populateContact fills the text
 * field, contact header, random hint and theme grid. Saving waits until onDestroy, which deletes,
 * updates or skips the note according to the discard flag, the text and the chosen theme, so the
 * save and discard menu actions only set the flag and pop the back stack. The character limit from
 * RewardChecker is enforced by an input filter and counted through NoteLengthWatcher. The billing
 * and bonus listeners registered in onCreateView are removed in onDestroy.
 */
package com.lannevan.contactnote.ui.editnote;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.analytics.TrackedFragment;
import com.lannevan.contactnote.billing.BillingListener;
import com.lannevan.contactnote.billing.BillingManager;
import com.lannevan.contactnote.database.ContactLookup;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.database.loader.NotesLoader;
import com.lannevan.contactnote.database.loader.NoteOperation;
import com.lannevan.contactnote.interfaces.ToolbarProvider;
import com.lannevan.contactnote.usage.RewardChecker;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.bonus.SimpleCallback;
import com.lannevan.contactnote.services.FloatingNotesService;
import com.lannevan.contactnote.theme.ButtonColors;
import com.lannevan.contactnote.theme.CardTheme;
import com.lannevan.contactnote.ui.dialogs.UpgradeDialog;
import com.lannevan.contactnote.ui.views.ContactImageView;
import com.lannevan.contactnote.util.KeyboardUtils;
import com.lannevan.contactnote.util.CallHelper;
import com.lannevan.contactnote.util.ShareHelper;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Random;

/**
 * Hosts the editText for typing notes and displays various user info like the contact info and character count.
 */
public class EditNoteFragment extends TrackedFragment implements ToolbarProvider {

    private static final String ARG_CONTACT_LOOKUP_KEY = "com.lannevan.contactnote.ARG_CONTACT_LOOKUP_KEY";
    private static final String ARG_PHONE_NUMBER = "com.lannevan.contactnote.ARG_PHONE_NUMBER";

    /**
     * Set by the discard menu action, or by empty text in onDestroy; when true, onDestroy deletes
     * the note instead of saving it.
     */
    private boolean noteDiscarded;
    private Toolbar toolbar;
    private View headerLayout;
    private ContactImageView contactImage;
    private TextView contactNameText;
    private View noteLayout;
    private EditText noteEditText;
    private TextView charCountText;
    private View themeLayout;
    private ImageView chooseThemeButton;
    private GridLayout themeGrid;

    private Note note;
    /**
     * Current limit from RewardChecker.getRemainingVideos, stored by updateCharLimit and read by
     * updateCharCount for the counter text and the warning threshold.
     */
    private int maxLength;
    /**
     * Non-null only while a limit is in force, so updateCharLimit can attach it once and detach it
     * when the limit is lifted.
     */
    private TextWatcher lengthWatcher;
    /**
     * Both listeners are registered with their managers in onCreateView and removed in onDestroy.
     */
    private BillingListener billingListener = new BillingChangeListener(this);
    private SimpleCallback bonusListener = new BonusChangeListener(this);

    /**
     * Theme currently shown. It starts as the note's saved theme, is replaced by
     * ThemeOptionClickListener, and onDestroy compares its id with the note's to decide whether to
     * save.
     */
    CardTheme theme;


    /**
     * Stores both keys as fragment arguments so onCreateView can rebuild the Note from them,
     * including when the system recreates the fragment.
     */
    public static EditNoteFragment newInstance(String contactLookupKey, String phoneNumber) {
        EditNoteFragment fragment = new EditNoteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTACT_LOOKUP_KEY, contactLookupKey);
        args.putString(ARG_PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "edit note";
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to be called, which inflates the menu handled by
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_note, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.editNote_header_toolbar);
        // Empty title so the toolbar shows no text of its own; the contact name goes to
        // contactNameText.
        toolbar.setTitle("");

        headerLayout = view.findViewById(R.id.editNote_header_mainLayout);
        contactImage = (ContactImageView) view.findViewById(R.id.editNote_contactIV);
        contactNameText = (TextView) view.findViewById(R.id.editNote_contactNameTV);
        noteLayout = view.findViewById(R.id.editNote_note_mainLayout);
        noteEditText = (EditText) view.findViewById(R.id.editNote_noteET);
        charCountText = (TextView) view.findViewById(R.id.editNote_numCharsTV);
        themeLayout = view.findViewById(R.id.editNote_theme_mainLayout);
        chooseThemeButton = (ImageView) view.findViewById(R.id.editNote_note_chooseThemeButton);
        themeGrid = (GridLayout) view.findViewById(R.id.editNote_theme_gridLayout);

        String contactLookupKey = getArguments().getString(ARG_CONTACT_LOOKUP_KEY);
        String phoneNumber = getArguments().getString(ARG_PHONE_NUMBER);
        // The Note is rebuilt from the arguments each time the view is created. theme is copied
        // from it so onDestroy can tell whether the user picked a different one.
        note = new Note(contactLookupKey, phoneNumber);
        note.loadContactLookup();
        theme = note.getTheme();
        noteDiscarded = false;

        // Paired with the removals at the end of onDestroy.
        BillingManager.getInstance().addListener(billingListener);
        BonusManager.getInstance().addListener(bonusListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs once the activity is attached, because populateContact creates ImageViews from
        // getActivity().
        populateContact();

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing removes any items already in the shared menu, so only this fragment's actions
        // appear.
        menu.clear();
        inflater.inflate(R.menu.menu_edit_note, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()){
            case R.id.action_save:
                // Nothing is written here. Popping removes the fragment, and onDestroy writes the
                // note.
                getFragmentManager().popBackStack();

                Analytics.getInstance().trackEvent("ui", "menu item clicked", "save note");
                break;

            case R.id.action_call:
                CallHelper.call(getActivity(), note.getPhoneNumber());

                Analytics.getInstance().trackEvent("ui", "menu item clicked", "call");
                break;

            case R.id.action_sendText:
                // Shares the text currently in the field, which may not have been saved yet.
                ShareHelper.shareNote(getActivity(), noteEditText.getText().toString(), note.getPhoneNumber());

                Analytics.getInstance().trackEvent("ui", "menu item clicked", "share note");
                break;

            case R.id.action_discard:
                // The flag must be set before popping so that onDestroy deletes the note instead
                // of saving it.
                noteDiscarded = true;
                getFragmentManager().popBackStack();

                Analytics.getInstance().trackEvent("ui", "menu item clicked", "delete note");
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onDestroy() {
        String text = noteEditText.getText().toString();

        // Empty text counts as a discard, so clearing the field deletes the note.
        if (TextUtils.isEmpty(text)) {
            noteDiscarded = true;
        }

        // if empty => delete, if changed => update, otherwise => nothing
        if (noteDiscarded) {
            // delete
            getNoteLoader().applyOperation(note, NoteOperation.DELETE);

        } else {
            // update
            String existing = note.getNoteText();
            // Example: stored text null with current text "hi" counts as changed, while stored
            // "hi" with current "hi" does not. The current text cannot be empty here, because
            // empty text took the delete branch.
            boolean textChanged = TextUtils.isEmpty(existing) || !existing.equals(text);
            // theme holds the user's pick while note still holds the saved theme, so differing ids
            // mean a new theme was chosen.
            boolean themeChanged = theme.getId() != note.getTheme().getId();
            boolean changed = textChanged || themeChanged;
            
            // The note is written only when something changed, but the toast below shows either
            // way.
            if (changed) {
                note.setNoteText(text);
                note.setTheme(theme);

                getNoteLoader().applyOperation(note, NoteOperation.UPDATE_OR_INSERT);
            }
            if (themeChanged) {
                Analytics.getInstance().trackEvent("note theme", "theme saved", theme.name());
            }
            Toast
                .makeText(MainApplication.getContext(), MainApplication.getContext().getString(R.string.editNoteScreen_savedToast), Toast.LENGTH_SHORT)
                .show();
        }

        // if we're in a call, show the note floating window as well
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook means a call is dialing, active or on hold. The note is then shown in the
        // floating service for that call, and the activity is closed.
        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            FloatingNotesService.showForCall(getActivity(), note.getContactLookupKey(), note.getPhoneNumber());
            getActivity().finish();
        }

        // Ends the registrations made in onCreateView.
        BillingManager.getInstance().removeListener(billingListener);
        BonusManager.getInstance().removeListener(bonusListener);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard whenever the fragment leaves the foreground.
        hideKeyboard();
    }

    public void hideKeyboard() {
        // The field is null before onCreateView has run, so this method and showKeyboard do
        // nothing then.
        if (noteEditText != null) {
            noteEditText.clearFocus();
            KeyboardUtils.hideKeyboard(noteEditText);
        }
    }

    public void showKeyboard() {
        if (noteEditText != null) {
            noteEditText.requestFocus();
            KeyboardUtils.toggleKeyboard();
        }
    }

    private void populateContact() {
        ContextWrapper context = MainApplication.getContext();

        String noteText = note.getNoteText();

        // A note with no stored text gives null, which becomes an empty string before it reaches
        // the field.
        noteText = noteText == null ? "" : noteText;

        noteEditText.setText(noteText);
        noteEditText.requestFocus();

        // one button per theme in the theme picker grid
        int margin = (int) context.getResources().getDimension(R.dimen.cards_innerSpacing_medium_half);
        // Buttons are added in CardTheme declaration order, and each one gets a listener bound to
        // its own constant.
        CardTheme[] themes = CardTheme.values();

        // The loop variable shadows the theme field only inside the loop; applyTheme below
        // receives the field.
        for (CardTheme theme : themes) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.setMargins(margin, margin, margin, margin);

            ImageView view = new ImageView(getActivity());
            view.setLayoutParams(params);
            view.setImageResource(theme.getButtonColors().getBackgroundRes());
            themeGrid.addView(view);

            view.setOnClickListener(new ThemeOptionClickListener(this, theme));
        }

        // show the saved theme
        applyTheme(theme, false);

        // The hint pool depends on whether the lookup found a saved contact.
        int arrRes = note.getContactLookup().hasContact() ? R.array.hintArr_savedContact : R.array.hintArr_notSavedContact;
        String[] hintOptions = context.getResources().getStringArray(arrRes);

        Random random = new Random();
        // nextInt(length) picks an index from 0 to length-1, so the array must not be empty.
        // MessageFormat then substitutes the hint for argument 0 in the template.
        String hint = hintOptions[random.nextInt(hintOptions.length)];
        String hintTemplate = context.getString(R.string.editNoteScreen_hintTemplate);
        String composedHint = MessageFormat.format(hintTemplate, hint);
        noteEditText.setHint(composedHint);

        ContactLookup contactLookup = note.getContactLookup();
        contactNameText.setText(contactLookup.getDisplayName());
        contactImage.setContactId(contactLookup.getContactId());

        // Runs after the text is set, so the counter starts from the loaded length.
        updateCharLimit();

        chooseThemeButton.setOnClickListener(new ThemesButtonClickListener(this));
    }

    /**
     * Updates the amount of charachters the user is allowed to input.
     */
    final void updateCharLimit() {
        maxLength = RewardChecker.getRemainingVideos();

        // The views are null before onCreateView, but maxLength is stored even then.
        if (noteEditText != null && charCountText != null) {
            // -1 means unlimited
            if (maxLength == -1) {
                // An empty filter array removes any length limit.
                noteEditText.setFilters(new InputFilter[0]);

                if (lengthWatcher != null) {
                    noteEditText.removeTextChangedListener(lengthWatcher);
                    lengthWatcher = null;
                }
                charCountText.setVisibility(View.GONE);

            } else {
                // The filter blocks edits that would go past maxLength, but it does not shorten
                // text already in the field.
                InputFilter limitFilter = new InputFilter.LengthFilter(maxLength);
                InputFilter[] filters = { limitFilter };
                noteEditText.setFilters(filters);

                // The null check keeps a second watcher from being attached when the limit changes
                // again.
                if (lengthWatcher == null) {
                    lengthWatcher = new NoteLengthWatcher(this);
                    noteEditText.addTextChangedListener(lengthWatcher);
                }
                charCountText.setVisibility(View.VISIBLE);
                // Passing false means refreshing the limit never opens the upgrade dialog; only
                // typing can, through NoteLengthWatcher.
                updateCharCount(noteEditText.getText().length(), false);
            }
        }
    }

    /**
     * Formats the counter with numChars as argument 0 and maxLength as argument 1, then picks its
     * colour.
     */
    void updateCharCount(int numChars, boolean showLimitDialog) {
        ContextWrapper context = MainApplication.getContext();
        String charCountFormat = context.getString(R.string.editNoteScreen_numCharsFormat);
        charCountText.setText(MessageFormat.format(charCountFormat, numChars, maxLength));

        int remainingChars = maxLength - numChars;
        // Example with maxLength 100: 97 characters leaves 3 and turns the count to the warning
        // colour. 100 characters leaves 0, which also opens the upgrade dialog when
        // showLimitDialog is true. Text longer than the limit gives a negative remainder: warning
        // colour, but no dialog.
        boolean outOfChars = remainingChars == 0;
        boolean nearingCurrentLimit = remainingChars <= 3;

        if (showLimitDialog && outOfChars) {
            UpgradeDialog.showCharLimit(getFragmentManager(), maxLength);
        }

        int color = nearingCurrentLimit ? R.color.text_warning : R.color.card_text;
        charCountText.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Returns the note loader which deletes/creates/updates the note.
     */
    private NotesLoader getNoteLoader() {
        // Returns null if the activity has no loader with id 1, and the cast fails if that loader
        // is not a NotesLoader.
        return (NotesLoader) getActivity().getLoaderManager().<ArrayList<Note>>getLoader(1);
    }

    final void showThemePicker() {
        // disabled while the theme picker is shown
        chooseThemeButton.setEnabled(false);

        // Positive translationY moves noteLayout down by the picker's measured height. Meanwhile
        // the picker moves from the negative padding offset to 0.
        float slideUpBy = themeLayout.getHeight();
        // Negative, so the picker starts shifted up by the medium inner spacing.
        float themeLayoutPadding = MainApplication.getContext().getResources().getDimension(R.dimen.cards_innerSpacing_medium) * -1;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(noteLayout, "translationY", new float[]{0f, slideUpBy}),
            ObjectAnimator.ofFloat(themeLayout, "translationY", new float[]{themeLayoutPadding, 0f})
        );
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // 500 ms, the same as hideThemePicker and the colour transition.
        animatorSet.setDuration(500).start();
    }

    final void hideThemePicker() {
        // Re-enables the button that showThemePicker disabled.
        chooseThemeButton.setEnabled(true);

        float themeLayoutPadding = MainApplication.getContext().getResources().getDimension(R.dimen.cards_innerSpacing_medium) * -1;

        AnimatorSet animatorSet = new AnimatorSet();
        // A single-value ofFloat animates from each view's current translation back to its resting
        // value: 0 for the note, and the negative padding for the picker.
        animatorSet.playTogether(ObjectAnimator.ofFloat(noteLayout, "translationY", new float[]{0f}),
            ObjectAnimator.ofFloat(themeLayout, "translationY", new float[]{themeLayoutPadding}));
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(500).start();
    }

    /**
     * animate is false for the first display, where the colours are set directly, and true for a
     * user's pick, which cross-fades from the current colours.
     */
    void applyTheme(CardTheme theme, boolean animate) {
        ButtonColors buttonColors = theme.getButtonColors();

        if (animate) {
            // animateBackground reads the current colour from a ColorDrawable, which exists
            // because the direct branch ran setBackgroundColor on the first display.
            animateBackground(headerLayout, buttonColors.getPrimaryColor());
            animateBackground(noteLayout, buttonColors.getTextColor());

        } else {
            headerLayout.setBackgroundColor(buttonColors.getPrimaryColor());
            noteLayout.setBackgroundColor(buttonColors.getTextColor());
        }

        noteEditText.setTextColor(buttonColors.getStrokeColor());
        chooseThemeButton.setImageResource(buttonColors.getPaletteRes());
    }

    /**
     * The view's background must be a ColorDrawable, or the cast throws.
     */
    private void animateBackground(View view, int nextColor) {
        //Color transition animation
        ValueAnimator animation = ObjectAnimator.ofInt(view, "backgroundColor",
                new int[]{((ColorDrawable) view.getBackground()).getColor(), nextColor});
        animation.setDuration(500);
        // ArgbEvaluator interpolates each colour channel separately; plain int interpolation would
        // pass through unrelated colours.
        animation.setEvaluator(new ArgbEvaluator());
        animation.start();
    }
}
