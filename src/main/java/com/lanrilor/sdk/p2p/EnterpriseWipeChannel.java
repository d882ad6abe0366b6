/*
 * Spreads an enterprise wipe between SDK apps. Local data is always the fixed "Clear All" marker,
 * isPreferred accepts any incoming bundle, and saveData reports success without storing anything.
 * When mergeData handles a bundle from another package, it calls onDataAccepted, which asks the
 * SDK service helper to clear app data with the user-delete-account reason, and re-pushes to peers
 * of the other protocol version. The source key is the stored host followed by the channel name.
 */
package com.lanrilor.sdk.p2p;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.lanrilor.sdk.LanriLorSDKServiceIntentHelper;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import java.util.concurrent.TimeUnit;

public class EnterpriseWipeChannel extends AbstractP2PChannel {
    private final String clearTypeKey = "Clear Type";
    public static final String channelName = "EnterpriseWipeChannel";
    private final String clearAllValue = "Clear All";
    private static final String channelKey = "EnterpriseWipeChannel";

    public EnterpriseWipeChannel(Context applicationContext) {
        super(applicationContext, Looper.getMainLooper());
    }

    public static final String buildChannelKey(Context context) {
        return getP2PPreferences(context).getString("host", "") + "EnterpriseWipeChannel";
    }

    @Override
    protected boolean isPreferred(Bundle newData, Bundle existingData) {
        return true;
    }

    @Override
    public Bundle fetchLocalData(int timeout, TimeUnit unit) throws InterruptedException {
        // Capacity 1 matches the single key this bundle holds.
        Bundle output = new Bundle(1);
        output.putString("Clear Type", "Clear All");
        return output;
    }

    @Override
    protected void onDataAccepted(Bundle data) {
        LanriLorSDKServiceIntentHelper serviceIntentHelper = new LanriLorSDKServiceIntentHelper(appContext);
        serviceIntentHelper.clearAppData(ClearReasonCode.USER_DELETE_ACCOUNT_AND_SERVICE);
    }

    @Override
    public String getChannelName() {
        return "EnterpriseWipeChannel";
    }

    @Override
    public boolean saveData(Bundle data) {
        // Returning true with nothing stored makes mergeData forward the wipe to peers on the
        // other protocol version.
        return true;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public String getSourceKey()
    {
        return buildChannelKey(appContext.getApplicationContext());
    }
}
