package util;

import app.di4.AppComponent;

/**
 * The passcode environment the secure screens check before routing the app's own passcode setup.
 */
public final class AppEnvironment {

    private AppEnvironment() {
    }

    /**
     * Whether the SDK's passcode is the app's: the stored passcode mode 1 (the SDK splash mode, as
     * BoxerApplication, the upgrade delegates and the settings read it). Every other mode (0, or an
     * unknown one) keeps the app's own passcode setup.
     */
    public static boolean isSdkPasscodeEnabled() {
        return AppComponent.get().getInsecurePreferences().getPasscodeMode() == 1;
    }
}
