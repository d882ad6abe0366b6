/*
 * Holds a binding to KeepAliveBoundService through the application context and tracks its state in
 * isBound. bindKeepAlive returns early once connected and unbindKeepAlive returns early when not
 * connected, so the two calls pair up around the connected state.
 */
package attachment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import annotation2.Preview
import com.jalvidor.calendar.provider.KeepAliveBoundService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A service connection that keeps [KeepAliveBoundService] bound
 */
class KeepAliveConnection {
    @Preview
    var isBound = AtomicBoolean(false)

    private val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                isBound.set(true)
            }
            override fun onServiceDisconnected(name: ComponentName?) {
                isBound.set(false)
            }
    }

    fun bindKeepAlive(context: Context) {
        // isBound becomes true only when onServiceConnected is delivered after bindService
        // returns, not when this method runs.
        if (isBound.get()) return
        val appContext = context.applicationContext
        val intent = Intent(appContext, KeepAliveBoundService::class.java)
        appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    fun unbindKeepAlive(context: Context) {
        if (!isBound.get()) return
        val appContext = context.applicationContext
        appContext.unbindService(connection)
        // Cleared here because an unbind by the client does not trigger onServiceDisconnected.
        isBound.set(false)
    }
}
