/*
 * Copies every byte written to a PipedOutputStream into a ParcelFileDescriptor, running as a
 * Callable on an executor thread. pipe reads buffer-sized chunks until the writing side is closed,
 * then closes both the descriptor stream and the piped input, which lets the reader of the
 * descriptor see end of stream.
 */
package com.lanrilor.credentialext.spi;

import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.Callable;

/**
 * The writer for a pipe input stream
 */
public class PipeWriter implements Callable {
    private static final int BUFFER_SIZE = 1024;

    private final ParcelFileDescriptor output;
    private final PipedInputStream input;
    private final int pipeSize;

    @Override
    public Object call() throws Exception {
        return pipe();
    }

    public PipeWriter(@NonNull PipedOutputStream data, @NonNull ParcelFileDescriptor output, int bufSize) {
        this.output = output;
        this.pipeSize= bufSize;

        try {
            // Connecting fails with IOException if data is already connected; it is rethrown
            // unchecked so construction never returns a half set up writer.
            this.input = new PipedInputStream(data, bufSize);
        } catch (IOException e) {
            throw new RuntimeException("could not create stream pipe", e);
        }
    }


    public PipeWriter(@NonNull PipedOutputStream data, @NonNull ParcelFileDescriptor output) {
        this(data, output, BUFFER_SIZE);
    }


    public Boolean pipe() throws Exception {
        OutputStream stream = null;

        try {
            // AutoCloseOutputStream closes the descriptor itself when this stream is closed.
            stream = new ParcelFileDescriptor.AutoCloseOutputStream(this.output);
            byte[] buffer = new byte[this.pipeSize];

            for ( ;; ) {
                int read = input.read(buffer);

                // -1 arrives only after the PipedOutputStream is closed; until then read blocks.
                if (read == -1) {
                    return true;
                }

                stream.write(buffer, 0, read);
            }

        } finally {
            closeQuietly(stream);
            closeQuietly(input);
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                /* ignore */
            }
        }
    }

}
