/*
 * Wraps the AuthInfo that GetAuthInfoFlow sets as its result, which may be null when the discovery
 * client returned none.
 */
package rms.flows;

import com.microsoft.rightsmanagement.flows.interfaces.FlowResultType;
import com.microsoft.rightsmanagement.utils.AuthInfo;

import rms.flows.base.FlowResult;

public class GetAuthInfoFlowResult implements FlowResult
{
    public AuthInfo authInfo;

    public GetAuthInfoFlowResult(AuthInfo authInfo)
    {
        this.authInfo = authInfo;
    }

    public AuthInfo getAuthInfo()
    {
        return authInfo;
    }

    @Override
    public FlowResultType getType()
    {
        return FlowResultType.GET_AUTH_INFO_FLOW_RESULT;
    }
}
