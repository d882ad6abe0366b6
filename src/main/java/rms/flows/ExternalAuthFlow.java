package rms.flows;

import android.util.Patterns;

import com.microsoft.rightsmanagement.Consent;
import com.microsoft.rightsmanagement.ConsentType;
import com.microsoft.rightsmanagement.ServiceURLConsent;
import com.microsoft.rightsmanagement.communication.dns.DnsClientResult;
import com.microsoft.rightsmanagement.communication.dns.Domain;
import com.microsoft.rightsmanagement.consent.InternalConsent;
import com.microsoft.rightsmanagement.consent.InternalServiceURLConsent;
import com.microsoft.rightsmanagement.exceptions.CommunicationException;
import com.microsoft.rightsmanagement.exceptions.InvalidParameterException;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.exceptions.internal.AuthenticationException;
import com.microsoft.rightsmanagement.utils.AuthInfo;

import app.identity.IdentityStoreProvider;
import auth.AuthCallback;
import auth.AuthRequester;
import auth.ConsentCallback;
import auth.ConsentPrompter;
import consent.ConsentContext;
import consent.ConsentHandler;
import consent.DocumentTrackingConsentHandler;
import consent.ServiceUrlConsentHandler;
import dns.DnsResolver;
import discovery.ServiceDiscoveryClient;
import errors.ExceptionTranslator;
import logging3.Logger2;
import metrics.PerfMetric;
import network.NetworkChecker;
import perf.PerfTimer;
import policy.PolicyLookup;
import rms.flows.base.FlowCallback;
import rms.flows.base.FlowListener;
import wire.DnsSettings;
import wire.Latch;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for flows that need a user token. It resolves auth info for the user's domain through
 * cache, DNS or cloud fallback, handles consents, then requests the token and waits on the latch.
 */
public abstract class ExternalAuthFlow extends FlowTask
{

    // Fields
    public PolicyLookup policyLookup;
    public DnsResolver dnsResolver;
    /**
     * Set by getAuthInfo from the DNS result. It stays null when DNS discovery is disabled or auth
     * info came from the cache before any lookup, and getServiceDomain then uses the default
     * domain.
     */
    public String discoveryUrl;
    /**
     * The domain whose DNS result supplied discoveryUrl, or the first candidate domain on cloud
     * fallback. ServiceDiscoveryUtils refuses to continue while it is null.
     */
    public Domain selectedDomain;
    public ServiceDiscoveryClient discoveryClient;
    /**
     * Shared with the auth callbacks, which count it down once they have set state.
     */
    public Latch latch;
    /**
     * Starts at NotCalled; getAuthToken reads it after the auth request to pick success, failure
     * or cancel.
     */
    public FlowState state;
    /**
     * Set by the consent callback when handling throws; getAuthToken returns null instead of
     * requesting a token.
     */
    public boolean consentFailed = false;
    /**
     * Only the constructor sets this false; it turns true when DNS discovery is disabled or every
     * DNS lookup failed, and is passed on to the service URL consent handlers.
     */
    public boolean usingCloudDiscovery;

    // Const
    public static final String LOG_TAG = "ExternalAuthRMSFlow";

    public static final String HTTPS_PREFIX = "https://";
    /**
     * Used when no discovery URL has been found.
     */
    private static final String DEFAULT_COMMON_DOMAIN = "api.aadrm.com";

    public ExternalAuthFlow(final FlowListener listener, final FlowContext flowContext, final FlowCallback flowCallback, final DnsResolver dnsResolver, final ServiceDiscoveryClient client, final Latch latch)
    {
        this(listener, flowContext, flowCallback, null, dnsResolver, client, latch);
    }

    public ExternalAuthFlow(final FlowListener listener, final FlowContext flowContext, final FlowCallback flowCallback, final PolicyLookup policyLookup, final DnsResolver dnsResolver, final ServiceDiscoveryClient client, final Latch latch)
    {
        super(listener, flowContext, flowCallback);
        this.policyLookup = policyLookup;
        this.dnsResolver = dnsResolver;
        this.discoveryClient = client;
        this.latch = latch;
        this.state = FlowState.NotCalled;
        this.usingCloudDiscovery = false;
    }

    public String getDiscoveryUrl()
    {
        return discoveryUrl;
    }

    public Domain getSelectedDomain()
    {
        return selectedDomain;
    }

    /**
     * Returns only a host name, never a full URL, so callers can prefix a scheme to it.
     */
    public final String getServiceDomain() throws ProtectionException
    {
        try
        {
            String serviceDomain;
            if (discoveryUrl != null)
            {
                if (Patterns.DOMAIN_NAME.matcher(discoveryUrl).matches())
                {
                    // if domain name matches discoveryUrl, then the special value is domain
                    serviceDomain = discoveryUrl;
                }
                else
                {
                    // Throws MalformedURLException for a string that is neither a domain name nor
                    // a URL with a known scheme. It surfaces as ProtectionException.
                    URL url = new URL(discoveryUrl);

                    //serviceDomain should only represent host portion (instead of file and query as well)
                    serviceDomain = url.getHost();
                }
            }
            else
            {
                serviceDomain = DEFAULT_COMMON_DOMAIN;
            }

            Logger2.info(LOG_TAG, String.format("getServiceDomain : retrieved domain %s ", serviceDomain));

            return serviceDomain;
        }
        catch (MalformedURLException e)
        {
            Logger2.error(LOG_TAG, String.format("getServiceDomain : discovery url was in invalid format"));
            throw new ProtectionException(LOG_TAG, "Malformed urls received from selected domain", e);
        }
    }

    /**
     * Builds the default handlers, prompts only for consents whose handlers need it, and blocks
     * until the prompter calls back. Without a prompter no prompt is shown. The context is closed
     * on every exit path.
     */
    public final void handleConsents(ConsentPrompter consentPrompter, String email) throws ProtectionException
    {
        //Reset consent failure flag to false to avoid stale value from previous invocation
        consentFailed = false;

        //Shared context for the consent handlers of this flow
        ConsentContext consentContext = ConsentContext.create();
        // Registered before any handler is created, so every handler built below shares this
        // flow's context.
        consentContext.register(this);

        //Without a prompter the consent handlers run silently
        final boolean silent = consentPrompter == null;
        try
        {
            //Create the default consent handlers
            List<ConsentHandler> defaultHandlers = createDefaultConsents(silent, consentContext, email);

            List<Consent> newConsents = new ArrayList<>();

            //Populate a list of consents that did not satisfy their handlers.
            for (ConsentHandler consentHandler : defaultHandlers)
            {
                // Handlers already satisfied add nothing; if none need a prompt, no progress is
                // shown and nothing waits.
                if (consentHandler.needsPrompt())
                    newConsents.add(consentHandler.getConsent());
            }

            //If there are consents to prompt for, pass them to the prompter and ask the user for acceptance
            if (newConsents.size() > 0)
            {
                //Released by the callback once the user action is completed
                final Latch consentLatch = new Latch();

                // Shown before prompting so the wait below is visible; it is hidden again only
                // after the latch is released.
                showProgress();
                // process user consents
                consentPrompter.prompt(newConsents, new ConsentCallback()
                {
                    @Override
                    public void onConsents(Collection<Consent> consents) throws ProtectionException
                    {
                        try
                        {
                            // Counts as a consent failure: the catch below sets consentFailed and
                            // rethrows it unchanged.
                            if (consents == null)
                            {
                                throw new InvalidParameterException(LOG_TAG, "consents collection is null");
                            }

                            //Run pre- and post-processing on the handlers of the prompted consents.
                            List<ConsentHandler> consentHandlers = createConsentHandlers(newConsents, silent, consentContext, email);
                            // Every handler is pre-processed before any is post-processed; a
                            // failure in either loop stops the rest.
                            for (ConsentHandler consentHandler : consentHandlers)
                                consentHandler.preProcess();

                            for (ConsentHandler consentHandler : consentHandlers)
                                consentHandler.postProcess();
                        }
                        catch (ProtectionException ex)
                        {
                            // Set before rethrowing so getAuthToken sees the failure even though
                            // the exception is thrown on the prompter's side.
                            consentFailed = true;
                            //Rethrow expected exception types as they are.
                            switch (ex.d())
                            {
                                case InvalidParameterException:
                                case UserCancellationException:
                                    throw ex;
                                default:
                                    Logger2.error(LOG_TAG, "Unexpected exception during consent handling " + ex.toString());
                                    throw ExceptionTranslator.translate(ex);
                            }
                        }
                        finally
                        {
                            // Always released, even when handling throws, so the waiting thread is
                            // never left blocked.
                            consentLatch.countDown();
                        }
                    }
                });

                //Wait until the prompter has called back before continuing
                consentLatch.await();
                hideProgress();
            }
        }
        catch (InterruptedException e)
        {
            throw new ProtectionException(LOG_TAG, "Received an interrupt exception while latching", e);
        }
        finally
        {
            //Close out the consent context as final step.
            consentContext.close();
        }
    }

    /**
     * Keys are the fixed parameter names the requester reads; email may be null when the flow
     * started from policy bytes.
     */
    public final Map<String, String> buildAuthParams(String email, AuthInfo authInfo) throws ProtectionException
    {
        final Map<String, String> authParams = new HashMap<>();
        authParams.put("oauth2.authority", authInfo.a());
        authParams.put("oauth2.resource", authInfo.d());
        authParams.put("oauth2.scope", authInfo.e());
        authParams.put("userId", email);

        return authParams;
    }

    /**
     * This method retrieves the authentication token for the user after handling the required consents.
     *
     * @param policyBytes Accepts the policy bytes.
     * @param email       The user email
     * @param authRequester     AuthRequester
     * @param consentPrompter ConsentPrompter, or null to handle consents silently
     * @throws ProtectionException
     */
    public String getAuthToken(byte[] policyBytes, String email, AuthRequester authRequester, ConsentPrompter consentPrompter) throws ProtectionException
    {
        //Validate inputs.  It is expecting either policy bytes or email
        if ((policyBytes == null) && (email == null))
        {
            throw new ProtectionException(LOG_TAG, "Invalid parameters to GetAuthInfoFlow");
        }

        // Null here means the flow was cancelled during discovery.
        AuthInfo authInfo = getAuthInfo(policyBytes, email);

        if (authInfo == null)
        {
            Logger2.info(LOG_TAG, "Flow was cancelled");
            return null;
        }

        // Handle consents
        handleConsents(consentPrompter, email);
        //Check if consent was successful
        if (consentFailed)
        {
            Logger2.debug(LOG_TAG, "mConsentFailed = " + consentFailed);
            return null;
        }

        //Request AuthToken
        final Map<String, String> authParams = buildAuthParams(email, authInfo);

        showProgress();
        // Each callback sets state before counting down, so the state is final once the latch is
        // released.
        authRequester.request(authParams, new AuthCallback()
        {
            @Override
            public void onSuccess(String token)
            {
                authToken = token;
                state = FlowState.Success;
                latch.countDown();
            }

            @Override
            public void onFailure()
            {
                state = FlowState.Failure;
                latch.countDown();
            }

            @Override
            public void onCancel()
            {
                state = FlowState.Cancel;
                latch.countDown();
            }
        });
        // A requester that calls back synchronously has already set the state, so the wait is
        // skipped.
        if (state == FlowState.NotCalled)
        {
            try
            {
                latch.await();
            }
            catch (InterruptedException e)
            {
                throw new ProtectionException(LOG_TAG, "Received an interrupt exception while latching", e);
            }
        }

        hideProgress();

        if (state == FlowState.Failure)
        {
            // Failure is thrown, while cancel below returns null like the other cancellation
            // paths.
            throw new AuthenticationException("TAG", "Failed getting authentication token from user");
        }
        else if (state == FlowState.Cancel)
        {
            // Propagates the user's cancel to the task itself.
            cancelHandle.cancel();
            isCancelled();
            return null;
        }

        return authToken;
    }

    /**
     * Retrieves authentication information either by discovering it or fishing it out of the cache
     *
     * @param userEmail
     * @return AuthInfo Auth information retrieved from cache or rest calls
     * @throws ProtectionException
     */
    public final AuthInfo getAuthInfo(byte[] policyBytes, String userEmail) throws ProtectionException
    {
        // Returns null for cancellation; callers treat null as "flow cancelled".
        if (isCancelled())
        {
            return null;
        }

        // check if dns based SD has been disabled through Feature switch
        // if yes then return default CloudServiceDiscovery
        if (!DnsSettings.isDnsEnabled())
        {
            Logger2.info(LOG_TAG, "DNS based SD is disabled. Returning default CloudServiceDiscoveryDetails");
            // Only the flag is set; selectedDomain and discoveryUrl stay untouched on this path.
            usingCloudDiscovery = true;
            return DnsSettings.defaultAuthInfo();
        }


        AuthInfo retVal = null;
        List<Domain> domains = new ArrayList<Domain>();

        // Policy domains are added before the email domain, so they are tried first in both the
        // cache and DNS loops.
        if (policyBytes != null && policyLookup != null)
        {
            Logger2.debug(LOG_TAG, String.format("getAuthInfo: generating domains from PL"));
            domains.addAll(policyLookup.lookup(policyBytes).getDomains());
        }

        if (userEmail != null)
        {
            Logger2.debug(LOG_TAG, String.format("getAuthInfo: generating domains from email = %s", userEmail));
            domains.add(Domain.a(userEmail));
        }

        // Reached when both inputs were null, or when the policy had no domains and no email was
        // given.
        if (domains.size() <= 0)
        {
            throw new ProtectionException(LOG_TAG, "Developer error");
        }

        // Look for auth information in the cache first
        for (int i = 0; i < domains.size() && retVal == null; i++)
        {
            // The first domain with cached auth info wins. DNS and discovery are skipped, so
            // selectedDomain and discoveryUrl keep whatever values they already had.
            retVal = IdentityStoreProvider.getStore(this).getCachedAuthInfo(domains.get(i));
        }

        if (retVal == null)
        {
            Logger2.info(LOG_TAG, "No authentication information was found in the cache");

            // Only checked when the cache missed, so cached auth info still works offline.
            if (!NetworkChecker.isOnline(getContext()))
            {
                throw new CommunicationException();
            }

            // First we try to locate the discovery url through DNS. If this fails, then we attempt to fall back to the common discovery url.
            DnsClientResult dnsLookupClientResult = null;
            // Stops at the first domain with a cached or freshly resolved DNS result; cancellation
            // is checked before each domain.
            for (Domain domain : domains)
            {
                if (isCancelled())
                {
                    return null;
                }

                // Lookup discovery url in the DNS cache first
                dnsLookupClientResult = IdentityStoreProvider.getStore(this).getCachedDnsResult(domain);
                // A cached result is neither re-cached nor timed.
                if (dnsLookupClientResult != null)
                {
                    Logger2.debug(LOG_TAG, String.format("getAuthInfo: Found cached DNS client result:%s and dnsLookupClientResults are :%s", domain.toString(), dnsLookupClientResult.toString()));

                    selectedDomain = domain;
                    break;
                }

                // Didnt find the cache, attempting dns lookup
                PerfMetric timerDnsLookup = new PerfTimer("DNSLookup");
                timerDnsLookup.start();
                dnsLookupClientResult = dnsResolver.resolve(domain, this.getContext());
                timerDnsLookup.stop();

                // Timers are only collected when a list was supplied.
                if (timers != null)
                    timers.add(timerDnsLookup);

                if (dnsLookupClientResult != null)
                {
                    Logger2.debug(LOG_TAG, String.format("getAuthInfo: DNS lookup successful with domain:%s and dnsLookupClientResults are :%s", domain.toString(), dnsLookupClientResult.toString()));

                    // Cache successful lookup for domain
                    IdentityStoreProvider.getStore(this).cacheDnsResult(dnsLookupClientResult);

                    // Only a fresh lookup reaches this point, so only fresh results are written to
                    // the DNS cache above.
                    selectedDomain = domain;
                    break;
                }
            }

            // If dns lookup fails, fall back to cloud discovery url
            if (dnsLookupClientResult == null)
            {
                Logger2.info(LOG_TAG, "Failed DNS lookup, reverting to cloud discovery url");

                // if no dns client result then set the default to be the first recipient and set the flag that
                // a dns url was not used to look up auth
                selectedDomain = domains.get(0);
                usingCloudDiscovery = true;
                // A result built from the domain alone; its c() supplies the discovery URL used
                // below.
                dnsLookupClientResult = new DnsClientResult(selectedDomain);
            }

            if (isCancelled())
            {
                return null;
            }

            if (selectedDomain == null)
            {
                String message = "selectedDomain is still null";
                Logger2.error(LOG_TAG, message);
                throw new ProtectionException(LOG_TAG, message);
            }

            Logger2.debug(LOG_TAG, String.format("getAuthInfo: selected domain:%s and selected dnsLookupClientResults are :%s", selectedDomain.toString(), dnsLookupClientResult.toString()));

            // The discovery url comes from the Dns client result
            discoveryUrl = dnsLookupClientResult.c();
            Logger2.debug(LOG_TAG, String.format("getAuthInfo: discoveryUrl:%s", discoveryUrl));

            // Got the discovery url, now performing the call to the server for auth info
            PerfMetric tmGetServiceDiscoveryAuthInfo = new PerfTimer("GetServiceDiscoveryAuthInfoServerOp");
            tmGetServiceDiscoveryAuthInfo.start();
            // May return null; the result is cached and returned as is.
            retVal = discoveryClient.fetchAuthInfo(discoveryUrl, selectedDomain);
            tmGetServiceDiscoveryAuthInfo.stop();

            if (timers != null)
                timers.add(tmGetServiceDiscoveryAuthInfo);

            if (retVal != null)
            {
                Logger2.debug(LOG_TAG, String.format("getAuthInfo: authInfo:%s", retVal.toString()));
            }
            else
            {
                Logger2.debug(LOG_TAG, String.format("getAuthInfo: authInfo is null"));
            }

            // Cache the newly retrieved auth info, and return the fetched data
            IdentityStoreProvider.getStore(this).cacheAuthInfo(dnsLookupClientResult, retVal);

        }
        // Null means cancelled or discovery returned nothing.
        return retVal;
    }

    /**
     * Creates the default ConsentHandlers: one for the service URL consent and one for the document tracking consent.
     *
     * @param silent          whether the flow is invoked silently
     * @param consentContext  context shared by the handlers
     * @param domainAndEmail  domain and user id
     * @return the default consent handlers
     * @throws ProtectionException
     */
    public final List<ConsentHandler> createDefaultConsents(boolean silent, ConsentContext consentContext, String domainAndEmail) throws ProtectionException
    {
        //get the value of current flow contexts service discovery url
        String serviceDomain = null;
        try
        {
            // Needs getAuthInfo to have run first, otherwise the default domain is used.
            serviceDomain = getServiceDomain();

            URL[] serviceURLs = new URL[1];
            serviceURLs[0] = new URL(HTTPS_PREFIX + serviceDomain);
            List<ConsentHandler> consentHandlers = new ArrayList<>();

            // Reads usingCloudDiscovery, so the result depends on the path getAuthInfo took.
            consentHandlers.add(new ServiceUrlConsentHandler(new InternalServiceURLConsent(serviceURLs), domainAndEmail, usingCloudDiscovery, silent, consentContext));

            //Compliment creation of Document tracking consent object.
            consentHandlers.add(new DocumentTrackingConsentHandler(new InternalConsent(ConsentType.DOCUMENT_TRACKING_CONSENT),
                                                                   serviceDomain, domainAndEmail, silent,
                                                                   consentContext));
            return consentHandlers;
        }
        catch (MalformedURLException e)
        {
            Logger2.error(LOG_TAG, String.format("getServiceDomain : malformed urls received from service domain. Service domain was %s ", serviceDomain));
            throw new ProtectionException(LOG_TAG, "Malformed urls received from selected domain", e);
        }
    }

    /**
     * Creates ConsentHandlers for the given consents
     *
     * @param newConsents       Consents that need to be promoted
     * @param silent            flag that indicates if UI prompt is needed or not
     * @param consentContext    context shared by the handlers
     * @param domainAndEmail    domain and user id
     * @return the consent handlers
     * @throws ProtectionException
     */
    public final List<ConsentHandler> createConsentHandlers(Collection<Consent> newConsents, boolean silent, ConsentContext consentContext, String domainAndEmail) throws ProtectionException
    {
        List<ConsentHandler> consentHandlers = new ArrayList<ConsentHandler>();

        // Computed once for all consents even when only service URL consents are present; a
        // malformed discovery URL fails the whole call.
        String serviceDomain = getServiceDomain();
        //Create a handler for each supported consent type.
        for (Consent consent : newConsents)
        {
            // Consents of any other type get no handler and are silently skipped.
            if (consent.b() == ConsentType.SERVICE_URL_CONSENT)
            {
                // Assumes every service URL consent from the prompter is a ServiceURLConsent
                // instance.
                consentHandlers.add(new ServiceUrlConsentHandler((ServiceURLConsent) consent, domainAndEmail, usingCloudDiscovery, silent, consentContext));
            }
            else if (consent.b() == ConsentType.DOCUMENT_TRACKING_CONSENT)
            {
                consentHandlers.add(new DocumentTrackingConsentHandler(consent, serviceDomain, domainAndEmail, silent, consentContext));
            }
        }
        return consentHandlers;
    }

    /**
     * NotCalled is the only state before the auth callback runs.
     */
    public enum FlowState
    {
        NotCalled, Success, Failure, Cancel
    }
}
