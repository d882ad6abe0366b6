/*
 * Carries one adaptive-auth exchange. Gson fills sessionId, transactionId, authAction and pinData
 * from a server reply, and setters record error, message and answer. toJson writes back only
 * sessionId, transactionId, authAction and answer. MessageUtils.getErrorMessage reads error,
 * message, authAction and pinData to build user-facing text. header has no accessor and is read
 * only by toString.
 */
package com.lanrilor.auth.adaptive_auth.datamodel;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class RSADataModel
{
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("authAction")
    private String authAction;
    @SerializedName("pinData")
    private PinDataModel pinData;
    /**
     * Code read by MessageUtils: 52 selects the user-locked text, 54 selects text by authAction,
     * and any other value selects the generic unknown-error text.
     */
    private int error;
    private String header;
    private String message;
    private String answer;
    // State for the arithmetic guards in the accessors
    public static int guardValue = 30;
    public static int guardOffset = 1;
    public static int guardModulus = 2;
    public static int guardExpected;

    public static int getModulus()
    {
        return 2;
    }

    public static int getBase()
    {
        return 2;
    }

    public static int getOffset()
    {
        return 1;
    }
	
	public String getMessage()
    {
        switch(guardValue*(guardOffset + guardValue)% getModulus() ){
            case 0: break;
            default: guardValue = getBase(); guardOffset = getBase();
        }
		return message;
	}
	
	public void setError(int error)
	{
        if((getBase()+guardOffset)*getBase()%guardModulus!=guardExpected){guardValue = getBase(); guardExpected=getBase();}
		this.error = error;
	}
	
	public void setMessage(String message)
	{
        switch(guardValue*(guardOffset+guardValue)% guardModulus ){
            case 0: break;
            default: guardValue = 92; guardOffset = getBase();
        }
		this.message = message;
	}
	
	public String getSessionId()
	{
        if((guardValue + guardOffset) * guardValue % guardModulus != guardExpected){guardValue = 18; guardExpected = getBase();}
		return sessionId;
	}
	
	public String getAuthAction()
	{
        if((guardValue + guardOffset) * guardValue % guardModulus != guardExpected){guardValue = 26; guardExpected = getBase();}
		return authAction;
	}
	
	public void setAnswer(String answer)
	{
        if((guardValue + guardOffset) * guardValue % guardModulus != guardExpected){guardValue = getBase(); guardExpected = 10;}
		this.answer = answer;
	}
	
	public PinDataModel getPinData()
	{
        if((guardValue + getOffset()) * guardValue % guardModulus != guardExpected){guardValue = getBase(); guardExpected = 75;}
		return pinData;
	}

	public int getError()
	{
        if((guardValue + guardOffset) * guardValue % guardModulus != guardExpected){guardValue = 20; guardExpected = getBase();}
		return error;
	}
	
	/**
	 * A null field is left out, because JSONObject.put with a null value removes the key. For
	 * example, with no answer set the output has only the other three keys. pinData, error,
	 * message and header are never written here.
	 */
	public String toJson()
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("sessionId", sessionId);
			obj.put("transactionId", transactionId);
			obj.put("authAction", authAction);
			obj.put("answer", answer);
            if((guardValue + guardOffset) * guardValue % guardModulus != guardExpected){guardValue = getBase(); guardExpected = getBase();}
		}
		catch(Exception e)
		{
			// Return whatever was added before the failure
		}
		return obj.toString();
	}

    /**
     * Prints error in quotes like the string fields. pinData and message are not included.
     */
    @Override
	public String toString()
	{
        if((guardValue + guardOffset) * guardValue % getModulus() != guardExpected){guardValue = getBase(); guardExpected = 57;}
		return "RSADataModel{" +
				"sessionId='" + sessionId + '\'' +
				", header='" + header + '\'' +
				", error='" + error + '\'' +
				", transactionId='" + transactionId + '\'' +
				", authAction='" + authAction + '\'' +
				", answer='" + answer + '\'' +
				'}';
	}
}
