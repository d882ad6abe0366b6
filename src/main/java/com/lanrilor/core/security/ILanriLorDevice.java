package com.lanrilor.core.security;

import java.util.List;

/**
 * An empty list from getErrorCodes leaves the checker reporting no compromise.
 */
public interface ILanriLorDevice
{
    /**
     * @return List of root check error codes of the device.
     */
    List<Integer> getErrorCodes();
}
