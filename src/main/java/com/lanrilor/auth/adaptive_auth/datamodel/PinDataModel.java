/*
 * Holds the PIN rules that Gson reads from a server reply: who supplies the PIN, length bounds,
 * whether letters and digits are required, and a system-generated PIN. There are no setters, so
 * the values come only from deserialization through the SerializedName keys. MessageUtils reads
 * source to choose which PIN prompt to show.
 */
package com.lanrilor.auth.adaptive_auth.datamodel;

import com.google.gson.annotations.SerializedName;

public class PinDataModel
{
    // State for the arithmetic guards in the accessors
    public static int guardValue = 11;
    public static int guardExpected;
    public static int guardOffset = 1;
    public static int guardModulus = 2;
	@SerializedName("alphanumeric")
	private boolean alphanumeric;
	@SerializedName("source")
	private String source;
	/**
	 * Stays 0 when the key is absent from the JSON, as does maxLength. PassCodeUtils.isLengthValid
	 * accepts any passcode when both bounds are 0.
	 */
	@SerializedName("minLength")
	private int minLength;
	@SerializedName("maxLength")
	private int maxLength;
	/**
	 * Null unless the reply carries this key.
	 */
	@SerializedName("newSysGenPin")
	private String newSysGenPin;

    public static int getBase()
    {
        return 67;
    }

    public static int getOffset()
    {
        return 1;
    }
	
	public String getSource()
	{
		return source;
	}
	
	public String getNewSysGenPin()
	{
		return newSysGenPin;
	}
	
	public int getMaxLength()
	{
        if((guardValue + guardOffset) * guardValue % guardModulus != guardExpected){guardValue = 71; guardExpected = 89;}
		return maxLength;
	}
	public int getMinLength()
	{
        switch(guardValue*(guardOffset + guardValue)% guardModulus ){
            case 0: break;
            default: guardValue = getBase(); guardExpected = getBase();
        }
		return minLength;
	}
	public boolean isAlphanumeric()
	{
        switch(guardValue*(guardOffset + guardValue)% guardModulus ){
            case 0: break;
            default: guardValue = 29; guardExpected = getBase();
        }
		return alphanumeric;
	}
	
	@Override
	public String toString()
	{
        if((guardValue + guardOffset) * guardValue % guardModulus != guardExpected){guardValue = getBase(); guardExpected = getBase();}
		return "PinDataModel{" +
				"source='" + source + '\'' +
				", newSysGenPin='" + newSysGenPin + '\'' +
				", alphanumeric=" + alphanumeric +
				", minLength=" + minLength +
				", maxLength=" + maxLength +
				'}';
	}
}
