/*
 * Moves sample messages from the SampleRecorder callbacks onto a dedicated HandlerThread, where
 * each is rebuilt and passed to record, so recording runs off the caller's thread in posting
 * order. The thread must start before the handler is built, because the handler needs its looper.
 */
package app.network.sampling

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import network.detection.SampleMessage
import network.detection.SampleRecorder
import network.detection.SamplingMode
import v.k1_2

class SampleProcessor : SampleRecorder(SamplingMode.DEFAULT) {
    private val handlerThread = HandlerThread("nwSamplesProcessor")

    @k1_2
    val handler: MessageHandler

    init {
        handlerThread.start()
        handler = MessageHandler(handlerThread.looper)
    }

    /**
     * Drops every pending message of this kind, delayed ones included.
     */
    override fun onCount(what: Int) {
        handler.removeMessages(what)
    }

    override fun onMessage(msg: SampleMessage) {
        handler.sendMessage(
            createMessage(msg)
        )
    }

    override fun onTimedMessage(msg: SampleMessage, delayMs: Long) {
        handler.sendMessageDelayed(
            createMessage(msg), delayMs
        )
    }

    // Packs the sample message values into the Message's data bundle.
    private fun createMessage(msg: SampleMessage): Message {
        // The message's what field carries the kind and its bundle carries the values map under
        // one key.
        return Message.obtain(handler, msg.kind).also { message ->
            Bundle(1).also { bundle ->
                bundle.putSerializable("msgData", msg.values)
                message.data = bundle
            }
        }
    }

    /**
     * Reverses createMessage; the cast assumes the bundle holds the map that createMessage stored.
     */
    private fun fromMessage(msg: Message): SampleMessage {
        return SampleMessage(msg.what).also { sampleMessage ->
            sampleMessage.putAll(msg.data.getSerializable("msgData") as HashMap<String, Any>)
        }
    }

    @k1_2
    inner class MessageHandler(looper: Looper) : Handler(looper) {
        /**
         * Runs on handlerThread, one message at a time.
         */
        override fun handleMessage(msg: Message) {
            record(fromMessage(msg))
        }
    }
}
