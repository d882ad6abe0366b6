package app.connection

import android.content.Context
import com.jalvidor.email.EmailConnectivityManager
import com.jalvidor.unified.providers.Account

/**
 * Whether the push-notification health check can reach the server for the account: the ENS state
 * query goes over the device's network, so the check passes while the device has a connected
 * network (EmailConnectivityManager.isConnected); without one the ENS state cannot be asked and
 * EnsHealthChecker reports an unknown status.
 */
fun checkConnection(context: Context, account: Account): Boolean =
    EmailConnectivityManager.isConnected(context)
