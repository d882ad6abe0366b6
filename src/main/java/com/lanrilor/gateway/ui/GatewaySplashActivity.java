/*
 * Extends the SDK splash sequence with tunnel and gateway steps: startSplashChain splices extra
 * handlers into the supplied LoginSplashChain, and onCreate loads the networking Koin modules and
 * runs the startup initializer after the base activity is created. The chain is only changed when
 * the application object implements AwSdkContextManager.SdkUiConfig, because the gateway
 * configuration handler needs it in that role.
 */
package com.lanrilor.gateway.ui;

import android.os.Bundle;

import app.lanrilor.chain.LoginSplashChain;
import app.util2.Logger2;
import com.lanrilor.di.NWLibKoinModule;
import com.lanrilor.login.ui.activity.SDKSplashActivity;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.ConfigurationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.FipsRotateOnUpgradeHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.GatewayConfigurationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.PacUrlHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.TunnelConfigHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.TunnelSetupVerifyHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.WebViewLaunchHandler;

import splash.AppContextHandler;

import java.util.ArrayList;
import java.util.List;

public class GatewaySplashActivity extends SDKSplashActivity{
    public static final String LOG_TAG = "GatewaySplashAct";

    @Override
    public void startSplashChain(LoginSplashChain loginSplashChain, AwSdkContextManager.SdkCallback callback) {
        // Any other application type leaves the chain exactly as it was received.
        if(getApplicationContext() instanceof AwSdkContextManager.SdkUiConfig){
            List<SdkBaseHandler> handlerList;
            Logger2.debug(LOG_TAG,"getAppExtraSteps called");
            //Create tunnel config handler
            TunnelConfigHandler tunnelConfigHandler = new TunnelConfigHandler();
            // One tunnel config instance is shared: the chain may run it right after
            // configuration, and TunnelSetupVerifyHandler below gets the same object even when no
            // configuration handler was found and it was never inserted.
            int configurationIdx = loginSplashChain.lastIndexOfHandler(ConfigurationHandler.class);
            //pac url and tunnel config handlers go right after the configuration handler
            if(configurationIdx > 0) {
                handlerList = new ArrayList<>();
                handlerList.add(new PacUrlHandler());
                handlerList.add(tunnelConfigHandler);
                // Pre-increment places both handlers just after the configuration handler; for
                // example, an index of 3 puts PacUrlHandler at 4 and the tunnel config handler at
                // 5.
                loginSplashChain.insertHandlersAt(handlerList, ++configurationIdx);
            }

            //Create fips encryption handler
            handlerList = new ArrayList<>();
            // These handlers are added in a fixed order and inserted together through
            // insertBeforeManaged, which keeps this list order.
            handlerList.add(new FipsRotateOnUpgradeHandler(callback, this.getApplicationContext()));
            //Create gateway configuration handler
            handlerList.add(new GatewayConfigurationHandler(callback, (AwSdkContextManager.SdkUiConfig)this.getApplicationContext()));
            handlerList.add(new AppContextHandler(this.getApplicationContext(), callback));
            //Create tunnel setup and verify handler
            handlerList.add(new TunnelSetupVerifyHandler(tunnelConfigHandler, callback));
            //Create web view launch handler
            handlerList.add(new WebViewLaunchHandler());
            //Adding all handlers
            loginSplashChain.insertBeforeManaged(handlerList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Koin modules load only after the base activity's onCreate has run, and the startup
        // initializer follows them.
        super.onCreate(savedInstanceState);
        NWLibKoinModule.INSTANCE.loadModules();
        Logger2.info(LOG_TAG, "NWLib Koin module loaded");
        startup.StartupInitializer.initialize();
    }


}
