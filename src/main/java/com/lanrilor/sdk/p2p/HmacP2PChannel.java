/*
 * Shares a master HMAC token and its timestamp among SDK apps that use the same host, which is the
 * source key. Local data is offered only while the SDK context is not idle and no pending change
 * is flagged; otherwise fetchLocalData returns null. saveData accepts a non-empty token only when
 * its timestamp is newer than the stored one. While the SDK is idle it stores only the changed
 * flag, which stops this app from offering its outdated token until a later non-idle save clears
 * the flag.
 */
package com.lanrilor.sdk.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;

import java.util.concurrent.TimeUnit;

public class HmacP2PChannel extends AbstractP2PChannel
{
    public static final String channelName = "HmacP2PChannel";
    /**
     * Static, so it is shared by all instances, and each loadHost call overwrites it.
     */
    private static String cachedHost = "";

    public HmacP2PChannel(Context applicationContext)
    {
        super(applicationContext, Looper.getMainLooper());
    }


    @Override
    public String getChannelName()
    {
        return "HmacP2PChannel";
    }

    @Override
    protected boolean isPreferred(Bundle newData, Bundle existingData)
    {
        return true;
    }

    public static final String loadHost(Context context)
    {
        // getSourceKey calls this on every access, so the key follows the current stored host.
        cachedHost = getP2PPreferences(context).getString("host", "");
        return cachedHost;
    }

    @Override
    public Bundle fetchLocalData(int timeout, TimeUnit unit) throws InterruptedException
    {
        // A null result means this app has nothing to offer, so callers and responders receive
        // null rather than an empty bundle.
        Bundle bundle = null;
        // The HMAC token is shared only when the SDK is not idle and the master HMAC has not changed
        if (SDKContextManager.getInstance().getCurrentState() != SDKContext.State.IDLE &&
            (!getInitializedPrefs().getBoolean("master_hmac_changed", false)) ){
            bundle = new Bundle();
            bundle.putString("masterHmacToken", getInitializedPrefs().getString("masterHmacToken", ""));
            bundle.putLong("hmacTokenTimeStamp", getInitializedPrefs().getLong("hmacTokenTimeStamp", 0));
        }
        return bundle;
    }

    private SharedPreferences getInitializedPrefs() {
        SDKContextManager.getInstance().initialize(appContext);
        return SDKContextManager.getInstance().getPreferences();
    }

    /**
     * Saves the data received from SDK-embedded components
     *
     * @return true if the received hmac token is newer than the stored one
     */
    @Override
    public boolean saveData(Bundle data)
    {
        boolean dataSaved = false;
        String receivedHmacToken = data.getString("masterHmacToken", "");
        long hmacTimeStamp = data.getLong("hmacTokenTimeStamp", 0);

        long prefHmacTimeStamp = getInitializedPrefs().getLong("hmacTokenTimeStamp", 0);
        // Example with 100 stored: an incoming token "t" with timestamp 150 is accepted, while a
        // timestamp of 100 or 90, or an empty token, writes nothing and returns false. A missing
        // stored timestamp reads as 0, so any positive incoming timestamp wins.
        if (!TextUtils.isEmpty(receivedHmacToken) && prefHmacTimeStamp < hmacTimeStamp) {
            SharedPreferences.Editor editor = getInitializedPrefs().edit();
            // While idle, the token itself is not stored; only the flag is set, and the method
            // still returns true.
            if(SDKContextManager.getInstance().getCurrentState() != SDKContext.State.IDLE){
                editor.putString("masterHmacToken", receivedHmacToken);
                editor.putLong("hmacTokenTimeStamp", hmacTimeStamp);
                editor.putBoolean("master_hmac_changed", false);
            }else {
                editor.putBoolean("master_hmac_changed", true);
            }
            // commit writes synchronously, unlike the apply calls in the other channels, so the
            // values are persisted before mergeData pushes on.
            editor.commit();
            dataSaved = true;
        }
        return dataSaved;
    }

    @Override
    public boolean isPersistent()
    {
        return true;
    }

    @Override
    public String getSourceKey()
    {
        return loadHost(appContext.getApplicationContext());
    }
}
