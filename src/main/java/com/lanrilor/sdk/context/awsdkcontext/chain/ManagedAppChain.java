/*
 * Builds and runs the handler chain that brings up a managed app: device id, context init, server
 * details (anchor, then peer-to-peer), device id validation, anchor registration, configuration,
 * any appended handlers and a final handler. Errors from any handler go to internalCallback, which
 * clears the started flag and forwards them; the final handler starts the app state with the poll
 * interval and reports success. The caller's result and progress callbacks are held weakly, so if
 * the caller releases them, results are dropped without notice. Handlers must be appended before
 * start for them to run.
 */
package com.lanrilor.sdk.context.awsdkcontext.chain;

import android.content.Context;

import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper.AWContextCallBack;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper.ConfigSetting;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper.InitSettings;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.AWDeviceIDHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ConfigurationSdkHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.DeviceIdValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.InitContextHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RegisterByAnchorHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler.HandlerProgressListener;
import com.lanrilor.sdk.context.awsdkcontext.handlers.anchor.FetchSrvDetailsAnchor;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.FetchSrvDetailsP2PHandler;
import com.lanrilor.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class ManagedAppChain {
    private final static String TAG = "ManagedAppChain";
    /**
     * Weak so the chain does not keep the caller alive; every use checks for null.
     */
    private WeakReference<AWContextCallBack> callbackRef = new WeakReference<>(null);
    private WeakReference<HandlerProgressListener> progressCallbackRef = new WeakReference<>(null);
    private boolean started;
    private SDKContextDataCollector dataCollector;
    private SdkBaseHandler lastHandler;

    /**
     * Intermediate successes are ignored because only finalHandler reports the overall success.
     */
    private AWContextCallBack internalCallback = new AWContextCallBack() {

        @Override
        public void onSuccess(int requestCode, Object response) {
            // do nothing
        }

        @Override
        public void onError(LanriLorSDKException sdkException) {
            started = false;
            Logger.d(TAG, sdkException);
            AWContextCallBack callBack = callbackRef.get();
            if (callBack != null) {
                callBack.onError(sdkException);
            }
        }
    };

    /**
     * Field initializers run before the constructor body, so this exists when the constructor
     * links it after configHandler.
     */
    private SdkBaseHandler finalHandler = new SdkBaseHandler() {
        @Override
        public void handle(SDKDataModel dataModel) {
            // The context's (interval in ms) member that starts the commands fetch: SDKContextImpl.setAppState.
            SDKContextManager.getInstance().setAppState(dataCollector.getPollInterval());
            AWContextCallBack callBack = callbackRef.get();
            if (callBack != null) {
                callBack.onSuccess(0, SDKContextManager.getInstance());
            }
        }
    };

    /**
     * Passed to the data model as its retry count; each appended handler adds one, so appending
     * two handlers makes it 7.
     */
    private  int chainLength = 5;

    /**
     * The chain starts as configHandler then finalHandler; appendHandlers later splices handlers
     * in between.
     */
    public ManagedAppChain(AWContextCallBack callBack, SDKContextDataCollector collector) {
        callbackRef = new WeakReference<>(callBack);
        this.dataCollector = collector;
        configHandler = new ConfigurationSdkHandler(callBack, collector);
        configHandler.setNextHandler(finalHandler);
        lastHandler = configHandler;
    }

    /**
     * Progress updates reach this listener through internalProgressCallback, which the data model
     * receives in start.
     */
    public ManagedAppChain(AWContextCallBack callBack, SDKContextDataCollector collector, HandlerProgressListener progressCallBack) {
        this(callBack, collector);
        progressCallbackRef = new WeakReference<>(progressCallBack);
    }

    /**
     * Each call creates a fresh data model and new front handlers, but configHandler, the appended
     * handlers and finalHandler are reused.
     */
    public void start() {
        started = true;
        SDKDataModel dataModel = createDataModel();
        // Set from chainLength at start time, so handlers appended afterwards are not counted.
        dataModel.setRetryCount(chainLength);
        dataModel.setProgressCallback(internalProgressCallback);
        // The collector's context object must also implement SDKLoginDataCollector, or this cast
        // throws ClassCastException.
        SDKLoginDataCollector collector = (SDKLoginDataCollector) dataCollector.getContext();
        AwSdkContextManager.SdkInitSettings initSettings = createInitSettings();
        new AWDeviceIDHandler(initSettings)
                .setNextHandler(new InitContextHandler(initSettings, internalCallback)
                        .setNextHandler(new FetchSrvDetailsAnchor(dataCollector, internalCallback, dataCollector.isStandAloneApp())
                                .setNextHandler(new FetchSrvDetailsP2PHandler(collector, internalCallback)
                                        .setNextHandler(new DeviceIdValidationHandler(collector, internalCallback)
                                                .setNextHandler(new RegisterByAnchorHandler(internalCallback, false, dataCollector.getContext())
                                                        .setNextHandler(configHandler))))))
                .handle(dataModel);
    }


    /**
     * The end of the fixed part of the chain; appended handlers and finalHandler hang from it.
     */
    private SdkBaseHandler configHandler;


    /**
     * The collector's init settings in the form the handlers take (AwSdkContextManager.SdkInitSettings,
     * the newer name of SDKContextHelper.InitSettings): its context, master key manager and key bytes.
     */
    protected AwSdkContextManager.SdkInitSettings createInitSettings() {
        // Each getter reads the collector on every call instead of copying values when the
        // settings are created.
        return new AwSdkContextManager.SdkInitSettings() {
            @Override
            public Context getContext() {
                return dataCollector.getContext();
            }

            @Override
            public MasterKeyManager getKeyManager() {
                return dataCollector.getMasterKeyManager();
            }

            @Override
            public byte[] getPassword() {
                return dataCollector.getKeyBytes();
            }
        };
    }

    /**
     * Protected so a subclass can supply another data model; start calls it once per run.
     */
    protected SDKDataModel createDataModel() {
        return new SdkPreferenceDataModel(dataCollector.getContext());
    }

    /**
     * Handlers are linked in list order after the current last handler, and finalHandler is moved
     * to the end, so a second call adds its handlers after the first batch.
     */
    public void appendHandlers(List<SdkBaseHandler> handlers) {
        if (handlers == null || handlers.isEmpty()) {
            return;
        }
        SdkBaseHandler cur = lastHandler;
        for (SdkBaseHandler handler : handlers) {
            cur.setNextHandler(handler);
            chainLength++;
            cur = handler;
        }
        cur.setNextHandler(finalHandler);
        lastHandler = cur;
    }

    public boolean isStarted() {
        return started;
    }

    public AWContextCallBack getCallback() {
        return internalCallback;
    }

    public interface SDKContextDataCollector extends ConfigSetting, InitSettings {

    }

    /**
     * Forwards each progress update to the caller's listener only while that listener is still
     * reachable.
     */
    private HandlerProgressListener internalProgressCallback = new HandlerProgressListener() {
        @Override
        public void onHandlerProgress(int percent, int state, String message) {
            HandlerProgressListener progressCallback;
            if (progressCallbackRef != null) {
                progressCallback = progressCallbackRef.get();
            } else {
                progressCallback = null;
            }
            if (progressCallback != null) {
                progressCallback.onHandlerProgress(percent, state, message);
            }
        }
    };
}
