package com.jalvidor.passcode;

/**
 * The passcode options the settings screen asks about (CombinedSettingsFragment: the shared
 * passcode and the lock-app entry). Nothing in the tree states or stores these options, so each
 * answers the closed "no": no shared passcode, no lock-app entry from this config.
 */
public class PasscodeConfig {

    public boolean isSharedPasscodeSupported() {
        return false;
    }

    public boolean isSharedPasscodeEnabled() {
        return false;
    }

    public boolean isLockAppAllowed() {
        return false;
    }
}
