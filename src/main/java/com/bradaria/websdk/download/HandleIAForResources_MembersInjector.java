/*
 * Dagger members injector that writes the iaDataModel field of HandleIAForResources. injectMembers
 * pulls a value from the provider passed to create and delegates to the static injectIaDataModel.
 * The component and factory call that static method directly with a value they already hold.
 */
package com.bradaria.websdk.download;

import app.webauth.TrackerInterface;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HandleIAForResources_MembersInjector implements MembersInjector<HandleIAForResources> {
    private final Provider<TrackerInterface> iaDataModelProvider;

    @Override
    public void injectMembers(HandleIAForResources instance) {
        injectIaDataModel(instance, this.iaDataModelProvider.get());
    }

    private HandleIAForResources_MembersInjector(Provider<TrackerInterface> provider) {
        this.iaDataModelProvider = provider;
    }

    public static MembersInjector<HandleIAForResources> create(Provider<TrackerInterface> provider) {
        return new HandleIAForResources_MembersInjector(provider);
    }

    @InjectedFieldSignature("com.bradaria.websdk.download.HandleIAForResources.iaDataModel")
    public static void injectIaDataModel(HandleIAForResources instance, TrackerInterface iaDataModel) {
        // Plain field assignment, so iaDataModel must stay visible within this package rather than
        // private.
        instance.iaDataModel = iaDataModel;
    }
}
