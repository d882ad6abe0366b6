/*
 * Dagger module that supplies TrackerInterface; the provider has no scope, so each call creates a
 * new TrackerImpl.
 */
package com.bradaria.websdk.daggerDi;

import app.webauth.TrackerInterface;
import app.webauth.TrackerImpl;

import dagger.Module;
import dagger.Provides;

import annotations.NonNull;

@Module
public final class DataModelModule {
    @Provides
    @NonNull
    public final TrackerInterface providesIntegratedAuthDataModel() {
        return new TrackerImpl();
    }
}
