/*
 * Chain step that acts on the credentials the user entered, taking the first branch that applies.
 * A true shouldValidate proceeds at once, an IDLE SDK with an active token flow initializes the
 * channel with the password as passphrase, and an upgrade to username and password rotates the
 * passphrase; anything else proceeds. Both channel branches answer later through the listener
 * methods, which remove the listener and decide how the chain goes on.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.ComponentName;
import android.content.Context;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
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

public class UserInputInitValidationHandler extends ValidateCredentialBaseHandler implements TokenChannel.Listener
{
    /**
     * Both channel branches read the password from here, so the credential and its password must
     * be present when either runs.
     */
    private SDKContextHelper.AWCredentials credentials;
    private SDKContextHelper.AWContextCallBack callBack;
    /**
     * Saved by handle; the helper checks and the listener callbacks read this field, not the
     * parameter.
     */
    private SDKDataModel dataModel;

    public UserInputInitValidationHandler(Context context, SDKContextHelper.AWContextCallBack callBack, SDKContextHelper.AWCredentials credentials)
    {
        this.context = context;
        this.callBack = callBack;
        this.credentials = credentials;
    }

    @Override
    public void handle(SDKDataModel dataModel)
    {
        this.dataModel = dataModel;
        reportProgress(dataModel);

        // A true result skips all the checks below, including both channel branches.
        if (shouldValidate(dataModel))
        {
            this.proceed(dataModel);
        }
        else if (isSessionIdle())
        {
            requestEscrowToken();
        }
        else if (needsUsernamePasswordUpgrade())
        {
            TokenChannel tokenChannel = ((UnifiedPinContext) context).getTokenChannel();
            tokenChannel.addListener(this);
            // Passes the init passcode, the new password as bytes in the platform's default
            // charset, and auth metadata built from the password with type 2; the answer arrives
            // in onValidateRotationResponse.
            tokenChannel.rotatePassphrase(DefaultTokenFactory.getInitPasscode(context), credentials.getCredential().getPassword().getBytes(), dataModel.buildAuthMetaData(credentials.getCredential().getPassword(), 2));
        }
        else
        {
            proceed(dataModel);
        }
    }

    private boolean isSessionIdle()
    {
        // Both must hold: the SDK state is IDLE and a token flow is active.
        return SDKContextManager.getInstance().getState() == SDKContext.State.IDLE && dataModel.isTokenFlowActive();
    }

    private boolean needsUsernamePasswordUpgrade()
    {
        // Example: an unlocked factory, no token flow and upgrade type 2 give true; a locked
        // factory or upgrade type 1 gives false.
        return !((UnifiedPinContext) context).getTokenFactory().isLocked() && !dataModel.isTokenFlowActive() && dataModel.getUpgradeType() == 2;
    }

    /**
     * The listener goes on before initWithPassphrase so the answer reaches
     * onInitWithPassphraseResponse; the auth metadata is the token factory's current one, not
     * freshly built.
     */
    private void requestEscrowToken()
    {
        TokenChannel tokenChannel = ((UnifiedPinContext) context).getTokenChannel();
        tokenChannel.addListener(this);
        tokenChannel.initWithPassphrase(buildEscrowData(), credentials.getCredential().getPassword().getBytes(), ((UnifiedPinContext) context).getTokenFactory().getAuthMetaData());
    }

    private EscrowDataModelImpl buildEscrowData()
    {
        EscrowDataModelImpl modelImpl = new EscrowDataModelImpl();
        modelImpl.setHmac(dataModel.getHmac());
        modelImpl.setConsoleVersion(dataModel.getConsoleVersion());
        modelImpl.setEnrollmentUserId(dataModel.getEnrollmentUserId());
        modelImpl.setServerUrl(dataModel.getServerUrl());
        modelImpl.setUserAgent("");
        return modelImpl;
    }

    @Override
    public void proceed(SDKDataModel dataModel)
    {
        super.proceed(dataModel);
    }

    @Override
    public void onTokenChanged(TokenChannel tokenChannel, Token oldToken, Token newToken)
    {

    }

    @Override
    public void onChannelConnected(ComponentName name, TokenChannel channel, Token token)
    {

    }

    @Override
    public void onInitWithPassphraseResponse(boolean success, byte[] requestData)
    {
        ((UnifiedPinContext) context).getTokenChannel().removeListener(this);
        // On success the model is marked authenticated and committed; on failure nothing is
        // marked, yet the chain still proceeds.
        if(success)
        {
            dataModel.setAuthenticated(true, true);
            dataModel.commit();
        }
        proceed(dataModel);
    }

    @Override
    public void onValidateInitResponse(boolean ready)
    {

    }

    @Override
    public void onValidateRotationResponse(boolean success, byte[] requestData)
    {
        ((UnifiedPinContext) context).getTokenChannel().removeListener(this);
        // Unlike a failed init, a failed rotation stops the chain and reports
        // SDK_INIT_ROTATION_FAILURE to the callback.
        if(success)
        {
            proceed(dataModel);
        }
        else
        {
            callBack.onError(new LanriLorSDKException(SDKStatusCode.SDK_INIT_ROTATION_FAILURE));
        }
    }
}
