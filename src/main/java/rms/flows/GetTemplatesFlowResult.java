/*
 * Converts fetched templates into the descriptor list returned to callers: one entry per template,
 * in array order, taken from each template's b(). The list is sized to the array up front and is
 * not changed afterwards here.
 */
package rms.flows;

import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.flows.interfaces.FlowResultType;
import com.microsoft.rightsmanagement.policies.Template;

import java.util.ArrayList;
import java.util.List;

import rms.flows.base.FlowResult;

public class GetTemplatesFlowResult implements FlowResult
{
    public final List<TemplateDescriptor> descriptors;

    public GetTemplatesFlowResult(Template[] templates)
    {
        // Transform templates to descriptors
        descriptors = new ArrayList<TemplateDescriptor>(templates.length);
        for (int i = 0; i < templates.length; i++)
        {
            descriptors.add(templates[i].b());
        }
    }

    public List<TemplateDescriptor> getDescriptors()
    {
        return descriptors;
    }

    @Override
    public FlowResultType getType()
    {
        return FlowResultType.GET_TEMPLATES_FLOW_RESULT;
    }
}
