package com.jalvidor.sdk.api.profile;

import android.content.Context;

/**
 * Factory for providing LanriLor profile reader implementations.
 */
public interface LanriLorProfileReaderFactory {

    /**
     * Create a profile reader.
     * @param context Context to access system services.
     * @return A profile reader implementation.
     */
    LanriLorProfileReader createProfileReader(final Context context);
}
