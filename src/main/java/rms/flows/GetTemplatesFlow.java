/*
 * Fetches the rights templates available to a user. doInBackground checks the input type, then
 * fetchTemplates gets an auth token through the inherited ExternalAuthFlow steps, which also
 * record the discovery url and the selected domain. It then gets service details from
 * ServiceDiscoveryUtils and passes one of their values, with the token, to the TemplateFetcher. A
 * null from these steps leaves neither a result nor an error set.
 */
package rms.flows;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.flows.ServiceDiscoveryDetails;
import com.microsoft.rightsmanagement.flows.interfaces.FlowInputType;
import com.microsoft.rightsmanagement.policies.Template;

import dns.DnsResolver;
import discovery.ServiceDiscoveryClient;
import errors.ExceptionTranslator;
import logging3.Logger2;
import rms.flows.base.FlowCallback;
import rms.flows.base.FlowInput;
import rms.flows.base.FlowListener;
import templatedata.TemplateSet;
import templates.TemplateFetcher;
import wire.Latch;
import wire.Validator;

public class GetTemplatesFlow extends ExternalAuthFlow
{

    //Members
    public TemplateFetcher templateFetcher;

    public static final String TAG = "GetTemplatesFlow";

    public GetTemplatesFlow(final FlowListener listener, final FlowContext flowContext, final FlowCallback flowCallback, final DnsResolver dnsResolver, final ServiceDiscoveryClient discoveryClient, final Latch latch, TemplateFetcher templateFetcher)
    {
        super(listener, flowContext, flowCallback, dnsResolver, discoveryClient, latch);

        this.templateFetcher = templateFetcher;

        this.reportResult = true;
    }

    @Override
    public Void doInBackground(FlowInput... flowinputParams)
    {
        if (isCancelled())
        {
            return null;
        }

        try
        {
            Validator.validate(TAG, "Invalid parameters", flowinputParams);
            // The type is compared before the cast below, so a different kind of input becomes a
            // flow error instead of a ClassCastException.
            if (flowinputParams[0].getType() != FlowInputType.GET_TEMPLATES_FLOW_INPUT)
            {
                String message = "Invalid argumets user error";
                setError(new ProtectionException(TAG, message));
                return null;
            }

            GetTemplatesFlowInput input = (GetTemplatesFlowInput) flowinputParams[0];
            Template[] templates = fetchTemplates(input);

            // fetchTemplates returns null when the token or the service details came back null
            // without an exception, as on cancellation or a failed consent; a missing template set
            // throws instead.
            if (templates == null)
            {
                Logger2.info(TAG, "Flow was cancelled.");
                return null;
            }

            setResult(new GetTemplatesFlowResult(templates));
        }
        catch (ProtectionException e)
        {
            setError(ExceptionTranslator.wrap(TAG, "Failed Verifiying", e));
        }
        return null;
    }

    public Template[] fetchTemplates(GetTemplatesFlowInput input) throws ProtectionException
    {
        // There are no policy bytes and the prompter is null, so auth info is derived from the
        // email and the consent handlers run silently. This call must come first, because
        // getServiceDiscoveryDetails reads the discovery url and the domain it leaves on this
        // flow.
        authToken = getAuthToken(null, input.getEmail(), input.getRequester(), null);
        if (authToken == null)
        {
            Logger2.info(TAG, "Flow was cancelled.");
            return null;
        }

        Logger2.info(TAG, "Start communicating with the rest service.");

        ServiceDiscoveryDetails serviceDiscoveryDetails = ServiceDiscoveryUtils.getServiceDiscoveryDetails(authToken, discoveryClient, this);
        if (serviceDiscoveryDetails == null)
        {
            Logger2.info(TAG, "Operation was cancelled by the method getServiceDiscoveryDetails");
            return null;
        }
        authServer = serviceDiscoveryDetails.b();
        resourceUrl = serviceDiscoveryDetails.a();

        // Retrieves templates from Rest service
        TemplateSet templateSet = templateFetcher.fetch(serviceDiscoveryDetails.e(), authToken);

        // Read Response
        if (templateSet == null)
        {
            throw new ProtectionException(TAG, "Failed to get templates map");
        }

        Template[] templates = templateSet.getTemplates();
        Logger2.log(TAG, "Retrieved templates array successfully", templates.length, " elements to pick from.");
        return templates;
    }
}
