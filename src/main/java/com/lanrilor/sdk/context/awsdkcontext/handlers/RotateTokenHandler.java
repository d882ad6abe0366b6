/*
 * Makes sure this app holds a rotated unified-pin token before SDK initialization moves to the
 * next chain step. handle first registers or unregisters the unified-pin channels. It then either
 * requests a token on the TaskQueue and passes it to rotateFromOldToken, or reads the locally
 * stored token and passes it to rotateFromV3. Rotation through the TokenChannel answers later: the
 * handler adds itself as a listener, and onValidateRotationResponse removes it and either proceeds
 * or reports a failure to the callback. A token without rs1 leads to a details step, after which
 * onDetailsCollected runs handle again with the saved model.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrilor.core.R;
import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.DefaultTokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.login.timeout.SDKSessionManagerInternal;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.ManagedAppChain;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.p2p.P2PTimerConfig;
import com.lanrilor.sdk.p2p.P2PTimerFactory;
import com.lanrilor.sdk.p2p.SDKP2PContext;
import com.lanrilor.task.IFutureSuccessCallback;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.ArrayUtils;
import com.lanrilor.util.Logger;

import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Request and rotate token, if needed
 */
public class RotateTokenHandler extends UiDetailsBase implements TokenChannel.Listener
{
    /**
     * Tag for the log lines in requestRotation; the other log lines in this class use fixed "PBE:"
     * tags.
     */
    private static final String TAG = "RequestAndRotateTokenHa";
    /**
     * Cast to UnifiedPinContext on every token access, so the object passed in must implement that
     * interface or a ClassCastException follows; notifyPasscodeChange also checks whether it is a
     * P2PContext.
     */
    private Context context;
    /**
     * Only told about failures: a rejected rotation reaches onError, while success continues
     * through proceed.
     */
    private SDKContextHelper.AWContextCallBack callBack;
    /**
     * Set by handle and read later by the TaskQueue success callback, the channel listener methods
     * and onDetailsCollected, so handle must run before any of those fire.
     */
    private SDKDataModel dataModel;

    /**
     * Takes only the context from the data collector; the data model arrives later through handle.
     */
    public RotateTokenHandler(DetailsCollector localDetailsCollector, ManagedAppChain.SDKContextDataCollector sdkContextDataCollector, SDKContextHelper.AWContextCallBack callBack)
    {
        super(localDetailsCollector);
        this.context = sdkContextDataCollector.getContext();
        this.callBack = callBack;
    }

    /** The same, for the chains whose host hands its settings as AwSdkContextManager.SdkInitSettings (LoginSplashChain). */
    public RotateTokenHandler(DetailsCollector localDetailsCollector, AwSdkContextManager.SdkInitSettings initSettings, SDKContextHelper.AWContextCallBack callBack)
    {
        super(localDetailsCollector);
        this.context = initSettings.getContext();
        this.callBack = callBack;
    }

    /**
     * Channels are registered or unregistered first. Then one of three paths runs. With an active
     * token flow, the token is rotated through the channel, or the handler proceeds at once if no
     * rotation is needed. Without a token flow, a stored token is read and rotated locally.
     * onDetailsCollected runs this method again, so every step here may run more than once per
     * chain.
     */
    @Override
    public void handle(SDKDataModel dataModel)
    {
        // Stored first because requestRotation's callback, onValidateRotationResponse and
        // onDetailsCollected all work on this field rather than on the parameter.
        this.dataModel = dataModel;
        reportProgress(dataModel);

        boolean registrationRequired = dataModel.isRegistrationRequired();
        // Runs on every call of handle, including the rerun from onDetailsCollected, so channels
        // may be registered again.
        registerChannel(registrationRequired);

        if (dataModel.isTokenFlowActive())
        {
            if (dataModel.isRotationNeeded())
            {
                Logger.debug("PBE: Rotate", "SITH:  PBE: requestForRotate called");
                // Returns as soon as the task is queued; the chain continues later from the
                // success callback, not from here.
                requestRotation();
            }
            else
            {
                Logger.debug("PBE: Rotate", "SITH:  PBE: rotation not needed");
                proceed(dataModel);
            }
        }
        else
        {
            Logger.debug("PBE: Rotate", "PBE: requestTokenFromChannel called");
            // May wait for a token from storage before returning, bounded by the channel's
            // configured timeout; a null result sends rotateFromV3 straight to proceed.
            Token token = fetchStoredToken();
            rotateFromV3(token);
        }
    }

    /**
     * true registers the unified-pin channels; false unregisters them and writes false back to the
     * model, so the model and the channel state agree afterwards.
     */
    private void registerChannel(boolean registrationRequired)
    {
        Logger.debug("PBE: Rotate", "PBE: registerChannel called" + registrationRequired);
        if (registrationRequired)
        {
            SDKP2PContext.registerUnifiedPinChannels(context);
        }
        else
        {
            dataModel.setRegistrationRequired(false);
            SDKP2PContext.unregisterUnifiedPinChannels(context);
        }
    }

    /**
     * Returns the token already in storage if there is one. Otherwise, when storage reports empty,
     * it polls with the timeout and time unit that P2PTimerConfig gives for the channel's source
     * key. An interrupted wait is logged and not rethrown, so the method returns null and the
     * caller goes on as if no token existed.
     */
    private Token fetchStoredToken()
    {
        TokenStorage tokenStorage = ((UnifiedPinContext) context).getTokenStorage();
        Token token = tokenStorage.peekToken();
        if (token == null)
        {
            tokenStorage.isAvailable();
            if (tokenStorage.isEmpty())
            {
                P2PTimerConfig timers = P2PTimerFactory.getTimerConfig(context);
                String sourceKey = ((UnifiedPinContext) context).getTokenChannel().getSourceKey();
                try
                {
                    token = tokenStorage.pollToken(timers.getTimeout(sourceKey), timers.getTimeUnit(sourceKey));
                } catch (InterruptedException e1)
                {
                    Logger.error("PBE: Storage", "Token retrieval from storage failed", e1);
                }
            }
        }
        return token;
    }

    private void requestRotation()
    {
        // The channel request runs as a queued task, so its timeout and retries, all read from
        // P2PTimerConfig for the channel's source key, do not hold up handle. Only success is
        // handled: the returned token, null included, goes to rotateFromOldToken.
        TaskQueue.getInstance().submit(null, new Callable()
        {
            @Override
            public Token call() throws Exception
            {
                Logger.debug(TAG, "SITH: SDK Initialization: PBE: requestForRotate called");
                TokenChannel channel = ((UnifiedPinContext) context).getTokenChannel();
                P2PTimerConfig timers = P2PTimerFactory.getTimerConfig(context);
                String sourceKey = channel.getSourceKey();
                return channel.requestTokenFromMemoryOrStorage(timers.getTimeout(sourceKey),
                        timers.getTimeUnit(sourceKey), timers.getMaxRetries(sourceKey));
            }
        }).addSuccessCallback(new IFutureSuccessCallback<Token>()
        {
            @Override
            public void onSuccess(Token token)
            {
                Logger.debug(TAG, "SITH: SDK Initialization: PBE: rotate from old token");
                rotateFromOldToken(token);
            }
        });
    }

    /**
     * A null token makes this app the passcode source, and the chain continues. A token with rs1
     * is rotated, and the chain continues from onValidateRotationResponse. A token without rs1 needs another
     * app's details screen first.
     */
    private void rotateFromOldToken(Token oldToken)
    {
        if (oldToken != null)
        {
            if (!TextUtils.isEmpty(oldToken.rs1))
            {
                byte[] initPasscode = DefaultTokenFactory.getInitPasscode(context);
                // Without an init passcode no rotation can run, so the SDK context is reset and
                // the splash screen restarted; this branch neither proceeds nor calls the error
                // callback, so the chain goes no further from here.
                if (ArrayUtils.isEmptyBytes(initPasscode))
                {
                    SDKContextManager.reset();
                    Logger.error("PBE: Rotate", "PBE: Fail to get the Passcode, restart the launcher activity");
                    SDKSessionManagerInternal.startSplash(context);
                }
                else
                {
                    // The user is told before rotation starts. The listener is added ahead of
                    // rotateWithToken so a result delivered straight away still reaches
                    // onValidateRotationResponse.
                    notifyPasscodeChange(true);

                    ((UnifiedPinContext) context).getTokenChannel().addListener(this);
                    ((UnifiedPinContext) context).getTokenChannel().rotateWithToken(initPasscode, oldToken);
                }

            }
            else
            {
                // The token is incomplete, so another app has to be initialized first to obtain it
                Logger.error("PBE: Rotate", "PBE: Need to init other app firstly to get the token.");
                initOtherApp(oldToken);
            }
        }
        else
        {
            Logger.debug("PBE: Rotate", "PBE: rotateFromOldToken: " + "rotateFromV3: token is null: " + (oldToken == null));
            notifyPasscodeChange(false);
            // No token to rotate from: rotation is marked done and registration is marked required
            // before the chain moves on.
            dataModel.setRotationPending(false);
            dataModel.setRegistrationRequired(true);
            this.proceed(dataModel);
        }
    }

    /**
     * Shows a toast and a system notification only while the context is a P2PContext that is not
     * yet ready and the model asks for user notice. true picks the
     * awsdk_app_switch_to_sso_passcode text, false picks awsdk_app_become_sso_passcode. The
     * notification id is random in 0 to 19999, so repeated notices usually appear side by side
     * rather than replacing one another.
     */
    private void notifyPasscodeChange(boolean switchPasscode)
    {
        if(context instanceof P2PContext && !((P2PContext) context).isReady() && dataModel.shouldNotifyUser()){
            String expiration = switchPasscode ? context.getString(R.string.awsdk_app_switch_to_sso_passcode) : context.getString(R.string.awsdk_app_become_sso_passcode);

            Toast.makeText(context, expiration, Toast.LENGTH_LONG).show();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(new Random().nextInt(20000), buildNotification(expiration));
        }
    }

    /**
     * The details step depends on the login settings' auth type: 1 starts step 9, any other value
     * starts step 8. Both steps receive the token's own authType. When the step completes,
     * onDetailsCollected reruns handle.
     */
    private void initOtherApp(@NonNull Token oldToken)
    {
        int authType = SDKLoginSettingsHelper.getInstance(oldToken, SDKContextManager.getInstance().getSDKConfiguration(), context).getAuthenticationType();
        Logger.debug("PBE: Rotate", "PBE: requestAndRotateTokenHandler: start other app init activity for getting the full token");
        if (authType == 1)
            detailsCollector.collectDetails(9, this, oldToken.authType);
        else
            detailsCollector.collectDetails(8, this, oldToken.authType);
    }

    /**
     * Tapping the notification opens the setup intent supplied by the application object, which
     * therefore must implement SDKContextHelper.AppDetails; auto-cancel removes the notification
     * once tapped.
     */
    private Notification buildNotification(String expiration)
    {
        PendingIntent pendIntent = PendingIntent.getActivities(context, 0, new Intent[]{((SDKContextHelper.AppDetails) context.getApplicationContext()).getSetupIntent()}, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context).setContentTitle(context.getString(R.string.awsdk_sso_passcode_change)).setSmallIcon(R.drawable.ic_title_lanrilor).setContentText(expiration).setContentIntent(pendIntent).setAutoCancel(true).build();
    }

    /**
     * Follows the same rs1 rule as rotateFromOldToken, but also skips rotation when the token
     * factory is locked, and it shows no notification. With nothing to rotate it passes straight
     * on.
     */
    private void rotateFromV3(Token oldToken)
    {
        Logger.debug("PBE: Rotate", "PBE: rotateFromV3 " + (oldToken != null ? String.valueOf(oldToken.isComplete()) : null));
        TokenFactory tokenFactory = ((UnifiedPinContext) context).getTokenFactory();
        if (oldToken == null || tokenFactory.isLocked()){
            Logger.debug("PBE: Rotate", "PBE: rotateFromV3: " + "rotateFromV3: token is null: " + (oldToken == null));
            dataModel.setRegistrationRequired(dataModel.isRegistrationRequired());
            proceed(dataModel);
        }
        else if (!TextUtils.isEmpty(oldToken.rs1))
        {
            ((UnifiedPinContext) context).getTokenChannel().addListener(this);
            TokenChannel tokenChannel = ((UnifiedPinContext) context).getTokenChannel();
            byte[] initPasscode = DefaultTokenFactory.getInitPasscode(context);
            // The listener was added just above, before this call, so the answer reaches
            // onValidateRotationResponse.
            tokenChannel.rotateWithToken(initPasscode, oldToken);
        }
        else
        {
            Logger.error("PBE: Rotate", "PBE: Need to init other app firstly to get the token.");
            initOtherApp(oldToken);
        }
    }

    /**
     * This handler reacts only to rotation responses; the other channel events are left empty.
     */
    @Override
    public void onTokenChanged(TokenChannel tokenChannel, Token token, Token token1)
    {

    }

    @Override
    public void onChannelConnected(ComponentName name, TokenChannel tokenChannel, Token token)
    {

    }

    @Override
    public void onInitWithPassphraseResponse(boolean b, byte[] bytes)
    {

    }

    @Override
    public void onValidateInitResponse(boolean b)
    {

    }

    /**
     * The listener is removed first, so later rotations by the channel do not call back into this
     * handler. Success clears the pending rotation and proceeds; failure sends
     * SDK_INIT_ROTATION_FAILURE to the callback and the chain goes no further.
     */
    @Override
    public void onValidateRotationResponse(boolean b, byte[] bytes)
    {
        ((UnifiedPinContext) context).getTokenChannel().removeListener(this);
        if (b)
        {
            dataModel.setRotationPending(false);
            dataModel.setRegistrationRequired(dataModel.isRegistrationRequired());
            proceed(dataModel);
        }
        else
        {
            callBack.onError(new LanriLorSDKException(SDKStatusCode.SDK_INIT_ROTATION_FAILURE));
        }
    }

    /**
     * Called when the details step started by initOtherApp finishes. handle runs again with the
     * saved model, so if the stored token still lacks rs1 the same details step starts again.
     */
    @Override
    public void onDetailsCollected()
    {
        Logger.debug("PBE: Rotate", "PBE: requestAndRotateTokenHandler: onDetailComplete: call request token again.");
        handle(dataModel);
    }
}
