/*
 * Reports whether the device is both in doze mode and connected according to an
 * EmailConnectivityManager. isDeviceIdle builds a fresh manager on every call and passes it to
 * isDeviceIdleAndConnected, which does both checks.
 */
package app.prefs

import android.content.Context
import android.os.PowerManager
import com.jalvidor.email.EmailConnectivityManager
import v.k1_2

object DeviceIdleChecker {
    /**
     * Returns true when the device is in idle (doze) mode and the email
     * connectivity manager reports a connection.
     */
    @JvmStatic
    fun isDeviceIdle(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val connMgr = EmailConnectivityManager(context, DeviceIdleChecker::class.java.name, false);
        return isDeviceIdleAndConnected(context, powerManager, connMgr)
    }

    @k1_2
    fun isDeviceIdleAndConnected(context: Context, powerManager: PowerManager?, connMgr: EmailConnectivityManager): Boolean {
        // When no PowerManager is passed, it is looked up from the context; if that lookup also
        // finds none, the answer is false before connectivity is checked.
        val pm = powerManager ?: ((context.getSystemService(Context.POWER_SERVICE) as? PowerManager) ?: return false);
        val deviceIdleMode = pm.isDeviceIdleMode
        // Both values are read before they are combined, so isConnected is queried even when the
        // device is not idle.
        val connected = connMgr.isConnected()
        return deviceIdleMode && connected
    }
}
