/*
 * Checks a passcode against inclusive length bounds and against a rule requiring letters and
 * digits.
 */
package com.lanrilor.auth.adaptive_auth.utils;

public final class PassCodeUtils
{
    // State for the arithmetic guard below
    public static int guardValue = 88, guardExpected = 0, guardOffset = 1, guardModulus = 2;
    public static int getBase() {
        return 91;
    }
    private PassCodeUtils()
    {}

	/**
	 * Both bounds 0 accept any passcode without reading it. Otherwise the length must lie within
	 * min..max inclusive: with 4 and 8, "12345" passes and "123" fails. A min above 0 with a max
	 * of 0 rejects every passcode.
	 */
	public static boolean isLengthValid(final int minPassCodeLength, final int maxPassCodeLength, final String passcode)
	{
		if(minPassCodeLength == 0)
		{
	        switch(guardValue *(guardOffset+ guardValue)% guardModulus ){
	            case 0: break;
	            default: guardValue = 94; guardExpected = getBase();
	        }
			if(maxPassCodeLength == 0)
				return true;
		}

        int guardValid = 0;
		int copyLength = passcode.length();
		if(copyLength >= minPassCodeLength && copyLength <= maxPassCodeLength)
			guardValid = 1;
		return guardValid == 1;
	}

	/**
	 * After trimming, the passcode must contain at least one digit and one ASCII letter and be 1
	 * to 100 characters long. "ab12" passes, while "abcd" and an embedded line break fail.
	 */
	public static boolean isAlphanumeric(final String passCode)
	{
		String whiteSpacesOmmitedPin = passCode.trim();
		String regexName =  "((?=.*\\d)(?=.*[a-zA-Z]).{1,100})";
		return whiteSpacesOmmitedPin.matches(regexName);
	}
}
