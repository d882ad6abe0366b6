/*
 * A login-chain step that makes sure the SDK context is initialized before passing the data model
 * to the next handler. handle records the model and, when the SDK is idle or no PIN entry is
 * needed, starts initialization, or waits for the state listener to report IDLE if the SDK is to
 * be destroyed on session lock; otherwise it forwards directly. startInitialization uses the
 * static passcode when app restrictions are off, and otherwise registers as an AppSettings
 * listener and asks AppSettings for its default token. That answer arrives in onResult, which
 * forwards on success, retries the static passcode or falls back to PIN entry when restricted.
 * Initialization failures go to completionCallback.
 */
package app.notify;

import android.content.ComponentName;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;

import component.AppComponent;
import component.AppSettings;
import login.LoginHandler;
import app.passcode.Token;
import app.preferences.secure.SDKContextHolder;
import app.util2.Logger2;

/**
 * LoginProgress handler contains the initialization progress of
 * SDK AppContext. When the progress comes here it checks if SDK is already initialized.
 * If it is initialized it routes to next handler otherwise it initializes the SDK.
 */
public class UnifiedPinHandler extends LoginHandler implements AppSettings.SettingsListener, AwSdkContextManager.SdkCallback {
    public static final String TAG = "UnifiedPinHandler";
    /**
     * Only its onFailed method is called from this class.
     */
    public AwSdkContextManager.SdkCallback completionCallback;
    /**
     * Supplies the context, cast to AppComponent for settings and restrictions, and the parameters
     * for SDK initialization.
     */
    public AwSdkContextManager.SdkInitSettings initSettings;

    public UnifiedPinHandler(DetailsCollectorCallback detailsCollectorCallback, AwSdkContextManager.SdkCallback completionCallback, AwSdkContextManager.SdkInitSettings initSettings) {
        super(detailsCollectorCallback);
        this.completionCallback = completionCallback;
        this.initSettings = initSettings;
    }


    @Override
    public void onResult(Boolean isValid) {
        // Removing the listener first makes each validation produce one reaction.
        getTokenChannel().removeListener(this);

        if(!isValid) {
            if (!getDeviceContext().getAppRestrictions().isRestricted()) {
                try {
                    // initWithStaticPasscode returns true or throws, so the next handler runs only
                    // after a successful initialization.
                    if (initWithStaticPasscode()) {
                        handleNextHandler(sdkDataModel);
                    }
                } catch (LanriLorSDKException ex) {
                    // if init fails, we report back to the caller.
                    Logger2.warn(TAG, "Failed to initialize.");
                    completionCallback.onFailed(ex);
                }
            } else {
                Logger2.warn(TAG, "Unable to initialize SDK with PBE. Authentication required");
                startPinActivity();

            }
        }else {
            handleNextHandler(sdkDataModel);
        }
    }

    public final AppComponent getDeviceContext() {
        return (AppComponent) initSettings.getContext();
    }

    @Override
    public void onDataChanged(ComponentName keyChainService, AppSettings tokenChannel, Token token) {

    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.sdkDataModel = dataModel;
        reportProgress(dataModel);
        Logger2.debug("", "login progress handle called in UnifiedPinHandler");

        SDKContext context = SDKContextHolder.getSDKContext();
        // Initialization starts when the SDK is idle or the session does not need PIN entry;
        // otherwise the SDK is treated as ready.
        if (context.getState() == SDKContext.State.IDLE || !needsPinEntry()) {
            // The listener is registered before the destroy check so that the early return below
            // still resumes initialization on the IDLE callback.
            SDKContextHolder.getSDKContext().getStateManager().registerListener(stateListener);
            if (dataModel.isLoggedIn() && context.shouldDestroy(DestroyPolicy.Event.SESSION_LOCK)) {
                // The SDK was destroyed on session lock; initialization resumes once it is idle again.
                return;
            }
            startInitialization();
        } else {
            // If SDK is already initialized / authenticated, just continue to next handler
            handleNextHandler(sdkDataModel);
        }
    }

    /**
     * PIN entry is needed only for a logged-in session that is already initialized or has SSO
     * enabled.
     */
    public final boolean needsPinEntry() {
        sdkDataModel.getLoginSession();
        return sdkDataModel.isLoggedIn() && (sdkDataModel.isInitialized() || sdkDataModel.isSsoEnabledForSession());
    }

    /**
     * Only IDLE starts initialization; every other state is ignored.
     */
    public final void onStateChanged(SDKContext.State state) {
        switch (state) {
            case IDLE:
                startInitialization();
                break;
        }
    }

    /**
     * Held in a field so the same listener instance is passed to register and to unregister.
     */
    public SDKContext.State.StateListener stateListener = this::onStateChanged;

    public final void startInitialization() {
        // Unregistering first keeps a later IDLE transition from starting initialization a second
        // time.
        SDKContextHolder.getSDKContext().getStateManager().unRegisterListener(stateListener);
        if (!getDeviceContext().getAppRestrictions().isRestricted()) {
            try {
                if (initWithStaticPasscode()) {
                    handleNextHandler(sdkDataModel);
                }
            } catch (LanriLorSDKException ex) {
                // if init fails, we report back to the caller.
                completionCallback.onFailed(ex);
            }
        } else {
            Logger2.debug(TAG, "Init SDK with PBE");
            getTokenChannel().addListener(UnifiedPinHandler.this);
            // The result of this request is delivered to onResult.
            getTokenChannel().initWithDefaults();
        }
    }

    public final boolean initWithStaticPasscode() throws LanriLorSDKException {
        boolean result = true;
        try {
            Logger2.debug(TAG, "Init SDK with static passcode");
            // If initialization throws, the token is not cleared, because the next statement is
            // skipped.
            mSdkContextHelper.initializeSdkContext(initSettings);
            ((AppComponent) initSettings.getContext()).getAppSettings().clearToken();
        } catch (LanriLorSDKException ex) {
            Logger2.error(TAG, "initializeWithStaticPasscode failed: ", ex);
            throw ex;
        }
        // Always true when reached; failure is signalled only by the exception.
        return result;
    }

    public final void startPinActivity() {
        Logger2.debug("", "Login: start pin activity.");
        // An enrolled but unauthenticated model with authentication type 0 or 1 requests details
        // with code 3; otherwise the code is 777 when logged in and 1 when not.
        if (sdkDataModel.getEnrollmentStatus() == 1
                && !sdkDataModel.isAuthenticated()) {
            if (sdkDataModel.getAuthenticationType() == 1 || sdkDataModel.getAuthenticationType() == 0) {
                detailsCollector.getDetails(3, this);
                return;
            }
        }

        if (sdkDataModel.isLoggedIn()) {
            detailsCollector.getDetails(777, this);
        } else {
            detailsCollector.getDetails(1, this);
        }
    }

    public final AppSettings getTokenChannel() {
        return getDeviceContext().getAppSettings();
    }

    @Override
    public void onFailed(LanriLorSDKException e) {
        completionCallback.onFailed(e);
    }

    /**
     * Success from the SDK continues the chain with the stored data model.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        handleNextHandler(sdkDataModel);
    }

    @Override
    public void onBytesResult(Boolean isValid, byte[] passphrase) {

    }

    @Override
    public void onPassphraseResult(Boolean isValid, byte[] passphrase) {

    }

    public void onTokenChanged(AppSettings tokenChannel, Token newToken, Token oldToken) {

    }
}
