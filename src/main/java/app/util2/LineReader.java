/*
 * Iterates over the lines of a Reader, wrapping it in a BufferedReader unless it already is one.
 * hasNext reads ahead into pendingLine, skipping lines that accept rejects, and nextLine hands
 * that line out and clears it. Because of this, hasNext may be called any number of times between
 * reads. The closed flag is set at end of input or by close, and it stops further reads.
 */
package app.util2;

import app.network.ErrorThrower;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Line reader implementation.
 */
public class LineReader implements Iterator<String>, Closeable {
    public final BufferedReader reader;
    public boolean closed = false;
    /**
     * Holds the one look-ahead line; when it is non-null, a line has been read but not yet
     * returned.
     */
    public String pendingLine;

    /**
     * Creates a new line reader from the given reader. Reader must not be <code>null</code>.
     * @param reader
     *          The reader to read from.
     * @throws IllegalArgumentException
     *          If the reader is <code>null</code>.
     */
    public LineReader(final Reader reader) throws IllegalArgumentException {
        if (reader == null) {
            ErrorThrower.throwIllegalArgument("Reader must not be null");
        }
        if (reader instanceof BufferedReader) {
            this.reader = (BufferedReader) reader;
        } else {
            this.reader = new BufferedReader(reader);
        }
    }

    /**
     * Filter hook: hasNext skips any line for which this returns false; this version keeps every
     * line.
     */
    public boolean accept(final String line) {
        return true;
    }

    @Override
    public String next() {
        return nextLine();
    }

    public String nextLine() {
        if (hasNext()) {
            final String result = this.pendingLine;
            this.pendingLine = null;
            return result;
        } else {
            throw new NoSuchElementException("No more lines");
        }
    }

    @Override
    public void close() throws IOException {
        this.closed = true;
        // Clearing the look-ahead makes hasNext return false at once, even when a line had already
        // been read.
        this.pendingLine = null;
        if (this.reader != null) {
            this.reader.close();
        }
    }

    @Override
    public boolean hasNext() {
        if (this.pendingLine != null) {
            return true;
        } else if (this.closed) {
            return false;
        }
        try {
            String line;
            while ((line = this.reader.readLine()) != null) {
                if (accept(line)) {
                    this.pendingLine = line;
                    return true;
                }
            }
            this.closed = true;
            return false;
        } catch (final IOException ex) {
            CursorUtil.closeQuietly(this);
            throw new IllegalStateException(ex);
        }
    }
}
