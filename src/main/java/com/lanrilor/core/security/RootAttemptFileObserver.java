/*
 * Watches one path for file changes. On each event it reruns the SDK's compromise check and starts
 * the compromise handling when that check reports the device compromised.
 */
package com.lanrilor.core.security;

import android.os.FileObserver;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.util.DeviceCompromiseUtility;
import com.lanrilor.util.Logger;

public class RootAttemptFileObserver extends FileObserver
{
    /**
     * Covers writes, attribute changes, creates, deletes and moves inside the path and of the path
     * itself; reads and plain opens are not included.
     */
    public static final int EVENT_MASK =  FileObserver.MODIFY|FileObserver.ATTRIB|FileObserver.CLOSE_WRITE
    		|FileObserver.MOVED_FROM|FileObserver.MOVED_TO|FileObserver.CREATE|FileObserver.DELETE
    		|FileObserver.DELETE_SELF|FileObserver.MOVE_SELF;
    public static final String TAG = "RootAttemptFileObserver";
    
    public RootAttemptFileObserver(String path, int mask) 
    {
        super(path, mask);
    }
    
    public RootAttemptFileObserver(String path) 
    {
        super(path, EVENT_MASK);
    }


	@Override
	public void onEvent(int event, String path) 
	{
		// Events that arrive before an SDK context exists are ignored.
		if(SDKContextManager.getInstance().getSDKContext() != null)
		{
			try 
			{
			    if(new SDKContextHelper().isDeviceCompromised())
			    {
			    	DeviceCompromiseUtility.onDeviceCompromised(ClearReasonCode.COMPROMISE_DETECTED_AW);
			    }
			} 
			catch (LanriLorSDKException e) 
			{
				// A failed check is only logged, and the event is dropped.
				Logger.d(TAG, "Root dectection failed; " + e.getMessage());
			}
		}
	}

}
