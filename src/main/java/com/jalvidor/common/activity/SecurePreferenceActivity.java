/*
 * Applies the secure-screen locking flow to a preference screen. onCreate records appLocked,
 * obtains a delegate from SecureActivityFactory and lets its creation check decide whether the
 * subclass's onCreateUnlocked runs; the final start, resume and post-create methods later reuse
 * that flag. Input events and results are shown to the delegate before or after the framework
 * handles them, and the delegate is cleaned up and dropped in onDestroy.
 */
package com.jalvidor.common.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.account.AutofillHelper;
import app.account.BaseActivity2;
import app.account.SecurableActivity;

import app.di4.AppComponent;

import v.i_2;
import v.n0_2;
import v.p0_2;

import app.ui2.SharedPreferencesKt;

/**
 * A preference activity that hands its lifecycle and input events to a
 * {@link SecureActivityDelegate}, which enforces activity locking while the app is locked.
 */
public abstract class SecurePreferenceActivity extends PreferenceActivity implements
        SecurableActivity, BaseActivity2 {
    public SecureActivityDelegate delegate;
    /** Whether or not the app is locked */
    public boolean appLocked;
    /**
     * Represents if a call to onCreate of the class has been made
     */
    public boolean created;

    /**
     * Owned by this activity and given to the delegate; isLockRequired reflects isSecureAllowed at
     * the moment the delegate asks.
     */
    public final SecureActivityDelegate.ActivityCallbacks callbacks
            = new SecureActivityDelegate.ActivityCallbacks() {
            @Override
            public boolean isLockRequired() {
                return isSecureAllowed();
            }

            @Override
            public void onFinishRequested() {
                // super.onCreate has to run before the activity is finished
                if (!created) SecurePreferenceActivity.super.onCreate(null);
                SecurePreferenceActivity.this.finish();
            }

            @Override
            public void onActivityResultIntent(final Intent intent) {

            }
    };

    @Override
    public boolean isSecureScreen() {
        // this is a secure screen
        return true;
    }

    public SecureActivityDelegate createDelegate() {
        // appLocked is passed as read in onCreate; the factory forwards it only to the delegate
        // used for modes other than 1 and 2.
        return AppComponent.get().secureActivityFactory().createDelegate(this, appLocked, callbacks, this);
    }

    /**
     * Tells the delegate whether the lock is required for this activity.
     *
     * @return true if the lock is required
     */
    public boolean isSecureAllowed() {
        // The default of true keeps the lock on every preference screen unless a subclass
        // overrides it.
        return true;
    }

    /**
     * Run original onCreate.
     *
     * @param savedInstanceState instance state for onCreate
     */
    @i_2
    public void onCreateUnlocked(@p0_2 final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting created here lets onFinishRequested know the platform onCreate has already run.
        created = true;
    }

    @Override
    public boolean dispatchGenericMotionEvent(android.view.MotionEvent ev) {
        delegate.onGenericMotionEvent(ev);
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Key events go to the delegate first; returning super's result leaves handling to the
        // framework.
        delegate.onKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        delegate.onKeyShortcutEvent(event);
        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        delegate.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        delegate.onTrackballEvent(ev);
        return super.dispatchTrackballEvent(ev);
    }

    @i_2
    public void onPostCreateUnlocked(@p0_2 final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only the unlocked branch of onPostCreate reaches this, so autofill exclusion applies
        // only to screens created while unlocked.
        AutofillHelper.excludeFromAutofill(getWindow(), this);
    }

    @i_2
    public void onPostResumeUnlocked() {
        super.onPostResume();
    }

    @i_2
    public void onResumeUnlocked() {
        super.onResume();
    }

    @Override
    public ContentResolver getContentResolver() {
        return getApplicationContext().getContentResolver();
    }

    @Override
    public SharedPreferences getSharedPreferences(final String name,final int mode){
        // Named preferences are opened through the shared helper against the application context,
        // instead of through the activity's own implementation.
        return SharedPreferencesKt.sharedPreferences(getApplicationContext(),name,mode);
    }

    @i_2
    public void onStartUnlocked() {
        super.onStart();
    }

    @Override
    @i_2
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then the delegate, which receives the unchanged request code, result
        // code and data.
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Must be set before createDelegate reads it; for example, if the app is locked here,
        // onStart and onResume later call only the platform versions even if the app is unlocked
        // by then.
        appLocked = AppComponent.get().appLockManager().isAppLocked();
        delegate = createDelegate();

        if (delegate.checkSecurityOnCreate(savedInstanceState)) {
            // the security check passed; run the original onCreate
            onCreateUnlocked(savedInstanceState);
            return;
        }

        // After a failed check the platform onCreate still runs unless the activity is finishing,
        // without the subclass setup; created is set first so the finish callback does not repeat
        // super.onCreate.
        if (!isFinishing()) {
            created = true;
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        delegate.onDestroyCleanup();
        delegate = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause reaches the delegate whether or not onResume did.
        delegate.onPauseDelegate();
        super.onPause();
    }

    @Override
    public final void onPostCreate(@p0_2 final Bundle savedInstanceState) {
        // If the app was locked at creation, only the platform onPostCreate runs and the subclass
        // hook is skipped.
        if (!appLocked) {
            onPostCreateUnlocked(savedInstanceState);
            return;
        }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onPostResume() {
        if (!appLocked) {
            onPostResumeUnlocked();
            return;
        }
        super.onPostResume();
    }

    @Override
    public final void onResume() {
        if (!appLocked) {
            delegate.onResumeDelegate();
            onResumeUnlocked();
            return;
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        if (!appLocked) {
            // The delegate starts before onStartUnlocked, so the base delegate's bus registration
            // and attachment-failure check come before the subclass's start logic.
            delegate.onStartDelegate();
            onStartUnlocked();
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStopDelegate();
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Checked because interaction may be reported while the field is null.
        if (delegate != null) delegate.onUserInteractionDelegate();
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public ComponentName startService(final Intent service) {
        // Uses the app's service launcher, which receives this activity as the caller.
        return AppComponent.get().serviceLauncher().startService(this, service);
    }

    @Override
    @n0_2
    public Activity getActivity() {
        return this;
    }
}
