package app.di4;

import com.jalvidor.common.app.SecureApplication;

/**
 * The app's restart after a wipe (AppWipeService.createRestartIntent / onHandleIntent).
 */
public final class AppLock {

    /**
     * Whether the wipe relaunches the app: the tree's other wipe starters (BasePasscodeManager.wipeAccount,
     * AppUnusableInfoActivity, ProfileAccountsRemovedActivity) all ask the wipe service to restart it.
     */
    public boolean shouldRestartApp() {
        return true;
    }

    /** Relaunches the app at its launch screen (SecureApplication.restartToLaunchScreen schedules it). */
    public void restartApp() {
        SecureApplication.instance.restartToLaunchScreen();
    }
}
