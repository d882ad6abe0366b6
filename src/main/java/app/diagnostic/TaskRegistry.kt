package app.diagnostic

import com.ws1.diagnostic.model.DiagnosticTask

class TaskRegistry {
    private val lock = Any()

    /**
     * Insertion-ordered, so getAll returns tasks in first-registration order; overwriting an
     * existing ID keeps its original position.
     */
    private val tasksById = linkedMapOf<String, DiagnosticTask>()

    /** Clear all registered tasks. */
    fun clear() = synchronized(lock) {
        tasksById.clear()
    }

    /** Register a list of tasks, overwriting existing tasks with the same ID. */
    fun register(tasks: List<DiagnosticTask>) = synchronized(lock) {
        // If the list repeats an ID, the later task wins.
        tasks.forEach { tasksById[it.id] = it }
    }

    /** Retrieve a list of all registered tasks */
    fun getAll(): List<DiagnosticTask> = synchronized(lock) { tasksById.values.toList() }

    /** Remove a single task from the registry. Returns the removed task, or null if it was not found in the registry. */
    fun removeTask(id: String): DiagnosticTask? = synchronized(lock) { tasksById.remove(id) }
}
