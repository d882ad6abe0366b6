/*
 * Chooses pull timeouts per channel name, all in milliseconds and with one retry. It casts the
 * application context to P2PContext to look up the channel, so the application object must
 * implement that interface or a ClassCastException follows. The analytics and server-details
 * channels get fixed short values. Otherwise, on API 24 and later the value depends on the token
 * storage, while older releases give 3000 for persistent channels and 500 for the rest.
 */
package com.lanrilor.sdk.p2p;

import android.content.Context;
import android.os.Build;

import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;

import java.util.concurrent.TimeUnit;

class P2PTimerConfigImpl implements P2PTimerConfig {
    private final Context appContext;

    P2PTimerConfigImpl(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public int getTimeout(String key) {
        P2PChannel p2PChannel = ((P2PContext) appContext).getChannel(key);
        if ( p2PChannel != null ) {
            if(p2PChannel instanceof AnalyticsCommonIDChannel) {
                return 500;
            }
            if(p2PChannel instanceof ServerDetailsP2PChannel) {
                return 1000;
            }

            if(Build.VERSION.SDK_INT >= 24){
                return getPinTimeout();
            }
            if (p2PChannel.isPersistent()) {
                return 3000;
            }
        } else {
            if(Build.VERSION.SDK_INT >= 24){
                return getPinTimeout();
            }
        }
        return 500;
    }

    @Override
    public TimeUnit getTimeUnit(String key) {
        return TimeUnit.MILLISECONDS;
    }

    @Override
    public int getMaxRetries(String key) {
        return 1;
    }

    private int getPinTimeout(){
        int timeout = 3000;
        if(appContext instanceof UnifiedPinContext){
            TokenStorage tokenStorage = ((UnifiedPinContext) appContext).getTokenStorage();
            // Example: an app context implementing UnifiedPinContext whose token storage is empty
            // and not full gets 7000; every other case keeps 3000.
            if(tokenStorage.isEmpty() && !tokenStorage.isFull()){
                timeout = 7000;
            }
        }
        return timeout;
    }


}
