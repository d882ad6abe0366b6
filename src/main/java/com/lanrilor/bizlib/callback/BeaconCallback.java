/*
 * Declares the callbacks a beacon client supplies: a server address, initialization with an
 * Android Context, a response-status handler, and setters for interval and URL.
 */
package com.lanrilor.bizlib.callback;

import android.content.Context;

import com.lanrilor.bizlib.beacon.BeaconResponseStatusCode;
import com.lanrilor.net.ServerAddress2;

public abstract interface BeaconCallback
{
    public abstract ServerAddress2 getServerConnection();

    public abstract void initialize(Context context);

    public abstract void onBeaconResponse(BeaconResponseStatusCode beaconResponseStatusCode);

    public abstract void setBeaconInterval(long interval);

    public abstract void setUrl(String serverUrl);
}
