/*
 * Fills ConnectorAuthenticator's two injected fields, storage and appAuthConfiguration, from their
 * providers. injectMembers sets both, in that order, after rejecting a null target. The static
 * injectStorage and injectAppAuthConfiguration each set one field and do no null check. Each
 * assignment calls get() on its provider, so whether instances are shared depends on that
 * provider.
 */
package com.vmware.roswell.framework.auth;

import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.openid.appauth.AppAuthConfiguration;

public final class ConnectorAuthenticator_MembersInjector
        implements MembersInjector<ConnectorAuthenticator> {
    private final Provider<HCSConnectorStorage> storageProvider;
    private final Provider<AppAuthConfiguration> appAuthConfigProvider;

    public ConnectorAuthenticator_MembersInjector(
            Provider<HCSConnectorStorage> storageProvider,
            Provider<AppAuthConfiguration> appAuthConfigProvider) {
        // These asserts run only with assertions enabled; otherwise a null provider shows up only
        // when injection calls get().
        assert storageProvider != null;
        this.storageProvider = storageProvider;
        assert appAuthConfigProvider != null;
        this.appAuthConfigProvider = appAuthConfigProvider;
    }

    public static MembersInjector<ConnectorAuthenticator> create(
            Provider<HCSConnectorStorage> storageProvider,
            Provider<AppAuthConfiguration> appAuthConfigProvider) {
        return new ConnectorAuthenticator_MembersInjector(storageProvider, appAuthConfigProvider);
    }

    @Override
    public void injectMembers(ConnectorAuthenticator instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.storage = storageProvider.get();
        instance.appAuthConfiguration = appAuthConfigProvider.get();
    }

    public static void injectStorage(
            ConnectorAuthenticator instance, Provider<HCSConnectorStorage> storageProvider) {
        instance.storage = storageProvider.get();
    }

    public static void injectAppAuthConfiguration(
            ConnectorAuthenticator instance, Provider<AppAuthConfiguration> appAuthConfigProvider) {
        instance.appAuthConfiguration = appAuthConfigProvider.get();
    }
}
