/*
 * Chain step that makes sure the data model carries two common identities, the auth token and the
 * device UID. If both are present it advances at once. Otherwise it requests the analytics
 * common-id P2P channel under request code 1, and whether that succeeds, fails or throws,
 * ensureIdentities fills each still-empty value with a newly generated one and advances the chain.
 * The fetch result is not read here; the model is checked again afterwards.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;
import android.text.TextUtils;

import app.util2.Logger2;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.channel.AnalyticsCommonIdChannel;

import java.util.UUID;

public class InitCommonIDHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    public final static String TAG = "InitCommonIDHandler";
    public SDKDataModel dataModel;
    public Context context;

    public InitCommonIDHandler(final Context context) {
        this.context = context;
    }

    public final void ensureIdentities() {

        // An empty auth token is not filled itself; a random UID is stored as the backup URL
        // instead, so identityMissing can still be true after this runs.
        if (TextUtils.isEmpty(dataModel.getAuthToken())) {
            Logger2.verbose(TAG, "SITHNo common Analytics identity from P2P channel");
            String backupURL = LanriLorDevice.getRandomUid();
            dataModel.setBackupUrl(backupURL);
        }

        if (TextUtils.isEmpty(dataModel.getDeviceUid())) {
            Logger2.verbose(TAG, "SITHNo common opdata identity from P2P channel");
            // Generates a random version-4 UUID string in the 8-4-4-4-12 hex-digit form.
            dataModel.setDeviceId(UUID.randomUUID().toString());
        }

        handleNextHandler(dataModel);

    }

    /**
     * Returns a boxed Boolean that is true when either value is null or empty.
     */
    public final Boolean identityMissing() {
        return TextUtils.isEmpty(dataModel.getAuthToken()) ||
                TextUtils.isEmpty(dataModel.getDeviceUid());
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        reportProgress(dataModel);
        this.dataModel = dataModel;

        if (!identityMissing()) {
            handleNextHandler(dataModel);
            return;
        }

        Logger2.verbose(TAG, "SITHFetching common identity from P2P channel");
        AwSdkContextManager sdkChannelManager = new AwSdkContextManager();
        try {
            sdkChannelManager.fetchDetailsFromP2PChannel(
                    1, context, this, AnalyticsCommonIdChannel.getChannelId());
        } catch (LanriLorSDKException e) {
            // A synchronous throw takes the same path as an asynchronous failure, so the chain
            // always advances.
            onFailed(e);
        }
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        Logger2.warn(TAG, "Fetch Common ID exception", exception);
        ensureIdentities();
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        ensureIdentities();
    }
}
