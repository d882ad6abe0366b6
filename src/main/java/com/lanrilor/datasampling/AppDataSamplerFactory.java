/*
 * Initializes the SDK context and then chooses an AppDataSampler subclass from SamplingUtility's
 * network mode. Mode 1 gives WiFi, 2 cellular and 3 roaming, while 4 saves the mode and throws
 * IllegalStateException.
 */
package com.lanrilor.datasampling;

import android.content.Context;

import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.sdk.context.SDKContextManager;

public class AppDataSamplerFactory {

	public static AppDataSampler create(Context context, MasterKeyManager keyManager) {
		AppDataSampler sampler = null;
		
		SDKContextManager.getInstance().initialize(context, keyManager);
		
		SamplingUtility samplingUtility = new SamplingUtility(context);
		int dataInterface = samplingUtility.getNetworkMode(context);
		if(dataInterface == 0) {
			// A zero result is read once more; if it is still 0, no branch below matches.
			dataInterface = samplingUtility.getNetworkMode(context);
		}
		// 4: no network connection
		else if (dataInterface == 4) {
			samplingUtility.saveNetworkMode(context);
			throw new IllegalStateException("No internet connectiion to sample usage");
		}
		
		if(dataInterface == 1) {
			sampler = new WifiDataSampler(context);
		}
		else if(dataInterface == 2) {
			sampler = new CellularDataSampler(context);
		}
		else if(dataInterface == 3) {
			sampler = new RoamingDataSampler(context);
		}
		
		// Null for any mode other than 1, 2 or 3.
		return sampler;
	}
}
