package com.lanrilor.core.security;

import com.lanrilor.core.LanriLorDevice;

import java.util.List;

/**
 * Wrapper class around {@link LanriLorDevice}
 */
class AWDeviceWrapper implements ILanriLorDevice
{
    /**
     * Delegates to the static root check, so the checker depends only on ILanriLorDevice.
     */
    @Override
    public List<Integer> getErrorCodes()
    {
        return LanriLorDevice.rootCheckErrorCodes();
    }
}
