package com.vmware.roswell.framework.auth;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Base64;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generates device IDs and device information JSON.
 **/
public class DeviceIDGenerator
{
    /**
     * Utility class - don't instantiate
     */
    private DeviceIDGenerator()
    { super(); }


    private static final String modelKey = "model";
    private static final String osFamilyKey = "osFamily";
    private static final String extendedAttributeMapKey = "extendedAttributeMap";
    private static final String machineNameKey = "machineName";
    private static final String osVersionKey = "osVersion";
    private static final String osNameKey = "osName";
    private static final String deviceIdKey = "deviceId";
    /**
     * 16 random bytes are 128 bits, which encode to 22 URL-safe Base64 characters without padding.
     */
    private static final int ID_BYTE_LENGTH = 16;


    /**
     * Build the device information JSON
     * @param uid ID for the device
     * @return JSON describing this device
     */
    public static String buildDeviceInfoJson(String uid)
    {
        JSONObject deviceInfo = new JSONObject();
        JSONObject extendedAttrObj = new JSONObject();

        try
        {
            // extendedAttributeMap
            extendedAttrObj.put(modelKey, Build.MODEL);

            deviceInfo.put(osFamilyKey, "Android");
            deviceInfo.put(extendedAttributeMapKey, extendedAttrObj);
            deviceInfo.put(machineNameKey, Build.MANUFACTURER);
            // SDK_INT is stored as a JSON number, the API level, not the release string.
            deviceInfo.put(osVersionKey, Build.VERSION.SDK_INT);
            deviceInfo.put(osNameKey, "Android");

            // key element: device id
            deviceInfo.put(deviceIdKey, uid);
        }
        catch ( JSONException ex )
        {
            // JSONException is rethrown unchecked so callers need no handler; every key here is a
            // non-null constant.
            throw new IllegalArgumentException( "JSONException while getting device information - " + ex );
        }

        // The model sits nested under extendedAttributeMap, while the manufacturer is sent as
        // machineName.
        return deviceInfo.toString();
    }


    /**
     * Generate a random identifier to use as the device id
     * @return a base-64 encoded random string
     */
    @NonNull
    public static String generateRandomId()
    {
        // A new SecureRandom is made on each call, and each call returns an unrelated value.
        SecureRandom rand = new SecureRandom();
        byte[] idBytes = new byte[ID_BYTE_LENGTH];
        rand.nextBytes( idBytes );

        // URL-safe Base-64 encoding without line breaks or padding
        return Base64.encodeToString( idBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING );
    }
}
