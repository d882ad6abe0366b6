package logengine

import app.logging7.LogEngine
import app.logging7.MemoryMappedRingBuffer

/** Creates the log engine's buffer (the memory-mapped ring buffer, its one implementation) for di's bindings. */
object LogBufferFactory {
    fun create(): LogEngine.LogBuffer = MemoryMappedRingBuffer()
}
