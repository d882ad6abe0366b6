/*
 * Dagger factory for HandleIAForResources. get() builds an instance with newInstance and then
 * injects iaDataModel from the provider given to create, so injection follows construction.
 * newInstance on its own returns an instance whose field is not yet set; the component calls it
 * that way and then injects the field itself.
 */
package com.bradaria.websdk.download;

import app.webauth.TrackerInterface;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HandleIAForResources_Factory implements Factory<HandleIAForResources> {
    private final Provider<TrackerInterface> iaDataModelProvider;

    @Override
    public HandleIAForResources get() {
        HandleIAForResources instance = newInstance();
        HandleIAForResources_MembersInjector.injectIaDataModel(instance, this.iaDataModelProvider.get());
        return instance;
    }

    private HandleIAForResources_Factory(Provider<TrackerInterface> provider) {
        this.iaDataModelProvider = provider;
    }

    public static HandleIAForResources_Factory create(Provider<TrackerInterface> provider) {
        return new HandleIAForResources_Factory(provider);
    }

    public static HandleIAForResources newInstance() {
        return new HandleIAForResources();
    }
}
