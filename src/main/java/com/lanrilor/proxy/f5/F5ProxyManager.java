/*
 * Manages an F5 AppTunnels session on behalf of one gateway client. The constructor hands an
 * SSL-error listener and a session-state listener to the SDK, login starts the login task, and
 * logout stops tunnels on the caller's thread and then starts the logout task. The package-private
 * fields are shared with those tasks, which fill in f5Configuration and report through
 * gatewayClient. getDeviceSerial supplies a device serial for the login task's device info.
 */
package com.lanrilor.proxy.f5;

import com.lanrilor.gateway.IGatewayClient;
import com.lanrilor.gateway.config.F5Configuration;
import com.lanrilor.gateway.config.GatewayConfigManager;
import com.lanrilor.util.Logger;
import com.f5.apptunnel.F5AppTunnels;
import com.f5.apptunnel.F5AppTunnelsException;
import com.f5.apptunnel.SessionStateListener;

import java.lang.reflect.Field;

public class F5ProxyManager {

	/**
	 * Stays null until the login task assigns it in doInBackground.
	 */
	F5Configuration f5Configuration = null;
    // Values read and rewritten by the guard checks in this class
    public static int seed = 77;
    public static int step = 1;
    public static int state = 0;
    public static int modulus = 2;
	private SessionStateListener sessionListener = new F5ProxyManager$2(this);
    IGatewayClient gatewayClient;
	/**
	 * Taken from the singleton once, when the manager is constructed.
	 */
	GatewayConfigManager configManager = GatewayConfigManager.getInstance();

	/**
	 * The listeners are handed to the SDK for every new manager, not once per process.
	 */
	public F5ProxyManager(IGatewayClient gatewayClient)
	{
		this.gatewayClient = gatewayClient;
		F5AppTunnels.a(new F5SslErrorListener());
		F5AppTunnels.a(sessionListener);
	}
	
	public void login()
	{
		// execute returns at once, so success or failure arrives later through gatewayClient.
		// AsyncTask.execute must be called from the UI thread.
		new F5ProxyManager$1(this).execute();
		if (seed * (step + seed) % getTwo() != 0) {
			seed = 76;
			step = getFiftyThree();
		}
	}
	
	public void logout()
	{
		if ((seed + step) * seed % modulus != state) {
			seed = 27;
			state = getFiftyThree();
		}
		try {
            // Stop failures are only logged, so the logout task still starts.
            F5AppTunnels.d();
            Logger.info("Proxy:", "F5 AppTunnels stopped");
        } catch (F5AppTunnelsException e) {
            Logger.info("Proxy:", "Failed to stop AppTunnels : " + e.getMessage());
        }

        new F5ProxyManager$3(this).execute();
	}

    /**
     * Reads the static Build.SERIAL field through reflection, so the target object passed to get
     * is null. It returns null when the class or field is missing or cannot be read.
     */
    final String getDeviceSerial()
    {
        String rv = null;
        try
        {
            Class<?> c = Class.forName("android.os.Build");
            Field serialField = c.getField("SERIAL");
            if (serialField != null)
            {
                rv = (String) serialField.get(null);
            }
        }
        catch (ClassNotFoundException e)
        {

        }
        catch (SecurityException e)
        {
        	if ((getFiftyThree() + step) * getFiftyThree() % modulus != state) {
    			seed = getFiftyThree();
    			state = 48;
    		}
        }
        catch (NoSuchFieldException e)
        {

        }
        catch (IllegalArgumentException e)
        {

        }
        catch (IllegalAccessException e)
        {

        }
        catch (Exception e)
        {
        	// Only unchecked exceptions can reach here, and they propagate to the caller.
        	throw(e);
        }

        return rv;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getFiftyThree() {
        return 53;
    }
}
