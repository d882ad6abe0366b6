package app.locked.sync

import com.jalvidor.common.app.locked.LockedJobIntentAction
import com.jalvidor.common.app.locked.ScheduleJobAction
import com.jalvidor.email.prefs.SecurePrefs
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the actions that arrived while the app was locked and stores them in the secure
 * preferences, so that they survive until the app is unlocked and runs them. Each action is stored
 * as its string form ([LockedAction.toString]); [key] names the array of them when the stored list
 * is read back as JSON. An action equal to one already queued is not queued again.
 */
open class LockedActionsQueue(
        protected val prefs: SecurePrefs,
        private val key: String
) {

    /** Reentrant, because add and remove persist while a transaction may hold it. */
    private val lock = ReentrantLock()

    /** True between beginTransaction and endTransaction: changes are stored once, at the end. */
    private var inTransaction = false

    private var loadedActions: MutableSet<LockedAction>? = null

    /** The queue in insertion order, read from the preferences on first use. */
    private val actions: MutableSet<LockedAction>
        get() = loadedActions ?: load().also { loadedActions = it }

    /**
     * @return the stored queue as {key: [action, ...]}, or null when nothing is stored
     */
    open fun toJson(): JSONObject? {
        return prefs.lockedActionsQueue?.let { buildJson(it) }
    }

    /** Stores the queue's actions in their string form; null clears the stored queue. */
    open fun persist(actions: MutableList<String>?) {
        prefs.lockedActionsQueue = actions
    }

    protected fun buildJson(actions: List<String>): JSONObject {
        return JSONObject().put(key, JSONArray(actions))
    }

    /**
     * Adds the action at the end of the queue.
     *
     * @return false if an equal action is queued already
     */
    fun add(action: LockedAction): Boolean = lock.withLock {
        val added = actions.add(action)
        if (added) {
            save()
        }
        added
    }

    /** @return true if the action was queued and is removed now */
    fun remove(action: LockedAction): Boolean = lock.withLock {
        val removed = actions.remove(action)
        if (removed) {
            save()
        }
        removed
    }

    /** The queued actions of one type, in queue order. */
    fun getActionsByType(type: Int): List<LockedAction> = lock.withLock {
        actions.filter { it.type == type }
    }

    /**
     * Runs the queued actions in order, each removed once it has run. If one throws, it and the
     * ones after it stay queued.
     */
    fun executeAll() = lock.withLock {
        val iterator = actions.iterator()
        try {
            while (iterator.hasNext()) {
                iterator.next().executeAction()
                iterator.remove()
            }
        } finally {
            save()
        }
    }

    /** Drops every queued action. */
    fun clear() = lock.withLock {
        actions.clear()
        save()
    }

    /**
     * Holds the queue for a series of changes, which are stored together by [endTransaction].
     */
    fun beginTransaction() {
        lock.lock()
        inTransaction = true
    }

    fun endTransaction() {
        try {
            inTransaction = false
            save()
        } finally {
            lock.unlock()
        }
    }

    private fun save() {
        if (inTransaction) {
            return
        }
        // An empty queue is stored as null, which clears it.
        persist(if (actions.isEmpty()) null else actions.mapTo(ArrayList()) { it.toString() })
    }

    private fun load(): MutableSet<LockedAction> {
        val loaded = LinkedHashSet<LockedAction>()
        val data = toJson()?.optJSONArray(key) ?: return loaded
        for (i in 0 until data.length()) {
            try {
                val json = JSONObject(data.getString(i))
                val action = create(json.getInt(LockedAction.KEY_TYPE), json.getString(LockedAction.KEY_DATA))
                if (action != null) {
                    loaded.add(action)
                } else {
                    app.logging11.Logger2.error(JS_ACTION_TAG, "Skipping locked action of unknown type: %s", json)
                }
            } catch (e: JSONException) {
                app.logging11.Logger2.errorWithThrowable(JS_ACTION_TAG, e, "Could not read a stored locked action")
            }
        }
        return loaded
    }

    companion object {
        const val TYPE_SERVICE = 1

        const val TYPE_BROADCAST = 2

        const val TYPE_SCHEDULE_JOB = 5

        const val TYPE_JOB_INTENT = 6

        const val TYPE_REQUEST_SYNC = 7

        const val TYPE_REREGISTER = 8

        /** Rebuilds a stored action of the given type; null for a type this queue does not know. */
        private fun create(type: Int, data: String): LockedAction? = when (type) {
            TYPE_SERVICE -> ServiceIntentAction(data)
            TYPE_BROADCAST -> AttendeeTORTERO(data)
            TYPE_SCHEDULE_JOB -> ScheduleJobAction(data)
            TYPE_JOB_INTENT -> LockedJobIntentAction(data)
            TYPE_REQUEST_SYNC -> RequestSyncAction(data)
            TYPE_REREGISTER -> ReregisterAction(data)
            else -> null
        }
    }
}
