/*
 * Routes a list screen's lifecycle and input events through a delegate from SecureActivityFactory.
 * onCreate captures the app lock state in appLocked, builds the delegate and asks it whether
 * creation may go ahead. The final onStart, onResume, onPostCreate and onPostResume then branch on
 * that captured flag, calling the delegate hooks and the overridable *Unlocked methods only for a
 * screen created while unlocked. Because those entry points are final, subclasses add behaviour
 * through the *Unlocked methods.
 */
package com.jalvidor.common.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
 * A list activity that hands its lifecycle and input events to a {@link SecureActivityDelegate},
 * which enforces activity locking while the app is locked.
 */
public abstract class SecureListActivity extends ListActivity implements SecurableActivity,
        BaseActivity2 {
    /**
     * Assigned in onCreate and nulled in onDestroy; every method that uses it, except
     * onUserInteraction, dereferences it without a check, so they expect to run inside that
     * window.
     */
    public SecureActivityDelegate delegate;
    /** Whether or not the app is locked */
    public boolean appLocked;
    /**
     * Represents if a call to onCreate of the class has been made.
     */
    public boolean created;

    /**
     * Handed to the delegate via the factory; isLockRequired forwards to isSecureAllowed, which
     * also sets the default answer of supportsPasscodeUpdate.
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
                if (!created) SecureListActivity.super.onCreate(null);
                SecureListActivity.this.finish();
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

    /**
     * Tells the delegate whether the lock is required for this activity.
     *
     * @return true if the lock is required
     */
    public boolean isSecureAllowed() {
        return true;
    }

    @Override
    public boolean shouldSkipLock() {
        // Neither skips the lock nor, below, allows background use; subclasses may override
        // either.
        return false;
    }

    @Override
    public boolean isBackgroundAllowed() {
        return false;
    }


    public SecureActivityDelegate createDelegate() {
        // Passes this activity twice, as the activity and as the BaseActivity2 send-failure
        // handler; appLocked must already be set, as onCreate does just before calling this.
        return AppComponent.get().secureActivityFactory().createDelegate(this, appLocked, callbacks, this);
    }

    /**
     * Run original onCreate
     *
     * @param savedInstanceState instance state for onCreate
     */
    @i_2
    public void onCreateUnlocked(@p0_2 final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public boolean dispatchGenericMotionEvent(android.view.MotionEvent ev) {
        // Each dispatch method shows the event to the delegate first and then returns the
        // framework result, so the delegate observes input but cannot consume it.
        delegate.onGenericMotionEvent(ev);
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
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
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Read once per creation: locking or unlocking later does not change it, so the start,
        // resume and post-create branches follow the state seen here.
        appLocked = AppComponent.get().appLockManager().isAppLocked();
        delegate = createDelegate();

        if (delegate.checkSecurityOnCreate(savedInstanceState)) {
            // the security check passed; run the original onCreate
            onCreateUnlocked(savedInstanceState);
            return;
        }

        // On a failed check the subclass setup in onCreateUnlocked is skipped, but the platform
        // onCreate still runs unless the activity is finishing; created is set first so
        // onFinishRequested will not call super.onCreate a second time.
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
        // Pause and stop reach the delegate whatever appLocked was, whereas start and resume reach
        // it only when unlocked.
        delegate.onPauseDelegate();
        super.onPause();
    }

    @Override
    public final void onPostCreate(@p0_2 final Bundle savedInstanceState) {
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
            // The delegate resumes before the subclass hook and therefore before super.onResume.
            delegate.onResumeDelegate();
            onResumeUnlocked();
            return;
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        if (!appLocked) {
            // In the base delegate this registers it on the event bus, so its send-failure and
            // insecure-account handlers receive events only on screens created while unlocked.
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
        // the delegate only exists between onCreate and onDestroy
        if (delegate != null) delegate.onUserInteractionDelegate();
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public ComponentName startService(final Intent service) {
        // Service starts go through the app's service launcher rather than the platform call.
        return AppComponent.get().serviceLauncher().startService(this, service);
    }

    @Override
    @n0_2
    public Activity getActivity() {
        return this;
    }

}
