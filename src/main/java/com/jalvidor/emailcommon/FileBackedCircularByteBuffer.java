package com.jalvidor.emailcommon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import org.apache.commons.io.input.BoundedInputStream;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.SequenceInputStream;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

/**
 * A buffered byte array whose backing store is a memory mapped file.
 */
public class FileBackedCircularByteBuffer {

    // Each of the ints to hold the start and end positions take up 4 bytes each.
    @VisibleForTesting
    static final int HEADER_SIZE = 2 * 4;
    @VisibleForTesting
    static final int DEFAULT_FILE_SIZE = 50 * 1024;
    @VisibleForTesting
    static final int DEFAULT_CHUNK_SIZE = 1024;

    // Denotes the position where data begins in the file
    private int dataStart;
    // Denotes the position where data ends in the file
    private int dataEnd;
    /**
     * This is also the mapped capacity, so dataEnd reaching it means the data has wrapped. With
     * the default 51200 bytes, 51192 bytes hold data.
     */
    private final int fileSize;
    private final Context context;
    private boolean opened = false;
    private final String fileName;
    private MappedByteBuffer buffer;

    /**
     * A circular buffer backed by a file on the disk that uses a memory mapped file.
     *
     * @param context The backing file is created in the "no backup" files directory.
     * @param fileName The backing file name.
     * @param fileSize The file size of the backing file.
     */
    public FileBackedCircularByteBuffer(@NonNull final Context context,
                                        @NonNull final String fileName,
                                        final int fileSize) {
        // The file must at least hold the header.
        if (fileSize < HEADER_SIZE) {
            throw new IllegalStateException("Buffer block size must be greater then header size!");
        }
        this.fileName = fileName;
        this.context = context;
        this.fileSize = fileSize;
    }

    /**
     * A circular buffer backed by a file on the disk that uses a memory mapped file.
     *
     * @param context The backing file is created in the "no backup" files directory.
     * @param fileName The backing file name.
     */
    public FileBackedCircularByteBuffer(@NonNull final Context context,
                                        @NonNull final String fileName) {
        this(context, fileName, DEFAULT_FILE_SIZE);
    }

    /**
     * Opens the file to read/write if a file with the same name exists. If no file exists, a new one
     * is created with the same name.
     */
    public synchronized void open() throws IOException {
        if (!opened) {
            File file = getFile(fileName);
            RandomAccessFile raf = null;
            boolean existingFile = file.exists();
            try {
                raf = new RandomAccessFile(file, "rw");
                // Mapping fileSize bytes grows a shorter file to that size. The mapping stays
                // valid after raf is closed below.
                buffer = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, fileSize);
                if (existingFile) {
                    // Relative reads from position 0 take dataStart from offset 0 and dataEnd from
                    // offset 4. The position is then moved to dataStart so the next write appends.
                    dataStart = buffer.getInt();
                    dataEnd = buffer.getInt();
                    // If for some reason the data start offset dips below the min required size, reset it
                    if (dataStart < HEADER_SIZE) {
                        setDataStart(HEADER_SIZE);
                    }
                } else {
                    setDataStart(HEADER_SIZE);
                    setDataEnd(0);
                }

                ((Buffer) buffer).position(dataStart);

                opened = true;
            }
            finally {
                IOUtils.closeQuietly(raf);
            }
        }
    }

    /**
     * Whether openInputStream would give data: the buffer is open and has wrapped or holds bytes
     * past the header.
     */
    public synchronized boolean hasContent() {
        return opened && (dataEnd >= fileSize || dataStart > HEADER_SIZE);
    }

    public synchronized boolean isOpen() {
        return opened;
    }

    public synchronized boolean delete() {
        // After a successful delete, reads and writes are no-ops until open() runs again and
        // creates a new file.
        boolean result = getFile(fileName).delete();
        opened = !result;
        return result;
    }

    // Write a single string into the file
    public synchronized void write(@NonNull final String value) {
        if (opened) {
            // A no-op when the buffer is not open.
            byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
            writeBytes(bytes);
        }
    }

    /**
     * Writes the contents of the input stream to the backing file. The input stream is chunked into
     * chunks of DEFAULT_CHUNK_SIZE bytes.
     */
    public synchronized void write(@NonNull final InputStream inputStream) throws IOException {
        if (opened) {
            writeChunked(inputStream, DEFAULT_CHUNK_SIZE);
        }
    }

    /**
     * Writes the input stream to the backing file in chunks of the specified size.
     */
    @VisibleForTesting
    void writeChunked(@NonNull final InputStream inputStream, int bufferSize) throws IOException {
        // Each chunk must fit in the data area, so that a single wrap is enough to store it. The
        // stream is read to its end but not closed here.
        if (bufferSize > fileSize - HEADER_SIZE) {
            throw new IllegalArgumentException(String.format("Buffer size cannot be greater than file size. File size : %s, buffer size %s",
                    Long.toString(fileSize), Long.toString(bufferSize)));
        }

        // Reading the contents chunked into bytes.
        int bytesRead;
        byte[] buffer = new byte[bufferSize];
        while (true) {
            bytesRead = inputStream.read(buffer, 0, bufferSize);
            if (bytesRead == -1) {
                break;
            }
            writeBytesWithLength(buffer, bytesRead);
        }
    }

    private void writeBytes(@NonNull byte[] value) {
        writeBytesWithLength(value, value.length);
    }

    // Write the bytes in value into the memory mapped file.
    private void writeBytesWithLength(@NonNull byte[] value, @NonNull int length) {

        // If the buffer does not have enough space to write these values, then mark the
        // buffer's capacity as the end of data.
        if (buffer.position() + length > buffer.capacity()) {
            // Once a write crosses the end, dataEnd becomes the capacity and stays there, marking
            // the buffer as wrapped. The min always yields the capacity here.
            setDataEnd(Math.min(buffer.position() + length, buffer.capacity()));
        }

        // If more bytes need to be written than the remaining space in the buffer allows, write
        // a chunk of the value and wrap the buffer around.
        int remainingSpace = buffer.remaining();
        int difference = length - remainingSpace;
        // Example with capacity 51200: position 51000 and length 1024 write 200 bytes at the end,
        // wrap to 8, write 824 more, and leave the position at 832. The data past the new position
        // is the oldest still kept.
        if (difference > 0) {
            buffer.put(value, 0, remainingSpace);
            ((Buffer) buffer).position(HEADER_SIZE);
            buffer.put(value, remainingSpace, difference);
        } else {
            buffer.put(value, 0, length);
        }

        // Setting the new data start (for the next write).
        setDataStart(buffer.position());
    }

    /**
     * Returns an input stream for the data in the backing file. If the buffer is not open or
     * there is no data, this method will return null.
     *
     * @return An InputStream that gets the data. This may be null if there is no data.
     */
    @Nullable
    public synchronized InputStream openInputStream() throws IOException {
        if (opened) {
            // If the data end has reached the file size, the buffer
            // has been "filled" at least once.
            if (dataEnd >= fileSize) {
                // When wrapped, the oldest bytes come first: from dataStart to the file end, then
                // from the header to dataStart.
                return openWrappedInputStream();
            } else if (dataStart > HEADER_SIZE){
                FileInputStream inputStream = openFileInputStream(fileName);
                // The bound counts the skipped header, so for dataStart 832 this yields bytes 8 to
                // 831, 824 in all. Closing the returned stream closes the file.
                BoundedInputStream boundedInputStream = new BoundedInputStream(inputStream, dataStart);
                boundedInputStream.setPropagateClose(true);
                boundedInputStream.skip(HEADER_SIZE);
                return boundedInputStream;
            } else {
                // A dataStart at the header means nothing has been written.
                return null;
            }
        } else {
            return null;

        }
    }

    /**
     * When the data end has reached the file size, the data has wrapped around.
     * In this case the InputStream concatenates the data from dataStart -> fileSize with offset 8 -> dataStart.
     * @return InputStream over the entire file with an offset of 8 bytes to avoid reading the header.
     */
    private InputStream openWrappedInputStream() throws IOException {
        InputStream bottom = new BoundedInputStream(openFileInputStream(fileName), dataStart);
        InputStream top = openFileInputStream(fileName);

        // With the default size and dataStart 832, top gives 50368 bytes from 832 to the end and
        // bottom gives 824 bytes from 8 to 831, 51192 in total.
        return bottom.skip(HEADER_SIZE) == -1 || top.skip(dataStart) == -1 ?
                null : new SequenceInputStream(top, bottom);
    }

    private FileInputStream openFileInputStream(@NonNull String fileName) throws IOException {
        return new FileInputStream(getFile(fileName));
    }

    private File getFile(@NonNull String filename) {
        // The no-backup directory keeps this file out of automatic backups.
        File filesDir = context.getNoBackupFilesDir();
        return new File(filesDir, filename);
    }

    private void setDataStart(int dataStart) {
        // Header writes use absolute offsets, so they do not move the buffer's write position.
        this.dataStart = dataStart;
        // Setting the marker for the where the data starts.
        buffer.putInt(0, dataStart);
    }

    private void setDataEnd(int dataEnd) {
        this.dataEnd = dataEnd;
        // Setting the marker for the where the data ends.
        buffer.putInt(4, dataEnd);
    }
}
