/*
 * Marks a templates request. The email and requester go to FlowInputBase, and getType lets
 * GetTemplatesFlow.doInBackground accept the input before casting it.
 */
package rms.flows;

import com.microsoft.rightsmanagement.exceptions.InvalidParameterException;
import com.microsoft.rightsmanagement.flows.interfaces.FlowInputType;

import auth.AuthRequester;

public class GetTemplatesFlowInput extends FlowInputBase
{
    public GetTemplatesFlowInput(String email, AuthRequester requester) throws InvalidParameterException
    {
        super(email, requester);
    }

    @Override
    public FlowInputType getType()
    {
        return FlowInputType.GET_TEMPLATES_FLOW_INPUT;
    }
}
