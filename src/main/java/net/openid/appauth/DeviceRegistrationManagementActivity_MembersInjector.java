/*
 * Fills the activity's package-visible authenticator field from a Provider, in the way a Dagger
 * MembersInjector does. The constructor and create wrap one provider. injectMembers rejects a null
 * activity, then assigns provider.get(). injectAuthenticator makes the same assignment from a
 * provider passed in at call time.
 */
package net.openid.appauth;

import com.vmware.roswell.framework.auth.IdentityAuthenticator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceRegistrationManagementActivity_MembersInjector
        implements MembersInjector<DeviceRegistrationManagementActivity> {
    private final Provider<IdentityAuthenticator> provider;

    public DeviceRegistrationManagementActivity_MembersInjector(Provider<IdentityAuthenticator>
                                                                           provider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is accepted
        // and fails later in injectMembers.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<DeviceRegistrationManagementActivity> create(Provider<IdentityAuthenticator>
                                                                                        provider) {
        return new DeviceRegistrationManagementActivity_MembersInjector(provider);
    }

    @Override
    public void injectMembers(DeviceRegistrationManagementActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() is called on every injection, so whether activities share one authenticator is
            // up to the provider.
            instance.authenticator = this.provider.get();
        }
    }

    public static void injectAuthenticator(DeviceRegistrationManagementActivity instance, Provider<IdentityAuthenticator>
                                                                                                       authenticator) {
        // This path has no null check on instance.
        instance.authenticator = authenticator.get();
    }
}
