package app.logging7

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.math.min

/**
 * The first Integer.BYTES bytes of the file hold the write offset, and log bytes follow, so the
 * offset stays within 4..totalSize.
 */
class MemoryMappedRingBuffer : LogEngine.LogBuffer {
    private lateinit var filePath: String
    private var capacity: Int = 0
    private var writeOffset: Int = 0
    private var file: RandomAccessFile? = null
    private var mappedBuffer: java.nio.MappedByteBuffer? = null

    /**
     * For example, a capacity of 100 gives a 104-byte file with data at positions 4..103.
     */
    val totalSize: Int
        get() = capacity + Integer.BYTES

    override fun write(output: String) {
        check(isOpen()) {
            "The buffer is not open"
        }

        val logBytes = output.toByteArray()
        // Output longer than the capacity is cut to capacity bytes, so one write can overwrite the
        // whole ring.
        val logBytesWrittenIncludingTruncation = min(logBytes.size, capacity)

        // If the string bytes are small enough that it won't wrap around the end of the capacity to the beginning
        if (writeOffset + logBytesWrittenIncludingTruncation < totalSize) {
            mappedBuffer!!.put(logBytes)

            // Or the string bytes will be too large to fit
        } else {
            // Write the first part of the string to the end of the capacity
            val numFirst = totalSize - writeOffset
            // For example, with capacity 100, offset 90 and a 20-byte string, 14 bytes fill
            // 90..103, 6 bytes go to 4..9, and the new offset is 10.
            mappedBuffer!!.put(logBytes, 0, numFirst)

            // Skip the first 4 bytes to not overwrite the write offset
            mappedBuffer!!.position(Integer.BYTES)

            // Write the remaining bytes as a truncated part of the string to the beginning of capacity
            val numSecond = logBytesWrittenIncludingTruncation - numFirst
            mappedBuffer!!.put(logBytes, numFirst, numSecond)
        }

        // Update the write offset
        updateWriteOffset(mappedBuffer!!.position())
    }

    override fun read(): String {
        check(isOpen()) {
            "The buffer is not open"
        }

        // The oldest bytes start at the write offset, so reading from there to the end and then
        // from 4 back up to the offset returns the data in order.
        val dst = ByteArray(capacity)

        // Read all bytes from the writeOffset to the end of capacity
        val firstReadableBytes = totalSize - writeOffset
        // This relies on the buffer position equalling writeOffset, which open and write both
        // maintain.
        mappedBuffer!!.get(dst, 0, firstReadableBytes)

        // Skip the first 4 bytes to not read the write offset
        mappedBuffer!!.position(Integer.BYTES)

        // Read all bytes from the beginning of capacity to the write offset
        mappedBuffer!!.get(
            dst,
            totalSize - writeOffset,
            writeOffset - Integer.BYTES,
        )

        // Restore the writeOffset in case more read or write operations are done
        mappedBuffer!!.position(writeOffset)

        return dst
            .toString(Charsets.UTF_8)
            // Remove the null bytes that may be in the string
            .replace("\u0000", "")
    }

    override fun open(
        capacity: Int,
        filePath: String,
    ) {
        // Only proceed if the file is closed
        if (isOpen()) {
            // A repeated open keeps the first capacity and path.
            return
        }

        this.capacity = capacity
        this.filePath = filePath

        // Open the file
        file = RandomAccessFile(filePath, "rw")

        // Get the size of the file in case it already exists
        var fileSize = file!!.length()

        // If the file is the wrong size, reset it
        if (fileSize != 0L && fileSize != totalSize.toLong()) {
            // Truncating to zero first drops the old contents before the file is resized.
            file!!.setLength(0)
            file!!.setLength(totalSize.toLong())
            fileSize = 0
        }

        // Memory map the file
        mappedBuffer =
            file!!.channel.map(
                java.nio.channels.FileChannel.MapMode.READ_WRITE,
                0,
                totalSize.toLong(),
            )

        // If there is no write offset saved
        if (fileSize == 0L) {
            // Set the writeOffset to the beginning of the buffer
            updateWriteOffset(Integer.BYTES)
        } else {
            // Or there is a saved write offset, retrieve it
            writeOffset = mappedBuffer!!.getInt(0).coerceAtLeast(Integer.BYTES).coerceAtMost(totalSize)
        }

        // Restore the write offset
        mappedBuffer!!.position(writeOffset)
    }

    override fun close() {
        file?.let {
            try {
                // Drop the memory buffer and close the file
                mappedBuffer = null
                // mappedBuffer is already null here, so isOpen is false even if close throws.
                it.close()
                file = null
            } catch (_: IOException) {
            }
        }
    }

    fun isOpen(): Boolean = file != null && mappedBuffer != null

    override fun delete() {
        close()
        // filePath is lateinit, so calling this before any open throws.
        File(filePath).delete()
    }

    private fun updateWriteOffset(newOffset: Int) {
        writeOffset = newOffset

        // Save the write offset at the start of the buffer
        mappedBuffer!!.putInt(0, newOffset)
    }
}
