/*
 * Makes sure the SDK context is loaded and the passcode is valid before the chain goes on. handle
 * picks one path: skip when canProcess allows it, or load the context in the background when the
 * SDK context is idle, or run the forgot-passcode check, or verify directly. Loading and the
 * forgot-passcode check both resolve a secret from the policy store on DefaultQueue. Each then
 * passes that secret to a static method found reflectively at runtime and wraps the returned bytes
 * with the token factory. Verification may authenticate remotely through AppSettings. Every
 * failure reaches the caller only through callback.onFailed with a path-specific status code.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.ComponentName;
import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.loader.CertUtils;
import app.loader.RandomSource;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.SeedSource;
import app.loader.SharedUtils;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.loader.LazyState;
import app.passcode.PasscodeKeyManager;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import app.preferences.secure.SDKContextHolder;
import app.task.DefaultQueue;
import app.task.FullCallback;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import component.AppComponent;
import component.AppSettings;

public class PasscodeValidationHandler extends ConditionalHandler {

    public static final String EMPTY = "";

    /**
     * Set in handle and read later by the queued work and the AppSettings listener.
     */
    public SDKDataModel dataModel;
    public AwSdkContextManager.SdkCallback callback;
    public AwSdkContextManager.SdkCredentialLoginInfo credentials;
    /**
     * Chooses the forgot-passcode branch, but only when canProcess is false and the SDK context is
     * not idle.
     */
    public boolean forgotPasscodeValidation;

    public PasscodeValidationHandler(Context context, AwSdkContextManager.SdkCallback callback, boolean forgotPasscodeValidation, AwSdkContextManager.SdkCredentialLoginInfo credentials) {
        this.callback = callback;
        // context is inherited and is cast to AppComponent throughout, so it must implement that
        // interface.
        this.context = context;
        this.credentials = credentials;
        this.forgotPasscodeValidation = forgotPasscodeValidation;
    }

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        dataModel = sdkDataModel;
        reportProgress(sdkDataModel);
        // Branch order matters: an idle context is loaded first even when forgotPasscodeValidation
        // is true, and verification follows the load.
        if (canProcess(sdkDataModel)){
            handleNextHandler(sdkDataModel);
        }
        else if(SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE){
            loadContextInBackground();
        }
        else if(forgotPasscodeValidation){
               validateForgotPasscode();
        }
        else{
            verifyPasscodeOrProceed();
        }
    }

    public final void loadContextInBackground(){
        // fetchDecryptedKey runs on the queue, and its return value arrives in onSuccess as
        // serverUrl.
        DefaultQueue.enqueueCallable(this::fetchDecryptedKey)
                .addCallback(new FullCallback<String>() {
                    @Override
                    public void onSuccess(String serverUrl) {
                        dataModel.getSetting("", serverUrl);
                        dataModel.isDeviceSupervised();
                        // Verification runs only after fetchDecryptedKey has initialized the SDK
                        // context.
                        verifyPasscodeOrProceed();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // Only an SDK decryption failure maps to
                        // SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT; any other exception, SDK or not,
                        // maps to SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE.
                        if ((exception instanceof SDKContextException) && ((SDKContextException) exception).getErrorCode() == SDKContextException.SDKErrorCode.SDK_DECRYPTION_FAILED) {
                            callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT));
                        }
                        else{
                            callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                        }
                    }
                });
    }

    public final String fetchDecryptedKey() throws Exception {
        // The resolved secret is both the reflective call's first argument and this method's
        // return value.
        String serverUrl = ((AppComponent)context).getSecretProvider().resolveSecret(context, dataModel.getPolicyStore());
        TokenFactory tokenFactory = ((AppComponent)context).getTokenFactory();
        // The class, the parameter type and the method name all come from runtime decoder calls.
        // The method found takes that type and an int, and it is invoked as static with a null
        // target.
        Class<?> targetClass = Class.forName(StringDecoder2.decodeWithTriple(EMPTY, (short) (SeedSource.nextSeed() ^ 0xffffbd4e)));
        Class<?>[] parameterTypes = {Class.forName(SharedUtils.decodeTable(EMPTY, (short) (SeedMixer.nextInt() ^ 0xffffc2ac), (short) (SeedMixer.nextInt() ^ 0xffff860f))), int.class};
        Method targetMethod = targetClass.getDeclaredMethod(ReflectUtil2.decodeString(EMPTY, (short) (RandomSource.nextInt() ^ 0xffffe1d2), (short) (RandomSource.nextInt() ^ 0xfffff794)), parameterTypes);
        Object key;
        try {
            // setAccessible lets a non-public declared method be called.
            targetMethod.setAccessible(true);
            key = targetMethod.invoke(null, serverUrl, 0);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so the queue callback sees the real cause, such as an
            // SDKContextException that onFailure checks for decryption failure.
            throw rethrow(e.getCause());
        }
        // The reflective result must be a byte[]; the wrapped bytes then initialize the SDK
        // context held by SDKContextHolder.
        byte[] tokenId = tokenFactory.wrapKey((byte[]) key);
        SDKContextHolder.getSDKContext().initializeWithData(context, tokenId);
        return serverUrl;
    }


    /**
     * Same secret resolution as the first step of fetchDecryptedKey, without key derivation or
     * context initialization.
     */
    public final String getPasscodeKey() throws Exception{
        return ((AppComponent)context).getSecretProvider().resolveSecret(context, dataModel.getPolicyStore());
    }

    /**
     * Registers a one-shot listener and then calls authenticate with the given passcode and the
     * credential's secret bytes. Of the listener's methods, only onPassphraseResult acts.
     */
    public final void validatePasscodeRemotely(byte[] passcode) {
        ((AppComponent)context).getAppSettings().addCallback(new AppSettings.TokenCallback() {

            @Override
            public void onServiceConnected(ComponentName componentName, AppSettings channel, Token newToken){

            }

            @Override
            public void onPassphraseChecked(boolean validationResult, byte[] passcode) {

            }

            @Override
            public void onTokenRotated(AppSettings channel, Token newToken, Token oldToken) {

            }

            @Override
            public void onValidated(boolean validationResult) {

            }

            @Override
            public void onPassphraseResult(boolean validationResult, byte[] passcode) {
                ((AppComponent)context).getAppSettings().removeCallback(this);
                // The listener was removed first, so one result resumes or fails the chain exactly
                // once.
                if(validationResult){
                    handleNextHandler(dataModel);
                }
                else{
                    callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                }
            }

        });
        ((AppComponent)context).getAppSettings().authenticate(passcode, credentials.getCredential().getSecretBytes(), dataModel.getAuthMetaData(credentials.getCredential().getSecretChars(), 2));

    }

    public final void verifyPasscodeOrProceed(){
        byte[] storedPasscode = PasscodeKeyManager.loadStoredKey(context);
        // Remote validation is needed only when the policy type is 2 and the token factory has no
        // token for the credential bytes. For example, type 2 with an existing token, or any other
        // type, proceeds directly.
        boolean passcodeValidationRequired = dataModel.getSdkSettings().getAuthenticationPolicy().getType() == 2
                && ((AppComponent)context).getTokenFactory().findToken(credentials.getCredential().getSecretBytes()) == null;
        if(passcodeValidationRequired){
            validatePasscodeRemotely(storedPasscode);
        }
        else {
            handleNextHandler(dataModel);
        }
    }

    public final void validateForgotPasscode(){
        DefaultQueue.enqueueCallable(this::getPasscodeKey).addCallback(new FullCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A null secret is routed to onFailure, which reports
                    // SDK_FORGOT_PASSCODE_FAILED.
                    if (result == null) {
                        onFailure(new Exception(CertUtils.decodeForward(EMPTY, (short) (SeedMixer.nextInt() ^ 0xffffe092), (short) (SeedMixer.nextInt() ^ 0xffffe870))));
                    } else {
                        TokenFactory tokenFactory = ((AppComponent)context).getTokenFactory();
                        Class<?> targetClass = Class.forName(SdkProbe.decode(EMPTY, (short) (SecureRandomSource.nextInt2() ^ 0xffffcea6)));
                        Class<?>[] parameterTypes = {Class.forName(ReflectUtils.decodeShifted(EMPTY, (short) (RuntimeSeeds.getHash() ^ 0x7694), (short) (RuntimeSeeds.getHash() ^ 0x4673))), int.class};
                        // Same reflective pattern as fetchDecryptedKey, using different decoded
                        // names. The wrapped result is only checked for null here and does not
                        // initialize the SDK context.
                        Method targetMethod = targetClass.getDeclaredMethod(StringDecoder3.decodeKey(EMPTY, (short) (RuntimeSeeds.getHash() ^ 0x6389)), parameterTypes);
                        Object key;
                        try {
                            targetMethod.setAccessible(true);
                            key = targetMethod.invoke(null, result, 0);
                        } catch (InvocationTargetException e) {
                            throw rethrow(e.getCause());
                        }
                        byte[] tokenId = tokenFactory.wrapKey((byte[]) key);
                        if (tokenId == null) {
                            onFailure(new Exception(SharedUtils.decodeOffset(EMPTY, (short) (LazyState.getSeed() ^ 0x7010))));
                        } else {
                            handleNextHandler(dataModel);
                        }
                    }
                } catch (Throwable throwable) {
                    // A throwable from the reflective steps is rethrown unchanged out of onSuccess
                    // instead of reaching onFailure.
                    throw rethrow(throwable);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                Logger2.error(EMPTY, EMPTY, exception);
                // All failures on this path map to one status code; the cause only reaches the
                // log.
                PasscodeValidationHandler.this.callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_FORGOT_PASSCODE_FAILED));
            }
        });
    }

    // Throws the given throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(...); the method
        // never returns normally.
        throw (T) thrown;
    }

}
