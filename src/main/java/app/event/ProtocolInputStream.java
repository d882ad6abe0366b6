package app.event;

import android.util.Base64;
import android.util.Base64InputStream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The content of an EAS ItemOperations Data element, read straight from the WBXML stream the
 * parser stands on, just after the element's start tag: the element holds the item base64-encoded
 * (MS-ASCMD) as an inline string (token 3, the bytes, a 0 byte: MS-ASWBXML, as Parser.readContentTo
 * reads it). This stream yields the decoded bytes and stops at the string's 0 byte, so the
 * element's end tag is left for the parser.
 */
public class ProtocolInputStream extends FilterInputStream {

    public ProtocolInputStream(final InputStream in) {
        super(new Base64InputStream(new InlineString(in), Base64.DEFAULT));
    }

    /** The bytes of the inline string that follows: nothing when another token follows. */
    private static final class InlineString extends InputStream {
        private final InputStream in;
        private boolean started;
        private boolean ended;

        InlineString(final InputStream in) {
            this.in = in;
        }

        @Override
        public int read() throws IOException {
            if (ended) {
                return -1;
            }
            if (!started) {
                started = true;
                // 3 is the inline string token.
                if (in.read() != 3) {
                    ended = true;
                    return -1;
                }
            }
            final int next = in.read();
            // A 0 byte ends the inline string; -1 is the end of the data.
            if (next <= 0) {
                ended = true;
                return -1;
            }
            return next;
        }
    }
}
