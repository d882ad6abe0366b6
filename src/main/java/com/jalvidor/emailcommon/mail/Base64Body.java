package com.jalvidor.emailcommon.mail;

import android.util.Base64;
import android.util.Base64OutputStream;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encodes the caller's stream on write. The stream is read as is, so a second writeTo sees only
 * what is left of it.
 */
public class Base64Body implements Body {

    private final InputStream mSource;

    /**
     * Attach the body to the source of its content.
     * @param in The source of the data contained in this body.
     */
    public Base64Body(InputStream in) {
        mSource = in;
    }

    /**
     * Not supported by this body.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new UnsupportedOperationException("Output stream not supported");
    }

    /**
     * @return The <code>InputStream</code> this body was created with.
     * @throws com.jalvidor.emailcommon.mail.MessagingException
     */
    @Override
    public InputStream getInputStream() throws MessagingException {
        // Same stream that writeTo reads; consuming it here leaves less for writeTo.
        return mSource;
    }

    /**
     * Writes the source data base64-encoded to the given stream.
     *
     * @param out The <code>OutputStream</code> to write the body to.
     * @throws IOException
     * @throws com.jalvidor.emailcommon.mail.MessagingException
     */
    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        // DEFAULT ends lines with LF alone, unlike the CRLF flag in TextBody.
        Base64OutputStream base64Out = new Base64OutputStream(out, Base64.DEFAULT | Base64.NO_CLOSE);
        IOUtils.copy(mSource, base64Out);
        base64Out.close();
    }
}
