package com.lanrilor.sdk.configuration;

import androidx.annotation.Nullable;

/**
 * Implemented by the Application: hands out the feature flags that switch SDK features on and off.
 */
public interface FlagsProvider {

    /**
     * @return the current flags, or null when none are available
     */
    @Nullable
    ConfigurationFlags2 getFlags();
}
