/*
 * Holds an Android Context and reports whether the device is rooted by passing that context to
 * LanriLorDevice.isRooted.
 */
package com.lanrilor.login;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;

public class DeviceRootChecker {

    public Context context;

    public DeviceRootChecker(Context mContext) {
        context = mContext;
    }

    public boolean isDeviceRooted() {
        return LanriLorDevice.isRooted(context);
    }
}
