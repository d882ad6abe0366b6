package app.di4;

/**
 * The SDK security type (SDKContextManager.isSecurityEnabled: type 1). It is the device-management
 * agent's setting and the agent is a stand-in, so no type is set: 0.
 */
public final class SecuritySettings {

    public int getSecurityType() {
        return 0;
    }
}
