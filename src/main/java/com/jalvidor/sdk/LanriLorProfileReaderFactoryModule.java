/*
 * Dagger module that provides a new DefaultLanriLorProfileReaderFactory each time the graph asks
 * for a LanriLorProfileReaderFactory.
 */
package com.jalvidor.sdk;

import android.support.annotation.NonNull;

import com.jalvidor.sdk.api.profile.LanriLorProfileReaderFactory;

import dagger.Provides;

@dagger.Module
public class LanriLorProfileReaderFactoryModule {

    @Provides
    @NonNull
    static LanriLorProfileReaderFactory provideLanriLorProfileReaderFactory() {
        return new DefaultLanriLorProfileReaderFactory();
    }

}
