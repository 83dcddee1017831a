/*
 * Shows a caller's note in a floating overlay window during a call, with a separate close-area
 * window along the bottom of the screen. Start intents carry one of two actions. On the first new
 * call, the new-call action builds the views, measures the screen, goes foreground and adds both
 * windows; every new call then cancels any countdown and fills in the note. The going-idle action
 * starts the auto-close behaviour chosen in settings. The touch, countdown and animation helpers
 * are each constructed with this service, and the fields without a private modifier, such as
 * dragging, shownTime, autoCloseSeconds and closeAreaLocation, are open to code in the same
 * package.
 */
package com.lannevan.contactnote.services;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.design.DesignChoice;
import com.lannevan.contactnote.design.DesignManager;
import com.lannevan.contactnote.theme.CardTheme;
import com.lannevan.contactnote.ui.editnote.SettingKey;
import com.lannevan.contactnote.ui.editnote.SettingsFragment;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.ui.views.ContactImageView;
import com.lannevan.contactnote.util.DensityUtils;
import com.lannevan.contactnote.util.Logger;
import com.lannevan.contactnote.util.SharedPrefs;

public class FloatingNotesService extends Service {

  /**
   * Default vertical offset of the note window when no position has been saved yet.
   */
  private static final int defaultY = DensityUtils.dpToPx(150);

  /**
   * Gap that updateLayout keeps between the note and the top and bottom edges of the screen.
   */
  static final int boundaryMargin = DensityUtils.dpToPx(20);

  /**
   * A restored y is capped at screenHeight minus this reserve. For example, if the reserve comes
   * to 1200 px and screenHeight is 1920, a saved y of 1000 starts at 720.
   */
  private static final int bottomReserve = DensityUtils.dpToPx(400);
  static final int tapSlop = DensityUtils.dpToPx(3);

  /**
   * Copied into width and height by initViews.
   */
  private static final int defaultWidth = DensityUtils.dpToPx(100);
  private static final int defaultHeight = DensityUtils.dpToPx(30);

  private LayoutInflater layoutInflater;
  private Handler handler;
  private AnimatorSet animator;

  /**
   * Set by the first new call and never cleared in this class. It marks that the views, windows
   * and config receiver exist, and it guards scheduleAutoClose, unregisterConfigReceiver and the
   * cleanup in onDestroy.
   */
  private boolean hasActiveNote = false;

  // ノートの表示
  WindowManager windowManager;
  View floatingView;
  LayoutParams layoutParams;

  int screenWidth;
  int screenHeight;
  int width;
  /**
   * Either +1 or -1. updateLayout adds it to noteHeight and then flips its sign, so successive
   * updates alternate the height by one pixel.
   */
  private int bounceDirection = 1;
  int height;

  private View headerLayout;
  private ImageView headerIconView;

  private View bottomLayout;
  private ContactImageView contactImageView;
  private ImageView addIconView;
  TextView autoCloseView;

  private TextView contactNameView;
  private TextView noteView;

  /**
   * Natural size of the note, measured in showNote. updateLayout uses it to choose a side and to
   * clamp y.
   */
  int noteWidth;
  int noteHeight;
  Note noteData;

  // ノートのドラッグと自動消滅制御
  boolean dragging = false;
  /**
   * Wall-clock time in milliseconds at which the current note was shown.
   */
  long shownTime;
  /**
   * Countdown length in seconds, copied from the setting in scheduleAutoClose.
   */
  int autoCloseSeconds;

  // クローズアイコンの表示制御
  View closeAreaView;
  View closeIconView;
  /**
   * Screen position of the close area. It stays null until captureCloseAreaLocation runs, and
   * measureScreen resets it so a value taken for an old screen size is not kept.
   */
  int[] closeAreaLocation;

  /**
   * Posted one second after animateAutoClose starts, and removed by cancelAutoClose and onDestroy.
   */
  private Runnable autoCloseRunnable = new AutoCloseTask(this);

  /**
   * Registered only once a note is active, so unregistering must be guarded by hasActiveNote.
   */
  private final BroadcastReceiver configChangeReceiver =
      new OrientationChangeReceiver(this);

  @Override
  public IBinder onBind(Intent intent) {
    // Started-only service; binding returns no interface.
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    // When the system restarts the service after its process died it can pass a null intent; with
    // no note to restore, the service stops.
    if (intent != null) {
      String action = intent.getAction();
      if (action.equals("com.lannevan.contactnote.ACTION_NEW_CALL")) {
        handleNewCall(intent);
      } else if (action.equals("com.lannevan.contactnote.ACTION_GONE_IDLE")) {
        // Any other action is ignored.
        scheduleAutoClose();
      }
    } else {
      stopSelf();
    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Runs before the hasActiveNote check because the method applies that check itself.
    unregisterConfigReceiver();

    // A service stopped while its note is shown takes the countdown and both windows with it.
    if (hasActiveNote) {
      handler.removeCallbacks(autoCloseRunnable);
      removeWindow(floatingView);
      removeWindow(closeAreaView);
    }
  }

  /**
   * Removes the window at once if it is still attached; the view's parent is its window's root.
   */
  final void removeWindow(View view) {
    if (view.getParent() != null) {
      windowManager.removeViewImmediate(view);
    }
  }

  /**
   * Starts the service with the new-call action. handleNewCall needs at least one of the two
   * extras to be non-empty.
   */
  public static void showForCall(Context context,
      String contactLookupKey, String phoneNumber) {
    Intent intent = new Intent(context, FloatingNotesService.class);
    intent.setAction("com.lannevan.contactnote.ACTION_NEW_CALL");
    intent.putExtra("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY", contactLookupKey);
    intent.putExtra("com.lannevan.contactnote.EXTRA_PHONE_NUMBER", phoneNumber);
    context.startService(intent);
  }

  /**
   * Sends the going-idle action; scheduleAutoClose ignores it when no note is active.
   */
  public static void notifyCallIdle(Context context) {
    Intent intent = new Intent(context, FloatingNotesService.class);
    intent.setAction("com.lannevan.contactnote.ACTION_GONE_IDLE");
    context.startService(intent);
  }

  private void handleNewCall(Intent intent) {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    String contactLookupKey = intent.getStringExtra("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY");
    String phoneNumber = intent.getStringExtra("com.lannevan.contactnote.EXTRA_PHONE_NUMBER");
    // With neither key there is nothing to show. If a note was already on screen, stopSelf leads
    // to onDestroy, which removes it.
    if (TextUtils.isEmpty(contactLookupKey) && TextUtils.isEmpty(phoneNumber)) {
      stopSelf();
      return;
    }

    // The order matters. initViews supplies windowManager, which measureScreen needs, and
    // measureScreen supplies screenHeight, which addFloatingView uses to cap the saved y. A second
    // call while a note is up skips all of this and only swaps the content.
    if (!hasActiveNote) {
      hasActiveNote = true;

      initViews();

      measureScreen();

      startForegroundNotification();

      registerConfigReceiver();

      DesignChoice designChoice = DesignManager.getInstance().getSelectedDesign();
      if (designChoice != null && designChoice.getHeaderIconResId() != DesignChoice.NO_HEADER_ICON) {
        headerIconView.setImageResource(designChoice.getHeaderIconResId());
      }

      addFloatingView();

      addCloseArea();

      Analytics.getInstance().trackEvent("float note", "shown");
    }

    // Stops a countdown left over from an earlier call that went idle, and resets the scale and
    // the countdown text.
    cancelAutoClose();

    Note intentNoteData = new Note(contactLookupKey, phoneNumber);
    // The contact lookup must be loaded first, because showNote reads its contact id and display
    // name.
    intentNoteData.loadContactLookup();
    showNote(intentNoteData);
  }

  private void scheduleAutoClose() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    if (!hasActiveNote) {
      Logger.logMessage("no active note in service. do nothing", 8);
      return;
    }

    // While the note is being dragged, no countdown is started by this call.
    if (dragging) {
      Logger.logMessage("Is dragging the note. do nothing", 8);
      return;
    }

    // Clears any running countdown so the new one starts from the full time.
    cancelAutoClose();

    int defaultSecondsToAutoClose = getResources().getInteger(
        R.integer.default_pref_secondsToAutoClose);
    String storedValue =
        SettingsFragment.getPreferenceValue(
            SettingKey.FLOAT_NOTE_NUM_SECONDS_TO_AUTO_CLOSE,
            String.valueOf(defaultSecondsToAutoClose));
    // The setting is stored as a string; a non-numeric value makes Integer.valueOf throw
    // NumberFormatException.
    int settingSeconds = Integer.valueOf(storedValue);

    // -1: never close, 0: close immediately, otherwise count down the given seconds
    switch (settingSeconds) {
      case -1:
        break;
      case 0:
        animateDismiss();
        break;
      // Any other value, including negatives other than -1, is taken as seconds. For example, "5"
      // sets autoCloseSeconds to 5, and the first tick runs after 1000 ms.
      default:
        autoCloseSeconds = settingSeconds;
        animateAutoClose();
    }
  }

  private void registerConfigReceiver() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
    registerReceiver(configChangeReceiver, intentFilter);
  }

  private void unregisterConfigReceiver() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    // Unregistering a receiver that was never registered throws IllegalArgumentException, and the
    // receiver is registered only when a note becomes active.
    if (hasActiveNote) {
      unregisterReceiver(configChangeReceiver);
    }
  }

  /**
   * Shows the countdown text, shrinks the note to 90% over 150 ms, and posts the first countdown
   * tick one second later.
   */
  final void animateAutoClose() {
    autoCloseView.setVisibility(View.VISIBLE);

    animator = new AnimatorSet();
    animator.playTogether(ObjectAnimator.ofFloat(floatingView, "scaleX",
        1f, 0.9f),
        ObjectAnimator.ofFloat(floatingView, "scaleY",
            1f, 0.9f));
    animator.addListener(new CountdownAnimationListener(this));
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(150).start();

    handler.postDelayed(autoCloseRunnable, 1000L);
  }

  /**
   * Needs initViews to have run, since handler, floatingView and autoCloseView are used without
   * null checks; the animator may still be null.
   */
  final void cancelAutoClose() {
    handler.removeCallbacks(autoCloseRunnable);
    // clearAnimation affects only view animations, so the nineoldandroids animator is cancelled
    // separately below.
    floatingView.clearAnimation();
    if (animator != null) {
      animator.cancel();
    }

    // Puts the note back to full size in case the countdown shrink had already run.
    ViewHelper.setScaleX(floatingView, 1);
    ViewHelper.setScaleY(floatingView, 1);
    autoCloseView.setText("");
  }

  private void initViews() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    // The Handler is tied to the thread that creates it, which is the service's main thread, so
    // posted tasks run where the views can be touched.
    handler = new Handler();

    width = defaultWidth;
    height = defaultHeight;

    // Inflated without a parent because it becomes the root view of its own overlay window.
    floatingView = layoutInflater.inflate(R.layout.component_floating_notes, null);

    headerLayout = floatingView.findViewById(R.id.floatingNotes_headerLayout);
    headerIconView = (ImageView) floatingView.findViewById(R.id.floatingNotes_headerIconIV);

    bottomLayout = floatingView.findViewById(R.id.floatingNotes_bottomLayout);
    contactImageView = (ContactImageView) floatingView.findViewById(R.id.floatingNotes_contactIV);
    addIconView = (ImageView) floatingView.findViewById(R.id.floatingNotes_addIconIV);
    contactNameView = (TextView) floatingView.findViewById(R.id.floatingNotes_contactNameTV);
    noteView = (TextView) floatingView.findViewById(R.id.floatingNotes_noteTV);
    autoCloseView = (TextView) floatingView.findViewById(R.id.floatingNotes_autoCloseTV);

    // The close area is a second, separate window, so it can span the screen width independently
    // of the note.
    closeAreaView = layoutInflater.inflate(R.layout.component_floating_close_area, null);
    closeIconView = closeAreaView.findViewById(R.id.floatingCloseArea_closeIV);
  }

  final void measureScreen() {
    // Cleared so the close area position is captured again for the new screen size.
    closeAreaLocation = null;

    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
  }

  private void startForegroundNotification() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(this)
            .setSmallIcon(R.drawable.app_icon_notification)
            .setContentTitle(getString(R.string.floatingNotes_notification_title))
            .setContentText(getString(R.string.floatingNotes_notification_content));

    PendingIntent notificationIntent =
        PendingIntent.getActivity(this, 1, new Intent(this,
            MainActivity.class), 0);
    builder.setContentIntent(notificationIntent);

    // Foreground notification with id 1; tapping it opens MainActivity.
    startForeground(1, builder.build());
  }

  /**
   * Disables touch, then pops the note to 110% and shrinks it to nothing over 300 ms. The animator
   * is a local variable, not the field, so cancelAutoClose does not cancel it.
   */
  final void animateDismiss() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    floatingView.setEnabled(false);
    floatingView.setClickable(false);

    AnimatorSet animator = new AnimatorSet();
    animator.playTogether(ObjectAnimator.ofFloat(floatingView, "scaleX",
        1f, 1.1f, 0f),
        ObjectAnimator.ofFloat(floatingView, "scaleY",
            1f, 1.1f, 0f));
    animator.addListener(new DismissAnimationListener(this));
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(300).start();
  }

  /**
   * Removes the note window, hides the close area completely, and stops the service. When
   * onDestroy later runs, removeWindow skips any window that is already detached.
   */
  final void removeFloatingView() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    removeWindow(floatingView);
    hideCloseArea(true);

    stopSelf();
  }

  /**
   * Writes the position to the "globalPrefs" store, where addFloatingView reads it back for the
   * next note.
   */
  final void savePosition(int x, int y) {
    if (Logger.isLoggable(8)) {
      Logger.logDebug("x:" + x + " , y:" + y);
    }

    SharedPrefs.getInstance().putInt("globalPrefs",
        "com.lannevan.contactnote.services.PREF_LAST_FLOATING_NOTES_X", x);
    SharedPrefs.getInstance().putInt("globalPrefs",
        "com.lannevan.contactnote.services.PREF_LAST_FLOATING_NOTES_Y", y);
  }

  @SuppressLint("InlinedApi")
  private void addFloatingView() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    // Overlay window that is not focusable and not touch-modal, so keys and touches outside the
    // note reach the app below; FLAG_LAYOUT_NO_LIMITS allows it to be placed beyond the screen
    // edges.
    layoutParams = new LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT,
        LayoutParams.TYPE_PHONE,
        LayoutParams.FLAG_HARDWARE_ACCELERATED |
            LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
            LayoutParams.FLAG_LAYOUT_NO_LIMITS |
            LayoutParams.FLAG_NOT_TOUCH_MODAL |
            LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT);
    // With top-left gravity, x and y are offsets from the top-left corner, which is what
    // updateLayout's snapping assumes.
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

    int lastX =
        SharedPrefs.getInstance().getInt("globalPrefs",
            "com.lannevan.contactnote.services.PREF_LAST_FLOATING_NOTES_X", 0);
    int lastY =
        SharedPrefs.getInstance().getInt("globalPrefs",
            "com.lannevan.contactnote.services.PREF_LAST_FLOATING_NOTES_Y", defaultY);
    lastY = Math.min(lastY, screenHeight - bottomReserve);

    layoutParams.x = lastX;
    layoutParams.y = lastY;

    // The window is added first, then the note pops in from scale 0, overshooting to 110% and
    // settling through 95% to full size over 500 ms.
    windowManager.addView(floatingView, layoutParams);

    AnimatorSet fadeInAnimator = new AnimatorSet();
    fadeInAnimator.playTogether(
        ObjectAnimator.ofFloat(floatingView, "scaleX",
            0f, 1.1f, 0.95f, 1f),
        ObjectAnimator.ofFloat(floatingView, "scaleY",
            0f, 1.1f, 0.95f, 1f));
    fadeInAnimator.setInterpolator(new DecelerateInterpolator());
    fadeInAnimator.setDuration(500).start();

    floatingView.setOnTouchListener(new NoteTouchListener(this));
  }

  private void showNote(Note noteData) {
    if (Logger.isLoggable(8)) {
      Logger.logDebug("noteData.getPhoneNumber():" + noteData.getPhoneNumber());
    }

    // Stored before refreshPosition, because updateLayout reads the theme from this field.
    this.noteData = noteData;
    shownTime = System.currentTimeMillis();
    String content;
    // A note with no text shows an add-note prompt together with the add icon.
    if (noteData.hasNoteText()) {
      content = noteData.getNoteText();
      addIconView.setVisibility(View.GONE);
    } else {
      content = getString(R.string.floatingNotes_action_addNote);
      addIconView.setVisibility(View.VISIBLE);
    }

    contactImageView.setContactId(noteData.getContactLookup().getContactId());
    contactNameView.setText(noteData.getContactLookup().getDisplayName());
    noteView.setText(content);

    CardTheme noteTheme = noteData.getTheme();
    contactNameView.setTextColor(noteTheme.getTextColor());
    noteView.setTextColor(noteTheme.getTextColor());

    // まずサイズを測る
    floatingView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

    // These are measured with no size limits, after the text is set, so they reflect the new
    // content.
    noteWidth = floatingView.getMeasuredWidth();
    noteHeight = floatingView.getMeasuredHeight();

    refreshPosition();
  }

  /**
   * Re-applies side snapping and edge clamping at the window's current position.
   */
  final void refreshPosition() {
    updateLayout(layoutParams.x, layoutParams.y);
  }

  /**
   * Snaps the note to the nearer side of the screen and keeps it inside the vertical margins.
   */
  final void updateLayout(int x, int y) {
    // Alternate the height by one pixel on each update
    noteHeight += bounceDirection;
    bounceDirection *= -1;
    // The window height is set to the adjusted value. For example, a measured height of 200 gives
    // 201 on this call, 200 on the next and 201 after that.
    layoutParams.height = noteHeight;

    // The side is chosen by the note's centre. For example, with screenWidth 1080 and noteWidth
    // 300, x = 200 gives a centre of 350, so the note goes to the left at 0; x = 400 gives 550, so
    // it goes to the right at 780.
    boolean isVisibleOnLeft = (x + noteWidth / 2 < screenWidth / 2);

    CardTheme noteTheme = noteData.getTheme();
    headerLayout.setBackgroundResource(isVisibleOnLeft ?
        noteTheme.getHeaderLeftRes() : noteTheme.getHeaderRightRes());
    bottomLayout.setBackgroundResource(isVisibleOnLeft ?
        noteTheme.getBackgroundLeftRes() : noteTheme.getBackgroundRightRes());

    int newX = isVisibleOnLeft ? 0 : screenWidth - noteWidth;

    layoutParams.x = newX;
    // Only the edges are clamped; between the margins layoutParams.y is left unchanged. For
    // example, with screenHeight 1920, a margin of 60 and noteHeight 200, y is held within
    // 60..1660.
    if (y <= boundaryMargin) {
      layoutParams.y = boundaryMargin;
    } else if (y >= screenHeight - boundaryMargin - noteHeight) {
      layoutParams.y = screenHeight - boundaryMargin - noteHeight;
    }

    if (Logger.isLoggable(8)) {
      Logger.logDebug("originalX:" + x + " , originalY:" + y);
      Logger.logDebug("newX:" + layoutParams.x + " , newY:" + layoutParams.y);
    }

    windowManager.updateViewLayout(floatingView, layoutParams);
  }

  @SuppressLint("InlinedApi")
  private void addCloseArea() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    // Full-width window anchored to the bottom of the screen.
    LayoutParams params = new LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT,
        LayoutParams.TYPE_PHONE,
        LayoutParams.FLAG_HARDWARE_ACCELERATED |
            LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
            LayoutParams.FLAG_LAYOUT_NO_LIMITS |
            LayoutParams.FLAG_NOT_TOUCH_MODAL |
            LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT);
    params.gravity = Gravity.BOTTOM;

    windowManager.addView(closeAreaView, params);

    // Posted to the view so it runs after the window has been attached.
    closeAreaView.post(new HideCloseAreaTask(this));
  }

  /**
   * Stores the close area's on-screen x and y in a new array; the values are only meaningful after
   * layout.
   */
  final void captureCloseAreaLocation() {
    closeAreaLocation = new int[2];
    closeAreaView.getLocationOnScreen(closeAreaLocation);
  }

  final void showCloseArea() {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    // 重複呼び出しは無視する
    if (closeAreaView.getVisibility() == View.VISIBLE) {
      if (Logger.isLoggable(8)) {
        Logger.logDebug("floating close is already visible. return");
      }
      return;
    }

    // Measured explicitly because a hidden view may never have been laid out, and its height gives
    // the slide distance.
    closeAreaView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

    AnimatorSet animator = new AnimatorSet();
    animator.playTogether(
        ObjectAnimator.ofFloat(closeAreaView, "translationY",
            closeAreaView.getMeasuredHeight(), 0),
        ObjectAnimator.ofFloat(closeAreaView, "alpha",
            0f, 1f));
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addListener(new ShowCloseAreaAnimationListener(this));
    animator.setDuration(300).start();

    // Becomes visible in the same frame the animation starts, so the view first appears offset and
    // transparent as it slides up and fades in over 300 ms.
    closeAreaView.setVisibility(View.VISIBLE);
  }

  final void hideCloseArea(boolean completely) {
    if (Logger.isLoggable(8)) {
      Logger.logCalledDefault();
    }

    // 重複呼び出しは無視する
    if (closeAreaView.getVisibility() == View.GONE) {
      if (Logger.isLoggable(8)) {
        Logger.logDebug("floating close is already gone. return");
      }
      return;
    }

    AnimatorSet animator = new AnimatorSet();
    animator.playTogether(
        ObjectAnimator.ofFloat(closeAreaView, "translationY",
            closeAreaView.getMeasuredHeight()),
        ObjectAnimator.ofFloat(closeAreaView, "alpha",
            1f, 0f));
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addListener(new RemoveViewAnimationListener(this, completely));
    animator.setDuration(250).start();
  }
}
