/*
 * Brings the app's passcode state in line with a shared token before the chain goes on. start
 * first registers or unregisters the peer channel. It then fetches a token for rotation
 * (initialized apps that need it) or from the channel (uninitialized apps). Both fetches run on
 * the TaskQueue, and their success callbacks pick one of three paths: store the token under the
 * current passcode with this object as unified PIN listener, ask the details collector for the
 * source app's init screen, or pass the model on. The dataModel field set in start is read by the
 * later callbacks, and onDetailComplete runs start again with it.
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

import com.lanrilor.analytics.SDKMixPanelEvent;
import com.lanrilor.core.R;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinManager;
import com.lanrilor.keymanagement.unifiedpin.token.DefaultTokenKeyManager;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenKeyManager;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.login.timeout.SDKSessionManagerInternal;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.ManagedAppChain;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.p2p.SDKP2PContext;
import com.lanrilor.task.IFutureSuccessCallback;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.Logger;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RequestAndRotateTokenHandler extends UiDetailsBase implements UnifiedPinManager.Listener {

    /**
     * Used only for the rotation failure in onChangeFailed; every other outcome continues through
     * passToNext.
     */
    private SDKContextHelper.AWContextCallBack callback;
    /**
     * Cast to UnifiedPinContext for every token call, and its application context is cast to
     * SDKContextHelper.AppDetails for the notice intent, so both casts must hold wherever those
     * paths run.
     */
    private Context context;
    /**
     * Set by start and read by the asynchronous callbacks, so start must run before any token
     * result arrives.
     */
    private SDKDataModel dataModel;
    private static final String TAG = RequestAndRotateTokenHandler.class.getSimpleName();

    public RequestAndRotateTokenHandler(UiDetailsBase.DetailsCollector uiHandler,
                                        ManagedAppChain.SDKContextDataCollector dataCollector,
                                        SDKContextHelper.AWContextCallBack callBack) {
        super(uiHandler);
        this.context = dataCollector.getContext();
        this.callback = callBack;
    }

    @Override
    public void onManagerBound(ComponentName className, UnifiedPinManager unifiedPinManager, Token token) {

    }

    private Notification buildNotification(final String noticeBody) {
        Intent intent = ((SDKContextHelper.AppDetails) context.getApplicationContext()).getMainActivityIntent();
        // With request code 0 and FLAG_UPDATE_CURRENT, every notice built here shares one
        // PendingIntent, whose extras are replaced by the latest main activity intent.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{intent},
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.a(context.getString(R.string.awsdk_sso_passcode_change));
        builder.a(R.drawable.ic_title_lanrilor);
        builder.b(noticeBody);
        builder.a(pendingIntent);
        builder.c(true);
        return builder.c();
    }

    /**
     * Handles the rotation fetch. A token with rs1 is stored under the passcode the context holds
     * now, and a token with an empty rs1 sends the user to the source app's init screen. A null
     * token shows the notice with toUnifiedPasscode false, clears the pending rotation, marks the
     * passcode shared and moves the chain on.
     */
    private void handleToken(Token token) {
        if (token != null) {
            if (!TextUtils.isEmpty(token.rs1)) {
                new SDKMixPanelEvent("Token Response")
                        .addProperty("Token", "RS1 Valid").track();
                String oldPasscode = DefaultTokenKeyManager.getPasscodeFromContext(context);
                // Without the current passcode the token cannot be stored, so the SDK context is
                // reset and the launcher restarted; the chain does not continue from this branch.
                if (TextUtils.isEmpty(oldPasscode)) {
                    SDKContextManager.reset();
                    Logger.d("PBE: Rotate", "PBE: Fail to get the Passcode, restart the launcher activity");
                    SDKSessionManagerInternal.restartLauncher(context);
                } else {
                    // The listener is added before storeToken so that onChangeFailed hears the
                    // outcome of this store.
                    showPasscodeChangeNotice(true);
                    ((UnifiedPinContext) context).getUnifiedPinManager().addListener(this);
                    ((UnifiedPinContext) context).getUnifiedPinManager().storeToken(oldPasscode, token);
                }
            } else {
                Logger.d("PBE: Rotate", "PBE: Need to init other app firstly to get the token.");
                new SDKMixPanelEvent("Token Response")
                        .addProperty("Token", "RS1 Empty").track();
                launchInitActivity(token);
            }
        } else {
            Logger.info("PBE: Rotate", "PBE: rotateFromOldToken: rotateFromV3: token is null: " + (token == null));
            showPasscodeChangeNotice(false);
            dataModel.setRotationPending(false);
            dataModel.setPasscodeShared(true);
            new SDKMixPanelEvent("Token Response")
                    .addProperty("Token", "Empty").track();
            passToNext(dataModel);
        }
    }

    private void requestRotateToken() {
        // The success callback passes whatever fetchToken returns, null included, to handleToken;
        // this fetch uses 5 with TimeUnit.SECONDS, where the channel fetch uses 7.
        TaskQueue.getInstance().post(null, new Callable<Token>() {
            @Override
            public Token call() throws InterruptedException {
                new SDKMixPanelEvent("Token Request").track();
                return ((UnifiedPinContext) context).getUnifiedPinManager().fetchToken(5, TimeUnit.SECONDS, 1);
            }
        }).addSuccessCallback(new IFutureSuccessCallback<Token>() {
            @Override
            public void onSuccess(final Token token) {
                handleToken(token);
            }
        });
    }

    /**
     * Start other app first if no full token received.
     */
    private void launchInitActivity(@NonNull final Token token) {

        int loginOptions = SDKLoginSettingsHelper.getLoginSettings(token,
                SDKContextManager.getSDKContext().getProfile(), context).getLoginOptions();

        Logger.info("PBE: Rotate", "PBE: requestAndRotateTokenHandler: start other app init activity for getting the full token");

        // A login options value of 1 selects details request 9, and any other value selects 8.
        // This handler is passed as the receiver, and its onDetailComplete restarts the step.
        if (loginOptions == 1) {
            detailsCollector.requestDetails(9, this, token.sourceApp);
        } else {
            detailsCollector.requestDetails(8, this, token.sourceApp);
        }
    }

    /**
     * With sharing disabled, the passcode is also marked not shared before the channel is dropped;
     * with sharing enabled, the shared flag is left for later branches to set.
     */
    private void registerChannel(boolean needRegisterChannel) {
        Logger.info("PBE: Rotate", "PBE: registerChannel called" + needRegisterChannel);
        if (needRegisterChannel) {
            SDKP2PContext.registerChannel(context);
        } else {
            dataModel.setPasscodeShared(false);
            SDKP2PContext.unregisterChannel(context);
        }
    }

    private void requestTokenFromChannel() {
        TaskQueue.getInstance().post(TAG, new Callable<Token>() {
            @Override
            public Token call() throws InterruptedException {
                return ((UnifiedPinContext) context).getUnifiedPinManager().fetchToken(7, TimeUnit.SECONDS, 1);
            }
        }).addSuccessCallback(new IFutureSuccessCallback<Token>() {
            @Override
            public void onSuccess(final Token token) {
                rotateFromToken(token);
            }
        });
    }

    /**
     * Handles the channel fetch for an uninitialized app. A null token, or a token key already
     * present, ends the step with the shared flag copied from the sharing setting. Otherwise a
     * token with rs1 is stored under the context's passcode, and one without rs1 leads to the
     * source app's init screen. Unlike handleToken, no notice is shown and the passcode is not
     * checked for emptiness.
     */
    private void rotateFromToken(final Token token) {
        Logger.info("PBE: Rotate", "PBE: rotateFromV3 " + (token != null ? token.isValid() : null));
        TokenKeyManager tokenKeyManager = ((UnifiedPinContext)context).getTokenKeyManager();
        if (token == null || tokenKeyManager.hasTokenKey()) {
            Logger.info("PBE: Rotate", "PBE: rotateFromV3: rotateFromV3: token is null: " + (token == null));
            dataModel.setPasscodeShared(dataModel.isPasscodeSharingEnabled());
            passToNext(dataModel);
        } else if (!TextUtils.isEmpty(token.rs1)) {
            ((UnifiedPinContext) context).getUnifiedPinManager().addListener(this);
            ((UnifiedPinContext) context).getUnifiedPinManager().storeToken(DefaultTokenKeyManager.getPasscodeFromContext(context), token);
        } else {
            Logger.d("PBE: Rotate", "PBE: Need to init other app firstly to get the token.");
            launchInitActivity(token);
        }
    }

    private void showPasscodeChangeNotice(boolean toUnifiedPasscode) {
        // Shown only when the context is a P2PContext that does not suppress notifications and the
        // model enables them; any other context gets neither a toast nor a notification.
        if ((context instanceof P2PContext && !((P2PContext) context).isNotificationSuppressed()) && dataModel.isNotificationEnabled()) {
            String noticeBody;
            // false comes from the null-token rotation path and true from the path just before a
            // token is stored, which selects one of the two string resources.
            if (!toUnifiedPasscode) {
                noticeBody = context.getString(R.string.awsdk_app_become_sso_passcode);
            } else {
                noticeBody = context.getString(R.string.awsdk_app_switch_to_sso_passcode);
            }
            Toast.makeText(context, noticeBody, Toast.LENGTH_LONG).show();
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A random id from 0 to 19999 usually keeps a new notice from replacing an earlier
            // one; two equal draws would replace it.
            mNotificationManager.notify(new Random().nextInt(20000), buildNotification(noticeBody));
        }
    }

    @Override
    public void onDetailComplete() {
        Logger.info("PBE: Rotate", "PBE: requestAndRotateTokenHandler: onDetailComplete: call request token again.");
        // Runs the whole step again, including channel registration and a fresh fetch, with the
        // model saved by the earlier start.
        start(dataModel);
    }

    @Override
    public void start(SDKDataModel sdkDataModel) {
        this.dataModel = sdkDataModel;
        onStart(dataModel);
        // Runs before either fetch, so an app with sharing disabled is unregistered and marked not
        // shared even when it then passes straight on.
        registerChannel(dataModel.isPasscodeSharingEnabled());
        // Initialized apps fetch only when needsRotation says so; uninitialized ones always ask
        // the channel for a token.
        if (dataModel.isInitialized()) {
            if (dataModel.needsRotation()) {
                Logger.info("PBE: Rotate", "PBE: requestForRotate called");
                requestRotateToken();
            } else {
                passToNext(dataModel);
            }
        } else {
            Logger.info("PBE: Rotate", "PBE: requestTokenFromChannel called");
            requestTokenFromChannel();
        }
    }

    @Override
    public void onStateChanged(boolean b) {
    }

    @Override
    public void onChangeResult(boolean b, String s) {
    }

    @Override
    public void onChangeFailed(boolean oldPinCorrect, String s) {
        ((UnifiedPinContext) context).getUnifiedPinManager().removeListener(this);
        // The listener has just been removed, so later PIN changes no longer reach this step. A
        // correct old PIN clears the pending rotation and continues the chain; otherwise the chain
        // stops with SDK_INIT_ROTATION_FAILURE.
        if (oldPinCorrect) {
            dataModel.setRotationPending(false);
            dataModel.setPasscodeShared(dataModel.isPasscodeSharingEnabled());
            passToNext(dataModel);
        } else {
            callback.onFailure(new LanriLorSDKException(SDKStatusCode.SDK_INIT_ROTATION_FAILURE));
        }

    }

}
