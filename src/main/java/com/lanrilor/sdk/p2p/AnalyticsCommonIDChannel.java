/*
 * Shares one stored string, the analytics common identity, between SDK apps through the base
 * channel's merge flow. fetchLocalData wraps the stored value in a Bundle, isPreferred accepts
 * every incoming bundle, and saveData writes to the SDK context preferences only when the value is
 * non-empty and differs from the stored one. A repeat merge of the same identity therefore returns
 * false and skips the re-push in mergeData. The channel reports itself as non-persistent.
 */
package com.lanrilor.sdk.p2p;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContextManager;

import java.util.concurrent.TimeUnit;

public class AnalyticsCommonIDChannel extends AbstractP2PChannel
{
    private static final String commonIdKey = "CommonIDChannel";
    public static final String channelName = "AnalyticsCommonIDChannel";

    public static final String getCommonIdKey(){
        return "CommonIDChannel";
    }
    public AnalyticsCommonIDChannel(Context applicationContext)
    {
        super(applicationContext, Looper.getMainLooper());
    }

    @Override
    protected boolean isPreferred(Bundle newData, Bundle existingData)
    {
        // Every received bundle wins, so mergeData always takes the accept branch and answers the
        // responder with the received data rather than the local data.
        return true;
    }

    @Override
    public Bundle fetchLocalData(int timeout, TimeUnit unit) throws InterruptedException
    {
        Bundle bundle = new Bundle();
        // An unset identity yields an empty string rather than null, so peers always receive the
        // key.
        bundle.putString("Analytics Common Identity", getPrefs().getString("Analytics Common Identity", ""));
        return bundle;
    }

    private SharedPreferences getPrefs() {
        return SDKContextManager.getInstance().getPreferences();
    }

    @Override
    public boolean saveData(Bundle data)
    {
        boolean dataSaved = false;
        String commonIdentity = data.getString("Analytics Common Identity", "");

        // Example with "A" stored: incoming "" or "A" writes nothing and returns false; incoming
        // "B" is stored through an asynchronous apply and returns true.
        if(!TextUtils.isEmpty(commonIdentity) && !commonIdentity.equals(getPrefs().getString("Analytics Common Identity", "")))
        {
            getPrefs().edit()
                    .putString("Analytics Common Identity", commonIdentity)
                    .apply();
            dataSaved = true;
        }
        return dataSaved;
    }

    @Override
    public String getChannelName()
    {
        return "AnalyticsCommonIDChannel";
    }

    @Override
    public boolean isPersistent()
    {
        return false;
    }

    @Override
    public String getSourceKey() {
        return getCommonIdKey();
    }

}
