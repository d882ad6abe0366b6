/*
 * Supplies SendTask's host and HMAC header by reading the SDK's secure preferences on every call,
 * so stored changes are seen by the next send.
 */
package com.lanrilor.log.eventreporting;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.context.SDKContextManager;

/**
 * The implementation of LogSendMessageData which pulls away the required information
 * from the secure preferences
 */
public class SecurePrefMessageData implements LogSendMessageData {

    private Context context;

    public SecurePrefMessageData(Context context) {
        this.context = context.getApplicationContext();
    }
    /**
     * @return the hmac header
     */
    @Override
    public HMACHeader getHmacHeader() {
        SharedPreferences securePref = getPrefs();
        // A missing token gives an empty string; the header also carries the package name and the
        // device id.
        return new HMACHeader(securePref.getString("hmacToken", ""), context.getPackageName(), LanriLorDevice.getAwDeviceUid(context));
    }

    /**
     * @return the hostname
     */
    @Override
    public String getHost() {
        SharedPreferences securePref = getPrefs();
        // An empty host is returned when none is stored.
        return securePref.getString("host", "");
    }


    private SharedPreferences getPrefs() {
        return SDKContextManager.getInstance().getSecurePreferences();
    }
}
