/*
 * Runs the SDK's login and enrollment sequence as a chain of SdkBaseHandler steps over one shared
 * preference-backed SDKDataModel. The constructor builds the ordered handler list, and callers may
 * then remove handlers by class or insert them by position. start() links each handler to the next
 * one, appends completionHandler after the last and hands the model to the first handler. Handlers
 * receive private forwarding callbacks, never the caller's own objects, and the chain holds those
 * caller objects only weakly. An error reported through contextCallBack or arrival at
 * completionHandler clears the running flag, so isRunning reflects one pass of the chain.
 */
package com.lanrilor.sdk.context.awsdkcontext.chain;

import android.content.Context;
import android.text.TextUtils;
import loginflow.LoginCallback;


import com.lanrilor.core.security.CompromiseDetector;
import com.lanrilor.keymanagement.unifiedpin.UnifiedPinHandler;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.AWDeviceIDHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.AnchorSSORecoverUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.CheckEulaHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.CompromisedCheckHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ConfigurationSdkHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ConsoleSolleNoHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.DeviceIDPermissionUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.DeviceIdValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.DeviceServiceSolleNoHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.EulaUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.FetchAnalyticsCommonIDHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.FetchCopyPasteHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.MasterHmacValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.PasscodeUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RegisterByAnchorHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RequestTokenHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RotateTokenHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UnifiedPinUpgradeHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UnifiedPinUpgradeUIHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UserInformationFetchHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.UserInputRotationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.anchor.FetchPasswordAndCheckGroupChangeAnchor;
import com.lanrilor.sdk.context.awsdkcontext.handlers.anchor.FetchSrvDetailsAnchor;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.AutoDiscoveryUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.DetailsReady;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.EnrolmentDetailsUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.FetchSrvDetailsP2PHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.HmacP2PHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.LoginUiHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;
import com.lanrilor.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SDKLoginSplashChain {

    private static final String TAG = "SDKLoginSplashChain";
    /**
     * Caller objects are held weakly, so the chain never keeps them alive; once one is collected,
     * the forwarding wrappers below drop its events without any error.
     */
    private WeakReference<SDKContextHelper.AWContextCallBack> callBackRef;

    private WeakReference<UiDetailsBase.DetailsCollector> detailsCollectorRef;

    private WeakReference<SdkBaseHandler.HandlerProgressListener> progressCallbackRef;

    /**
     * List order is execution order, because start() links neighbours by index. Some classes
     * appear twice, so removing one of them by class drops more than one entry.
     */
    private List<SdkBaseHandler> handlers;

    private SDKDataModel dataModel;

    private SDKLoginDataCollector dataCollector;

    /**
     * Kept in a field so insertHandlers can find its position and place new handlers ahead of it.
     */
    private SdkBaseHandler passcodeHandler;

    /**
     * The same instance is used by start() for the early detection pass and by
     * CompromisedCheckHandler inside the chain.
     */
    private CompromiseDetector compromiseDetector;

    /**
     * Set by start(). It is cleared by an error through contextCallBack, by reaching
     * completionHandler, or by setRunning.
     */
    private boolean running;

    /**
     * Handlers get this wrapper instead of the caller's callback, so that any error they report
     * also ends the run.
     */
    private SDKContextHelper.AWContextCallBack contextCallBack = new SDKContextHelper.AWContextCallBack() {
        @Override
        public void onSuccess(int token, Object response) {
            // Success results are not forwarded from this callback
        }

        @Override
        public void onError(LanriLorSDKException exception) {
            // Cleared before forwarding, so the caller already sees isRunning() as false inside
            // its onError.
            running = false;
            Logger.d(TAG, exception);
            SDKContextHelper.AWContextCallBack contextCB = callBackRef.get();
            if (contextCB != null) {
                contextCB.onError(exception);
            }
        }
    };

    /**
     * Handed to every UI handler. If the caller's collector has been collected, the request is
     * dropped and the LoginCallback is never invoked.
     */
    private UiDetailsBase.DetailsCollector detailsCollector = new UiDetailsBase.DetailsCollector() {
        @Override
        public void getDetails(int token, LoginCallback detailsReady) {
            UiDetailsBase.DetailsCollector detailsCol = detailsCollectorRef.get();
            if (detailsCol != null) {
                detailsCol.getDetails(token, detailsReady);
            }
        }

        @Override
        public void getDetailsFromRemoteApp(int token, LoginCallback detailsReady, Object metaData) {
            UiDetailsBase.DetailsCollector detailsCol = detailsCollectorRef.get();
            if (detailsCol != null) {
                detailsCol.getDetailsFromRemoteApp(token, detailsReady, metaData);
            }
        }
    };

    /**
     * Installed on the data model by start(). Progress reaches the caller's listener only while
     * that listener is still reachable.
     */
    private SdkBaseHandler.HandlerProgressListener progressCallback = new SdkBaseHandler.HandlerProgressListener() {
        @Override
        public void onHandlerProgress(int currentProgress, int attemptCount, String message) {
            SdkBaseHandler.HandlerProgressListener progressCB = progressCallbackRef.get();
            if (progressCB != null) {
                progressCB.onHandlerProgress(currentProgress, attemptCount, message);
            }
        }
    };

    /**
     * start() appends this after the last handler, and reaching it means the chain finished. It
     * reports onSuccess with token 1 and no response. running is cleared after the callback, so
     * isRunning() is still true inside the caller's onSuccess.
     */
    private SdkBaseHandler completionHandler = new SdkBaseHandler() {
        @Override
        public void handle(SDKDataModel sdkDataModel) {
            SDKContextHelper.AWContextCallBack contextCB = callBackRef.get();
            if (contextCB != null) {
                contextCB.onSuccess(1, null);
            }
            running = false;
        }
    };

    public SDKLoginSplashChain(SDKContextHelper.AWContextCallBack callBack,
                               UiDetailsBase.DetailsCollector detailsCollector,
                               SDKLoginDataCollector dataCollector,
                               SdkBaseHandler.HandlerProgressListener progressCallBack) {
        callBackRef = new WeakReference<>(callBack);
        detailsCollectorRef = new WeakReference<>(detailsCollector);
        progressCallbackRef = new WeakReference<>(progressCallBack);
        // The model needs the context before any handler is built. passcodeHandler must exist
        // before buildHandlerChain runs, because that method appends it last.
        dataModel = new SdkPreferenceDataModel(dataCollector.getContext());
        this.dataCollector = dataCollector;
        // this.detailsCollector is the forwarding wrapper field, not the parameter of the same
        // name, so the passcode UI also reaches the caller only through the weak reference.
        passcodeHandler = new PasscodeUiHandler(this.detailsCollector, dataCollector);
        compromiseDetector = new CompromiseDetector();
        buildHandlerChain();
        // Registers the context globally, and SDKValidateCredentialChain reads it from
        // SDKContextManager in its constructor.
        SDKContextManager.getInstance().setContext(dataCollector.getContext());
    }

    /**
     * Replaces the list with a fresh one on each call. The unqualified detailsCollector here is
     * the wrapper field. Handlers are only collected here; start() links them.
     */
    private void buildHandlerChain() {

        Context context = dataCollector.getContext();

        handlers = new ArrayList<>();
        handlers.add(new AWDeviceIDHandler(dataCollector));

        handlers.add(new FetchAnalyticsCommonIDHandler(context));

        handlers.add(new FetchSrvDetailsAnchor(dataCollector, contextCallBack, dataCollector.getAnchorType()));
        handlers.add(new FetchSrvDetailsP2PHandler(dataCollector, contextCallBack));

        handlers.add(new DeviceIDPermissionUiHandler(detailsCollector, dataCollector.getContext()));

        handlers.add(new UnifiedPinHandler(detailsCollector, contextCallBack, dataCollector));
        handlers.add(new UnifiedPinUpgradeHandler(contextCallBack));
        handlers.add(new FetchPasswordAndCheckGroupChangeAnchor(dataCollector, contextCallBack));

        //Standalone SDK - Login and device enrollment
        handlers.add(new EnrolmentDetailsUiHandler(detailsCollector));
        handlers.add(new AutoDiscoveryUiHandler(detailsCollector));

        handlers.add(new ConsoleSolleNoHandler(dataCollector, contextCallBack));
        handlers.add(new DeviceIdValidationHandler(dataCollector, contextCallBack));
        handlers.add(new ConfigurationSdkHandler(contextCallBack, dataCollector));
        handlers.add(new LoginUiHandler(detailsCollector, dataCollector));
        handlers.add(new RegisterByAnchorHandler(contextCallBack, true, context));

        handlers.add(new RequestTokenHandler(detailsCollector, dataCollector));
        // RegisterByAnchorHandler is added again with the same arguments, so it runs both before
        // and after RequestTokenHandler.
        handlers.add(new RegisterByAnchorHandler(contextCallBack, true, context));

        handlers.add(new HmacP2PHandler(dataCollector, contextCallBack));
        handlers.add(new MasterHmacValidationHandler(context));

        handlers.add(new AnchorSSORecoverUiHandler(detailsCollector));
        handlers.add(new MasterHmacValidationHandler(context));

        handlers.add(new ConfigurationSdkHandler(contextCallBack, dataCollector));

        handlers.add(new UserInformationFetchHandler(contextCallBack, context));
        handlers.add(new FetchCopyPasteHandler(context));
        handlers.add(new CompromisedCheckHandler(context, contextCallBack, compromiseDetector));
        handlers.add(new DeviceServiceSolleNoHandler(dataCollector, contextCallBack));
        handlers.add(new CheckEulaHandler(contextCallBack));
        handlers.add(new EulaUiHandler(detailsCollector));
        handlers.add(new RotateTokenHandler(detailsCollector, dataCollector, contextCallBack));
        handlers.add(new UnifiedPinUpgradeUIHandler(detailsCollector, dataCollector));
        handlers.add(new UserInputRotationHandler(dataCollector, dataCollector, contextCallBack));
        // The passcode step stays last, unless insertHandlersAt places handlers after it or
        // insertHandlers has to append.
        handlers.add(passcodeHandler);
    }

    /**
     * Matches by exact runtime class, so instances of subclasses are kept. Every matching entry is
     * removed, for example both RegisterByAnchorHandler instances. The links reflect the change
     * only at the next start().
     */
    public <T extends SdkBaseHandler> void removeHandler(Class<T> handler) {
        Iterator<SdkBaseHandler> iterator = handlers.iterator();
        while (iterator.hasNext()) {
            SdkBaseHandler baseHandler = iterator.next();
            if (baseHandler.getClass() == handler) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the first position whose exact class matches, or -1 if none does. For a class listed
     * twice, such as MasterHmacValidationHandler, this is the earlier entry. The result can be
     * passed to insertHandlersAt.
     */
    public <T extends SdkBaseHandler> int indexOfHandler(Class<T> handler) {
        for (int i = 0; i < handlers.size(); i++) {
            SdkBaseHandler baseHandler = handlers.get(i);
            if (baseHandler.getClass() == handler) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Requires a non-empty list, because handlers.get(0) is called unconditionally. Each call
     * resets the counters and relinks the current list, so removals and insertions made beforehand
     * take effect.
     */
    public void start() {
        running = true;
        dataModel.setAttemptCount(0);
        // The retry count is the list size at start time, for example 32 with the default list and
        // no edits.
        dataModel.setRetryCount(handlers.size());
        dataModel.setProgressCallback(progressCallback);
        Logger.log(TAG,"Is user first launch ? " + dataModel.isFirstTimeInitialized());
        // The compromise check runs up front only when the model does not report first-time
        // initialization.
        if (!dataModel.isFirstTimeInitialized()) {
            compromiseDetector.detectCompromise(dataCollector.getContext(), CompromiseDetector.RootCheckType.LANRILOR_ROOT_DETECTION);
        }
        int i;
        // Links each handler i to handler i+1. After the loop, i is size-1, the last handler,
        // which receives completionHandler; with a single handler the loop is skipped and i stays
        // 0.
        for (i = 0; i < handlers.size() - 1; i++) {
            handlers.get(i).setNextHandler(handlers.get(i + 1));
        }
        handlers.get(i).setNextHandler(completionHandler);
        // Only the first handler is invoked directly. Success is reported solely when the chain
        // reaches completionHandler.
        handlers.get(0).handle(dataModel);
    }

    public void setSplashFlag(boolean flag) {
        dataModel.setSettingsRefreshed(flag);
    }

    /**
     * Inserts the given handlers in order just before passcodeHandler, advancing index so each
     * lands after the previous one. For example, with passcode at 31 and input [A, B], A goes to
     * 31, B to 32 and passcode moves to 33. If passcode is absent (-1) or first (0), the handlers
     * are appended instead.
     */
    public void insertHandlers(List<SdkBaseHandler> handlers) {
        int index = this.handlers.indexOf(passcodeHandler);
        for (SdkBaseHandler baseHandler : handlers) {
            if (index > 0) {
                this.handlers.add(index, baseHandler);
                index++;
                continue;
            }
            this.handlers.add(baseHandler);
        }
    }

    /**
     * Inserts the handlers in order starting at index. An index past the end is clamped so the
     * handlers are appended; for example, 40 on a 32-entry list becomes 32. A negative index is
     * not clamped and makes ArrayList.add throw.
     */
    public void insertHandlersAt(List<SdkBaseHandler> handlers, int index) {
        if (index > this.handlers.size()) {
            index = this.handlers.size();
        }
        for (SdkBaseHandler baseHandler : handlers) {
            this.handlers.add(index, baseHandler);
            index++;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only changes the flag and neither starts nor halts any handler.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Returns the forwarding wrapper, so errors raised through it also clear running.
     */
    public SDKContextHelper.AWContextCallBack getContextCallBack() {
        return contextCallBack;
    }

    public void setForcedFlag(boolean flag) {
        dataModel.setAuthenticated(flag, true);
    }

    public void setSkipFlag(boolean flag) {
        dataModel.setSessionFlag(flag);
    }

    public String getServerUrl() {
        String s = dataModel.getEmail();
        // TextUtils.isEmpty treats null and "" alike, so the host is returned whenever no email is
        // stored.
        return TextUtils.isEmpty(s) ? dataModel.getHost() : s;
    }

    public void setServerSource(SDKDataModel.ServerSource serverSource) {
        dataModel.setServerSource(serverSource);
    }

    public SDKDataModel.ServerSource getServerSource() {
        return dataModel.getServerSource();
    }


}
