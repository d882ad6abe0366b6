package com.jalvidor.sdk;

import android.support.annotation.NonNull;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.jalvidor.common.app.AppLockedStateListener;
import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.Injectable;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * A handler that holds off calling the next handler until the app is unlocked. It listens for locked-state
 * changes through SecureApplication.
 */
public class LockedStateHandler extends SdkBaseHandler
        implements AppLockedStateListener, Injectable {

    private static final String LOG_TAG = Logging.subTag("LockStateHandler");

    /**
     * SDK context manager, injected lazily.
     */
    @Inject
    Lazy<SDKContextManager> sdkContextManager;

    /**
     * Tracks the app's locked state.
     */
    @Inject
    LockedStateManager lockedStateManager;

    /**
     * SDK config bundle provided by activation chain
     */
    private SDKDataModel sdkDataModel;

    /**
     * SDK callback
     */
    private final SDKContextHelper.AWContextCallBack callback;

    LockedStateHandler(@NonNull SDKContextHelper.AWContextCallBack callback) {
        ObjectGraphController.inject(this);
        this.callback = callback;
    }

    @Override
    public void handle(@NonNull SDKDataModel sdkDataModel) {
        this.sdkDataModel = sdkDataModel;
        reportProgress(sdkDataModel);

        // An uninitialized SDK is reported through the callback, but execution continues past this
        // point, so the listener is still registered and the next handler may still be called.
        if (!sdkContextManager.get().isSdkInitialized()) {
            LogUtils.error(LOG_TAG, "Error occurred: SDK is not initialized at the end of splash chain!");
            callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST));
        }

        // The listener is registered before the lock checks. When locking is disabled it is
        // removed again straight away.
        SecureApplication.addLockedStateListener(this);

        if (!lockedStateManager.isLockEnabled()) {
            SecureApplication.removeLockedStateListener(this);
            LogUtils.info(LOG_TAG, "App is already unlocked, moving onto next handler..");
            handleNextHandler(sdkDataModel);
        }else if(!lockedStateManager.isLocked()){
            // Locking is enabled but the app is not locked. The next handler is not called here; progress now
            // depends on onLockedStateExited.
            lockedStateManager.setLocked(false);
        }
    }

    @Override
    public void onLockedStateEntered() {
        // A lock during this phase is reported as an unexpected exception, and listening stops, so
        // a later unlock does not call the next handler.
        LogUtils.error(LOG_TAG, "Error occurred: App got locked during splash!");
        callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
        SecureApplication.removeLockedStateListener(this);
    }

    @Override
    public void onLockedStateExited() {
        LogUtils.info(LOG_TAG, "App unlock callback triggered, moving onto next handler..");
        // Unregistering before calling the next handler keeps a later lock or unlock from reaching this handler
        // again.
        SecureApplication.removeLockedStateListener(this);
        handleNextHandler(sdkDataModel);
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void inject(ApplicationInjectionGraph injectionGraph) {
        injectionGraph.inject(this);
    }

}
