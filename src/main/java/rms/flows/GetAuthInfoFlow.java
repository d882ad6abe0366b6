/*
 * Resolves auth information for an email or for policy bytes as a background flow task.
 * doInBackground turns the input into a list of recipient domains and asks the DnsResolver about
 * each one until one returns a result. If none does, it falls back to a DnsClientResult built from
 * the first domain, then asks the ServiceDiscoveryClient for AuthInfo at the resulting discovery
 * url. Outcomes are recorded through setResult or setError rather than returned, and cancellation
 * returns early with neither. Unlike ExternalAuthFlow.getAuthInfo it reads and writes no cache,
 * and it uses the email alone when both inputs are given.
 */
package rms.flows;

import com.microsoft.rightsmanagement.communication.dns.DnsClientResult;
import com.microsoft.rightsmanagement.communication.dns.Domain;
import com.microsoft.rightsmanagement.exceptions.CommunicationException;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.utils.AuthInfo;

import dns.DnsResolver;
import discovery.ServiceDiscoveryClient;
import errors.ExceptionTranslator;
import logging3.Logger2;
import network.NetworkChecker;
import policy.PolicyLookup;
import rms.flows.base.FlowCallback;
import rms.flows.base.FlowInput;
import rms.flows.base.FlowListener;
import wire.DnsSettings;
import wire.Validator;

import java.util.ArrayList;
import java.util.List;

public class GetAuthInfoFlow extends FlowTask
{
    public ServiceDiscoveryClient discoveryClient;
    public PolicyLookup policyLookup;
    public DnsResolver dnsResolver;

    public static final String TAG = "GetAuthInfoFlow";

    public GetAuthInfoFlow(FlowListener listener, FlowContext flowContext, FlowCallback callback, PolicyLookup policyLookup, DnsResolver dnsResolver, ServiceDiscoveryClient discoveryClient)
    {
        super(listener, flowContext, callback);

        this.runOnce = false;
        this.policyLookup = policyLookup;
        this.dnsResolver = dnsResolver;
        this.discoveryClient = discoveryClient;

        this.reportResult = true;
    }

    /**
     * Always returns null. The flow's outcome is whatever setResult or setError recorded, and a
     * ProtectionException thrown anywhere in the try is wrapped into the error at the end.
     */
    @Override
    public Void doInBackground(FlowInput... flowinputParams)
    {
        try
        {
            if (isCancelled())
            {
                return null;
            }

            // check if dns based SD has been disabled through feature switch
            // if yes then return default CloudServiceDiscovery
            if (!DnsSettings.isDnsEnabled())
            {
                Logger2.info(TAG, "DNS based SD is disabled. Returning default CloudServiceDiscoveryDetails");
                setResult(new GetAuthInfoFlowResult(DnsSettings.defaultAuthInfo()));
                return null;
            }

            // Runs before flowinputParams[0] is indexed below; only the first input is used.
            Validator.validate(TAG, "Invalid parameters to GetAuthInfoFlow", flowinputParams);

            FlowInput input = flowinputParams[0];
            // instanceof is also false for a null element, so a null input is reported as invalid
            // here instead of failing later.
            if (!(input instanceof GetAuthInfoFlowInput))
            {
                setError(new ProtectionException(TAG, "Invalid parameters to GetAuthInfoFlow"));
                return null;
            }

            GetAuthInfoFlowInput authInfoInput = (GetAuthInfoFlowInput) input;

            String userID = authInfoInput.getEmail();
            byte[] policyBytes = authInfoInput.getPolicyBytes();

            Domain selectedDomain;
            String discoveryUrl;
            List<Domain> recipients;

            // The email takes priority: when both email and policy bytes are set, the policy is
            // not looked up at all.
            if (userID != null)
            {
                // User email path
                recipients = new ArrayList<>();
                recipients.add(Domain.a(userID));
            }
            else if (policyBytes != null)
            {
                // policy lookup
                recipients = policyLookup.lookup(policyBytes).getDomains();
            }
            else
            {
                String message = "Developer error";
                setError(new ProtectionException(TAG, message));
                return null;
            }

            // An empty domain list from the policy throws, and the catch below converts it into
            // the flow error.
            if (recipients.isEmpty())
            {
                throw new ProtectionException(TAG, "no domains found");
            }


            // try to do a dns lookup
            Logger2.info(TAG, "No authentication information was found in the cache");

            if (!NetworkChecker.isOnline(getContext()))
            {
                setError(new CommunicationException());
                return null;
            }

            // First we try to locate the discovery url through DNS. If this
            // fails, then we attempt to fall
            // back to the common discovery url.
            DnsClientResult dnsLookupClientResult = null;
            selectedDomain = null;
            // Domains are tried in list order and the first non-null resolve wins. For [A, B],
            // where A resolves to null and B does not, B becomes the selected domain and the loop
            // stops.
            for (Domain domain : recipients)
            {
                if (isCancelled())
                {
                    return null;
                }

                // Attempting dns lookup
                dnsLookupClientResult = dnsResolver.resolve(domain, this.getContext());
                if (dnsLookupClientResult != null)
                {
                    Logger2.info(TAG, "DNS lookup successful");
                    selectedDomain = domain;
                    break;
                }
            }

            // If dns lookup fails, fall back to cloud discovery url
            if (dnsLookupClientResult == null)
            {
                Logger2.info(TAG, "Failed DNS lookup, reverting to cloud discovery url");

                // if no dns client result then set the default to be the first
                // recipient
                selectedDomain = recipients.get(0);
                dnsLookupClientResult = new DnsClientResult(selectedDomain);
            }

            Logger2.log(TAG, "dnsLookupClientResults = ", dnsLookupClientResult.toString());

            if (isCancelled())
            {
                return null;
            }

            if (selectedDomain == null)
            {
                String message = "selectedDomain is still null";
                throw new ProtectionException(TAG, message);
            }

            Logger2.log(TAG, "selectedDomain = ", selectedDomain.toString());

            // The discovery url comes from the Dns client result
            discoveryUrl = dnsLookupClientResult.c();
            Logger2.log(TAG, "discoveryUrl = ", discoveryUrl);

            // Got the discovery url, now performing the call to the server for
            // auth info
            AuthInfo authInfo = discoveryClient.fetchAuthInfo(discoveryUrl, selectedDomain);

            // A null AuthInfo from the discovery client is still wrapped and set as the result,
            // not as an error.
            setResult(new GetAuthInfoFlowResult(authInfo));
        }
        catch (ProtectionException e)
        {
            setError(ExceptionTranslator.wrap(TAG, "Failed getting Auth Info", e));
        }

        return null;
    }
}
