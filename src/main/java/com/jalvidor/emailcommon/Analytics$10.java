/*
 * Thread that calls mixpanel.a() on the instance captured by flushEvents. It does nothing when
 * that instance or its mixpanel is null.
 */
package com.jalvidor.emailcommon;

final class Analytics$10 extends Thread {
    final Analytics instance;

    Analytics$10(Analytics analytics) {
        this.instance = analytics;
    }

    @Override
    public void run() {
        if(instance != null && instance.mixpanel != null){
            instance.mixpanel.a();
        }
    }
}
