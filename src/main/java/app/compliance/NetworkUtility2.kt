package app.compliance

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import annotation2.Keep2

@SuppressLint("StaticFieldLeak")
object NetworkUtility2 {

    /**
     * A HashSet ignores a listener already added, so each one is notified once per broadcast
     * however often it is added.
     */
    private val listeners: HashSet<NetworkListener> = HashSet(0)

    /**
     * Read once, when the object is first used; if ComplianceManager.context is null then, the !!
     * in init throws and the object cannot be used.
     */
    private val context: Context? = ComplianceManager.context

    /**
     * Token to temporarily simulate the network state. Will allow/disallow network
     * check calls regardless of the actual state.
     *
     * 0 - normal state(no network state simulation)
     * 1 - network on state (simulation)
     * any other value - network off state (simulation)
     */
    var forcedState = 0

    class NetworkStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val isConnected = isNetworkConnected
            // The lock is held while listeners run. A listener that adds or removes a listener
            // from inside onNetworkChanged changes the set mid-iteration and triggers
            // ConcurrentModificationException.
            synchronized(listeners) {
                for (listener in listeners) {
                    listener.onNetworkChanged(isConnected)
                }
            }
        }
    }

    /**
     * Runs once per process, so only one receiver is registered however many callers use this
     * object.
     */
    init {
        context!!.registerReceiver(
            NetworkStateReceiver(),
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    /**
     * Empty on purpose: calling it initializes this object, which registers the network receiver.
     */
    @Keep2
    @JvmStatic
    fun warmUp() {
    }

    interface NetworkListener {
        fun onNetworkChanged(isConnected: Boolean)
    }

    val isNetworkConnected: Boolean
        get() {
            val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            // A non-zero forcedState decides the result before the real network state is looked
            // at.
            return if (forcedState != 0) forcedState == 1
            else networkInfo != null && networkInfo.isConnected
        }

    fun addListener(l: NetworkListener) {
        synchronized(listeners) {
            listeners.add(l)
        }
    }

    fun removeListener(l: NetworkListener) {
        synchronized(listeners) {
            listeners.remove(l)
        }
    }
}
