package app.sdkchain;

import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.SsoSessionReturnCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;

import app.lanrilor.chain.ManagedAppHandlerChain;
import app.util2.Logger2;

/**
 * Fetches the server URL, group id and enrolled user from the device-management agent app and
 * resolves the sign-on mode; falls back to standalone mode when the agent is not available and
 * standalone is allowed (the login chains' step after the analytics id; the older
 * FetchSrvDetailsAnchor does the same with the older chain's collector and callback; it also read the
 * enrolled user's id through SDKManager.getEnrollmentInfo(), which the tree's SDKManager does not have).
 */
public class HostSettingsHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    private static final String TAG = "HostSettingsHandler";
    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";

    private final ManagedAppHandlerChain.ChainCollector collector;
    private final AwSdkContextManager.SdkCallback callback;
    private final boolean standaloneAllowed;
    private SDKDataModel dataModel;

    public HostSettingsHandler(ManagedAppHandlerChain.ChainCollector collector,
                               AwSdkContextManager.SdkCallback callback, boolean standaloneAllowed) {
        this.collector = collector;
        this.callback = callback;
        this.standaloneAllowed = standaloneAllowed;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        // The agent is skipped only in standalone mode with a server URL already known.
        if ("standAlone".equals(dataModel.getAuthenticationMode()) && !TextUtils.isEmpty(dataModel.getServerUrl())) {
            proceed(dataModel);
        } else {
            Logger2.verbose(TAG, "SITH: Initializing anchor app");
            mSdkContextHelper.initSdkManager(0, this, collector.getContext());
        }
    }

    @Override
    public void onSuccess(int requestId, Object response) {
        SDKManager manager = (SDKManager) response;
        try {
            String url = manager.getServerName();
            int port = manager.getServerPort();
            if (!TextUtils.isEmpty(url)) {
                String serverUrl = url.toLowerCase().trim();
                if (!serverUrl.startsWith(HTTPS_PREFIX) && !serverUrl.startsWith(HTTP_PREFIX)) {
                    serverUrl = HTTPS_PREFIX + serverUrl;
                }
                // Ports 443 and 80 are left out of the URL; any other positive port is appended.
                serverUrl = port > 0 && port != 443 && port != 80 ? serverUrl + ":" + port : serverUrl;
                dataModel.setHost(serverUrl);
                dataModel.setServerSource(SDKDataModel.ServerSource.ANCHOR);
            }
            String groupId = manager.getGroupId();
            String userName = manager.getEnrollmentUsername();
            if (!TextUtils.isEmpty(groupId)) {
                dataModel.setGroupId(groupId);
            }
            if (!TextUtils.isEmpty(userName)) {
                dataModel.setUsername(userName);
            }
        } catch (LanriLorSDKException e) {
            Logger2.error(TAG, "Login: error retrieving the data");
        }
        resolveSsoMode(manager);
    }

    private void resolveSsoMode(SDKManager manager) {
        SsoSessionReturnCode result = manager.getSSOStatus();
        switch (result) {
            case BROKER_APP_NOT_AVAILABLE:
            case BROKER_APP_NOT_ENROLLED:
            case FAIL:
                fallbackToStandalone();
                return;
            case SSO_MODE_DISABLED:
            case SUCCESS:
                dataModel.setAuthenticationMode("ssoDisabled");
                break;
            default:
                break;
        }
        proceed(dataModel);
    }

    private void fallbackToStandalone() {
        if (standaloneAllowed) {
            dataModel.setAuthenticationMode("standAlone");
            proceed(dataModel);
        } else {
            callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_NO_ANCHOR_APP_FAILED));
        }
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        // A failed agent connection is handled as an agent that is not available.
        fallbackToStandalone();
    }
}
