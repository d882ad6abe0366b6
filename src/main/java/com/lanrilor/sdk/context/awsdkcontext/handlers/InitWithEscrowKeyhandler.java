/*
 * Initializes or verifies the SDK context with an escrow key fetched for the model's escrow key
 * info, unless shouldValidate selects the credential path, in which case the model passes on
 * untouched. When SDKContextManager is IDLE, generateEscrowKey fetches and encodes the key,
 * initializes the context with it, stores it in the model and then runs verifyEscrowToken. In
 * forgot-passcode mode, verifyEscrowKey only checks that the fetched key encodes; otherwise
 * verifyEscrowToken runs directly and may rotate the passphrase over the unified-pin token
 * channel. Failures go to the callback given in the constructor, not down the chain. context is
 * cast to UnifiedPinContext throughout, so it must implement it.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.ComponentName;
import android.content.Context;

import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.DefaultTokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.task.DefaultTaskQueue;
import com.lanrilor.task.IFutureCallback;
import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;

public class InitWithEscrowKeyhandler extends ValidateCredentialBaseHandler {

    private SDKContextHelper.AWContextCallBack callback;
    private SDKDataModel dataModel;
    private SDKContextHelper.AWCredentials credentials;
    private boolean forgotPasscodeValidation;
    private static final String logTag = "InitWithEscrowKeyhandle";

    /**
     * callback receives the errors that end this path; credentials supply the combined key used by
     * the token checks; forgotPasscodeValidation picks verifyEscrowKey when the context is not
     * IDLE.
     */
    public InitWithEscrowKeyhandler(Context context, SDKContextHelper.AWContextCallBack callback, boolean forgotPasscodeValidation, SDKContextHelper.AWCredentials credentials) {
        this.callback = callback;
        this.context = context;
        this.credentials = credentials;
        this.forgotPasscodeValidation = forgotPasscodeValidation;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if (shouldValidate(dataModel)) {
            proceed(dataModel);
        } else {
            // IDLE takes precedence over the forgot-passcode flag, so a forgot-passcode run on an
            // idle context still generates and initializes with the key.
            if(SDKContextManager.getInstance().getState() == SDKContext.State.IDLE) {
                generateEscrowKey();
            } else if (forgotPasscodeValidation) {
                verifyEscrowKey();
            } else {
                verifyEscrowToken();
            }
        }
    }

    private void verifyEscrowToken() {
        // The init passcode is read before the decision, although only the rotation branch uses
        // it.
        byte[] initKey = DefaultTokenFactory.getInitPasscode(context);

        // Rotation is needed only when the authentication type is 2 and the token factory cannot
        // decrypt the combined key bytes (decryptData returns null). Any other type, or a
        // successful decrypt, proceeds directly.
        if (dataModel.getAuthenticationType() == 2
                && ((UnifiedPinContext)context).getTokenFactory().decryptData(credentials.getCredential().getCombinedKey().getBytes()) == null) {
            unlockViaTokenChannel(initKey);
        } else {
            proceed(dataModel);
        }
    }

    /**
     * Registers a listener on the token channel before sending rotatePassphrase(initKey, combined
     * key bytes, token data of type 2), so that the rotation response is received. Only the
     * rotation response is acted on; the other listener methods are empty.
     */
    private void unlockViaTokenChannel(byte[] initKey) {
        ((UnifiedPinContext)context).getTokenChannel().addListener(new TokenChannel.Listener() {
            @Override
            public void onTokenChanged(TokenChannel channel, Token tokenInit, Token tokenWithFull) {

            }

            @Override
            public void onTokenResponse(ComponentName name, TokenChannel channel, Token token) {

            }

            @Override
            public void onInitWithPassphraseResponse(boolean success, byte[] response) {

            }

            @Override
            public void onValidateInitResponse(boolean success) {}

            // The listener removes itself first, so it reacts to one rotation response only. Then
            // it either proceeds or reports SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE.
            @Override
            public void onValidateRotationResponse(boolean success, byte[] response) {
                ((UnifiedPinContext)context).getTokenChannel().removeListener(this);
                if (success) {
                    proceed(dataModel);
                } else {
                    callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                }
            }
        });
        ((UnifiedPinContext)context).getTokenChannel().rotatePassphrase(initKey,
                credentials.getCredential().getCombinedKey().getBytes(),
                dataModel.buildTokenData(credentials.getCredential().getCombinedKey(), 2));
    }


    /**
     * Fetching, encoding and initializeWithData all run on the task queue, and a failure in any of
     * them reports SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE. On success, the key is stored and committed
     * before verifyEscrowToken runs.
     */
    private void generateEscrowKey() {
        DefaultTaskQueue.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return initWithEscrowKey();
            }

            private String initWithEscrowKey() throws Exception {
                String escrowKey = ((UnifiedPinContext) context).getEscrowKeyManager()
                        .fetchKey(context, dataModel.getEscrowKeyInfo());
                // initializeWithData receives the encoded key, while the raw escrow key is
                // returned so onSuccess can store it in the model.
                byte[] encodedKey = ((UnifiedPinContext) context).getTokenFactory().encodePassword(escrowKey);
                SDKContextManager.getInstance().initializeWithData(context, encodedKey);
                return escrowKey;
            }
        }).addCallback(new IFutureCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The key is stored under "init_escrow_key" and committed before
                // verifyEscrowToken, so the model already holds it when the chain continues.
                dataModel.putString("init_escrow_key", result);
                dataModel.commit();
                verifyEscrowToken();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
            }
        });
    }

    /**
     * Fetches the key only and does not call initializeWithData. A fetch failure and a null
     * encoding both end in onFailure, which logs and reports SDK_FORGOT_PASSCODE_FAILED.
     */
    private void verifyEscrowKey() {
        DefaultTaskQueue.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return loadEscrowKey();
            }

            private String loadEscrowKey() throws Exception {
                return ((UnifiedPinContext) context).getEscrowKeyManager()
                        .fetchKey(context, dataModel.getEscrowKeyInfo());
            }
        }).addCallback(new IFutureCallback<String>() {
            @Override
            public void onFailure(Exception exception) {
                Logger.e(logTag, "Escrow key verification failed", exception);
                callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_FORGOT_PASSCODE_FAILED));
            }

            @Override
            public void onSuccess(String result) {
                byte[] tokenKey = ((UnifiedPinContext) context).getTokenFactory().encodePassword(result);
                // encodePassword returning null counts as a failed verification and is routed
                // through the same onFailure path as a fetch exception.
                if (tokenKey == null) {
                    onFailure(new Exception("Cannot decrypt from key using escrow"));
                } else {
                    proceed(dataModel);
                }
            }
        });

    }
}
