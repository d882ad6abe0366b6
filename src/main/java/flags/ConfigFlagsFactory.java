package flags;

import com.lanrilor.sdk.configuration.ConfigurationFlags2;

import restrictions.AccountSettings;

/**
 * Makes the SDK's configuration flags from the application's restrictions
 * (BoxerApplication.getFlags, while the app is unlocked).
 */
public final class ConfigFlagsFactory {

    private ConfigFlagsFactory() {
    }

    /**
     * Nothing in this build says which flag a restriction sets, so no flag is made from them: the
     * flags are empty (BoxerApplication.getFlags then sets its own five).
     */
    public static ConfigurationFlags2 fromSettings(AccountSettings settings) {
        return new ConfigurationFlags2();
    }
}
