/*
 * Drives SDK login when Unified PIN is in use. handleProgress keeps the data model, then either
 * resumes login right away (SDK context not idle) or runs initSdk. With an unlocked token factory,
 * initSdk initializes the SDK from the stored settings and resumes login. With a locked one, it
 * registers on the token channel and asks it to refresh the token. onUnlockResult then resumes
 * login or falls back to a compromise check, whose onSuccess resumes login and whose onError, like
 * initialization failures, goes to the completion callback.
 */
package com.lanrilor.keymanagement.unifiedpin;

import android.content.ComponentName;

import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;
import com.lanrilor.util.Logger;

/**
 * SDK initialization handler for Unified PIN usage.
 *
 * The handler checks when passcode is on lock state, and prompts for PIN unlock. Then it auto-initialize SDK
 * with unlocked encryption key.
 * If there are no error in compromise checking, SDK initialize completes and continues follow procedure.
 */
public class UnifiedPinHandler extends UiDetailsBase implements TokenChannel.Listener, SDKContextHelper.AWContextCallBack {

    private static final String TAG = "UnifiedPinHandler";

    /**
     * Settings passed to initialize2; their context must be a UnifiedPinContext, since every token
     * lookup here casts it.
     */
    private SDKContextHelper.InitSettings initSettings;
    /**
     * Receives every error this handler surfaces, whether from initialization or from the
     * compromise check.
     */
    private SDKContextHelper.AWContextCallBack completionCallback;

    public UnifiedPinHandler(final DetailsCollector detailsCollectorCallback, final SDKContextHelper.AWContextCallBack completionCallback,
                             final SDKContextHelper.InitSettings initSettings) {
        super(detailsCollectorCallback);
        this.completionCallback = completionCallback;
        this.initSettings = initSettings;
    }

    @Override
    public void handleProgress(final SDKDataModel dataModel) {
        // Callbacks that arrive later (onSuccess, onUnlockResult) resume login with this stored
        // model, so it is set before either branch runs.
        this.dataModel = dataModel;
        setDataModel(dataModel);

        Logger.d("PBE: Init", "login progress handle called in UnifiedPinHandler");

        if (SDKContextManager.getInstance().getState() != SDKContext.State.IDLE) {
            resumeLogin(dataModel);
        } else {
            initSdk();
        }
    }


    private TokenStorage getTokenStorage() {
        return getUnifiedPinContext().getTokenStorage();
    }

    /**
     * Launch user pin activity which allow users to input pin.
     */
    private void startPinActivity() {
        Logger.d("PBE: Init", "Login: start pin activity.");
        // Picks the checkCompromised request code from the data model: enrollment status 1, not
        // authenticated and authentication type 0 or 1 gives 3; otherwise 777 when an enrollment
        // status check is required, else 1. This handler is the callback, so the outcome returns
        // to onSuccess or onError.
        if (dataModel.getEnrollmentStatus() == 1
                && !dataModel.isAuthenticated()) {
            if (dataModel.getAuthenticationType() == 1
                    || dataModel.getAuthenticationType() == 0) {
                helper.checkCompromised(3, this);
                return;
            }
        }
        if(dataModel.isEnrollmentStatusCheckRequired()) {
            helper.checkCompromised(777, this);
        }else {
            helper.checkCompromised(1, this);
        }
    }


    /**
     * Initializing SDK.
     * If the token factory is not locked, SDK is initialized with the static passcode;
     * otherwise the token channel is asked to refresh the token (PBE).
     */
    private void initSdk() {

        // initialize2 runs first; the channel is reset and login resumed only if it does not
        // throw, otherwise the exception goes to the completion callback.
        if(!getUnifiedPinContext().getTokenFactory().isLocked()) {
            try {
                Logger.i(TAG,"SITH: Init SDK with static passcode");
                sdkHelper.initialize2(initSettings);
                UnifiedPinContext unifiedPinContext = (UnifiedPinContext) initSettings.getContext();
                unifiedPinContext.getTokenChannel().reset();
                resumeLogin(dataModel);
            } catch (LanriLorSDKException e) {
                completionCallback.onError(e);
            }
        } else {
            Logger.i(TAG,"SITH: Init SDK with PBE");
            // Registering before refreshToken means an unlock result delivered during the refresh
            // still reaches onUnlockResult.
            getTokenChannel().addListener(this);
            getTokenChannel().refreshToken();
        }
    }

    private UnifiedPinContext getUnifiedPinContext() {
        return (UnifiedPinContext)initSettings.getContext();
    }

    /**
     * Continue login flow after key is ready.
     */
    @Override
    public void onSuccess(final int requestCode, final Object data) {
        resumeLogin(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException e) {
        completionCallback.onError(e);
    }

    /**
     * Only the unlock result drives this flow; connection, token and key events are ignored.
     */
    @Override
    public void onChannelConnected(final ComponentName name, final TokenChannel channel, final Token currentToken) {
    }

    @Override
    public void onTokenChanged(final TokenChannel channel, final Token oldToken, final Token newToken) {
    }

    @Override
    public void onKeyAvailable(final boolean locked, final byte[] escrowKey) {
    }

    @Override
    public void onUnlockResult(final boolean unlocked) {
        // The registration is one-shot per initSdk: removing it first keeps later unlock results
        // from restarting the flow.
        getTokenChannel().removeListener(this);
        if(!unlocked) {
            Logger.i(TAG,"SITH: Unable to initialize SDK with PBE. Authentication required");
            startPinActivity();
        } else {
            resumeLogin(dataModel);
        }
    }

    @Override
    public void onKeyRotated(final boolean unlocked, final byte[] newEscrowKey) {
    }

    private TokenChannel getTokenChannel() {
        return getUnifiedPinContext().getTokenChannel();
    }

}
