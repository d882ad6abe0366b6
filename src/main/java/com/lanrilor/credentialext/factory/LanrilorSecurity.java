package com.lanrilor.credentialext.factory;

import android.content.Context;

/**
 * Implemented by the application (its context): tells whether the given package may use the
 * external security provider service. SecurityProviderServiceConnector asks it before it binds.
 */
public interface LanrilorSecurity {

    boolean hasPermission(String packageName, Context context);
}
