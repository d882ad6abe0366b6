package app.di4;

import logging.Logger;

/**
 * The managed-account set-up's fetch state (Utils resets it to 0 after an app-settings refresh,
 * before it starts LanriLorAccountSetupService). Nothing in the tree reads a fetch state, so it is a
 * write-only record, logged (as the EAS failure record).
 */
public final class SetupPreferences {

    private static final String TAG = "SetupPreferences";

    public void setFetchState(int state) {
        Logger.info(TAG, "Set-up fetch state: %d", state);
    }
}
