package com.jalvidor.common.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalvidor.app.AppUnusableInfoActivity;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.WelcomeActivity;

import dagger.android.AndroidInjection;

import app.di4.AppComponent;
import concurrency.Scheduler;
import com.jalvidor.app.InitializationState;
import app.lifecycle.EventBus;
import passcode.LockedPasscodeManager;
import passcode.BasePasscodeManager;
import app.logging11.Logger2;
import app.logging11.Redactor;
import app.archive.IntentFactory;
import app.util2.ArrayUtils;
import device.identity.DeviceUidUtils;
import app.email.util.ConversationNotifier;
import app.task.FullCallback;
import app.security4.AccountPreferences;
import com.jalvidor.common.app.InactivityMonitor;
import app.security4.AppUnlockFailedEvent;
import com.jalvidor.common.app.LockedStateManager;
import unlock.UnlockListener;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * An activity displayed in response to a lock/unlock event. Handles various initialization events
 * for organization unlock sources that cannot be handled by the intercepting activity.
 */
public class LockedPasscodeActivity extends PasscodeActivity {

    /**
     * The maximum amount of time in milliseconds to wait for the splash screen to display
     * before allowing dismissal and prompting the user for the app passcode.
     */
    public static final int SPLASH_DELAY_MS = 2000;

    /**
     * The saved original intent that started the user interaction flow that was intercepted
     * by the lock activity. This both saves the contents of the intent as well as determining
     * the action that triggered the flow that was intercepted.
     */
    @k1_2
    public Intent previousIntent;

    /**
     * A callback to receive notification of lock controller changes.
     */
    @k1_2
    public final LockCallback lockCallback = new LockCallback();

    /**
     * Flag that indicates if the activity is stopped
     */
    public boolean stopped = true;

    /**
     * Flag indicates whether Core has a passkey or no.
     */
    @k1_2
    public boolean hasPassKey;

    /**
     * Used to wait for app restrictions on a background thread.
     */
    @Inject
    public Scheduler taskScheduler;

    @Inject
    public InactivityMonitor inactivityMonitor;

    @Inject
    public LockedPasscodeManager lockedPasscodeManager;

    @Inject
    public LockedStateManager lockedStateManager;

    /** the init listener used to wait for init and then clear the lock */
    public InitListener initListener;

    //Set to indicate that unlock callback is received when were asleep from last background
    public boolean unlockDelayed;

    /**
     * The gate that holds any unlocks until the splash screen is displayed long enough or the
     * timeout timer expires.
     */
    @p0_2
    public SplashGate splashGate;

    /**
     * Used to handle the splash timeout, after which passcode entry must occur.
     */
    public Handler splashHandler;

    /**
     * The runnable used to handle the splash timeout.
     */
    public Runnable splashTimeoutTask;

    @Inject
    public AccountPreferences secureApplicationDelegate;

    @Inject
    public EventBus eventBus;

    /**
     * Flag that indicates if application is transition to unlocked
     */
    public boolean inTransitionToUnlock;

    /**
     * Handle the unlock callback when active, or doing delayed unlock
     */
    private void handleUnlock() {
        //if stopped, schedule to handle unlock later
        if (stopped) {
            Logger2.info(TAG, "LockedPasscodeActivity - stopped when app unlocked, delaying");
            // Consumed in onStart, which calls this method again once the activity is visible.
            // stopped starts true, so an unlock before the first onStart also lands here.
            unlockDelayed = true;
            return;
        }

        inactivityMonitor.onUnlocked();

        if (splashGate != null) {
            splashGate.resetLock();
        }

        //if there is no pass key and no transition to unlock in progress
        if (!hasPassKey && !inTransitionToUnlock) {
            //proper unlock cannot be assumed - wait for all restrictions to clear
            waitForRestrictions();
        } else {
            //otherwise wait for init
            launchPreviousActivityOnceInitialized();
        }
    }

    /**
     * Launches this activity from the provided context.
     */
    public static void showLockedScreen(@n0_2 final Activity activity) {
        Logger2.info(TAG, "Showing locked passcode activity");
        Intent intent = new Intent(activity, LockedPasscodeActivity.class);

        final Intent sourceIntent = activity.getIntent();
        // sourceIntent may be null. The key is still stored, so readPreviousIntent reads null and
        // getPreviousIntent falls back to WelcomeActivity.
        intent.putExtra(Intent.EXTRA_INTENT, sourceIntent);

        //clear the existing task before starting this activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(intent);
    }

    // Used when activity started from within a service
    public static void showLockedScreenWithIntent(@n0_2 final Context context,
                                                  @n0_2 final Intent originIntent){
        Logger2.info(TAG, "Showing locked passcode activity");
        final Intent intent = new Intent(context, LockedPasscodeActivity.class);
        intent.putExtra(Intent.EXTRA_INTENT, originIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    /**
     * Gets and returns the intent that started the flow that was intercepted by this activity. If
     * the intent was null, it is reset to the default ({@link WelcomeActivity}). The
     * {@link Intent#ACTION_MAIN} action is removed.
     */
    @n0_2
    public final Intent getPreviousIntent() {
        Logger2.info(TAG, "getPreviousIntent");

        if (previousIntent == null) {
            // Built once and cached. The checks below change the stored intent, so repeated calls
            // return the same adjusted object.
            previousIntent = IntentFactory.createIntent(this,
                    WelcomeActivity.class);
        }

        // Remove the action if Intent.ACTION_MAIN -- it doesn't make sense to resend this in an intent.
        if (Intent.ACTION_MAIN.equals(previousIntent.getAction())) {
            previousIntent.setAction(null);
        }

        // Remove the reset-task-if-needed flag.
        previousIntent.setFlags(previousIntent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return previousIntent;
    }

    /**
     * Wait for the restriction load to complete prior to returning to the previous activity
     */
    public final void waitForRestrictions() {
        // Restrictions are cleared on the calling thread before the wait is submitted, so the
        // clear always comes before the load.
        clearAppRestrictions();

        taskScheduler
                .submitRunnable(0, () -> {
                    loadRestrictions();
                })
                .addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Lock state is reset before launching, so the previous activity starts
                        // unlocked.
                        unlockAndRefresh();
                        launchPreviousAndFinish();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // Thrown from the callback; on failure nothing is launched and this
                        // activity is not finished.
                        throw new IllegalStateException("Error occurred while waiting for app restrictions. " + exception.getMessage());
                    }
                });
    }

    /**
     * Wait for restrictions to clear so we know that this session is in a safe state.
     */
    public final void loadRestrictions() {
        Logger2.info(TAG, "Waiting for app restrictions (locked)");

        secureApplicationDelegate.awaitAppRestrictions();
    }

    /**
     * Launch the previous activity and finish this one
     */
    public final void launchPreviousActivity() {
        final Intent intent = getPreviousIntent();

        Logger2.info(TAG, "LockedPasscodeActivity - launching previous activity: %s", Redactor.redactIntent(intent));


        startActivity(intent);
        // The transition is applied between starting the next activity and finishing this one.
        applyTransition();
        finish();
    }

    /**
     * Launch the previous activity once initialized. Will do immediately if no pass key is set and
     * no transition to unlock is in progress.
     */
    public final void launchPreviousActivityOnceInitialized() {
        Logger2.info(TAG, "launchPreviousActivityOnceInitialized");
        // With neither flag set, the previous activity launches without waiting for
        // initialization.
        if (hasPassKey || inTransitionToUnlock) {
            initListener = new InitListener();

            // A false return is treated as initialization already done: launch now and drop the
            // listener so onDestroy does not unregister it.
            if (!AppComponent.get().initializationState().registerListener(false, initListener)) {
                launchPreviousActivity();
                initListener = null;
            }
        } else {
            launchPreviousActivity();
        }
    }

    @k1_2
    public void onSplashTimeout() {
        // Only prompt for the passcode while the app is still locked.
        if (!lockedStateManager.isLocked()) {
            return;
        }

        Logger2.info(TAG, "Splash timed out. Request user for passcode");

        // Set the theme used to display the passcode UI.
        setTheme(R.style.Theme_Light_Boxer);

        // Display the passcode UI.
        setContentView(R.layout.enter_passcode);
        initPasscodeViews();

        // Creating the gate blocks lockCallback. Unlock events are then dropped until the passcode
        // is accepted and releaseBlock runs.
        splashGate = new SplashGate();
    }

    /**
     * Clear all app restrictions to ensure that the app starts with a known, consistent state.
     */
    public final void clearAppRestrictions() {
        AppComponent.get().passcodeManager().clearRestrictions();
    }

    /**
     * Reset the state of the app lock
     */
    public final void unlockAndRefresh() {
        // Keep this order: the lock is cleared and the lock time updated before refresh runs.
        inactivityMonitor.setLocked(false);
        inactivityMonitor.updateLockTime();
        inactivityMonitor.refresh();
    }

    @k1_2
    public UnlockListener getLockCallback() {
        return lockCallback;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // Registered before any early return, because onDestroy unregisters unconditionally.
        eventBus.register(this);

        //clear out any notifications
        ConversationNotifier.getInstance(this).cancelAllNotifications();

        initializeScreen();
        // Must run before the lock check below, which may launch previousIntent immediately.
        readPreviousIntent();

        //make sure that we still have the application locked
        Logger2.info(TAG, "isAppLocked : " + lockedStateManager.isLocked());
        // Already unlocked: forward at once. The unlock listener, splash and timeout are never set
        // up.
        if (!lockedStateManager.isLocked()) {
            launchPreviousActivity();
            return;
        }

        lockedStateManager.addUnlockListener(lockCallback);

        // A transition to unlock takes precedence over a pass key. In this branch hasPassKey stays
        // false and no splash timeout is scheduled.
        if (lockedStateManager.isInTransitionToUnlock()) {
            Logger2.info(TAG, "AppInTransitionToUnlock");
            inTransitionToUnlock = true;
            // Update the theme to one without action bar.
            setTheme(R.style.VisionTheme_Splash_Boxer);

            // Use vision splash screen layout
            setContentView(com.ws1.wha.R.layout.vx_splash_screen);
        } else if (!ArrayUtils.isEmpty(DeviceUidUtils.getKeyFromStorage(this))) { // the cached passkey FetchPassKeyService initializes from
            Logger2.info(TAG, "hasPassKey");
            hasPassKey = true;

            // Update the theme to one without action bar.
            setTheme(R.style.VisionTheme_Splash_Boxer);

            // Use vision splash screen layout
            setContentView(com.ws1.wha.R.layout.vx_splash_screen);

            // Schedule the splash timeout.
            splashHandler = new Handler();

            splashTimeoutTask = this::onSplashTimeout;
            // If the app is still locked after 2000 ms, onSplashTimeout switches to the passcode
            // UI. The Handler uses the looper of the thread running onCreate.
            splashHandler.postDelayed(splashTimeoutTask, SPLASH_DELAY_MS);
        }
    }

    /**
     * Handles initialization completed
     */
    public class InitListener implements InitializationState.Listener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onInitialized() {
            Logger2.info(TAG, "onInitialized");

            // Launching finishes this activity; the listener is unregistered afterwards either
            // way.
            launchPreviousActivity();

            //unregister and clear the initialization listener
            AppComponent.get().initializationState().removeListener(initListener);
            initListener = null;
        }
    }

    /**
     * SplashGate is used to prevent unlocking and refresh prior to displaying the splash screen for
     * the appropriate amount of time.
     */
    public class SplashGate {
        public SplashGate() {
            // Holds any unlocks until the splash screen has been shown.
            lockCallback.setBlock(true);
        }

        /**
         * Unlock the app, but don't release the block until the splash screen timeout is complete.
         */
        public final void resetLock() {
            // Unlocks and refreshes but leaves the block in place; only releaseBlock lifts it.
            LockedPasscodeActivity.this.unlockAndRefresh();
        }

        /**
         * Remove the block on unlock callbacks.
         */
        public final void releaseBlock() {
            lockCallback.setBlock(false);
        }
    }

    /**
     * Reads the previous intent from the extras of the {@link Intent} returned by
     * {@link Activity#getIntent()}.
     */
    public final void readPreviousIntent() {
        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey(Intent.EXTRA_INTENT)) {
            // previousIntent is replaced only when the extra is present; otherwise the earlier
            // value is kept.
            previousIntent = data.getParcelable(Intent.EXTRA_INTENT);
        }
    }

    /**
     * Clean up any data associated with the activity.
     */
    @Override
    public void onDestroy() {
        Logger2.info(TAG, "onDestroy");
        //unregister the unlock listener
        AppComponent.get().appUnlockManager().removeUnlockListener(lockCallback);

        if (initListener != null) {
            AppComponent.get().initializationState().removeListener(initListener);
            initListener = null;
        }

        if (splashHandler != null) {
            // Stops a pending splash timeout from firing after the activity is destroyed.
            splashHandler.removeCallbacks(splashTimeoutTask);
        }

        eventBus.unregister(this);

        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMessage(@n0_2 final AppUnlockFailedEvent appunlockFailed) {
        Logger2.info(TAG, "received appunlock failed event bus message in lockedpasscodeactivity");
        //close our self if app unlock failed
        AppUnusableInfoActivity.launch(this);
        this.finish();
    }

    /**
     * Re-reads the saved previous intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        readPreviousIntent();
    }

    /**
     * Performs a delayed unlock if one was received while stopped.
     */
    @Override
    public void onStart() {
        super.onStart();

        stopped = false;

        if (unlockDelayed) {
            Logger2.info(TAG, "LockedPasscodeActivity - delayed app unlock");
            unlockDelayed = false;
            handleUnlock();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    public boolean isLockedScreen() {
        return true;
    }

    @Override
    public BasePasscodeManager getPasscodeManager() {
        // The choice depends on the lock state at the moment of the call, not when the activity
        // was created.
        if (lockedStateManager.isLocked()) {
            return lockedPasscodeManager;
        } else {
            return AppComponent.get().passcodeManager();
        }
    }

    @Override
    public void onPasscodeAccepted() {
        // Lifts the splash block once the passcode is accepted, so later unlock callbacks reach
        // handleUnlock.
        if (splashGate != null) {
            splashGate.releaseBlock();
        }

        super.onPasscodeAccepted();
    }

    // Callback Listeners
    public void onSuccess() {
        //Reset lockedStateManager
        if (!lockedStateManager.isLocked()) {
            handleUnlock();
        }

        // The transition flag is cleared whether or not the app was unlocked.
        lockedStateManager.setInTransitionToUnlock(false);
    }

    /**
     * {@link UnlockListener} implementation.
     * Holds unlock events while blocked, so that they can be released after the splash screen
     * has been displayed.
     */
    @k1_2
    public class LockCallback implements UnlockListener {
        /**
         * Indicates whether onUnlock calls should be blocked. This
         * may be used to hold the release of the unlock until a future time.
         */
        public boolean blocked = false;

        @Override
        public void onUnlockRequested() {
        }

        @Override
        public void onUnlock() {
            // While blocked, the event is dropped, not stored, so releasing the block does not
            // replay it.
            if (!blocked) {
                LockedPasscodeActivity.this.handleUnlock();
            }
        }

        @Override
        public int getPriority() {
            return 2;
        }

        public final void setBlock(final boolean blocked) {
            this.blocked = blocked;
        }
    }

    /**
     * Launches the previous activity and finishes this one.
     */
    @k1_2
    public void launchPreviousAndFinish() {
        if (shouldNotifyUnlock()) {
            getUnlockNotifier().setPasscodeUnlocked(true);
        }

        try {
            // A SecurityException here means the saved intent cannot be started. Nulling
            // previousIntent makes getPreviousIntent rebuild the WelcomeActivity intent.
            startActivity(getPreviousIntent());
        } catch (SecurityException e) {
            Logger2.errorWithThrowable(
                    LogTags.BASE_TAG, e, "Unable to start previous activity. Defaulting to main Activity");
            previousIntent = null;
            startActivity(getPreviousIntent());
        }

        applyTransition();
        finish();
    }
}
