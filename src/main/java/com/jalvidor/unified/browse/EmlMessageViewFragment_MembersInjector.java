/*
 * Dagger members injector that gives an EmlMessageViewFragment its AWApplicationWrapper:
 * injectMembers asks the stored provider for a value on each call and passes it to the static
 * injectApplicationWrapper, which does the bare field assignment and can also be called directly
 * with a ready value.
 */
package com.jalvidor.unified.browse;

import com.jalvidor.common.app.AWApplicationWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmlMessageViewFragment_MembersInjector implements MembersInjector<EmlMessageViewFragment> {
    private final Provider<AWApplicationWrapper> applicationWrapperProvider;

    public EmlMessageViewFragment_MembersInjector(Provider<AWApplicationWrapper> applicationWrapperProvider) {
        this.applicationWrapperProvider = applicationWrapperProvider;
    }

    public static MembersInjector<EmlMessageViewFragment> create(Provider<AWApplicationWrapper> applicationWrapperProvider) {
        return new EmlMessageViewFragment_MembersInjector(applicationWrapperProvider);
    }

    @Override
    public void injectMembers(EmlMessageViewFragment instance) {
        // The provider is asked at injection time rather than at construction, so each fragment
        // injected gets whatever the provider returns at that moment.
        injectApplicationWrapper(instance, this.applicationWrapperProvider.get());
    }

    public static void injectApplicationWrapper(EmlMessageViewFragment instance, AWApplicationWrapper applicationWrapper) {
        // Assigns the field directly, so it must stay visible to this package; a null argument is
        // stored as is.
        instance.applicationWrapper = applicationWrapper;
    }
}
