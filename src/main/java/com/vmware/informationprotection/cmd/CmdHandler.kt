/*
 * Runs commands one at a time on a dedicated HandlerThread: enqueue adds a command to a priority
 * queue and posts the queue head as a Message, and handleMessage executes it on that thread before
 * posting the next queued command.
 */
package com.vmware.informationprotection.cmd

import annotations.InternalApi
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.PriorityBlockingQueue

internal object CmdHandler : Handler.Callback {
    private val queue = PriorityBlockingQueue<Cmd>()

    private val cmdHandlerThread = HandlerThread("mip-cmdhandler")
    @InternalApi
    internal val cmdHandler: Handler

    init {
        cmdHandlerThread.start()
        cmdHandler = Handler(cmdHandlerThread.looper, this)
    }

    private fun processNext() {
        val cmd = queue.poll()
        if (cmd != null)
            cmdHandler.sendMessage(cmd.getMessage())
    }

    fun enqueue(cmd: Cmd) {
        queue.offer(cmd)
        processNext()
    }

    override fun handleMessage(msg: Message): Boolean {
        val cmd = msg.obj
        // A Message whose obj is not a Cmd is skipped, but it still advances the queue.
        if (cmd is Cmd) {
            cmd.execute()
        }
        processNext()
        return false
    }
}
