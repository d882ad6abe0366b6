/*
 * Dagger members injector that sets VarAuth's storage and connectorStorage fields from two
 * providers. injectMembers sets both fields, taking a value from each provider on every call, and
 * rejects a null instance with NullPointerException. The two static inject methods each set a
 * single field and skip the null check.
 */
package com.vmware.roswell.framework.auth.vauth;

import com.vmware.roswell.framework.storage.HCSConnectorStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VarAuth_MembersInjector implements MembersInjector<VarAuth> {
    private final Provider<VarAuthStorage> varAuthStorageProvider;
    private final Provider<HCSConnectorStorage> connectorStorageProvider;

    public VarAuth_MembersInjector(Provider<VarAuthStorage> varAuthStorageProvider, Provider<HCSConnectorStorage> connectorStorageProvider) {
        // These asserts only run when assertions are enabled; otherwise a null provider fails
        // later, inside injectMembers.
        assert varAuthStorageProvider != null;
        this.varAuthStorageProvider = varAuthStorageProvider;
        assert connectorStorageProvider != null;
        this.connectorStorageProvider = connectorStorageProvider;
    }

    @Override
    public void injectMembers(VarAuth instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.storage = this.varAuthStorageProvider.get();
            instance.connectorStorage = this.connectorStorageProvider.get();
        }
    }

    public static MembersInjector<VarAuth> create(Provider<VarAuthStorage> varAuthStorageProvider, Provider<HCSConnectorStorage> connectorStorageProvider) {
        return new VarAuth_MembersInjector(varAuthStorageProvider, connectorStorageProvider);
    }

    public static void injectVarAuthStorage(VarAuth instance, Provider<VarAuthStorage> varAuthStorageProvider) {
        instance.storage = varAuthStorageProvider.get();
    }

    public static void injectConnectorStorage(VarAuth instance, Provider<HCSConnectorStorage> connectorStorageProvider) {
        instance.connectorStorage = connectorStorageProvider.get();
    }
}
