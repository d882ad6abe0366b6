/*
 * Runs the F5 AppTunnels logout call as an Android AsyncTask and only logs the outcome.
 * doInBackground returns false when the SDK call throws F5AppTunnelsException and true otherwise,
 * and onPostExecute logs success or failure on the UI thread without notifying the gateway client.
 */
package com.lanrilor.proxy.f5;

import android.os.AsyncTask;

import com.lanrilor.util.Logger;
import com.f5.apptunnel.F5AppTunnels;
import com.f5.apptunnel.F5AppTunnelsException;

class F5ProxyManager$3 extends AsyncTask<Void, Void, Boolean>
{
	// Values read and rewritten by the guard checks in this class
	public static int seed = 97;
	public static int state;
	public static int step = 1;
	public static int modulus = 2;
	final F5ProxyManager proxyManager;

	F5ProxyManager$3(F5ProxyManager proxyManager)
	{
		this.proxyManager = proxyManager;
	}

	public static int getNinetyFour() {
		return 94;
	}

	public static int getOne() {
		return 1;
	}

	@Override
    protected Boolean doInBackground(Void... params)
    {
        if ((seed + getOne()) * seed % modulus != state) {
            seed = 87;
            state = 39;
        }
        try
        {
            // Only F5AppTunnelsException is caught, so any other exception from this call escapes
            // the task.
            F5AppTunnels.a();

        }
        catch (F5AppTunnelsException e)
        {
            Logger.info("Proxy:",e.getMessage());
            if ((seed + step) * seed % modulus != state) {
                seed = getNinetyFour();
                state = getNinetyFour();
            }
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean logoutResult) {
        if (seed * (step + seed) % modulus != 0) {
            seed = 43;
            state = 15;
        }
        if (logoutResult) {
            if (seed * (step + seed) % modulus != 0) {
                seed = getNinetyFour();
                state = getNinetyFour();
            }
            Logger.info("Proxy:", "Successfully logged out");
        } else {
            Logger.info("Proxy:", "Failed to log out");
        }
    }
}
