/*
 * Holds at most one StatusListener. attach stores the listener and then registers, and detach
 * unregisters and then clears it. dispatchData silently drops items while no listener is attached.
 */
package healthcheck

import app.model2.Item2

abstract class HealthChecker(val kind: Int) {

    private var listener : StatusListener? = null

    val type: Int
        get() = kind

    abstract fun register()
    abstract fun unregister()

    fun detach() {
        unregister()
        listener = null
    }

    fun attach(listener: StatusListener) {
        this.listener = listener
        register()
    }

    protected fun dispatchData(data: Item2) {
        listener?.onStatusChanged(kind, data)
    }

    @v.l1_2
    abstract fun createData() : Item2

}
