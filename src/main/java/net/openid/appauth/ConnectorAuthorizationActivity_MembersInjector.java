/*
 * Dagger members injector that fills the activity's d field from a ConnectorAuthenticator
 * provider, calling the provider at each injection.
 */
package net.openid.appauth;

import com.vmware.roswell.framework.auth.ConnectorAuthenticator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectorAuthorizationActivity_MembersInjector implements MembersInjector<ConnectorAuthorizationActivity> {
    private final Provider<ConnectorAuthenticator> b;

    public ConnectorAuthorizationActivity_MembersInjector(Provider<ConnectorAuthenticator> authenticatorProvider) {
        assert authenticatorProvider != null;
        this.b = authenticatorProvider;
    }

    @Override
    public void injectMembers(ConnectorAuthorizationActivity instance) {
        // A null instance fails with an explicit message before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.d = b.get();
    }

    public static MembersInjector<ConnectorAuthorizationActivity> a(Provider<ConnectorAuthenticator> authenticatorProvider) {
        return new ConnectorAuthorizationActivity_MembersInjector(authenticatorProvider);
    }

    /**
     * Static variant that sets the field from any given provider, with no null check on the
     * instance.
     */
    public static void a(ConnectorAuthorizationActivity instance, Provider<ConnectorAuthenticator> authenticatorProvider) {
        instance.d = authenticatorProvider.get();
    }
}
