/*
 * Forwards the host activity's lifecycle, input and result events to an SDK login helper and
 * handles that helper's timeouts. The first constructor builds an SdkLoginDelegate with this
 * object as its timeout listener, and the second takes a ready-made one. On create, when
 * authentication is not ready, the activity's own intent goes to the callbacks, a welcome screen
 * is started with it and finishing is requested. Start and stop attach and detach the helper
 * before the base class runs, and destroy tears the helper down before base cleanup.
 */
package com.jalvidor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.login.BaseActivityAuthHelper;
import com.lanrilor.sdk.LanriLorSDKException;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.activity.WelcomeActivity;

import com.jalvidor.common.app.LockedStateManager;

import logging.Logger;

import app.account.BaseActivity2;
import app.account.SdkLoginDelegate;

/**
 * Passes the activity's lifecycle and input events on to the SDK login delegate.
 */
public class SdkActivityDelegate extends SecureActivityDelegate
    implements BaseActivityAuthHelper.TimeOutListener {
    /**
     * Tag for logging from this class.
     */
    public static final String TAG = LogTags.prefixTag("SDKDelegate");

    /**
     * The activity this delegate is helping.
     */
    public final Activity hostActivity;

    /**
     * The delegate that receives the events of the activity.
     */
    public final BaseActivityAuthHelper delegate;

    /**
     * Receives the activity's intent and the finish request when authentication is not ready on
     * create.
     */
    @NonNull
    public final ActivityCallbacks hostCallbacks;

    public SdkActivityDelegate(@NonNull final Activity activity,
                               LockedStateManager lockedStateManager,
                               @NonNull final ActivityCallbacks activityCallbacks,
                               @NonNull final BaseActivity2 handler) {
        super(activity, activityCallbacks, handler);
        hostActivity = activity;
        // Passes this object as the BaseActivityAuthHelper.TimeOutListener implementation, which is the interface that declares
        // onTimeOut.
        delegate = new SdkLoginDelegate(activity, this, lockedStateManager);
        hostCallbacks = activityCallbacks;
    }

    /**
     * Takes a prepared helper instead of building one, so no LockedStateManager is passed or used
     * here.
     */
    @VisibleForTesting
    public SdkActivityDelegate(@NonNull final Activity activity,
                               @NonNull final ActivityCallbacks activityCallbacks,
                               @NonNull final SdkLoginDelegate delegate,
                               @NonNull final BaseActivity2 handler) {
        super(activity, activityCallbacks, handler);
        hostActivity = activity;
        this.delegate = delegate;
        hostCallbacks = activityCallbacks;
    }

    @Override
    public void onUserInteractionDelegate() {
    }

    @Override
    public void onTrackballEvent(@NonNull final MotionEvent ev) {
        delegate.onTouchUpInteraction(ev);
    }

    @Override
    public void onTouchEvent(@NonNull final MotionEvent ev) {
        delegate.onMotionInteraction(ev);
    }

    @Override
    public void onGenericMotionEvent(final MotionEvent ev) {
        delegate.onTouchInteraction(ev);
    }

    @Override
    public void onKeyEvent(@NonNull final KeyEvent event) {
        delegate.onKeyInteraction(event);
    }

    @Override
    public void onKeyShortcutEvent(@NonNull final KeyEvent event) {
        delegate.onKeyDownInteraction(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean checkSecurityOnCreate(final Bundle savedInstanceState) {
        final boolean authReady = delegate.isAuthReady();
        if (!authReady) {
            // The activity's own intent is both reported to the callbacks and passed to
            // WelcomeActivity.createWithNextIntent as its next intent.
            final Intent intent = hostActivity.getIntent();
            hostCallbacks.onActivityResultIntent(intent);

            hostActivity.startActivity(WelcomeActivity.createWithNextIntent(
                    hostActivity, intent));

            hostCallbacks.onFinishRequested();
        }

        // The helper's onCreate runs in both cases, after any redirect to the welcome screen.
        delegate.onCreate(savedInstanceState);
        // Short-circuit: with authReady false the result is true and the base check is skipped;
        // with authReady true the base class's result is returned.
        return !authReady || super.checkSecurityOnCreate(savedInstanceState);
    }

    @Override
    public void onDestroyCleanup() {
        delegate.onDestroy();
        super.onDestroyCleanup();
    }

    @Override
    public void onStartDelegate() {
        // The helper is attached before the base start logic; onStopDelegate detaches it in the
        // same order.
        delegate.attach();
        super.onStartDelegate();
    }

    @Override
    public void onPauseDelegate() {
        delegate.onPause();
    }

    @Override
    public void onResumeDelegate() {
        delegate.onResume();
    }

    @Override
    public void onStopDelegate() {
        delegate.detach();
        super.onStopDelegate();
    }

    @Override
    public void onTimeOut(BaseActivityAuthHelper delegate) {
        // The parameter shadows the field, so the session checked is the one of the helper that
        // reported the timeout, not necessarily this object's delegate.
        try {
            // As SDKBaseActivity.onTimeOut: a valid session (the anchor app's enrolment, its isSessionValid)
            // handles the timeout; an invalid one is locked and validated again.
            if (delegate.getSession().isEnrolled()) {
                delegate.getSession().handleTimeOut();
            } else {
                Logger.info(TAG, "Login: timeout: session is not valide validating");
                delegate.lockAndValidateSession2();
            }
        } catch (LanriLorSDKException e) {
            // An exception from either branch is only logged, so the timeout is neither retried
            // nor passed on to the caller.
            Logger.error(TAG, "Getting Exception while logging in ", e);
        }
    }
}
