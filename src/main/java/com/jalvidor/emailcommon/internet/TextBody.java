package com.jalvidor.emailcommon.internet;

import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Base64OutputStream;

import org.apache.commons.io.IOUtils;
import com.jalvidor.emailcommon.mail.Body;
import com.jalvidor.emailcommon.mail.MessagingException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Holds the body either as a string or as bytes written to getOutputStream, never both; a string
 * body rejects the stream.
 */
public class TextBody implements Body {
    ByteArrayOutputStream buffer = null;
    String text;

    public TextBody() {
    }

    /**
     * Create a new object using the specified raw text.
     * @param text The text to store.
     */
    public TextBody(String text) {
        this.text = text;
    }

    /**
     * Returns a new stream that the body content is written to. Cannot be combined with a
     * body created from a string.
     *
     * @return output stream to which content will be written
     */
    @Override
    public OutputStream getOutputStream() {
        if (text != null) {
            throw new IllegalStateException("Cannot use both string body and output stream body");
        }
        // Each call starts a new buffer, discarding bytes written through an earlier stream.
        buffer = new ByteArrayOutputStream();
        return buffer;
    }

    /**
     * Returns the body content, taken from the written stream if there is one, otherwise from
     * the UTF-8 bytes of the text.
     *
     * @return An InputStream containing the body data, or null if the text could not be encoded.
     * @throws MessagingException
     */
    @Override
    @Nullable
    public InputStream getInputStream() throws MessagingException {
        try {
            // Written bytes take precedence over text. Needs either text or a prior
            // getOutputStream call; with neither, text is null and getBytes throws.
            byte[] data = buffer == null ? text.getBytes("UTF-8") : buffer.toByteArray();
            return new ByteArrayInputStream(data);
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    /**
     * Writes the body base64-encoded to the given stream.
     * @param out the stream to write the body to.
     * @throws IOException
     * @throws MessagingException
     */
    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        InputStream in = getInputStream();
        // CRLF ends encoded lines with CR LF as mail lines require; NO_CLOSE keeps out open when
        // base64Out is closed.
        Base64OutputStream base64Out = new Base64OutputStream(out, Base64.CRLF | Base64.NO_CLOSE);
        IOUtils.copy(in, base64Out);
        // Closing writes the final partial group and its padding; out stays open.
        base64Out.close();
    }
}
