package com.lanrilor.gateway.ui;

import android.os.Bundle;

import com.lanrilor.login.ProxyStatusListener;
import com.lanrilor.login.ProxyStatusPresenter;
import com.lanrilor.login.SDKBaseActivity;

/**
 * Base activity class for app tunneling.
 *
 */

public class GatewayBaseActivity extends SDKBaseActivity implements ProxyStatusListener{


    /**
     * Checks if app tunneling is enabled
     *
     * @return true if app tunneling is enabled; false other wise
     */
    public boolean isTunnelingEnabled() {
        // The cast assumes the delegate is a ProxyStatusPresenter. onCreate installs one only when
        // no delegate was set, so any other delegate makes this throw ClassCastException.
        return ((ProxyStatusPresenter)mSDKBaseActivityDelegate).isAppTunnelEnabled();
    }


    /**
     * Does nothing on proxy status updates.
     * @param proxyResult updated proxy status
     */
    @Override
    public void proxyStatusUpdated(int proxyResult) {
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle){

        // Runs before super.onCreate so the presenter is in place when the base class starts. A
        // delegate that already exists is kept.
        if(mSDKBaseActivityDelegate == null){
            mSDKBaseActivityDelegate = new ProxyStatusPresenter(this);
        }
        super.onCreate(savedInstanceBundle);

    }



}
