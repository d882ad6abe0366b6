/*
 * Base for queued commands, each with an id, echoed requestData, a queue priority and an optional
 * engine; getMessage wraps a command for the handler thread.
 */
package com.vmware.informationprotection.cmd

import android.os.Message
import com.vmware.informationprotection.MIPEngine

abstract class Cmd(val id: Int) : Comparable<Cmd> {
    var requestData: String = ""
    var priority = 2
    internal var mipEngine: MIPEngine? = null

    /**
     * A lower priority value sorts first, so commands with the default 2 come before those with 3.
     */
    override fun compareTo(other: Cmd): Int {
        return priority - other.priority
    }

    abstract fun execute()

    // Result codes: 100 = success, 101 = failure
    @Retention(AnnotationRetention.SOURCE)
    annotation class ResultCode

    internal fun getMessage(): Message {
        val message = Message()
        message.what = id
        message.obj = this
        return message
    }
}
