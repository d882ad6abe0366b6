/*
 * Stands in for a map during Java serialization: writeExternal emits a zero flags byte, the entry
 * count and then alternating keys and values. readExternal checks both headers before rebuilding
 * the map from those pairs. readResolve then returns the rebuilt map, so deserialization yields
 * the map rather than this wrapper.
 */
package app.util.collect

import j5c.l1_2
import j5c.m1_2
import java.io.Externalizable
import java.io.InvalidObjectException
import java.io.ObjectInput
import java.io.ObjectOutput

/**
 * Serialization proxy that writes a map as its entries and reads it back as a read-only map.
 */
class SerializedMap(@JvmField var map: Map<*, *>) : Externalizable {
    /**
     * Externalizable needs a public no-argument constructor; readExternal replaces this initial
     * map.
     */
    constructor() : this(m1_2.A())

    private fun readResolve(): Any {
        return map
    }

    override fun readExternal(input: ObjectInput) {
        val flags = input.readByte()
        // Any nonzero flags byte is rejected, because writeExternal only ever writes zero.
        if (flags != 0.toByte()) {
            throw InvalidObjectException("Unsupported flags value: $flags")
        }

        val size = input.readInt()
        // A negative count means corrupt input; a count of zero reads no objects and rebuilds an
        // empty map.
        if (size < 0) {
            throw InvalidObjectException("Illegal size value: $size.")
        }
        val builder = l1_2.h<Any?, Any?>(size)
        for (i in 0 until size) {
            // Each key is read before its value, the same order in which writeExternal writes
            // them.
            val key = input.readObject()
            val value = input.readObject()
            builder.put(key, value)
        }
        map = l1_2.d(builder)
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeByte(0) // zero flags
        output.writeInt(map.size)
        for ((key, value) in map) {
            output.writeObject(key)
            output.writeObject(value)
        }
    }

    companion object {
        private const val serialVersionUID = 0L
    }
}
