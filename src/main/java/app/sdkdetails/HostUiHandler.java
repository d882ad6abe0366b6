package app.sdkdetails;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;

import java.util.List;

import app.channel.Channel;
import app.channel.ChannelStore;
import app.channel.ServerDetailsChannel;
import app.lanrilor.chain.ManagedChainHost;
import app.util2.Logger2;

/**
 * Asks the other managed apps of the device, over the server-details P2P channel, for the server
 * details when none are known yet and common identity is on; takes the first complete answer
 * (the login chains' step after the agent app's server settings; the older
 * FetchSrvDetailsP2PHandler does the same with the older chain's types). The chain goes on in
 * every case but a failed request.
 */
public class HostUiHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    private static final String TAG = "HostUiHandler";

    private final ManagedChainHost host;
    private final AwSdkContextManager.SdkCallback callback;
    private SDKDataModel dataModel;

    public HostUiHandler(ManagedChainHost host, AwSdkContextManager.SdkCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        if (!dataModel.hasHostAndGroup() && dataModel.isCommonIdentityEnabled(host.getContext())) {
            try {
                Logger2.verbose(TAG, "SITH: Fetching server details from P2P channel");
                mSdkContextHelper.fetchDetailsFromP2PChannel(1, host.getContext(), this, ServerDetailsChannel.channelId());
            } catch (LanriLorSDKException e) {
                onFailed(e);
            }
        } else {
            proceed(dataModel);
        }
    }

    @Override
    public void onSuccess(int requestId, Object response) {
        Context context = host.getContext();
        if (context instanceof ChannelStore) {
            Channel channel = ((ChannelStore) context).getChannel(ServerDetailsChannel.channelId());
            if (channel instanceof ServerDetailsChannel) {
                List<ServerDetailsChannel.ServerDetails> details = ((ServerDetailsChannel) channel).getServerDetailsList();
                if (!details.isEmpty()) {
                    ServerDetailsChannel.ServerDetails serverDetails = details.get(0);
                    // Complete: host, group and device id (as the channel's older copy tests it).
                    if (serverDetails != null && !TextUtils.isEmpty(serverDetails.host)
                            && !TextUtils.isEmpty(serverDetails.groupId) && !TextUtils.isEmpty(serverDetails.deviceUid)) {
                        dataModel.setHost(serverDetails.host);
                        dataModel.setGroupId(serverDetails.groupId);
                        dataModel.setEmail(serverDetails.email);
                        dataModel.setUsername(serverDetails.userName);
                        LanriLorDevice.saveDeviceUid(context, serverDetails.deviceUid);
                        dataModel.setServerSource(SDKDataModel.ServerSource.CHANNEL);
                    }
                }
            }
        }
        proceed(dataModel);
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        callback.onFailed(exception);
    }
}
