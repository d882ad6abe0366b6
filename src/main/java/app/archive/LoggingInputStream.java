package app.archive;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.logging11.Logger2;

import com.jalvidor.common.logging.LogTag;

/**
 * Passes every byte through unchanged and logs it one line at a time. Printable ASCII is kept as
 * it is, other bytes appear as "\x" escapes, CR is dropped and LF ends a line.
 */
public class LoggingInputStream extends FilterInputStream {

    /** Output accumulator */
    public StringBuilder line;

    /** An indication to begin each line of debug output */
    public final String prefix;

    public static final String TAG = LogTag.getLogTag() + "/EmailUtils";

    /**
     * Create debugging dumper for lines of data.
     *
     * @param in    Supplier of data to be displayed and passed along
     * @param title Logging purpose / string
     * @param keep  Whether to keep empty lines
     */
    public LoggingInputStream(InputStream in, String title, boolean keep) {
        super(in);
        prefix = title + " ";
        keepEmpty = keep;
        // This must come after prefix is assigned, because every line buffer starts with the
        // prefix.
        reset();
        Logger2.debug(TAG, "%s dump start", prefix);
    }

    @Override
    public int read() throws IOException {
        int i = super.read();
        store(i);
        return i;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int result = super.read(buffer, offset, count);
        // At end of stream (-1) or on a zero-length read the loop body never runs.
        for (int i = result; i-- > 0; ++offset) {
            store(buffer[offset] & 0xff);
        }
        return result;
    }

    /**
     * Create debugging dumper for lines of text.
     *
     * @param in    Supplier of data to be displayed and passed along
     */
    public LoggingInputStream(InputStream in) {
        this(in, "RAW", false);
    }

    /** Whether empty lines are logged too */
    public boolean keepEmpty;

    /**
     * Display a line
     */
    public final void display() {
        // A line holding only the prefix counts as empty. Unless keepEmpty is set, it is neither
        // logged nor reset.
        if (keepEmpty || line.length() > prefix.length()) {
            Logger2.debug(TAG, "%s", line.toString());
            reset();
        }
    }

    /**
     * Start fresh
     */
    public final void reset() {
        line = new StringBuilder(prefix);
    }

    /**
     * Add to the current line of output
     *
     * @param i Next byte of data
     */
    public final void store(int i) {
        if (i == '\r') {
            return;
        }
        if (i == '\n') {
            display();
            return;
        }
        if (' ' <= i && i <= '~') {
            line.append((char) i);
        } else {
            line.append("\\x" + HexUtils.toHex(i));
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Flushes the last line when it had no closing LF.
        display();
    }
}
