/*
 * Wraps a caller-supplied input stream as a read-only body part whose writeTo copies the stream's
 * bytes, Base64-encoded, into the target stream.
 */
package app.mail.body;

import android.util.Base64;
import android.util.Base64OutputStream;

import com.jalvidor.emailcommon.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class InputStreamBodyPart implements BodyPart {

    public final InputStream inputStream;

    public InputStreamBodyPart(InputStream bodyPartInputStream) {
        inputStream = bodyPartInputStream;
    }

    @Override
    public InputStream getInputStream() throws MessagingException {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // This part cannot be written to, so asking for an output stream throws an unchecked
        // exception.
        throw new UnsupportedOperationException("Output stream not supported");
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {

        // NO_CLOSE keeps the caller's stream open when the encoder is closed, and closing the
        // encoder flushes the final Base64 block and padding.
        Base64OutputStream base64Out = new Base64OutputStream(out, Base64.DEFAULT | Base64.NO_CLOSE);

        // Reads the wrapped stream to its end, so a second call encodes only what is left.
        IOUtils.copy(inputStream, base64Out);
        base64Out.close();
    }
}
