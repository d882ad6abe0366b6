package com.lanrilor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SDKBroadcastUtility
{
	private static final String logTag = "SDK Broadcast";

    /**
     * Sends an Intent to every package with a broadcast receiver for the intent's action.
     *
     * @param context The Context to send the broadcast.
     * @param intent The {@link Intent} to emit.
     */
    public static void sendToReceivingPackages(Context context, Intent intent)
    {
    	// Receivers are looked up by action, so a null action cannot be resolved.
    	if(intent == null || intent.getAction() == null)
    	{
    		Log.e(logTag, "Unable to send broadcast with null intent or null action");
    		return;
    	}
    	List<String> packages = getReceiverPackages(context, intent.getAction());
    	for (String pack: packages)
		{
    		// The caller's Intent is reused and its package overwritten on each pass. On return it
    		// stays targeted at the last package.
    		intent.setPackage(pack);
    		context.sendBroadcast(intent);
		}

    }

    /**
     * Finds every package with a broadcast receiver that listens for a
     * specific string action.
     *
     * @param context The Context used to query the package manager.
     * @param action The String representation of the broadcast.
     */
    public static List<String> getReceiverPackages(Context context, String action)
    {
    	PackageManager pm = context.getPackageManager();
    	Intent targetedIntent = new Intent(action, null);
		List<String> packages = new ArrayList<String>();

    	// Each matching receiver yields one entry. A package with several receivers appears
    	// several times and gets the broadcast once per entry.
    	List<ResolveInfo> resolveInfoList = pm.queryBroadcastReceivers(targetedIntent, 0);
    	if(resolveInfoList == null)
    	{
    		Log.w(logTag, "No application can resolve the action");
    	}
    	else
		{
    		for(ResolveInfo res: resolveInfoList)
    		{
    			// Entries lacking any part of the package name chain are skipped instead of
    			// failing the whole lookup.
    			if(res != null && res.activityInfo != null && res.activityInfo.applicationInfo != null && res.activityInfo.applicationInfo.packageName != null)
    			{
    				packages.add(res.activityInfo.applicationInfo.packageName);
    			}
    		}
		}

		return packages;
    }
}
