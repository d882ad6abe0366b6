/*
 * Reports whether the device has a network connection by passing the stored context to
 * EmailConnectivityManager.isConnected on each call.
 */
package app.email.util;

import android.content.Context;

import com.jalvidor.email.EmailConnectivityManager;

import v.n0_2;

/**
 * Checks network connectivity.
 */
public class ConnectivityChecker {

    public Context context;

    public ConnectivityChecker(@n0_2 Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return EmailConnectivityManager.isConnected(context);
    }
}
