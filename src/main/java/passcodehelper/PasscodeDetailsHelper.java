package passcodehelper;

import com.lanrilor.login.PasscodeSettings;

/**
 * The passcode details the SDK passcode manager reads from its state (SDKStateAccess.getKeyStore):
 * whether a passcode policy turns authentication off, and the policy's failed-attempt limit.
 */
public class PasscodeDetailsHelper {

    private final PasscodeSettings settings;

    public PasscodeDetailsHelper(PasscodeSettings settings) {
        this.settings = settings;
    }

    /**
     * Authentication is off only when the policy names neither a passcode nor the alternate
     * authentication (PasscodeSettings.AUTH_TYPE_PASSCODE / AUTH_TYPE_ALTERNATE); with no policy it is on.
     */
    public boolean isAuthDisabled(PasscodeSettings passcodeSettings) {
        if (passcodeSettings == null) {
            return false;
        }
        int type = passcodeSettings.getAuthenticationType();
        return type != PasscodeSettings.AUTH_TYPE_PASSCODE && type != PasscodeSettings.AUTH_TYPE_ALTERNATE;
    }

    /** The policy's failed-attempt limit; -1 when there is no policy. */
    public int getLimit() {
        return settings == null ? -1 : settings.getMaxFailedAttempts();
    }
}
