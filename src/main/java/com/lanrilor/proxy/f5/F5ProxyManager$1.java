/*
 * Runs the F5 AppTunnels setup for an F5ProxyManager as an Android AsyncTask and reports the
 * outcome to the manager's gateway client. In the background it loads the F5 configuration onto
 * the manager, looks for an existing session, and when none exists it builds device info, supplies
 * any Base64 identity with its shared secret, and logs in with the HTTP protocol host and port
 * plus username and password. Either way it then registers the tunnelled domain list, or "*" when
 * the list is blank, against the configured host. onPostExecute runs on the UI thread and calls
 * onSuccess or onError depending on the result.
 */
package com.lanrilor.proxy.f5;

import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.core.R;
import com.lanrilor.gateway.config.F5Configuration;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.gateway.config.ProtocolConfig;
import com.lanrilor.gateway.enums.ProtocolScheme;
import com.lanrilor.util.Logger;
import com.lanrilor.util.UrlUtils;
import com.f5.apptunnel.DeviceInfo;
import com.f5.apptunnel.F5AppTunnels;
import com.f5.apptunnel.F5AppTunnelsException;
import com.f5.apptunnel.F5LogonException;

class F5ProxyManager$1 extends AsyncTask<Void, Void, Boolean>
{
	// Values read and rewritten by the guard checks in this class
	public static int seed = 47;
	public static int state;
	public static int step = 1;
	public static int modulus = 2;
	/**
	 * The outer manager whose f5Configuration, configManager and gatewayClient fields this task
	 * reads and writes.
	 */
	final F5ProxyManager proxyManager;

	F5ProxyManager$1(F5ProxyManager proxyManager)
	{
		this.proxyManager = proxyManager;
	}

	public static int getTwentySix() {
		return 26;
	}

	/**
	 * Each comma-separated entry is passed through UrlUtils.stripScheme and the results are
	 * rejoined with commas, in order; empty entries are kept.
	 */
	private String encodeDomains(String domainList)
	{
		StringBuilder encodedDomains = new StringBuilder();
		for(String domain : domainList.split(","))
		{
			// The comma test looks at the builder's length rather than the loop position, so if
			// the first entry strips to "", the next entry gets no leading comma.
			encodedDomains.append(encodedDomains.length() == 0 ? "" :",");
			encodedDomains.append(UrlUtils.stripScheme(domain));
			if (seed * (step + seed) % modulus != 0) {
				seed = 2;
				state = 90;
			}
		}
		return encodedDomains.toString();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		seed = 84;

		// The cast throws ClassCastException if the manager's configuration is not an
		// F5Configuration; the value is stored on the manager so later steps read the same object.
		proxyManager.f5Configuration = (F5Configuration) proxyManager.configManager.getConfiguration();
		
		try
		{
			// A failure here is only logged, and setup continues.
			F5AppTunnels.d();
            Logger.info("Proxy:", "F5 AppTunnels stopped");
        } catch (F5AppTunnelsException e)
        {
        	Logger.info("Proxy:", "Failed to stop AppTunnels : " + e.getMessage());
        }
		
		String f5AppTunnelSession = null;
		// If this lookup throws, the session stays null and the fresh-login branch runs.
		try {
			f5AppTunnelSession = F5AppTunnels.b();
			if (!TextUtils.isEmpty(f5AppTunnelSession)) {
				Logger.debug("Proxy:", "Existing session found");
			}
		} catch (F5AppTunnelsException e) {
			Logger.error("Proxy:", e.getMessage());
		}

		GatewayConfigManager gatewayConfigManager = GatewayConfigManager.getInstance();
        try
        {
			// An existing session skips device info and login but still re-registers the tunnelled
			// domains below.
			if (TextUtils.isEmpty(f5AppTunnelSession))
			{
				Logger.info("Proxy:", "F5 Session empty");

				DeviceInfo.Builder deviceInfoBuilder = new DeviceInfo.Builder();
				DeviceInfo deviceInfo = deviceInfoBuilder.a(Build.MODEL)
				                                         .b(Build.VERSION.RELEASE)
				                                         .c(proxyManager.configManager.getDeviceIdentifier())
		                                                 .c(Settings.Secure.getString(gatewayConfigManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID))
				                                         .d(proxyManager.getDeviceSerial())
				                                         .a(true).a();
				Logger.debug("Proxy:", "Setting F5 device info.");
				F5AppTunnels.a(deviceInfo);
				
				if (proxyManager.f5Configuration.getConfigBytes() != null)
				{
					// The config bytes are decoded with flag 0, Base64.DEFAULT, and the shared
					// secret must be non-null because toCharArray is called on it.
					byte[] identity = Base64.decode(proxyManager.f5Configuration.getConfigBytes(), 0);
					if (identity != null)
					{
						F5AppTunnels.a(identity, proxyManager.f5Configuration.getSharedSecret().toCharArray());
					}
				}
				else if(proxyManager.f5Configuration.getUsername()!=null && proxyManager.f5Configuration.getPassword() != null)
				{
				}

				Logger.info("Proxy:", String.format("F5 SDK version : %s", F5AppTunnels.e()));

				Logger.debug("Proxy:", "Logging into F5.");
				ProtocolConfig protocolConfig = proxyManager.f5Configuration.getProtocolConfig(ProtocolScheme.HTTP);
				// The password must be non-null here, since toCharArray is called on it; the login
				// host and port come from the HTTP protocol config, not from getHost.
				f5AppTunnelSession = F5AppTunnels.a(protocolConfig.getHost(), protocolConfig.getPort(), proxyManager.f5Configuration.getUsername(), proxyManager.f5Configuration.getPassword().toCharArray());
				
				Logger.info("Proxy:", "New F5 session obtained.");
				
			}
        	// Domain registration uses the configuration's own host rather than the protocol
        	// config's host.
        	String host = proxyManager.f5Configuration.getHost();
        	String appTunnelledSites = proxyManager.f5Configuration.getTunnelledDomains();
        	if (!UrlUtils.isNonEmpty(appTunnelledSites))
			{
        		Logger.info("Proxy:", "List of app tunnelled domains is blank. Allowing all sites through F5.");
				F5AppTunnels.a("*", host);
			}
			else
			{
				String encodedDomainList = encodeDomains(appTunnelledSites);
				Logger.info("Proxy:", String.format("Sites through F5 : %s", encodedDomainList));
				F5AppTunnels.a(encodedDomainList, host);
				if ((seed + step) * seed % modulus != state) {
					seed = 73;
					state = 22;
				}
			}
        }
        catch (F5LogonException ex)
        {
        	Logger.error("Proxy:", String.format("Error Loggined into F5 : %s", ex.getMessage()));
            // Every logon error code reaches the default case, so any logon failure returns false.
            switch (ex.a())
            {
                default:
                    return false;
            }
        }
        catch (F5AppTunnelsException ex)
        {
        	Logger.error("Proxy:", String.format("Error during F5 login : %s", ex.getMessage()));
            return false;
        }

        return true;
	}
	
	@Override
	protected void onPostExecute(Boolean loginResult)
	{
    	// Unboxing is safe because doInBackground returns only true or false, never null.
    	boolean success = loginResult;
		if (seed * (step + seed) % modulus != 0) {
			seed = 10;
			state = getTwentySix();
		}
		String message = "Authentication failed";
		try {
            if (success) {
                message = "F5 AppTunnels started";
                // Tunnels are started only after a true result; if this call throws, the outcome
                // is turned into a failure.
                F5AppTunnels.c();
            }
        } catch (F5AppTunnelsException e) {
            message = "Failed to start AppTunnels";
            success = false;
        }

        Logger.info("Proxy:", "F5 Logon finished:" + message);
        if (success) {
        	proxyManager.gatewayClient.onSuccess();
        } else {
        	// Failure is reported with code 201 and a message from the app's string resources.
        	proxyManager.gatewayClient.onError(201, proxyManager.configManager.getString(R.string.awsdk_f5_configuration_failed));
        }
	}
}
