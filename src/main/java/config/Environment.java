package config;

import com.lanrilor.debug.DebugInfo;

/**
 * Which service environment the SDK's network lookups aim at
 * (com.lanrilor.login.net.GetServerUrlGroupIdByEmailMessage picks its autodiscovery URL by it).
 */
public final class Environment {

    private Environment() {
    }

    /**
     * @return true for a debuggable build, which talks to the development services; the SDK picks
     *         its other registry URLs by the same flag (ADPinnedPublicKeyMessage)
     */
    public static boolean isDevelopment() {
        return DebugInfo.isDebuggable();
    }
}
