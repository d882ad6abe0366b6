/*
 * Builds a fixed base list of managed-app SDK handlers that ends in CompletionHandler, lets extra
 * handlers be placed before that last entry, and runs the list over a new data model on each
 * start. The constructor fills the list and insertHandlers may add to it. start then links each
 * entry to the next and passes the data model to the first. Proxy callback and progress listeners
 * forward to the caller's listeners through weak references. running is true from start until
 * CompletionHandler runs or callback.onFailed is called.
 */
package app.lanrilor.chain;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.AWDeviceIDHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.FetchAnalyticsCommonIDHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.InitContextHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UserLoginVerificationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ConfigurationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RegisterByAnchorHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.DeviceIdValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.EmmValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;

import app.preferences.secure.SDKContextHolder;
import app.sdkchain.HostSettingsHandler;
import app.sdkdetails.HostUiHandler;
import app.util2.Logger2;

import v.k1_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Collect handlers into a linked list, and run them.
 */
public class ManagedAppHandlerChain {

    public static final String TAG = "ManagedAppChain";

    public final WeakReference<AwSdkContextManager.SdkCallback> callbackRef;
    public final ChainCollector collector;
    public boolean running;

    /**
     * Field initializers, including handlers and callback declared below, run before this body, so
     * initBaseChain can already add to the list and hand out the proxy callback.
     */
    public ManagedAppHandlerChain(AwSdkContextManager.SdkCallback callBack, ChainCollector collector) {
        this.callbackRef = new WeakReference<>(callBack);
        this.collector = collector;
        initBaseChain(collector.getContext());
    }

    public final List<SdkBaseHandler> handlers = new ArrayList<>();
    public final AwSdkContextManager.SdkCallback callback = new AwSdkContextManager.SdkCallback() {

        @Override
        public void onFailed(LanriLorSDKException e) {
            running = false;
            Logger2.error("ManagedAppChain", e);

            AwSdkContextManager.SdkCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onFailed(e);
            }
        }

        @Override
        public void onSuccess(int action, Object sdkContext) {
            //Not using

        }
    };

    /**
     * Starts as a reference to null, so progress reports are dropped unless the three-argument
     * constructor replaces it.
     */
    public WeakReference<SdkBaseHandler.HandlerProgressListener> progressCallbackRef = new WeakReference<>(null);
    public final SdkBaseHandler.HandlerProgressListener progressListener = new SdkBaseHandler.HandlerProgressListener() {
        @Override
        public void onHandlerProgress(int totalNum, int num, String name) {
            SdkBaseHandler.HandlerProgressListener progressCallback = null;
            if (progressCallbackRef != null) {
                progressCallback = progressCallbackRef.get();
            }
            if (progressCallback != null) {
                progressCallback.onHandlerProgress(totalNum, num, name);
            }
        }
    };

    public ManagedAppHandlerChain(AwSdkContextManager.SdkCallback callBack, ChainCollector collector, SdkBaseHandler.HandlerProgressListener callBack2) {
        this(callBack, collector);
        this.progressCallbackRef = new WeakReference<>(callBack2);
    }


    /**
     * Each handler goes in at size() - 1, just before CompletionHandler, so list order is kept.
     * Example: from [..., CompletionHandler], inserting A then B gives [..., A, B,
     * CompletionHandler]. A null or empty list changes nothing. The method locks on this, as start
     * does, so an insert cannot interleave with linking.
     */
    public void insertHandlers(List<SdkBaseHandler> handlerList) {

        synchronized (this) {
            if (handlerList != null && !handlerList.isEmpty()) {

                //Insert before the completion handler
                for (SdkBaseHandler handler : handlerList) {

                    handlers.add(handlers.size() - 1, handler);
                }
            }
        }
    }

    /**
     * The last entry gets no successor here, so the run ends at CompletionHandler. An empty list
     * makes get(0) throw.
     */
    public final SdkBaseHandler linkHandlers() {

        //Link them
        for (int i = 0; i < handlers.size()-1; i++) {

            handlers.get(i).setNextHandler(handlers.get(i+1));
        }

        return handlers.get(0);
    }

    /**
     * A new model is created for each start, so no value set on one run's model carries into the
     * next run.
     */
    public SDKDataModel createDataModel() {
        return new SdkPreferenceDataModel(collector.getContext());
    }

    @k1_2(otherwise = 5)
    public List<SdkBaseHandler> getHandlers() {
        // Returns the live list. Callers who edit it change what the next start links, including
        // whether CompletionHandler is still last.
        return handlers;
    }

    public AwSdkContextManager.SdkCallback getCallback() {
        return callback;
    }

    /**
     * The casts below require the context to be a ManagedChainHost; any other Context throws
     * ClassCastException during construction. The base list has 12 entries.
     */
    public final void initBaseChain(Context context) {

        Logger2.debug(TAG, "initBaseChain() called");

        handlers.add(new AWDeviceIDHandler(collector));
        handlers.add(new InitContextHandler(collector, callback));
        handlers.add(new FetchAnalyticsCommonIDHandler(context));
        handlers.add(new HostSettingsHandler(collector, callback, collector.isStandalone()));
        handlers.add(new HostUiHandler((ManagedChainHost) context, callback));
        handlers.add(new EmmValidationHandler(callback));
        handlers.add(new DeviceIdValidationHandler((ManagedChainHost) context, callback));
        handlers.add(new RegisterByAnchorHandler(callback, false, context));
        handlers.add(new ConfigurationHandler(callback, collector));
        handlers.add(new com.lanrilor.vidm.VidmSettingsFetchHandler(context));
        handlers.add(new UserLoginVerificationHandler(context));
        handlers.add(new CompletionHandler());
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The chain has been created, and this kicks it off!
     */
    public void start() {
        synchronized (this) {

            running = true;

            SDKDataModel dataModel = createDataModel();
            dataModel.setAttemptCount(0);
            // Example: the unmodified list of 12 gives a retry count of 12, and each inserted
            // handler adds one.
            dataModel.setRetryCount(handlers.size());
            dataModel.setProgressCallback(progressListener);

            SdkBaseHandler firstLinkedHandler = linkHandlers();
            firstLinkedHandler.handle(dataModel);
        }
    }

    public class CompletionHandler extends SdkBaseHandler {

        @Override
        public void handle(SDKDataModel dataModel) {

            // Progress is reported before running is cleared and before the caller is told.
            reportProgress(dataModel);

            running = false;

            // The context's commands fetch is scheduled at the app's check-in interval before
            // onSuccess, as the older ManagedAppChain schedules it at its poll interval.
            SDKContextHolder.getSDKContext().setAppState(collector.getCheckInInterval());

            AwSdkContextManager.SdkCallback callback = callbackRef.get();
            if (callback != null) {
                // Success here carries code 0 and the SDK context as payload.
                callback.onSuccess(0, SDKContextHolder.getSDKContext());
            }
        }
    }


    /**
     * Supplies the SDK init and config settings plus the two values below. initBaseChain also
     * casts the result of getContext() to ManagedChainHost.
     */
    public interface ChainCollector extends AwSdkContextManager.SdkInitSettings, AwSdkContextManager.SdkConfigSetting {

        /** Whether the app runs without the console (HostSettingsHandler's standaloneAllowed). */
        boolean isStandalone();

        /** The interval in ms of the SDK's commands fetch, which the finished chain starts (SDKContext.setAppState). */
        int getCheckInInterval();
    }
}
