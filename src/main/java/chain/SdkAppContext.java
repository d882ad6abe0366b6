package chain;

import app.lanrilor.chain.ManagedChainHost;

/**
 * The application as the SDK's login screen (SDKSplashActivity) sees it: the host of the managed
 * login chain (the screen builds its LoginSplashChain over it) that also says whether the screen
 * runs the store's in-app update check (AppUpdateManager.checkUpdate) when it starts.
 */
public interface SdkAppContext extends ManagedChainHost {

    /** Whether the login screen runs the in-app update check when it starts. */
    boolean isUpdateRequired();
}
