/*
 * Holds an Android Context and answers connectivity queries by passing that context to
 * EmailConnectivityManager.hasConnectivity on each call.
 */
package com.jalvidor.email;

import android.content.Context;
import android.support.annotation.NonNull;

public class ConnectivityWrapper {

    private Context context;

    public ConnectivityWrapper(@NonNull final Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return EmailConnectivityManager.hasConnectivity(context);
    }
}
