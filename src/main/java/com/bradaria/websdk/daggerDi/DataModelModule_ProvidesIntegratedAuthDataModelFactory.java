/*
 * Wraps DataModelModule's TrackerInterface provider for Dagger. The static
 * providesIntegratedAuthDataModel calls the module and fails on a null result. get() routes
 * through that method using the module captured by create, so each get() yields a fresh
 * TrackerImpl.
 */
package com.bradaria.websdk.daggerDi;

import app.webauth.TrackerInterface;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DataModelModule_ProvidesIntegratedAuthDataModelFactory implements Factory<TrackerInterface> {
    private final DataModelModule module;

    @Override
    public TrackerInterface get() {
        return providesIntegratedAuthDataModel(this.module);
    }

    private DataModelModule_ProvidesIntegratedAuthDataModelFactory(DataModelModule dataModelModule) {
        this.module = dataModelModule;
    }

    public static DataModelModule_ProvidesIntegratedAuthDataModelFactory create(DataModelModule dataModelModule) {
        return new DataModelModule_ProvidesIntegratedAuthDataModelFactory(dataModelModule);
    }

    public static TrackerInterface providesIntegratedAuthDataModel(DataModelModule dataModelModule) {
        // checkNotNullFromProvides throws if the @Provides method returns null, since this binding
        // is not declared nullable.
        return Preconditions.checkNotNullFromProvides(dataModelModule.providesIntegratedAuthDataModel());
    }
}
