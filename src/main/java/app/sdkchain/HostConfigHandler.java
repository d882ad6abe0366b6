package app.sdkchain;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.LanriLorSDKServiceIntentHelper;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;

import app.lanrilor.chain.ManagedAppHandlerChain;
import app.util2.Logger2;

/**
 * Notices a change of the organisation group in the device-management agent app: then the SDK
 * settings are cleared so that they are fetched again for the new group (the login chain's step
 * after the passcode expiry check; the older FetchPasswordAndCheckGroupChangeAnchor does the same
 * with the older chain's types, and also read the enrolment password through
 * SDKManager.getEnrollmentInfo(), which the tree's SDKManager does not have).
 */
public class HostConfigHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    private static final String TAG = "HostConfigHandler";

    private final ManagedAppHandlerChain.ChainCollector collector;
    private final AwSdkContextManager.SdkCallback callback;
    private SDKDataModel dataModel;

    public HostConfigHandler(ManagedAppHandlerChain.ChainCollector collector, AwSdkContextManager.SdkCallback callback) {
        this.collector = collector;
        this.callback = callback;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if (!"standAlone".equals(dataModel.getSsoMode())) {
            mSdkContextHelper.initSdkManager(0, this, collector.getContext());
        } else {
            proceed(dataModel);
        }
    }

    @Override
    public void onSuccess(int requestId, Object response) {
        SDKManager manager = (SDKManager) response;
        try {
            String groupId = manager.getGroupId();
            if (dataModel.hasGroupChanged(groupId)) {
                Logger2.debug(TAG, "SITH: Login: group id change, clear sdk settings to fetch again.");
                dataModel.clearSettings();
                new LanriLorSDKServiceIntentHelper(collector.getContext()).sendOgUpdateStatus();
            }
            dataModel.setGroupId(groupId);
        } catch (LanriLorSDKException e) {
            Logger2.error(TAG, "Login: error retrieving the data; " + e.getMessage());
        }
        proceed(dataModel);
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        callback.onFailed(exception);
    }
}
