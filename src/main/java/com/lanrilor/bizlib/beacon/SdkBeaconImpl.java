/*
 * A BeaconCallback for the SDK that keeps beacon results in the SDK shared preferences and builds
 * the beacon endpoint from path segments that can be set in preferences. Each write uses commit(),
 * which saves synchronously, so the values are persisted by the time each method returns.
 */
package com.lanrilor.bizlib.beacon;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.bizlib.callback.BeaconCallback;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;
import com.lanrilor.util.ServerConnectionBuilder;

public class SdkBeaconImpl implements BeaconCallback {

    private static final String DEFAULT_BEACON_PATH = "/DeviceServices/airwatchbeacon.svc";
    private static final String DEFAULT_OPERATION = "checkin";
    private static final String LOG_TAG = "SdkBeaconImpl";

    @Override
    public void setUrl(String lastResponseVersion) {
        SharedPreferences settingsStore = SDKContextManager.getInstance().getSharedPreferences();
        settingsStore.edit().putString("console_version", lastResponseVersion).commit();
    }

    @Override
    public void setBeaconInterval(long timeInMillis) {
        SharedPreferences settingsStore = SDKContextManager.getInstance().getSharedPreferences();
        settingsStore.edit().putLong("beaconReceivedOn", timeInMillis).commit();
    }

    @Override
    public void initialize(Context context) {
        SharedPreferences settingsStore = SDKContextManager.getInstance().getSharedPreferences();
        // Clearing the stored URL before rebuilding forces a fresh secure channel configuration; a
        // warning is logged if it is still not configured.
        settingsStore.edit().putString("secure_channel_url", "").commit();
        if (!new ServerConnectionBuilder().getSecureChannelConfiguration(context).isConfigured()) {
            Logger.warning("Error setting up secure channel");
        }
    }

    @Override
    public ServerAddress2 getServerConnection() {
        ServerAddress2 serverConnection = new ServerConnectionBuilder().buildServerConnection();
        SharedPreferences sharedPreferences = SDKContextManager.getInstance().getSharedPreferences();
        // Both segments are trimmed and joined with "/", so the defaults give DEFAULT_BEACON_PATH
        // followed by "/checkin".
        String beaconAppPath = sharedPreferences.getString("beaconAppPath", DEFAULT_BEACON_PATH).trim();
        String operationPath = sharedPreferences.getString("beaconOperationName", DEFAULT_OPERATION).trim();
        serverConnection.setPath(beaconAppPath + "/" + operationPath);
        return serverConnection;
    }

    @Override
    public void onBeaconResponse(BeaconResponseStatusCode statusCode) {
        Logger.debug(LOG_TAG, "Beacon response status code: " + statusCode.name());
    }
}
