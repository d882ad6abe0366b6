/*
 * Holds process-wide diagnostic tasks and event listeners in one singleton, with storage in
 * TaskRegistry and delivery in DiagnosticEventDispatcher. initialize registers tasks and an
 * optional listener, snapshotTasks and notifyEvent serve internal callers, and clearAll resets
 * both stores and the disabled flag.
 */
package com.ws1.diagnostic.core

import com.ws1.diagnostic.model.DiagnosticEventListener
import com.ws1.diagnostic.model.DiagnosticTask
import com.ws1.diagnostic.model.ReportEvents
import app.diagnostic.DiagnosticEventDispatcher
import app.diagnostic.TaskRegistry
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object DiagnosticRegistry {

    private val taskRegistry = TaskRegistry()
    private val eventDispatcher = DiagnosticEventDispatcher()

    /**
     * Volatile so a write on one thread is seen by readers on other threads; within this object
     * only clearAll resets it.
     */
    @JvmStatic
    @Volatile
    var isFeatureDisabled = false

    internal fun snapshotTasks(): List<DiagnosticTask> = taskRegistry.getAll()

    internal fun notifyEvent(event: ReportEvents) {
        eventDispatcher.dispatch(event)
    }

    @JvmStatic
    fun registerEventListener(listener: DiagnosticEventListener) {
        eventDispatcher.addListener(listener)
    }

    @JvmStatic
    fun registerTasks(tasks: List<DiagnosticTask>) {
        taskRegistry.register(tasks)
    }

    @JvmStatic
    fun unregisterEventListener(listener: DiagnosticEventListener): Boolean {
        return eventDispatcher.removeListener(listener)
    }

    @JvmStatic
    fun unregisterTask(id: String): DiagnosticTask? {
        return taskRegistry.removeTask(id)
    }

    /**
     * JvmOverloads gives Java callers an overload that takes only the task list.
     */
    @JvmOverloads
    @JvmStatic
    fun initialize(
        tasks: List<DiagnosticTask>,
        listener: DiagnosticEventListener? = null
    ) {
        taskRegistry.register(tasks)
        if (listener != null) eventDispatcher.addListener(listener)
    }

    @JvmStatic
    fun clearAll() {
        taskRegistry.clear()
        eventDispatcher.clear()
        isFeatureDisabled = false
    }
}
