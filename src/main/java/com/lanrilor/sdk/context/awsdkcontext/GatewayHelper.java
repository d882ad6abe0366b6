/*
 * Builds the gateway proxy configuration and delivers it, paired with the caller's request code,
 * through an SdkCallback. Preconditions are checked on the calling thread, and each failure throws
 * LanriLorSDKException straight away. The configuration work itself runs through
 * SDKContextCallable.execute on the TaskScheduler. Errors raised there, including the mapped
 * GatewayException codes, reach the callback through SDKContextCallable.onFailure rather than the
 * caller.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lanrilor.gateway.GatewayConfigurationAdaptor;
import com.lanrilor.gateway.GatewayException;
import com.lanrilor.gateway.config.BaseGatewayConfig;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;

import app.parameters.ParametersHolderFactory;
import app.preferences.secure.SDKContextHolder;

import sec.ServiceLocator;

public class GatewayHelper {

    public void createProxyConfiguration(int requestCode, final AwSdkContextManager.SdkCallback callback) throws LanriLorSDKException {
        // The checks run in a fixed order: context initialised, server URL present, HMAC
        // available, SDK settings ready. Only the first failing check is reported.
        if (SDKContextHolder.getSdkContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
        SDKDataModel storage = ServiceLocator.getService(SDKDataModel.class);
        if (TextUtils.isEmpty(storage.getServerUrl())) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE);
        }
        if (!storage.isHmacAvailable()) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_HMAC_NOT_AVAILABLE);
        } else if (!storage.isSdkSettingsReady()) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_SDK_SETTING_NOT_AVAILABLE);
        }
        // The returned future is not kept; the result arrives only through the callback.
        SDKContextCallable.execute(new SDKContextCallable(callback) {
            @Override
            public Pair<Integer, Object> call() throws LanriLorSDKException {

                BaseGatewayConfig baseGatewayConfig;

                Context context = SDKContextHolder.getSdkContext().getContext();
                // The Context is read when the task runs, not when it is queued. The adaptor is
                // resolved with a null second argument and a lambda that supplies the context as
                // parameters.
                GatewayConfigurationAdaptor proxyConfig = ServiceLocator.resolve(
                        GatewayConfigurationAdaptor.class,
                        null,
                        () -> ParametersHolderFactory.createOfValues(context));

                try {
                    baseGatewayConfig = proxyConfig.createProxyConfiguration();
                } catch (GatewayException e) {
                    // Maps gateway error codes: 0 becomes no network, 4 proxy not enabled, and 3
                    // proxy type not supported. Any other code becomes the generic configuration
                    // failure.
                    switch (e.getErrCode()) {
                        case 0:
                            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK);
                        case 4:
                            throw new LanriLorSDKException(SDKStatusCode.GATEWAY_PROXY_NOT_ENABLED);
                        case 3:
                            throw new LanriLorSDKException(SDKStatusCode.GATEWAY_PROXY_TYPE_NOT_SUPPORTED);
                        default:
                            throw new LanriLorSDKException(SDKStatusCode.GATEWAY_FAILED_IN_CONFIGURING);
                    }

                }

                // Pairs the configuration with the request code, and onSuccess splits the pair
                // back apart for the callback.
                return toResult(requestCode, baseGatewayConfig);
            }
        });
    }
}
