package com.jalvidor.email.activity.setup;

import com.jalvidor.unified.utils.AWEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the eventBus field of an AccountSetupStartFragment with a value taken from its provider
 * each time injectMembers runs; the static setter writes the field directly, so it must stay
 * visible to this package.
 */
public final class AccountSetupStartFragment_MembersInjector implements MembersInjector<AccountSetupStartFragment> {
    private final Provider<AWEventBus> eventBusProvider;

    public AccountSetupStartFragment_MembersInjector(Provider<AWEventBus> eventBusProvider) {
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<AccountSetupStartFragment> create(Provider<AWEventBus> eventBusProvider) {
        return new AccountSetupStartFragment_MembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(AccountSetupStartFragment instance) {
        injectEventBus(instance, eventBusProvider.get());
    }

    public static void injectEventBus(AccountSetupStartFragment instance, AWEventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
