package com.jalvidor.unified.browse;

import android.content.ContentResolver;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.utility.AttachmentUtilities;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.Attachment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapped input stream, which downloads an attachment in the background on a worker thread if
 * necessary, and adapts it for local inline display
 */
public final class InlineAttachmentInputStream extends InputStream {

    /**
     * The container holds the stream and is also the lock that read, available and close share
     * with the worker thread.
     */
    private final StreamContainer container = new StreamContainer();

    public InlineAttachmentInputStream(final Attachment attachment, final ContentResolver resolver) {
        // Download the attachment in the background if necessary
        ObjectGraphController.getObjectGraph().getWorkerExecutor().submit(0, () -> {
            // This is necessary since we can't really download the attachment until we call
            // openInputStream on it. If its a local
            // attachment, doing this unblocks the UI thread on a call to openInputStream
            try {
                // Force a download, if necessary
                if (resolver != null) {
                    // This is opened only to trigger a download; its result is not used.
                    resolver.openInputStream(attachment.downloadUri);
                }
                synchronized (container) {
                    // The stream is opened and set while holding the lock, so a read that saw null
                    // and then waited cannot miss the notify.
                    InputStream stream = AttachmentUtilities
                            .openAttachmentStream(attachment.contentUri);
                    container.setStream(stream);

                    // Tell all the waiters/everyone who's looking that the inputstream is ready to go
                    container.notify();
                }
            } catch (FileNotFoundException e) {
                LogUtils.e(LogTag.getLogTag(), e, "Unable to load an inline image attachment");

                // Notify, but without changing the state, as we have nothing valid to provide
                synchronized (container) {
                    // On failure the stream stays null, so a waiting read wakes up and returns 0.
                    container.notify();
                }
            }
        });
    }

    @Override
    public int available() throws IOException {
        int available = 0;
        // Returns 0 until the worker has set the stream; it does not wait for it.
        synchronized (container) {
            InputStream stream = container.getStream();
            if (stream != null) {
                available = stream.available();
            }
        }
        return available;
    }

    @Override
    public void close() throws IOException {
        // Before the stream is set, close does nothing.
        synchronized (container) {
            InputStream stream = container.getStream();
            if (stream != null) {
                stream.close();
            }
        }
    }

    @Override
    public int read() throws IOException {
        synchronized (container) {
            // Wait for the download thread to finish
            if (container.getStream() == null) {
                try {
                    // wait releases the lock, which lets the worker enter its synchronized block
                    // and set the stream.
                    container.wait();
                } catch (InterruptedException e) {
                    // Just throw this up, not much we can do here
                    throw new IOException(e);
                }
            }

            InputStream stream = container.getStream();
            // A null stream here means the worker could not open the attachment.
            return stream != null ? stream.read() : 0;
        }
    }

    /**
     * A container class that allows the input stream to be set asynchronously by a worker thread
     */
    private static class StreamContainer {
        public InputStream stream;

        public void setStream(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
