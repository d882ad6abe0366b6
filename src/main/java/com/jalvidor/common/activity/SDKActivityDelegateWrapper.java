package com.jalvidor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lanrilor.login.SDKBaseActivityDelegate;
import com.lanrilor.sdk.LanriLorSDKException;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.sdk.BoxerSDKSplashActivity;

/**
 * Adapts SDKBaseActivityDelegate to ActivityDelegate and also serves as that delegate's callback.
 */
public class SDKActivityDelegateWrapper implements SDKBaseActivityDelegate.Callback, ActivityDelegate {

    /**
     * TAG to be used for logging.
     */
    private static final String LOG_TAG = Logging.subTag("SDKDelegate");

    /**
     * The activity which requires the authentication to be on and/or needs to show the sdk splash screen.
     */
    private final Activity activity;

    /**
     * callbacks associated with this activity to invoke when the splash screen is shown
     * in the authentication flow.
     */
    @NonNull
    private final Callbacks callbacks;

    /**
     * The instance of sdk base delegate which does the authentication.
     */
    private final SDKBaseActivityDelegate delegate;

    public SDKActivityDelegateWrapper(@NonNull Activity activity, LockedStateManager lockedStateManager,
                                      @NonNull Callbacks callbacks) {
        this.activity = activity;
        // Passing this as the callback routes the SDK delegate's calls to
        // a(SDKBaseActivityDelegate) below.
        delegate = new SDKActivityDelegate(activity, this, lockedStateManager);
        this.callbacks = callbacks;
    }

    @Override
    public boolean onCreate(final Bundle savedInstanceState) {
        // When not unlocked, route through the SDK splash screen with the original intent
        boolean unlocked = delegate.a();
        if (!unlocked) {
            ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();
            objectGraph.loginFlowManager().startLoginFlow(
                    BoxerSDKSplashActivity.createIntent(activity, activity.getIntent()));
            // The activity is finished, but the SDK delegate below still receives the saved state.
            callbacks.finishActivity();
        }
        delegate.a(savedInstanceState);

        // True means the activity is being finished and should not continue its own setup.
        return !unlocked;
    }

    @Override
    public void onStart() {
        delegate.k();
    }

    @Override
    public void onResume() {
        delegate.f();
    }

    @Override
    public void onPause() {
        delegate.i();
    }

    @Override
    public void onStop() {
        delegate.l();
    }

    @Override
    public void onDestroy() {
        delegate.j();
    }


    @Override
    public void onUserInteraction() {
        // Forwarded only while a() is true, which SDKActivityDelegate forces to false under the
        // app lock.
        if (delegate.a()) {
            delegate.e();
        }
    }

    @Override
    public boolean shouldFinish() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.a(requestCode, resultCode, data);
    }

    @Override
    public void a(SDKBaseActivityDelegate activityDelegate) {
        try {
            // Which call is made depends on o().a(); an SDK exception from any of these calls is
            // logged and not rethrown.
            if (!activityDelegate.o().a()) {
                LogUtils.info(LOG_TAG, "Login: timeout: session is not valide validating");
                activityDelegate.o().b(activityDelegate.c());
            } else {
                activityDelegate.o().b();
            }
        } catch (LanriLorSDKException e) {
            LogUtils.error(LOG_TAG, "Getting Exception while logging in ", e);
        }
    }
}
