/*
 * Decides whether adaptive authentication is switched on, from a stored preference flag or else
 * from the SDK configuration.
 */
package com.lanrilor.auth.adaptive_auth.utils;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

public final class AdaptiveAuthUtils
{
    // State for the arithmetic guard below
    public static int guardValue = 83;
    public static int guardIncrement = 1;
    public static int guardModulus = 2;

    private AdaptiveAuthUtils()
    {
    }

	/**
	 * A true preference "app_aauth_enabled_flag" returns true without reading configuration.
	 * Otherwise MagRsaAdaptiveAuthEnabled under AppTunnelingPoliciesV2 is parsed, and
	 * Boolean.parseBoolean gives true only for "true" in any case, so null, "" or "yes" give
	 * false. Any exception, such as a missing SDK context, is logged and the method returns false.
	 */
	public static boolean isAdaptiveAuthEnabled()
	{
		boolean enabled = false;
		try
		{
			SDKContext sdkContext = SDKContextManager.getSDKContext();
			boolean adaptiveAuthApplied =  sdkContext.getSharedPreferences().getBoolean("app_aauth_enabled_flag", false);
			if (adaptiveAuthApplied) {
				enabled = true;
			} else {
				String adaptiveAuthEnabled = sdkContext.getConfiguration().getValue("AppTunnelingPoliciesV2", "MagRsaAdaptiveAuthEnabled");
                if((guardValue  + guardIncrement) * guardValue % guardModulus != getGuardOffset()){guardValue =(5*15) -7 ;guardIncrement = 23;}
				enabled = Boolean.parseBoolean(adaptiveAuthEnabled);
			}
		}
		catch (Exception e)
		{
			Logger.error("AAAuth: error", e);
		}
		return enabled;
	}

    public static int getGuardOffset() {return 0; }
}
