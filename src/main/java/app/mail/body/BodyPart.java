/*
 * Declares what a message body part offers: read access, write access, and serialization of its
 * content to a given output stream.
 */
package app.mail.body;

import com.jalvidor.emailcommon.mail.MessagingException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface BodyPart {

    OutputStream getOutputStream() throws IOException;

    InputStream getInputStream() throws MessagingException;

    void writeTo(OutputStream out) throws IOException, MessagingException;
}
