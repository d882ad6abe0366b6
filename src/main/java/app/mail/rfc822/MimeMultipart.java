package app.mail.rfc822;

import com.jalvidor.emailcommon.internet.MimeUtility;
import com.jalvidor.emailcommon.mail.Body;
import com.jalvidor.emailcommon.mail.BodyPart;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Multipart;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * A multipart body: its parts in order, separated by the boundary of its content type.
 */
public class MimeMultipart extends Multipart {

    public MimeMultipart(String contentType) {
        this.contentType = contentType;
    }

    public void addBodyPart(BodyPart part) {
        parts.add(part);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new UnsupportedOperationException("Output stream not supported");
    }

    /**
     * The body as {@link #writeTo} writes it.
     */
    @Override
    public InputStream getInputStream() throws MessagingException {
        return writtenStream(this, "multipart");
    }

    /**
     * What the body's writeTo writes, as a stream; {@code what} names the body in the error.
     */
    static InputStream writtenStream(Body body, String what) throws MessagingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            body.writeTo(out);
        } catch (IOException e) {
            throw new MessagingException("Unable to write " + what, e);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Writes each part after a "--boundary" line and ends with the "--boundary--" line.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        String boundary = MimeUtility.getHeaderParameter(contentType, "boundary");
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out), 1024);
        for (BodyPart part : parts) {
            writer.write("--" + boundary + "\r\n");
            writer.flush();
            part.writeTo(out);
            writer.write("\r\n");
        }
        writer.write("--" + boundary + "--\r\n");
        writer.flush();
    }
}
