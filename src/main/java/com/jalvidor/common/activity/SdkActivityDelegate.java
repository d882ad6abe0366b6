package com.jalvidor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.login.u_2;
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
    implements u_2.d_2 {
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
    public final u_2 delegate;

    /**
     * Receives the launch intent and the finish request when auth is not ready.
     */
    @NonNull
    public final ActivityCallbacks hostCallbacks;

    public SdkActivityDelegate(@NonNull final Activity activity,
                               LockedStateManager lockedStateManager,
                               @NonNull final ActivityCallbacks activityCallbacks,
                               @NonNull final BaseActivity2 handler) {
        super(activity, activityCallbacks, handler);
        hostActivity = activity;
        // Passes this object as the u_2.d_2 implementation, which is the interface that declares
        // onTimeOut.
        delegate = new SdkLoginDelegate(activity, this, lockedStateManager);
        hostCallbacks = activityCallbacks;
    }

    /**
     * Takes a prebuilt login delegate instead of creating one from a LockedStateManager.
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

    /**
     * User interaction is not forwarded to the login delegate.
     */
    @Override
    public void onUserInteractionDelegate() {
    }

    @Override
    public void onTrackballEvent(@NonNull final MotionEvent ev) {
        delegate.q(ev);
    }

    @Override
    public void onTouchEvent(@NonNull final MotionEvent ev) {
        delegate.p(ev);
    }

    @Override
    public void onGenericMotionEvent(final MotionEvent ev) {
        delegate.m(ev);
    }

    @Override
    public void onKeyEvent(@NonNull final KeyEvent event) {
        delegate.n(event);
    }

    @Override
    public void onKeyShortcutEvent(@NonNull final KeyEvent event) {
        delegate.o(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.D(requestCode, resultCode, data);
    }

    @Override
    public boolean checkSecurityOnCreate(final Bundle savedInstanceState) {
        final boolean authReady = delegate.v();
        // When auth is not ready, WelcomeActivity is started with the original intent as its next
        // intent, and the host is asked to finish.
        if (!authReady) {
            final Intent intent = hostActivity.getIntent();
            hostCallbacks.onActivityResultIntent(intent);

            hostActivity.startActivity(WelcomeActivity.createWithNextIntent(
                    hostActivity, intent));

            hostCallbacks.onFinishRequested();
        }

        // Runs in both cases, including after the finish request.
        delegate.E(savedInstanceState);
        // Short-circuits, so the base check is skipped when auth is not ready and true is
        // returned. Otherwise the base result is returned.
        return !authReady || super.checkSecurityOnCreate(savedInstanceState);
    }

    @Override
    public void onDestroyCleanup() {
        delegate.F();
        super.onDestroyCleanup();
    }

    @Override
    public void onStartDelegate() {
        delegate.K();
        super.onStartDelegate();
    }

    @Override
    public void onPauseDelegate() {
        delegate.H();
    }

    @Override
    public void onResumeDelegate() {
        delegate.I();
    }

    @Override
    public void onStopDelegate() {
        delegate.L();
        super.onStopDelegate();
    }

    @Override
    public void onTimeOut(u_2 delegate) {
        // The parameter shadows the field, so these calls go to the delegate passed in, not to
        // this.delegate.
        try {
            if (delegate.t().k()) {
                delegate.t().o();
            } else {
                Logger.info(TAG, "Login: timeout: session is not valide validating");
                delegate.t().s(delegate.getContext());
            }
        } catch (LanriLorSDKException e) {
            // SDK exceptions are only logged; the timeout then has no further effect.
            Logger.error(TAG, "Getting Exception while logging in ", e);
        }
    }
}
