/*
 * Carries either an email or policy bytes into GetAuthInfoFlow, which reads the email first and
 * the bytes only when the email is null.
 */
package rms.flows;

import com.microsoft.rightsmanagement.exceptions.InvalidParameterException;
import com.microsoft.rightsmanagement.flows.interfaces.FlowInputType;

import rms.flows.base.FlowInput;

public class GetAuthInfoFlowInput implements FlowInput
{
    public String email;
    public byte[] policyBytes;

    public static final String TAG = "GetAuthInfoFlowInput";

    public GetAuthInfoFlowInput(String email) throws InvalidParameterException
    {
        this.email = email;
        //The email must have a domain part after '@'
        if (email.indexOf('@') < 0 || email.indexOf('@') + 1 >= email.length())
        {
            throw new InvalidParameterException(TAG, "Failed to parse domain from email");
        }
    }

    public GetAuthInfoFlowInput(byte[] policyBytes) throws InvalidParameterException
    {
        this.policyBytes = policyBytes;
    }

    public String getEmail()
    {
        return email;
    }

    public byte[] getPolicyBytes()
    {
        return this.policyBytes;
    }

    @Override
    public FlowInputType getType()
    {
        return FlowInputType.GET_AUTH_INFO_FLOW_INPUT;
    }
}
