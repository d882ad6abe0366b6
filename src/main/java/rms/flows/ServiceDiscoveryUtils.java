/*
 * Supplies service discovery details for a flow that has already resolved its auth info. With DNS
 * discovery switched off it returns the defaults. Otherwise it reads the domain and discovery url
 * the ExternalAuthFlow recorded and prefers the identity store's cached details for that domain.
 * Failing that, it asks the ServiceDiscoveryClient using the auth token and caches the answer when
 * the domain calls for it.
 */
package rms.flows;

import com.microsoft.rightsmanagement.communication.dns.Domain;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.flows.ServiceDiscoveryDetails;

import app.identity.IdentityStoreProvider;
import discovery.ServiceDiscoveryClient;
import logging3.Logger2;
import store.IdentityStore;
import wire.DnsSettings;

public class ServiceDiscoveryUtils {
    public static final String TAG = "PrivateFlowUtils";

    public static ServiceDiscoveryDetails getServiceDiscoveryDetails(String authToken, ServiceDiscoveryClient client, ExternalAuthFlow externalAuthFlow) throws ProtectionException {
        Logger2.info(TAG, "called getServiceDiscoveryDetails");

        // check if dns based SD has been disabled through feature switch
        // if yes then return default CloudServiceDiscovery
        if(!DnsSettings.isDnsEnabled()) {
            Logger2.info(TAG, "DNS based SD is disabled. Returning default CloudServiceDiscoveryDetails");
            return DnsSettings.defaultServiceDetails();
        }

        // Previous Flow
        final String discoveryUrl = externalAuthFlow.getDiscoveryUrl();
        final Domain selectedDomain = externalAuthFlow.getSelectedDomain();

        // selectedDomain is assigned in ExternalAuthFlow.getAuthInfo on the path that found no
        // cached auth info. Without it there is no cache key or fetch target, so the call fails
        // here.
        if (selectedDomain == null)
            throw new ProtectionException(TAG, "selectedDomain is null");
        Logger2.debug(TAG, "getServiceDiscoveryDetails: selectedDomain = ", selectedDomain.toString());
        Logger2.debug(TAG, "getServiceDiscoveryDetails: discoveryUrl = ", discoveryUrl);

        // This flow
        final IdentityStore identityStore = IdentityStoreProvider.getStore(externalAuthFlow);

        // Get Service Details either from local cache or Rest Service, if cache is empty
        Logger2.debug(TAG, "getServiceDiscoveryDetails: looking for cached service details.");
        ServiceDiscoveryDetails serviceDiscoveryDetails = identityStore.getCachedServiceDetails(selectedDomain);
        if (serviceDiscoveryDetails != null) {
            Logger2.debug(TAG, "Service discoevery is cached");
            return serviceDiscoveryDetails;
        }

        // Obtain service details
        serviceDiscoveryDetails = client.fetchServiceDetails(selectedDomain, authToken, discoveryUrl);

        if (serviceDiscoveryDetails != null) {
            Logger2.debug(TAG, "getServiceDiscoveryDetails: serviceDiscoveryDetails: %s", serviceDiscoveryDetails.toString());
        } else {
            Logger2.debug(TAG, "getServiceDiscoveryDetails: serviceDiscoveryDetails is null");
        }

        // Before returning, cache the details if the domain calls for it
        if (selectedDomain.i()) {
            identityStore.cacheServiceDetails(selectedDomain, serviceDiscoveryDetails);
        }
        return serviceDiscoveryDetails;
    }
}
