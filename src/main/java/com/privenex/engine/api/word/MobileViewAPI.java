/*
 * Abstract word-engine API for mobile view mode. Its single shared instance is created lazily with
 * double-checked locking and is always a MobileViewImpl, which switches the mode, renders pages
 * and returns the selected frame bitmap.
 */
package com.privenex.engine.api.word;

import android.graphics.Bitmap;

import com.privenex.engine.api.BaseEngineAPI;

public abstract class MobileViewAPI extends BaseEngineAPI
{
	protected boolean mbIsMobileView = false;
	
	private static MobileViewAPI mInstance = null;

	public static MobileViewAPI getInstance()
	{
		if (mInstance == null)
		{
			synchronized(MobileViewAPI.class)
			{
				if(mInstance == null)
					mInstance = new MobileViewImpl();
			}
		}
		return mInstance;
	}
	
	public abstract boolean isMobileViewMode();
	
	public abstract void setMobileViewMode();
	
	public abstract void releaseMobileViewMode();

	public abstract void getPageBitmap(int nPage);
	
	public abstract Bitmap getSelectedFrameBitmap();
}
