/*
 * Shares a single copy/paste text value between SDK apps. The source key is built from the host
 * and group id in the P2P preferences, so only apps configured with the same host and group share
 * a key. Local reads go through an in-memory cache that is filled lazily from the SDK context
 * preferences. saveData updates the preferences and the cache together so the two stay in step.
 * New data always wins the merge.
 */
package com.lanrilor.sdk.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContextManager;

import java.util.concurrent.TimeUnit;

public class CopyPasteChannel extends AbstractP2PChannel
{
    /**
     * In-memory copy of the shared value; while it is empty, fetchLocalData reads the preferences
     * again.
     */
    private String cachedData = "";
    private static final String copyPasteKey = "copy_paste_channel";
    public static final String channelName = "CopyPasteChannel";

    public CopyPasteChannel(Context applicationContext)
    {
        super(applicationContext, Looper.getMainLooper());
    }

    @Override
    protected boolean isPreferred(Bundle newData, Bundle existingData)
    {
        // New data is always preferred
        return true;
    }

    public static final String buildChannelKey(Context context)
    {
        String host = getP2PPreferences(context).getString("host", "").toLowerCase();
        if(!host.startsWith("http") && !host.startsWith("https")){
            host = "https://" + host;
        }
        return (TextUtils.isEmpty(host) ? ""  : Uri.parse(host).getHost())+getP2PPreferences(context).getString("groupId", "")+"copy_paste_channel";
    }

    @Override
    public String getChannelName()
    {
        return "CopyPasteChannel";
    }

    @Override
    public String getSourceKey()
    {
        return buildChannelKey(appContext);
    }

    @Override
    public Bundle fetchLocalData(int timeout, TimeUnit unit)
    {
        Bundle bundle = new Bundle();
        // Once the cache holds a value, later reads come from memory and do not consult the
        // preferences.
        if(TextUtils.isEmpty(cachedData)){
            cachedData = getInitializedPrefs().getString("copy_paste_data", "");
        }
        bundle.putString("copy_paste_data", cachedData);
        return bundle;
    }

    @Override
    public boolean saveData(Bundle data)
    {
        boolean dataSaved = false;
        String dataStored = data.getString("copy_paste_data", "");
        // An empty or unchanged value leaves the preferences and cache untouched and returns
        // false, which tells mergeData not to push on to peers of the other protocol version.
        if (!TextUtils.isEmpty(dataStored) && !dataStored.equals(getInitializedPrefs().getString("copy_paste_data", "")))
        {
            getInitializedPrefs().edit().putString("copy_paste_data", dataStored).apply();
            cachedData = dataStored;
            dataSaved = true;
        }
        return dataSaved;
    }

    private SharedPreferences getInitializedPrefs() {
        // Initializes the SDK context with the app context on every call before its preferences
        // are read.
        SDKContextManager.getInstance().initialize(appContext);
        return SDKContextManager.getInstance().getPreferences();
    }

    @Override
    public boolean isPersistent()
    {
        return true;
    }
}
