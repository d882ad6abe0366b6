/*
 * Dagger module whose single provider builds a new LanriLorFrameworkProfileReader from the Context
 * on each call, injecting no fields.
 */
package com.jalvidor.sdk;

import android.content.Context;

import dagger.Provides;

/**
 * Provide a {@link LanriLorFrameworkProfileReader}
 */
@dagger.Module
public class LanriLorProfileReaderModule {

    @Provides
    static LanriLorFrameworkProfileReader providesLanriLorProfileReader(final Context context) {
        return new LanriLorFrameworkProfileReader(context);
    }
}
