package com.jalvidor.common.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;

import events.AccountsAddedEvent;
import events.AccountsRemovedEvent;
import events.SecurityHelper;

import com.jalvidor.unified.providers.MailAppProvider;

import lifecycle.FinishActivityEvent;
import lifecycle.ThemeChangeEvent;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.account.SecurableActivity;
import app.account.AutofillHelper;
import app.account.BaseActivity2;

import app.di4.ApplicationInjectionGraph;
import app.di4.AppComponent;

import annotation2.CallSuper;
import annotation2.NonNull;
import annotation2.Nullable;
import annotation2.VisibleForTesting;

import app.ui2.SharedPreferencesKt;
import app.privacy3.PrivacyConstants;
import app.privacy3.PrivacyManager;

import app.logging11.Logger2;

import com.jalvidor.email.prefs.SecurePrefs;

import sharepoint.NightModeHelper;

/**
 * Abstract base activity class from which email activities derive.
 */
public abstract class SecureActivity extends AppCompatActivity implements SecurableActivity, BaseActivity2 {

    public static final String LOG_TAG = "Secure Activity";

    /**
     * Metadata key indicating that this activity is part of the login flow
     */
    @VisibleForTesting
    public static final String LOGIN_FLOW_KEY = "login_flow";

    public boolean skipSecureSetup;

    public boolean secureCreated;

    public boolean stateSaved = false;

    public SecureActivityDelegate delegate;

    public boolean privacyDialogShown = false;

    /**
     * Subscriber method for events that have no sticky state and are thus emitted only as
     * notifications as they occur. Finishes the activity.
     *
     * @param event the event requested.
     */
    @Subscribe
    public void onEventMainThread(FinishActivityEvent event) {
        finish();
    }

    /**
     * Subscriber method for the sticky account delete event.
     *
     * @param event the sticky account delete event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMessage(@NonNull final AccountsRemovedEvent event) {
        if (event.hasRemovedAccounts()) {
            final ApplicationInjectionGraph boxerInjectionGraph = AppComponent.get();

            boxerInjectionGraph.getEmailPreferences().clearAdminAccountDeletedEvent();

            boxerInjectionGraph.getEventBus().removeStickyEvent(event);
        }

        onSecureMessage(event);
    }


    /**
     * Subscriber method for theme changes.
     *
     * @param themeChangeEvent the theme change event.
     */
    @Subscribe
    public void onEventMainThread(ThemeChangeEvent themeChangeEvent) {
        applyTheme();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMessage(@NonNull final AccountsAddedEvent event) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            onLifecycleResumed(event);
        }
    }


    /**
     * Provides access to the created state of the activity
     *
     * @param instance instance of the activity to query
     * @return True if the secure activity has been created.
     */
    public static boolean isSecureCreated(SecureActivity instance){
        return instance.secureCreated;
    }

     /**
     * Calls {@link Activity#onCreate(Bundle)} without a check about the security state of the
     * application.
     *
     * @param instance {@link SecureActivity} instance to target.
     * @param savedInstanceState saved activity state.
     */
    public static void callSuperOnCreate(SecureActivity instance, Bundle savedInstanceState) {
        instance.invokeSuperOnCreate(savedInstanceState);
    }

    public void onLifecycleResumed(@NonNull final AccountsAddedEvent event) {
    }

    public void onSecureMessage(@NonNull final AccountsRemovedEvent event) {
        // Defer to the security helper.
        SecurityHelper.handleAccountsRemoved(this, event);
    }

    /**
     * Tie-in for {@link #onCreate(Bundle)} once security is initialized if required.
     *
     * @param savedInstanceState saved activity state.
     */
    @CallSuper
    public void onCreateSecure(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        secureCreated = true;

        AppComponent.get().getEventBus().register(this);

        if (!requiresWatermark()) {
            Logger2.logWtf(LOG_TAG, "This activity is not reviewed for watermark: "
                    + this.getClass().getCanonicalName());
        }

        // We shouldn't intercept anything from the login flow
        if (!isLoginFlow()) {
            checkPrivacyPrefs();
        }

        syncStickyEvent();

        EdgeToEdge.enable(this);
    }

    @CallSuper
    public void onPostCreateSecure(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        AutofillHelper.excludeFromAutofill(getWindow(), this);
    }

    @CallSuper
    public void onPostResumeSecure() {
        super.onPostResume();
        notifyResumedEvent();
    }

    @CallSuper
    public void onResumeSecure() {
        super.onResume();
        stateSaved = false;
        // Only show the privacy dialog for non-login flows.
        final MailAppProvider provider = MailAppProvider.getInstance();
        final boolean accountsLoaded = provider == null || provider.areAccountsLoaded();

        if (!privacyDialogShown && !isLoginFlow() && accountsLoaded) {
            showPrivacyDialog();
        }
    }

    @CallSuper
    public void onStartSecure() {
        super.onStart();
    }

    public final void notifyResumedEvent() {
        // Deliver the sticky accounts added event, if any.
        final ApplicationInjectionGraph boxerInjectionGraph = AppComponent.get();
        final AccountsAddedEvent accountsAdded = boxerInjectionGraph.getEventBus().getStickyEvent(AccountsAddedEvent.class);
        if (accountsAdded != null) {
            onLifecycleResumed(accountsAdded);
        }
    }

    public final boolean isLoginFlow() {
        try {
            final ActivityInfo activityInfo = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                return activityInfo.metaData.containsKey(LOGIN_FLOW_KEY) &&
                        activityInfo.metaData.getBoolean(LOGIN_FLOW_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no-op
        }

        return false;
    }

    public abstract boolean requiresWatermark();

    /**
     * Whether this activity sets up its own toolbar as its action bar (IRMInfoActivity does).
     */
    public boolean isToolbarEnabled() {
        return false;
    }

    /**
     * Whether the instance state has been saved.
     */
    public boolean isStateSaved() {
        return stateSaved;
    }

    /**
     *  Re-posts the stored {@link AccountsRemovedEvent} if none is pending.
     **/
    public final void syncStickyEvent() {
        final ApplicationInjectionGraph injectionGraph = AppComponent.get();
        final AccountsRemovedEvent sticky = injectionGraph.getEmailPreferences().getAdminAccountDeletedEvent();
        final AccountsRemovedEvent event = injectionGraph.getEventBus().getStickyEvent(AccountsRemovedEvent.class);
        if (sticky != null && event == null) {
            injectionGraph.getEventBus().postSticky(sticky);
        }
    }
    /**
     * Handles a theme change by applying the current night mode.
     */
    public void applyTheme() {
        AppCompatDelegate.setDefaultNightMode(NightModeHelper.getNightMode());
    }

    /**
     * Shows the privacy dialog if it is required after an app update.
     */
    public final void showPrivacyDialogOnUpdate() {

        final ApplicationInjectionGraph boxerInjectionGraph = AppComponent.get();
        final PrivacyManager privacyManager = boxerInjectionGraph.getPrivacyManager();
        if (privacyManager.getPrivacyStatus() == 1) {
            // Show privacy dialog.
            Logger2.info(PrivacyConstants.logTag, "Showing privacy dialog on app update...");
            privacyManager.startPrivacy(null);
            privacyDialogShown = true;
        }
    }

    @VisibleForTesting
    public void showPrivacyDialog() {
        final ApplicationInjectionGraph boxerInjectionGraph = AppComponent.get();
        final PrivacyManager privacyManager = boxerInjectionGraph.getPrivacyManager();
        if (privacyManager.getPrivacyMode() == 1) {
            // Show privacy dialog.
            Logger2.info(PrivacyConstants.logTag, "Showing privacy dialog on app update...");
            privacyManager.startPrivacy(null);
        }
    }

    /**
     * Checks the secure preferences whether the privacy dialog should be shown on update.
     */
    public void checkPrivacyPrefs() {
        final ApplicationInjectionGraph boxerInjectionGraph = AppComponent.get();
        final SecurePrefs securePrefs = boxerInjectionGraph.getSecurePrefs();
        if (securePrefs.shouldCheckPrivacyOnUpdate()) {
           showPrivacyDialogOnUpdate();
           securePrefs.setCheckPrivacyOnUpdate(false);
        }
    }

    /**
     * Tells the delegate whether the application lock is required.
     *
     * @return True if the lock is required, otherwise false.
     */
    public boolean isPrivacyAllowed() {
        return true;
    }

    /**
     * Dispatches a motion event.
     *
     * @param event motion event to handle.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        delegate.onGenericMotionEvent(event);
        return super.dispatchGenericMotionEvent(event);
    }

    /**
     * Dispatches a key event.
     *
     * @param event key event to handle.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        delegate.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        delegate.onKeyShortcutEvent(event);
        return super.dispatchKeyShortcutEvent(event);
    }

    /**
     * Dispatches a touch screen motion event.
     *
     * @param event motion event to handle.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        delegate.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Dispatches a trackball motion event.
     *
     * @param event motion event to handle.
     */
    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        delegate.onTrackballEvent(event);
        return super.dispatchTrackballEvent(event);
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    @NonNull
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isExemptFromLock() {
        return false;
    }

    @Override
    public boolean isLockActivity() {
        return false;
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public ContentResolver getContentResolver() {
        return getApplicationContext().getContentResolver();
    }

    @Override
    public ComponentName startService(Intent service) {
       return AppComponent.get().getServiceCompat().startService2(this, service);
    }

    @Override
    public SharedPreferences getSharedPreferences(final String name, final int mode) {
        return SharedPreferencesKt.sharedPreferences(getApplicationContext(), name, mode);
    }

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        skipSecureSetup = AppComponent.get().appLockManager().isAppLocked();
        delegate = createDelegate();
        if (!delegate.checkSecurityOnCreate(savedInstanceState)) {
            // We are cleared to continue, simply call onCreate()
            onCreateSecure(savedInstanceState);
        } else {
            if (!isFinishing()) {
                // We aren't cleared to continue but we haven't called finish, yet, so
                // call onCreate() in master class
                secureCreated = true;
                super.onCreate(savedInstanceState);
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Notifies the delegate and unregisters from the event bus.
     */
    @Override
    public void onDestroy() {
        delegate.onDestroyCleanup();
        delegate = null;
        AppComponent.get().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Notifies the delegate.
     */
    @Override
    public void onPause() {
        delegate.onPauseDelegate();
        super.onPause();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Optionally defers execution to {@link #onPostCreateSecure(Bundle)}.
     */
    @Override
    public final void onPostCreate(@Nullable Bundle savedInstanceState) {
        if (!skipSecureSetup) {
            onPostCreateSecure(savedInstanceState);
        } else {
            super.onPostCreate(savedInstanceState);
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Optionally defers execution to {@link #onPostResumeSecure()}.
     */
    @Override
    public final void onPostResume() {
        if (!skipSecureSetup) {
            onPostResumeSecure();
        } else {
            super.onPostResume();
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Optionally notifies the delegate and defers execution to {@link #onResumeSecure()}.
     */
    @Override
    public final void onResume() {
        if (!skipSecureSetup) {
            delegate.onResumeDelegate();
            onResumeSecure();
        } else {
            super.onResume();
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * This override marks this instance state as saved.
     */
    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Optionally notifies the delegate and defers execution to {@link #onStartSecure()}.
     */
    @Override
    @VisibleForTesting(otherwise = 4)
    public final void onStart() {
        if (!skipSecureSetup) {
            delegate.onStartDelegate();
            onStartSecure();
        } else {
            super.onStart();
        }
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Notifies the delegate.
     */
    @Override
    public void onStop() {
        delegate.onStopDelegate();
        super.onStop();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Notifies the delegate of user interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        if (delegate != null) {
            delegate.onUserInteractionDelegate();
        }
    }

    public void onSecureIntent(@NonNull Intent intent) {

    }

    /**
     * Creates the delegate for the activity
     *
     * @return an instance of the activity delegate
     */
    public SecureActivityDelegate createDelegate() {
        return AppComponent.get().getSecureActivityFactory()
                .createDelegate(this, skipSecureSetup, delegateCallbacks, this);
    }

    private void invokeSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The delegate callbacks
     */
    @VisibleForTesting
    public final SecureActivityDelegate.ActivityCallbacks delegateCallbacks = new SecureActivityDelegate.ActivityCallbacks() {
        @Override
        public void onActivityResultIntent(@NonNull Intent intent) {
            onSecureIntent(intent);
        }

        @Override
        public void onFinishRequested() {
            if (!isSecureCreated(SecureActivity.this)) {
                // At this point we have not yet called super.onCreate, so do it.
                callSuperOnCreate(SecureActivity.this, null);
            }

            finish();
        }

        @Override
        public boolean isLockRequired() {
            return isPrivacyAllowed();
        }
    };
}
