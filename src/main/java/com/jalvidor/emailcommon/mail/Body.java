package com.jalvidor.emailcommon.mail;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Content of a message part. getOutputStream is optional: Base64Body always throws, so callers
 * cannot assume a body is writable.
 */
public interface Body {

    /**
     * Returns an <code>OutputStream</code> that the body content can be written to.
     *
     * @return output stream to which content will be written
     * @throws IOException
     */
    OutputStream getOutputStream() throws IOException;

    /**
     * This method provides the input stream for this part of the message.
     * This is the "opposite" of {@link #getOutputStream()}.
     *
     * @return An <code>InputStream</code> containing the body data, or null if none is
     * supplied.
     * @throws MessagingException
     */
    InputStream getInputStream() throws MessagingException;

    /**
     * This method transfers the body to the output stream passed as a parameter.
     *
     * @param out The <code>OutputStream</code> to write the body to.
     * @throws IOException
     * @throws MessagingException
     */
    void writeTo(OutputStream out) throws IOException, MessagingException;
}
