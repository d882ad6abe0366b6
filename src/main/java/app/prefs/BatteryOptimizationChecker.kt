package app.prefs

import android.content.Context
import android.os.PowerManager
import v.k1_2

class BatteryOptimizationChecker {


    companion object {

        @k1_2
        fun Context.getPowerManager(): PowerManager? {
            return getSystemService(Context.POWER_SERVICE) as? PowerManager
        }


        /**
         * Determine whether the device is in idle (doze) mode
         *
         * @return true if the device is idle, false otherwise or if no PowerManager is available.
         */
        @JvmOverloads
        @JvmStatic
        fun isDeviceIdleMode(context: Context, powerManager: PowerManager? = context.getPowerManager()): Boolean {
            powerManager ?: return false;

            return powerManager.isDeviceIdleMode;
        }

        /**
         * Determine whether this application is ignoring battery optimizations
         *
         * @return true if this app is ignoring battery optimizations
         */
        @JvmStatic
        fun isIgnoringBatteryOptimizations(context: Context): Boolean {
            // Without a PowerManager the app is reported as not ignoring optimizations.
            val pm = context.getPowerManager() ?: return false;

            return pm.isIgnoringBatteryOptimizations(context.packageName)
        }

    }
}
