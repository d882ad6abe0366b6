package app.sdkdetails;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.standalone.UiDetailsBase;

import app.channel.HmacP2PChannel;
import app.lanrilor.chain.ManagedChainHost;
import app.util2.Logger2;
import chain.BaseHandler;

/**
 * Fetches the HMAC token and host details from the other managed apps of the device over the
 * HMAC P2P channel (the login chain's step at the place of the older chain's HmacP2PHandler, which
 * does the same with the older chain's types). It is skipped when the model is complete or
 * initialized, when common identity is off, or when no host is stored for the channel.
 */
public class DetailsContextHandler extends BaseHandler implements AwSdkContextManager.SdkCallback {

    private static final String TAG = "DetailsContextHandler";

    private final Context context;
    private final ManagedChainHost host;
    private final AwSdkContextManager.SdkCallback callback;

    public DetailsContextHandler(UiDetailsBase.DetailsCollector detailsCollector, Context context,
                                 ManagedChainHost host, AwSdkContextManager.SdkCallback callback) {
        super(detailsCollector);
        this.context = context;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        String channelHost = HmacP2PChannel.buildChannelId(context);
        if (dataModel.isCompleted() || !dataModel.isCommonIdentityEnabled(host.getContext())
                || dataModel.isInitialized() || TextUtils.isEmpty(channelHost)) {
            handleNextHandler(dataModel);
        } else {
            try {
                Logger2.verbose(TAG, "SITH: Fetching hmac from P2P channel");
                mSdkContextHelper.fetchDetailsFromP2PChannel(1, context, this, channelHost);
            } catch (LanriLorSDKException e) {
                onFailed(e);
            }
        }
    }

    /** The channel applies what it receives itself; the chain goes on whatever came back. */
    @Override
    public void onSuccess(int requestId, Object response) {
        handleNextHandler(dataModel);
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        callback.onFailed(exception);
    }
}
