package com.lanrilor.login;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;

/**
 * Instance wrapper over the static LanriLorDevice root check.
 */
public class LanrilorDeviceWrapper {

    private Context context;
    public LanrilorDeviceWrapper(Context mContext) {
        context = mContext;
    }

    public boolean isDeviceRooted()
    {
        return LanriLorDevice.isRooted(context);
    }
}
