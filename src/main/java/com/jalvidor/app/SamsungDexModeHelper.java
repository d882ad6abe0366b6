package com.jalvidor.app;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

/**
 * Helper class to provide methods to check if the device is in Samsung DeX mode
 */
public class SamsungDexModeHelper {
    private static final String logTag = Logging.subTag("SamsungDexModeHelper");

    /**
     * Helper function to know if we are running on a Samsung DeX mode enabled device.
     * Reads the Samsung-specific desktop mode fields of the configuration by reflection.
     *
     * @return true if it is, false if it's unknown or not
     */

    public static boolean isInDexMode(@NonNull Context context) {
        // Stays false unless both fields are found and match.
        boolean isInDexMode = false;
        Configuration config = context.getResources().getConfiguration();

        try {
            Class<?> configClass = config.getClass();
            // The constant is static, so the object passed to getInt is ignored for it. The
            // instance field is read from config, and DeX mode means the two values are equal.
            if (configClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(configClass) ==
                    configClass.getField("semDesktopModeEnabled").getInt(config)) {
                isInDexMode = true;
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            LogUtils.v(logTag, e.toString());
        }

        return isInDexMode;
    }

}
