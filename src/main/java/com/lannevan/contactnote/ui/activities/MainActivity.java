/*
 * Main screen that stacks the notes list, note editor, store and settings fragments in one
 * container, keeping the toolbar, up button and keyboard matched to whichever fragment is on top.
 * onCreate starts billing, the Parse client and ads, then acts on the launch intent and may open
 * the first-run intro; onNewIntent handles later intents the same way. Every fragment is added
 * through showFragment with its tag equal to its back-stack name, which is how getTopFragment and
 * updateEditNoteFragment find the top fragment. Store requests made before billing is connected
 * are kept in pendingStore.
 */
package com.lannevan.contactnote.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.facebook.AppEventsLogger;
import com.parse.Parse;
import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.ads.AdManager;
import com.lannevan.contactnote.ads.AdProvider;
import com.lannevan.contactnote.billing.BillingManager;
import com.lannevan.contactnote.billing.iab.BillingClient;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.interfaces.ToolbarProvider;
import com.lannevan.contactnote.ui.editnote.EditNoteFragment;
import com.lannevan.contactnote.ui.editnote.NotesCallbacks;
import com.lannevan.contactnote.ui.editnote.NotesFragment;
import com.lannevan.contactnote.ui.editnote.SettingsFragment;
import com.lannevan.contactnote.ui.editnote.StoreFragment;
import com.lannevan.contactnote.ui.editnote.StoreHost;
import com.lannevan.contactnote.ui.dialogs.UpgradeDialog;
import com.lannevan.contactnote.util.SharedPrefs;
import com.supersonicads.sdk.SdkClient;

public class MainActivity extends AppCompatActivity implements AdProvider, StoreHost, NotesCallbacks {
    /**
     * Created by initBilling, then disposed and cleared in onDestroy; code that reads it must
     * allow for null.
     */
    BillingClient billingHelper;
    private AdManager adManager;
    /**
     * Kept in a field so onDestroy removes the same instance that onCreate registered.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener = new MainBackStackListener(this);
    Boolean pendingStore; // Store request waiting for billing to be ready, null if there is none

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            // The notes list becomes the first back-stack entry, which onBackPressed and
            // updateToolbar treat as the bottom screen.
            showFragment(NotesFragment.newInstance(), "com.lannevan.contactnote.FRAGMENT_ID_NOTES");
        } else {
            // If we're restoring state after the app is re-created, restore the toolbar and up button
            MainApplication.getHandler().post(new MainToolbarRunnable(this));
        }

        pendingStore = null;
        initBilling();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId("YOUR_PARSE_APPLICATION_ID")
                .clientKey("YOUR_PARSE_CLIENT_KEY")
                .server(getString(R.string.parse_server_url))
                .build());
        adManager = new AdManager();
        adManager.initialize(this);
        // Runs now for the current stack; later changes reach it through the back-stack listener
        // registered next.
        updateToolbar();

        getFragmentManager().addOnBackStackChangedListener(backStackListener);

        // Intents are handled both here and in onNewIntent, so the actions work whether the
        // activity is new or reused. A re-created activity has handled its intent already, and
        // its restored back stack holds what that opened.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }

        // Runs on every create, restored or not; the stored flag alone keeps the intro to a single
        // showing.
        showFtueIfFirstRun();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances the listener added in onCreate; billing and the ad SDK are released after it.
        getFragmentManager().removeOnBackStackChangedListener(backStackListener);

        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }

        SdkClient sdk = adManager.getSdk();
        if (sdk != null) {
            sdk.release(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            FragmentManager fragmentManager = getFragmentManager();
            // Pops one entry whenever any exist; updateToolbar enables the up button only when
            // there is more than one.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing client gets the first chance at the result; only results it does not handle
        // reach the superclass.
        if (billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies the keyboard state for the top fragment each time the screen comes back.
        updateEditNoteFragment();

        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");

        SdkClient sdk = adManager.getSdk();
        if (sdk != null) {
            sdk.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        SdkClient sdk = adManager.getSdk();
        if (sdk != null) {
            sdk.onPause(this);
        }
    }

    @Override
    public void onBackPressed() {
        // With only the notes list left, popping would remove it, so the default back behaviour
        // runs instead.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResult(boolean openOnBonuses) {
        openStoreWhenReady(openOnBonuses);
    }

    @Override
    public void onNoteSelected(Note note) {
        // Existing notes open by the same lookup key and phone number that a picked contact uses.
        showEditNote(note.getContactLookupKey(), note.getPhoneNumber());
    }

    @Override
    public void onContactPicked(String contactLookupKey, String phoneNumber) {
        showEditNote(contactLookupKey, phoneNumber);
    }

    @Override
    public void onSettingsRequested() {
        showSettings();
    }

    @Override
    public BillingClient getBillingHelper() {
        return billingHelper;
    }

    @Override
    public AdManager getAdManager() {
        return adManager;
    }

    private void initBilling() {
        // The guard makes a second call keep the existing client.
        if (billingHelper == null) {
            billingHelper = BillingManager.getInstance().createClient(this);
            billingHelper.setResultCallback(new DataReadyListener(this));
        }
    }

    private void openStoreWhenReady(boolean openOnBonuses) {
        // While billing is not connected the request is kept, and a later request replaces an
        // earlier one because pendingStore holds a single value.
        if (billingHelper != null && billingHelper.isConnected()) {
            showStore(openOnBonuses);
        } else {
            pendingStore = openOnBonuses;
        }
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        // An intent without an action opens nothing.
        if (action == null) {
            return;
        }

        if (action.equals("com.lannevan.contactnote.ACTION_OPEN_STORE")) {
            openStoreWhenReady(false);
        } else if (action.equals("com.lannevan.contactnote.ACTION_EDIT_NOTE")) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String contactLookupKey = extras.getString("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY");
                String phoneNumber = extras.getString("com.lannevan.contactnote.EXTRA_PHONE_NUMBER");
                // Needs at least one identifier; an intent whose two extras are both empty or
                // missing opens nothing.
                if (!TextUtils.isEmpty(contactLookupKey) || !TextUtils.isEmpty(phoneNumber)) {
                    // If the note we're being asked to open isn't already existing (that is, we're about to create a new note) and we already reached our note limit, show an upgrade dialog
                    Note note = new Note(contactLookupKey, phoneNumber);
                    // showNoteLimit is consulted only for new notes; if it shows its dialog it
                    // returns true and the editor stays closed.
                    if (note.hasId() || !UpgradeDialog.showNoteLimit(getFragmentManager())) {
                        showEditNote(contactLookupKey, phoneNumber);
                    }
                }
            }
        }
    }

    private void showFtueIfFirstRun() {
        boolean initialFtueShown = SharedPrefs.getInstance().getBoolean("globalPrefs", "com.lannevan.contactnote.PREF_FLOATNOTE_FTUE_SHOWN", false);
        // The flag is written before the intro launches, so the intro is offered only once, even
        // if the user leaves it early.
        if (!initialFtueShown) {
            SharedPrefs.getInstance().putBoolean("globalPrefs", "com.lannevan.contactnote.PREF_FLOATNOTE_FTUE_SHOWN", true);
            FTUEActivity.launch(this);
        }
    }

    final void updateEditNoteFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        EditNoteFragment editNoteFragment = (EditNoteFragment)fragmentManager.findFragmentByTag("com.lannevan.contactnote.FRAGMENT_ID_EDIT_NOTE");
        if (editNoteFragment != null) {
            boolean editNoteOnTop = false;
            int count = fragmentManager.getBackStackEntryCount();
            if (count > 0) {
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(count - 1);
                // Entry names equal fragment tags, so an entry with a null name counts as not on
                // top.
                editNoteOnTop = entry.getName() != null && entry.getName().equals("com.lannevan.contactnote.FRAGMENT_ID_EDIT_NOTE");
            }

            if (editNoteOnTop) {
                editNoteFragment.showKeyboard();
            } else {
                editNoteFragment.hideKeyboard();
            }
        }
    }

    final void updateToolbar() {
        Fragment fragment = getTopFragment();
        // Only fragments implementing ToolbarProvider supply a toolbar; otherwise the current
        // support action bar stays in place.
        if (fragment instanceof ToolbarProvider) {
            Toolbar toolbar = ((ToolbarProvider)fragment).getToolbar();
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Up is offered only above the notes list, matching onBackPressed.
            boolean canGoBack = getFragmentManager().getBackStackEntryCount() > 1;
            actionBar.setDisplayHomeAsUpEnabled(canGoBack);
            actionBar.setHomeButtonEnabled(canGoBack);
        }
    }

    private Fragment getTopFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(count - 1);
            String id = entry.getName();
            // Works because showFragment uses one string for both the fragment tag and the
            // back-stack name; it returns null on an empty stack or an unnamed entry.
            if (!TextUtils.isEmpty(id)) {
                return fragmentManager.findFragmentByTag(id);
            }
        }
        return null;
    }

    private void showEditNote(String contactLookupKey, String phoneNumber) {
        showFragment(EditNoteFragment.newInstance(contactLookupKey, phoneNumber), "com.lannevan.contactnote.FRAGMENT_ID_EDIT_NOTE");
    }

    void showStore(boolean openOnBonuses) {
        showFragment(StoreFragment.newInstance(openOnBonuses), "com.lannevan.contactnote.FRAGMENT_ID_STORE");
    }

    private void showSettings() {
        showFragment(SettingsFragment.newInstance(), "com.lannevan.contactnote.FRAGMENT_ID_SETTINGS");
    }

    private void showFragment(Fragment fragment, String backStackName) {
        // Fragments are added, not replaced, so earlier screens stay in the container under the
        // new one until its entry is popped.
        getFragmentManager().beginTransaction()
                .add(R.id.container, fragment, backStackName)
                .addToBackStack(backStackName)
                .commit();
    }
}
