/*
 * Exposes an attachment's content as an InputStream that can be handed out before the underlying
 * stream exists. The constructor schedules loadAttachmentAsync, which schedules loadAttachment, so
 * the open happens two scheduler hops later. openStream stores the opened stream in streamHolder
 * and signals dataAvailable under the lock. read, available and close take the same lock: a read
 * that starts first waits on the condition until the stream is set, while available and close
 * treat a missing stream as empty without waiting.
 */
package app.attachment2;

import android.content.ContentResolver;
import android.net.Uri;

import com.jalvidor.unified.providers.Attachment;

import app.prefs.ConditionGate;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

import app.di4.AppComponent;

import v.n0_2;
import v.p0_2;

import app.archive.AttachmentUtils;

public class AttachmentInputStream extends InputStream {

    /**
     * Guards streamHolder in every method; dataAvailable's condition is created from this lock, so
     * read must hold it while waiting.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public final ConditionGate dataAvailable = new ConditionGate( lock.newCondition());
    /**
     * Holds null until openStream stores a stream; it is the only state that read, available and
     * close consult.
     */
    public final StreamHolder streamHolder = new StreamHolder();

    public static class StreamHolder
    {
        public InputStream stream;

        public InputStream getStream() {
            return stream;
        }

        public void setStream( final InputStream stream ) {
            this.stream = stream;
        }
    }

    public AttachmentInputStream(@n0_2 final Attachment attachment, @p0_2 final ContentResolver contentResolver) {

        // The stream is opened asynchronously; readers block until it is available.
        final AttachmentInputStream self = this;
        AppComponent.getInstance()
                .getScheduler()
                .submitRunnable(0x0, () -> self.loadAttachmentAsync(attachment));
    }

    public final void loadAttachmentAsync(final Attachment attachment)
    {
        final AttachmentInputStream self = this;
        AppComponent.getInstance()
                .getScheduler()
                .submitRunnable(0x0, () -> self.loadAttachment(attachment));
    }

    public final void loadAttachment(Attachment attachment) {

        final Uri uri = attachment.contentUri;
        openStream(uri);
    }

    /**
     * Opens the attachment stream for the given content uri and wakes up waiting readers.
     */
    public final void openStream(@n0_2 Uri contentUri) {

        try {
            lock.lock();

            // Opened while the lock is held, so a reader arriving meanwhile blocks on the lock; if
            // opening throws, the stream stays null and nothing is signalled.
            final InputStream stream = AttachmentUtils.openAttachmentStream(contentUri);
            streamHolder.setStream( stream );
            // Signalled only after the stream is stored, so a woken reader finds it set.
            dataAvailable.signal();
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public int read() throws IOException {

        try
        {
            lock.lock();

            // Wait until the stream has been opened.
            if( streamHolder.getStream() == null)
            {
                try {
                    dataAvailable.await();
                } catch (InterruptedException e) {
                    // Wraps the interruption as its cause, because read may only declare
                    // IOException.
                    throw new IOException(e);
                }
            }

            final InputStream inputStream = streamHolder.getStream();
            if( inputStream != null)
            {
                // The delegate read runs under the lock, so it is serialized with close and with
                // other reads.
                return inputStream.read();
            }

            // Reached only when the stream is still null after waiting; read then returns 0, not
            // the end-of-stream value -1.
            return 0;
        }
        finally {
            lock.unlock();
        }

    }

    @Override
    public int available() throws IOException {
        try
        {
            lock.lock();

            final InputStream inputStream = streamHolder.getStream();
            // Before the stream opens, available reports 0 immediately.
            return inputStream == null ? 0 : inputStream.available();
        }
        finally {
            lock.unlock();
        }
    }

    @Override
    public void close() throws IOException {
        try
        {
            lock.lock();

            final InputStream inputStream = streamHolder.getStream();
            // When nothing has been opened yet, close has nothing to close and returns without
            // waiting.
            if( inputStream != null)
            {
                inputStream.close();
            }
        }
        finally {
            lock.unlock();
        }
    }
}
