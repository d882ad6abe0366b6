/*
 * Resolves the flags for a context. A context that implements AppConfiguration2 and returns
 * non-null flags supplies its own. Any other context, including null, and a null flags result all
 * get the shared DEFAULT_FLAGS instance.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;

public final class ConfigurationFlags
{

    public static final ConfigurationFlags2 DEFAULT_FLAGS = new ConfigurationFlags2();

    public static final ConfigurationFlags2 getFlags2(Context context) {
        if (!(context instanceof AppConfiguration2)) {
            return DEFAULT_FLAGS;
        }

        AppConfiguration2 appConfig = (AppConfiguration2) context;

        ConfigurationFlags2 flags = appConfig.getFlags();

        if (flags == null)
        {
            return DEFAULT_FLAGS;
        }

        return flags;
    }
}
