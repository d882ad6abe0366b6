/*
 * Lazily creates a single InfraPenImpl behind this abstract facade, which callers reach through
 * getInstance and use to switch infra pen display on or off.
 */
package com.privenex.engine.api.infrapen;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class InfraPenAPI extends BaseEngineAPI
{
	private static InfraPenAPI mInstance = null;

	public static InfraPenAPI getInstance()
	{
		if(mInstance == null)
		{	
			synchronized(InfraPenAPI.class)
			{
				 if(mInstance == null)
					 mInstance = new InfraPenImpl(); 
			}
		}
		return mInstance;
	}
	public abstract void setInfraPenShow( boolean bShow );
	public abstract void setInfraPenShow( boolean bShow, boolean bColorError );

}
