/*
 * Gives the photo viewer the same locking flow as the other secure screens. A delegate from
 * SecureActivityFactory observes every input event and lifecycle step. The appLocked value
 * captured in onCreate decides whether the final start, resume and post-create methods run the
 * delegate hooks and the overridable *Unlocked methods, or only the platform ones. The delegate
 * exists from onCreate until onDestroy, which cleans it up and drops it.
 */
package com.jalvidor.common.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.ex.photo.PhotoViewActivity;

import app.account.AutofillHelper;
import app.account.BaseActivity2;
import app.account.SecurableActivity;

import app.di4.AppComponent;

import v.i_2;
import v.n0_2;
import v.p0_2;

import app.ui2.SharedPreferencesKt;

/**
 * A photo view activity that hands its lifecycle and input events to a
 * {@link SecureActivityDelegate}, which enforces activity locking while the app is locked.
 */
public abstract class SecurePhotoViewActivity extends PhotoViewActivity implements SecurableActivity,
        BaseActivity2 {
    public SecureActivityDelegate delegate;
    /** Whether or not the app is locked */
    public boolean appLocked;
    /**
     * Represents if a call to onCreate of the class has been made.
     */
    public boolean created;

    /**
     * isLockRequired defers to isSecureAllowed, so a subclass that overrides that method also
     * changes the delegate's default supportsPasscodeUpdate answer.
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
                if (!created) SecurePhotoViewActivity.super.onCreate(null);
                SecurePhotoViewActivity.this.finish();
            }

            // Left empty: this screen takes no result intents from the delegate.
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
        // Returns true unless a subclass overrides it; the answer reaches the delegate only
        // through the callbacks.
        return true;
    }

    public SecureActivityDelegate createDelegate() {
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
        // created is recorded only after the platform onCreate has returned, which tells
        // onFinishRequested not to call it again.
        created = true;
    }

    @Override
    public boolean dispatchGenericMotionEvent(android.view.MotionEvent ev) {
        // The delegate sees the event before the framework dispatches it; the framework's return
        // value is passed through unchanged.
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
        // Reached only from the unlocked branch of onPostCreate, so a viewer created while locked
        // is not excluded from autofill.
        AutofillHelper.excludeFromAutofill(getWindow(), this);
    }

    @Override
    public ContentResolver getContentResolver() {
        return getApplicationContext().getContentResolver();
    }

    @Override
    public SharedPreferences getSharedPreferences(final String name,final int mode){
        // Preferences come from the shared helper keyed by name and mode, always opened against
        // the application context.
        return SharedPreferencesKt.sharedPreferences(getApplicationContext(),name,mode);
    }

    @i_2
    public void onPostResumeUnlocked() {
        super.onPostResume();
    }

    @i_2
    public void onResumeUnlocked() {
        super.onResume();
    }

    @i_2
    public void onStartUnlocked() {
        super.onStart();
    }

    @Override
    @i_2
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The framework handles the result first; the delegate then gets the same codes and data.
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Captured before createDelegate, which passes it to the factory; it is not refreshed
        // later in the lifecycle.
        appLocked = AppComponent.get().appLockManager().isAppLocked();
        delegate = createDelegate();

        if (delegate.checkSecurityOnCreate(savedInstanceState)) {
            // the security check passed; run the original onCreate
            onCreateUnlocked(savedInstanceState);
            return;
        }

        // When the check fails the subclass's onCreateUnlocked setup never runs; the platform
        // onCreate still runs unless the activity is finishing, and created is set first so
        // onFinishRequested skips its own call.
        if (!isFinishing()) {
            created = true;
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs while the delegate still holds the activity; afterwards the field is null,
        // which onUserInteraction guards against.
        delegate.onDestroyCleanup();
        delegate = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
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
            // When the app was locked at creation, neither the delegate's resume hook nor
            // onResumeUnlocked runs, only the platform onResume.
            delegate.onResumeDelegate();
            onResumeUnlocked();
            return;
        }
        super.onResume();
    }

    @Override
    public final void onStart() {
        if (!appLocked) {
            delegate.onStartDelegate();
            onStartUnlocked();
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stop reaches the delegate even when onStart skipped it because the app was locked.
        delegate.onStopDelegate();
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (delegate != null) {
            delegate.onUserInteractionDelegate();
        }
    }

    @Override
    public boolean isActivityFinishing() {
        return isFinishing();
    }

    @Override
    public ComponentName startService(final Intent service) {
        return AppComponent.get().serviceLauncher().startService(this, service);
    }

    @Override
    @n0_2
    public Activity getActivity() {
        return this;
    }
}
