/*
 * Builds the notes list screen. onCreateView inflates the toolbar, the add-note menu and the
 * header cards, and registers the billing and bonus listeners. onActivityCreated then adds the
 * cards as list headers and attaches a NotesAdapter built on the activity's LoaderManager. A note
 * can be added through one of two pickers: a contacts ACTION_PICK result or a call-log dialog.
 * Each picker ends by handing a lookup key and a phone number to the host through onContactPicked.
 * Row clicks, card clicks and menu items go to the host callbacks, and deletes go to the
 * NotesLoader with id 1, while billing, bonus and adapter changes recompute the bonus and upgrade
 * cards.
 */
package com.lannevan.contactnote.ui.editnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.adapter.notes.NotesAdapter;
import com.lannevan.contactnote.billing.BillingListener;
import com.lannevan.contactnote.billing.BillingManager;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.analytics.TrackedListFragment;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.database.loader.NoteOperation;
import com.lannevan.contactnote.database.loader.NotesLoader;
import com.lannevan.contactnote.interfaces.ToolbarProvider;
import com.lannevan.contactnote.usage.RewardChecker;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.bonus.SimpleCallback;
import com.lannevan.contactnote.ui.dialogs.UpgradeDialog;
import com.lannevan.contactnote.ui.views.MaterialDesignMenuView;
import com.lannevan.contactnote.ui.views.MenuItemAction;
import com.lannevan.contactnote.ui.views.cards.SummaryCardView;
import com.lannevan.contactnote.ui.views.coupon.CouponCard;
import com.lannevan.contactnote.util.AppRater;
import com.lannevan.contactnote.util.CallHelper;
import com.lannevan.contactnote.util.ShareHelper;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * List of the user's notes, with summary, bonus, coupon and upgrade cards as list headers and an
 * add-note menu. The host activity must implement NotesCallbacks.
 */
public class NotesFragment extends TrackedListFragment implements ToolbarProvider {

    /**
     * Request code sent with the contacts ACTION_PICK intent; onActivityResult handles only
     * results that carry it.
     */
    private static final int REQUEST_CODE_CONTACT = 0;

    private Toolbar toolbar;
    /**
     * Set in onAttach. Every menu, card and row handler calls through it; onResult(true) is the
     * bonuses path and onResult(false) is the upgrade path.
     */
    private NotesCallbacks callbacks;

    private NotesAdapter notesAdapter;

    /**
     * Gets one entry per add-note source in setupListView, and is opened when the ftue card is
     * clicked.
     */
    MaterialDesignMenuView menuView;

    /**
     * Added to the holder as GONE so it stays hidden until updateEmptyView makes it the list's
     * empty view, after which the ListView toggles it.
     */
    private View ftueCard;
    private SummaryCardView summaryCard;

    private View bonusesCard;
    /**
     * Only this inner layout is toggled, so the card stays a header row and just its content
     * collapses; a null value also means onCreateView has not run yet.
     */
    private View bonusesVisibleLayout;
    private TextView bonusesText;

    private CouponCard couponCard;

    private View upgradeCard;
    /**
     * Toggled the same way as bonusesVisibleLayout, and also null before onCreateView.
     */
    private View upgradeVisibleLayout;
    private TextView upgradeText;

    /**
     * Registered in onCreateView and removed in onDestroy; each billing change re-runs
     * updateUpgradeCard.
     */
    private BillingListener upgradeListener = new BillingListener() {
        @Override
        public void onBillingChanged() {
            updateUpgradeCard();
        }
    };

    /**
     * Refreshes both cards, because updateBonusesCard reads RewardChecker.isUnlimited and
     * updateUpgradeCard reads RewardChecker.getRemainingOffers.
     */
    private SimpleCallback bonusesListener = new SimpleCallback() {
        @Override
        public void onDone() {
            updateBonusesCard();
            updateUpgradeCard();
        }
    };

    public static NotesFragment newInstance() {
        return new NotesFragment();
    }

    @Override
    public String getScreenName() {
        return "notes";
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    public NotesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notes, container, false);

        menuView = (MaterialDesignMenuView) rootView.findViewById(R.id.notes_materialDesignMenuView);
        toolbar = (Toolbar) rootView.findViewById(R.id.notes_toolbar);

        ViewGroup listViewHolder = (ViewGroup)rootView.findViewById(R.id.notes_listViewHolder);

        // The cards are inflated with the application context and no parent so that setupListView,
        // which runs later from onActivityCreated, can add them as list headers.
        ftueCard = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.component_card_add_ftue, null);
        listViewHolder.addView(ftueCard);
        ftueCard.setVisibility(View.GONE);

        summaryCard = new SummaryCardView(rootView.getContext());

        bonusesCard = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.component_card_bonuses_status, null);
        bonusesVisibleLayout = bonusesCard.findViewById(R.id.bonusesStatusCard_visibleLayout);
        bonusesText = (TextView)bonusesCard.findViewById(R.id.bonusesStatusCard_textTV);

        couponCard = new CouponCard(getActivity());

        upgradeCard = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.component_card_upgrade, null);
        upgradeVisibleLayout = upgradeCard.findViewById(R.id.upgradeCard_visibleLayout);
        upgradeText = (TextView)upgradeCard.findViewById(R.id.upgradeCard_textTV);

        // These registrations pair with the removals in onDestroy. Because the visible layouts
        // exist from this point on, a callback that arrives before setupListView still updates the
        // cards' text and visibility.
        BillingManager.getInstance().addListener(upgradeListener);
        BonusManager.getInstance().addListener(bonusesListener);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance().removeListener(upgradeListener);
        BonusManager.getInstance().removeListener(bonusesListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListView();
    }

    @Override
    public void onAttach(Activity activity) {
        // If the host is not a NotesCallbacks, the cast failure is ignored and callbacks keeps its
        // earlier value; all later handlers call through it.
        super.onAttach(activity);
        try {
            this.callbacks = (NotesCallbacks)activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // summaryCard is null until onCreateView has run. couponCard is created in the same
        // method, so the same check guards it.
        if (summaryCard != null) {
            summaryCard.refresh();
            couponCard.onResume();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notes, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Known items return true after notifying the host or starting the share or rate flow, and
        // each logs a "menu item clicked" event; any other id returns the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_store:
                callbacks.onResult(false); // not bonuses
                Analytics.getInstance().trackEvent("ui", "menu item clicked", "upgrade");
                break;

            case R.id.action_bonuses:
                callbacks.onResult(true); // bonuses
                Analytics.getInstance().trackEvent("ui", "menu item clicked", "bonuses");
                break;

            case R.id.action_share:
                ShareHelper.shareAppLink(getActivity());
                Analytics.getInstance().trackEvent("ui", "menu item clicked", "share");
                break;

            case R.id.action_rate:
                AppRater.rateApp(getActivity());
                Analytics.getInstance().trackEvent("ui", "menu item clicked", "rate");
                break;

            case R.id.action_settings:
                callbacks.onSettingsRequested();
                Analytics.getInstance().trackEvent("ui", "menu item clicked", "settings");
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a successful contacts pick is handled; its data URI names the chosen phone row.
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_CODE_CONTACT) {

            final Uri contactData = data.getData();

            // The lookup runs 100 ms later on the application handler instead of inside
            // onActivityResult.
            final long delay = 100;
            Handler handler = MainApplication.getHandler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onContactUriPicked(contactData);
                }
            }, delay);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // l.getItemAtPosition counts the header cards in position, so the tapped row maps to its
        // note. Header rows yield items that are not Notes and are ignored.
        Object item = l.getItemAtPosition(position);
        if (item != null && item instanceof Note) {
            Note note = (Note)item;
            callbacks.onNoteSelected(note);
        }
    }

    /**
     * Long-pressing a note row opens a popup with call, send-text and discard actions, and logs a
     * "shown" event plus one event for the chosen action.
     */
    private void initLongPressListener() {

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);

                if (item != null && item instanceof Note) {

                    final Note note = (Note)item;

                    PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_note_long_press, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            boolean handled = false;

                            switch (item.getItemId()) {
                                case R.id.action_call:
                                    CallHelper.call(getActivity(), note.getPhoneNumber());
                                    Analytics.getInstance().trackEvent("ui", "note popup menu engaged", "call");
                                    handled = true;
                                    break;

                                case R.id.action_sendText:
                                    ShareHelper.shareNote(getActivity(), note.getNoteText(), note.getPhoneNumber());
                                    Analytics.getInstance().trackEvent("ui", "note popup menu engaged", "share note");
                                    handled = true;
                                    break;

                                case R.id.action_discard:
                                    // Deletion goes through the loader registered as id 1 on the
                                    // activity's LoaderManager, which is the same manager the
                                    // NotesAdapter is built on. The cast expects that loader to be
                                    // a NotesLoader.
                                    NotesLoader loader = (NotesLoader) (getActivity().getLoaderManager().<ArrayList<Note>>getLoader(1));
                                    loader.applyOperation(note, NoteOperation.DELETE);
                                    Analytics.getInstance().trackEvent("ui", "note popup menu engaged", "delete note");
                                    handled = true;
                                    break;
                            }

                            return handled;
                        }
                    });
                    popupMenu.show();

                    Analytics.getInstance().trackEvent("ui", "note popup menu engaged", "shown");
                }

                // Returning true consumes every long press, header rows included, so no normal
                // click follows it.
                return true;
            }
        });
    }

    /**
     * Runs from onActivityCreated, once the views from onCreateView exist and getListView is
     * available.
     */
    private void setupListView() {

        initLongPressListener();

        // All headers are added before setListAdapter, because on older platform versions a
        // ListView rejects headers added after an adapter is set. The order of the calls gives the
        // order at the top of the list: summary, bonuses, coupon, upgrade.
        getListView().addHeaderView(summaryCard);
        summaryCard.setup();

        getListView().addHeaderView(bonusesCard);
        bonusesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks.onResult(true); //bonuses
                Analytics.getInstance().trackEvent("bonuses", "bonuses status ui", "engaged");
            }
        });
        // Starting hidden means the update below sees a change from hidden to shown, so the first
        // appearance logs exactly one "shown" event.
        bonusesVisibleLayout.setVisibility(View.GONE);
        updateBonusesCard();

        getListView().addHeaderView(couponCard);
        couponCard.refresh();

        getListView().addHeaderView(upgradeCard);
        upgradeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks.onResult(false); //not bonuses
                String label = MessageFormat.format("{0} - {1} - {2}", "card", "num notes", "engaged");
                Analytics.getInstance().trackEvent("iab", "upgrade ui", label);
            }
        });
        // Starts hidden for the same reason as the bonuses card, so its first appearance logs one
        // "shown" event.
        upgradeVisibleLayout.setVisibility(View.GONE);
        updateUpgradeCard();


        LoaderManager loaderManager = getActivity().getLoaderManager();

        notesAdapter = new NotesAdapter(loaderManager);
        setListAdapter(notesAdapter);

        // Each data change installs the empty view if needed and recounts the saved notes. Adding
        // or deleting a note can therefore show, hide or recolor the upgrade card.
        notesAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                updateEmptyView();
                updateUpgradeCard();
            }
        });

        menuView.addItem(R.drawable.material_menu_icon_logs, R.string.mainScreen_action_addNote_callLog, new MenuItemAction() {
            @Override
            public void onSelected() {
                // showNoteLimit returns true when it displayed a limit message, and the picker
                // opens only when it did not; the contacts entry below uses the same gate.
                boolean showedNoteMessage = UpgradeDialog.showNoteLimit(getFragmentManager());
                if (!showedNoteMessage) {
                    showCallLogPicker();
                    Analytics.getInstance().trackEvent("ui", "add note - from calllog pressed");
                }
            }
        });
        menuView.addItem(R.drawable.material_menu_icon_contacts, R.string.mainScreen_action_addNote_contacts, new MenuItemAction() {
            @Override
            public void onSelected() {
                boolean showedNoteMessage = UpgradeDialog.showNoteLimit(getFragmentManager());
                if (!showedNoteMessage) {
                    // Picking with the phone content type returns a URI for a single phone row,
                    // which onContactUriPicked reads after the delay set in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, REQUEST_CODE_CONTACT);
                    Analytics.getInstance().trackEvent("ui", "add note - from contacts pressed");
                }
            }
        });
    }

    //calllback from ACTION_PICK
    private void onContactUriPicked(Uri contactUri) {

        // Reads the first row of the picked URI for its lookup key and number. A null URI, a null
        // cursor or an empty result returns without calling the host.
        if (contactUri != null) {

            String[] projection = new String[]{ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.CommonDataKinds.Phone.NUMBER};

            ContentResolver contentResolver = getActivity().getContentResolver();
            Cursor cursor = contentResolver.query(contactUri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {

                    String lookup = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    callbacks.onContactPicked(lookup, phoneNumber);
                }
                cursor.close();
            }
        }
    }

    //shows a dialog listing call log entries to pick a number from
    public void showCallLogPicker() {
        final Activity activity = getActivity();

        String[] projection = new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME};

        ContentResolver contentResolver = activity.getContentResolver();
        // Only rows whose number compares greater than 0 are kept, newest call first. The cursor
        // stays open because the dialog's adapter reads from it. It is closed when an entry is
        // picked, and when the dialog goes.
        final Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, projection, CallLog.Calls.NUMBER + " > 0", null, CallLog.Calls.DATE + " DESC");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // which is the tapped list position, and it matches the cursor row because the adapter
        // lists the cursor in order. The number is read before the cursor is closed.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cursor.moveToPosition(which);

                String phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                cursor.close();

                onContactNumberPicked(phoneNumber);
            }
        };

        // SimpleCursorAdapter binds the cached name and the number, pairing each column with the
        // view id at the same index.
        String[] columnNames = {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER};
        int[] layoutIds = {R.id.calllogEntry_contactNameTV, R.id.calllogEntry_phoneNumberTV};

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, R.layout.list_item_calllog_entry, cursor, columnNames, layoutIds);

        builder.setAdapter(adapter, listener);
        builder.setTitle(getString(R.string.mainScreen_action_addNote_callLog));

        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cursor.close();
            }
        });
        dialog.show();
    }

    //callback from call log picker
    private void onContactNumberPicked(String phoneNumber) {
        String lookup = null;

        // The number is encoded into the PhoneLookup filter URI. When no contact matches, lookup
        // stays null and the host still receives the number.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = contentResolver.query(uri, new String[]{ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                lookup = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LOOKUP_KEY));
            }
            cursor.close();
        }

        callbacks.onContactPicked(lookup, phoneNumber);
    }

    /**
     * Runs on every data change but installs ftueCard only once, while no empty view is set. After
     * that the ListView shows the card whenever the notes adapter has no rows, since header rows
     * do not count as data.
     */
    final void updateEmptyView() {
        boolean hasEmptyView = (getListView().getEmptyView() != null);
        if (!hasEmptyView) {
            getListView().setEmptyView(ftueCard);
            ftueCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuView.open();
                    Analytics.getInstance().trackEvent("ui", "add note ftue pressed");
                }
            });
        }
    }

    final void updateBonusesCard() {
        if (bonusesVisibleLayout !=null) { //indicates that onCreateView was called
            int numBonusesPerTier = BonusManager.getInstance().getItemCount();
            long bonusProgress = BonusManager.getInstance().getActiveCount();

            // Shown while the user is not unlimited and the active count differs from the item
            // count. With 2 of 5 active, the text is formatted with "2" and "5"; with 5 of 5, the
            // card hides.
            boolean areBonusesVisible = !RewardChecker.isUnlimited() && bonusProgress != numBonusesPerTier;

            if (areBonusesVisible) {
                String text = MessageFormat.format(MainApplication.getContext().getString(R.string.mainScreen_bonusesStatusFormat), String.valueOf(bonusProgress), String.valueOf(numBonusesPerTier));
                bonusesText.setText(text);

                // The "shown" event fires only on a change from hidden to visible, so repeated
                // refreshes do not log it again.
                boolean isChangingVisibilityFromHiddenToShown = (bonusesVisibleLayout.getVisibility() != View.VISIBLE);
                if (isChangingVisibilityFromHiddenToShown) {
                    bonusesVisibleLayout.setVisibility(View.VISIBLE);
                    Analytics.getInstance().trackEvent("bonuses", "bonuses status ui", "shown");
                }
            } else {
                bonusesVisibleLayout.setVisibility(View.GONE);
            }
        }
    }

    final void updateUpgradeCard() {
        // A null layout means onCreateView has not run, so the call does nothing.
        if (upgradeVisibleLayout != null) {
            int noteLimit = RewardChecker.getRemainingOffers();
            long numNotesSaved = Note.countNotes();

            // A limit of -1 means no limit and hides the card. Otherwise the card appears from two
            // below the limit: with a limit of 10, 8 or 9 saved notes show it in the card color,
            // and 10 or more show it in the warning color.
            boolean isAlmostAtNoteLimit = (noteLimit != -1 && numNotesSaved >= (noteLimit - 2));

            if (isAlmostAtNoteLimit) {
                Context appContext = MainApplication.getContext();
                String text = MessageFormat.format(appContext.getString(R.string.mainScreen_upgradePromoFormat), String.valueOf(numNotesSaved), String.valueOf(noteLimit));
                upgradeText.setText(text);

                boolean isChangingVisibilityFromHiddenToShown = (upgradeVisibleLayout.getVisibility() != View.VISIBLE);
                if (isChangingVisibilityFromHiddenToShown) {
                    upgradeVisibleLayout.setVisibility(View.VISIBLE);
                    String label = MessageFormat.format("{0} - {1} - {2}", "card", "num notes", "shown");
                    Analytics.getInstance().trackEvent("iab", "upgrade ui", label);
                }

                boolean isAtNoteLimit = (numNotesSaved >= noteLimit);
                if (isAtNoteLimit) {
                    upgradeText.setTextColor(appContext.getResources().getColor(R.color.text_warning));
                } else {
                    upgradeText.setTextColor(appContext.getResources().getColor(R.color.card_text));
                }
            } else {
                upgradeVisibleLayout.setVisibility(View.GONE);
            }
        }
    }

}
