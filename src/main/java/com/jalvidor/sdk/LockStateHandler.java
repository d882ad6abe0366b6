/*
 * Acts as a step in the SDK handler chain that holds the chain until the app is unlocked. handle
 * records the data model and registers as an unlock listener. If the app is already unlocked it
 * moves to the next handler at once; otherwise it asks the locked-state manager to unlock and
 * waits for onAppUnlocked, which continues the chain with the saved data. onAppLocked instead
 * fails the parent callback. While the handler is registered on the event bus, a sticky
 * unlock-failure event opens the app-unusable screen.
 */
package com.jalvidor.sdk;

import static logging.Logger.INFO;
import static logging.Logger.LOGE;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.jalvidor.app.AppUnusableInfoActivity;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.common.logging.LogTags;

import annotation.NonNull;
import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;
import app.lifecycle.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.security4.AccountPreferences;
import app.security4.AppUnlockFailedEvent;
import security.SecurityListener;
import com.jalvidor.common.app.LockedStateManager;
import dagger.Lazy;

import javax.inject.Inject;

import org.greenrobot.eventbus.ThreadMode;

import workspace.intelligence.CrashLogger;

/**
 * Retrieve the lock/unlock state of the app, so that we can determine whether app can load the main activity next.
 */
public class LockStateHandler extends SdkBaseHandler implements SecurityListener, InjectableTarget{
    public static final String TAG = LogTags.prefixTag("LockStateHandler");

    @Inject
    public LockedStateManager unlockHelper;
    @Inject
    public Lazy<SDKContextManager> sdkContextManagerLazy;
    @Inject
    public CrashLogger crashLogger;

    @Inject
    public Lazy<Context> contextLazy;
    @Inject
    public EventBus eventBus;
    /** Simple registry for listeners wishing to be notified when the app is unlocked */
    @Inject
    public AccountPreferences unlockListenerRegistry;

    /**
     * Saved by handle so onAppUnlocked, which gets no arguments, can pass the same data to the
     * next handler.
     */
    public SDKDataModel dataModel;

    /** Notify the parent of sdk activation/deactivation */
    public final AwSdkContextManager.SdkCallback localCallback;

    public LockStateHandler(@NonNull AwSdkContextManager.SdkCallback localCallback) {

        // Injection runs first because eventBus and the other fields are null until then, and the
        // register call below needs the bus.
        AppComponent.inject(this);
        this.localCallback = localCallback;
        // Registration lasts until the end of handle; a sticky AppUnlockFailedEvent posted earlier
        // is delivered as soon as the handler registers.
        eventBus.register(this);
    }

    /**
     * Called when the application is locked while unlocking is in progress.
     */
    @Override
    public void onAppLocked() {
        LOGE(TAG, "Error occurred: App got locked during splash!");
        LanriLorSDKException exception = new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION);
        localCallback.onFailed(exception);
        unlockListenerRegistry.removeListener(this);
    }

    @Override
    public void inject(ApplicationInjectionGraph injectionGraph) {
        injectionGraph.inject(this);
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void handle(@NonNull SDKDataModel data) {
        this.dataModel = data;
        reportProgress(data);
        // An uninitialized SDK is reported to the parent callback, but handle does not return, so
        // the lock check below still runs.
        if (!sdkContextManagerLazy.get().isInitialized()) {
            LOGE(TAG, "Error occurred: SDK is not initialized at the end of splash chain!");
            final LanriLorSDKException initializationIncompleteException = new
                    LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
            localCallback.onFailed(initializationIncompleteException);
        }
        // Added before the lock check so that an unlock completing right after the check still
        // reaches onAppUnlocked.
        unlockListenerRegistry.addListener(this);
        if (!unlockHelper.isLocked()) {
            unlockListenerRegistry.removeListener(this);
            INFO(TAG, "App is already unlocked, moving onto next handler..");
            handleNextHandler(data);
        } else if(!unlockHelper.isInTransitionToUnlock()){
            BoxerApplication.logBreadcrumb("About to unlock boxer from LockedStateHdlr. though sdk is not init'd");
            // Requests the unlock: the locked state service checks it and confirms (BoxerLockedStateManager).
            unlockHelper.setLocked(false);
        }
        // After this the unlock-failure event is no longer received, though the unlock listener
        // stays registered until a lock or unlock callback removes it.
        eventBus.unregister(this);
    }

    @Override
    public void onAppUnlocked() {
        INFO(TAG, "App unlock callback triggered, moving onto next handler..");
        unlockListenerRegistry.removeListener(this);
        handleNextHandler(dataModel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMessage(@NonNull final AppUnlockFailedEvent appUnlockFailedEvent) {
        INFO(TAG, "app unlock fail received in lockedStateHandler");
        AppUnusableInfoActivity.launch(contextLazy.get());
    }
}
