/*
 * Builds a sampler for the current network and moves ACTIVE rows from an earlier day to PENDING.
 * Every exception is logged and dropped, including the factory's no-network exception and the
 * NullPointerException from a null sampler.
 */
package com.lanrilor.datasampling;

import android.content.Context;

import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.util.Logger;

public class DayUpdate implements Runnable {

	Context context;
	MasterKeyManager keyManager;
	public DayUpdate(Context context2, MasterKeyManager keyManager) {
		this.context = context2;
		this.keyManager = keyManager;
	}

	@Override
	public void run() {
		 try 
		            {
		                   AppDataSampler dataSampler = AppDataSamplerFactory.create(context,keyManager );
		                   dataSampler.markStaleAsPending(context);
		            } 
		            catch (IllegalStateException e) 
		            {
		                   Logger.error("Not a known network connection type");
		            }
		            catch (Exception e) 
		            {
		                   Logger.error("Exception in getting App Data Sampler");
		            }
	}

}
