/*
 * Keeps a fixed-size log in a memory-mapped file under noBackupFilesDir, and overwrites the oldest
 * bytes once the file is full. The first HEADER_SIZE bytes hold two ints: the write offset (head)
 * at byte 0 and count at byte 4. setHead and setCount mirror these fields into the header, so the
 * values survive a restart. init must run first, because until then writeString and writeStream do
 * nothing and getInputStream returns null. Writes append at head and wrap to just after the
 * header, and getInputStream returns the bytes oldest first.
 */
package app.logging11

import android.content.Context
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.io.SequenceInputStream
import java.nio.Buffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset

class RingBufferFile(
    private val context: Context,
    private val fileName : String,
    private val capacity : Int
) {
    private var initialized : Boolean = false
    private lateinit var buffer : MappedByteBuffer
    private var head = 0
    /**
     * This is not a byte count. It is set only when a write reaches the end of the mapping, and it
     * then becomes capacity to mark that the buffer has wrapped.
     */
    private var count = 0

    init {
        // A capacity of exactly HEADER_SIZE passes this check but leaves no room for data.
        if (capacity < HEADER_SIZE)
            throw IllegalStateException("Buffer block size must be greater then header size!")
    }

    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ioe: IOException) {
            // ignore
        }
    }

    private fun getFile(name : String) =
        File(context.noBackupFilesDir, name)

    private fun openFile(name : String) =
        FileInputStream(getFile(name))

    @Synchronized
    @Throws(IOException::class)
    fun init() {
        // A second call after a successful init does nothing.
        if (!initialized) {
            fileName.let {
                val file = getFile(it)
                var raf: RandomAccessFile? = null

                val exists = file.exists()
                try {
                    raf = RandomAccessFile(file, "rw").apply {
                        // The mapping stays valid after raf is closed in finally, so buffer keeps
                        // working for later writes. Mapping capacity bytes also grows a new or
                        // shorter file to that size.
                        buffer =
                            channel.map(FileChannel.MapMode.READ_WRITE, 0L, capacity.toLong())
                        // After the header is read or written, the position is set to head, so the
                        // next write continues where the last one stopped.
                        buffer.apply {
                                    if (exists) {
                                        // The relative getInt reads start at position 0, so head
                                        // comes from bytes 0-3 and count from bytes 4-7.
                                        head = int
                                        count = int
                                        // A head below 8 would point into the header, so it is
                                        // reset to the first data byte.
                                        if (head < HEADER_SIZE)
                                            setHead(HEADER_SIZE)
                                    }
                                    else {
                                        setHead(HEADER_SIZE)
                                        setCount(0)
                                    }

                                    (this as Buffer).position(head)

                                }
                    }

                } finally {
                    closeQuietly(raf)
                }
            }

            initialized = true
        }
    }

    @Synchronized
    fun isInitialized() : Boolean {
        return initialized
    }

    /**
     * Whether getInputStream would give data: the buffer is open and has wrapped or holds bytes
     * past the header.
     */
    @Synchronized
    fun hasContent() : Boolean {
        return initialized && (count >= capacity || head > HEADER_SIZE)
    }

    @Synchronized
    fun getInputStream() : InputStream? {
        if (!initialized)
            return null

        // A count below capacity means the buffer has not wrapped, so the data is the bytes from
        // HEADER_SIZE up to head in file order.
        if (count < capacity) {
            if (head <= HEADER_SIZE)
                return null

            with (openFile(fileName)) {
                // The limit is an absolute file offset, and skipping the header first makes the
                // stream give bytes 8 through head-1; for example, a head of 40 yields 32 bytes.
                val limited = LimitedInputStream(this, head.toLong())
                limited.closeWrapped = true
                limited.skip(HEADER_SIZE.toLong())

                return limited
            }
        }
        else {
            getSequenceStream()?.let {
                return it
            }
        }

        return null
    }

    private fun getSequenceStream() : InputStream?
    {
        // After a wrap the oldest bytes run from head to the end of the file, so right is read
        // first and left then gives the newer bytes from the header up to head.
        val left = LimitedInputStream(openFile(fileName), head.toLong())
        val right = openFile(fileName)

        if ((left.skip(HEADER_SIZE.toLong()) != -1L) && (right.skip(head.toLong()) != -1L)) {
            return SequenceInputStream(right, left)
        }
        return null
    }

    @Synchronized
    fun delete() : Boolean {
        fileName.let {
            if (getFile(it).delete())
            {
                // Only the flag is cleared here, so init must run again before writes or reads do
                // anything.
                initialized = false
                return true
            }
        }
        return false
    }

    /**
     * Each setter writes the field and the header together, which keeps the in-memory value and
     * the file in step.
     */
    private fun setCount(count : Int) {
        this.count = count
        buffer.putInt(4, count)
    }

    private fun setHead(head : Int) {
        this.head = head
        buffer.putInt(0, head)
    }

    @Synchronized
    fun writeStream(inputStream : InputStream) {
        if (!initialized)
            return

        readFrom(inputStream, DEFAULT_BUFFER_SIZE)
    }

    private fun readFrom(inputStream: InputStream, bufferSize : Int) {
        // Each chunk must fit in the data area; with DEFAULT_BUFFER_SIZE at 1024, writeStream
        // needs a capacity of at least 1032.
        if (bufferSize > (capacity - HEADER_SIZE))
            throw IllegalArgumentException(String.format("Buffer size cannot be greater than file size. File size : ${capacity}, buffer size $bufferSize"))

        val buffer = ByteArray(bufferSize)
        var bytesRead: Int = 0
        // The loop reads until the stream ends. A chunk may be shorter than bufferSize, and only
        // bytesRead bytes of it are written.
        while (inputStream.read(buffer, 0, bufferSize)
                .also { bytesRead = it } != -1
        ) {
            writeBytes(buffer, bytesRead)
        }
    }

    @Synchronized
    fun writeString(str : String) {
        if (!initialized)
            return

        writeBytes(str.toByteArray(Charset.forName("UTF-8")))
    }

    private fun writeBytes(bytes:ByteArray, length:Int = bytes.size) {
        // The first write that would pass the end of the mapping sets count to capacity, which
        // tells getInputStream that the buffer has wrapped.
        if ((buffer.position() + length) > buffer.capacity())
            setCount((buffer.position() + length).coerceAtMost(buffer.capacity()))

        // A write that does not fit is split. For example, with capacity 100, position 95 and a
        // 10-byte write, 5 bytes go to 95-99, the position moves to 8, and 5 bytes go to 8-12,
        // leaving head at 13.
        if (length > buffer.remaining()) {
            val maxSize = buffer.remaining()
            val remainingStringSize = length - maxSize
            buffer.put(bytes, 0, maxSize)
            (buffer as Buffer).position(HEADER_SIZE)
            buffer.put(bytes, maxSize, remainingStringSize)
        }
        else
            buffer.put(bytes, 0, length)

        // The new position is stored as head, so a restart resumes right after the last byte
        // written.
        setHead(buffer.position())
    }

    companion object {
        val MAX_BUFFER_SIZE : Int = 50 * 1024
        /**
         * Two 4-byte ints, so 8 bytes.
         */
        val HEADER_SIZE : Int = Integer.BYTES * 2
        val DEFAULT_BUFFER_SIZE : Int = 1024
    }
}
