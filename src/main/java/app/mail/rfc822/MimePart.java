package app.mail.rfc822;

import android.util.Base64DataException;

import com.jalvidor.emailcommon.internet.BinaryTempFileBody;
import com.jalvidor.emailcommon.internet.MimeBodyPart;
import com.jalvidor.emailcommon.internet.MimeHeader;
import com.jalvidor.emailcommon.internet.MimeUtility;
import com.jalvidor.emailcommon.mail.Body;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Multipart;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.unified.providers.Address;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;
import org.apache.james.mime4j.MimeException;
import org.apache.james.mime4j.codec.DecodeMonitor;
import org.apache.james.mime4j.field.DateTimeFieldLenientImpl;
import org.apache.james.mime4j.parser.AbstractContentHandler;
import org.apache.james.mime4j.parser.MimeStreamParser;
import org.apache.james.mime4j.stream.BodyDescriptor;
import org.apache.james.mime4j.stream.Field;
import org.apache.james.mime4j.stream.MimeConfig;
import org.apache.james.mime4j.stream.RawField;
import org.apache.james.mime4j.util.MimeUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * A MIME message read from a stream: its header fields and its body. mime4j parses the stream;
 * a multipart body becomes a {@link MimeMultipart} of {@link MimeBodyPart}s, a message/rfc822 part
 * a nested MimePart, any other body a {@link BinaryTempFileBody} holding the decoded content.
 */
public class MimePart extends Message {

    private static final Pattern ANGLE_BRACKETS_PATTERN = Pattern.compile("^<?([^>]+)>?$");

    private final MimeHeader header = new MimeHeader();
    private Body body;
    private int size;

    private MimePart() {
    }

    public MimePart(InputStream in) throws IOException, MessagingException {
        this(in, false);
    }

    /**
     * Both values of {@code useStream} read the whole message the same way (what the flag chose
     * is not said by its callers).
     */
    public MimePart(InputStream in, boolean useStream) throws IOException, MessagingException {
        CountingInputStream counted = new CountingInputStream(in);
        MimeStreamParser parser = new MimeStreamParser(MimeConfig.PERMISSIVE);
        parser.setContentHandler(new PartBuilder());
        try {
            parser.parse(counted);
        } catch (MimeException e) {
            throw new MessagingException(e.getMessage(), e);
        }
        size = counted.getCount();
    }

    /**
     * The values of the header fields of that name, or null if there is none.
     */
    public String[] getHeader(String name) throws MessagingException {
        return getHeaderValues(name);
    }

    /** The smime-type parameter of the content type. */
    public String getSmimeType() throws MessagingException {
        return MimeUtility.getHeaderParameter(getContentType(), "smime-type");
    }

    /** The protocol parameter of the content type. */
    public String getProtocol() throws MessagingException {
        return MimeUtility.getHeaderParameter(getContentType(), "protocol");
    }

    /**
     * True for the two S/MIME forms SmimeDecrypter reads: an application/(x-)pkcs7-mime message
     * (enveloped or opaque-signed) and a multipart/signed one with a (x-)pkcs7-signature protocol.
     */
    public boolean isSmimeMessage() throws MessagingException {
        String mimeType = getMimeType();
        String protocol = getProtocol();
        return "application/pkcs7-mime".equalsIgnoreCase(mimeType)
                || "application/x-pkcs7-mime".equalsIgnoreCase(mimeType)
                || ("multipart/signed".equalsIgnoreCase(mimeType) && protocol != null
                        && protocol.contains("pkcs7-signature"));
    }

    @Override
    public String getSubject() throws MessagingException {
        return MimeUtility.unfoldAndDecodeHeader(getFirstHeader("Subject"));
    }

    @Override
    public void setSubject(String subject) throws MessagingException {
        setHeader("Subject", subject);
    }

    @Override
    public Date getSentDate() throws MessagingException {
        return getHeaderDate();
    }

    @Override
    public void setSentDate(Date sentDate) throws MessagingException {
        setHeader("Date", MimeUtil.formatDate(sentDate, TimeZone.getDefault()));
    }

    /**
     * The date of the Date field, or null if there is none or it cannot be read.
     */
    @Override
    public Date getHeaderDate() throws MessagingException {
        String value = getFirstHeader("Date");
        if (value == null) {
            return null;
        }
        return DateTimeFieldLenientImpl.PARSER.parse(new RawField("Date", value), DecodeMonitor.SILENT).getDate();
    }

    @Override
    public Address[] getRecipients(RecipientType type) throws MessagingException {
        return getAddresses(recipientHeader(type));
    }

    @Override
    public void setRecipients(RecipientType type, Address[] addresses) throws MessagingException {
        setAddresses(recipientHeader(type), addresses);
    }

    @Override
    public Address[] getFrom() throws MessagingException {
        return getAddresses("From");
    }

    @Override
    public void setFrom(Address from) throws MessagingException {
        setAddresses("From", from == null ? null : new Address[] {from});
    }

    @Override
    public Address[] getReplyTo() throws MessagingException {
        return getAddresses("Reply-To");
    }

    @Override
    public void setReplyTo(Address[] replyTo) throws MessagingException {
        setAddresses("Reply-To", replyTo);
    }

    private static String recipientHeader(RecipientType type) {
        switch (type) {
            case TO:
                return "To";
            case CC:
                return "Cc";
            default:
                return "Bcc";
        }
    }

    private Address[] getAddresses(String name) {
        return Address.parse(MimeUtility.unfoldAndDecodeHeader(header.getFirstHeader(name)));
    }

    private void setAddresses(String name, Address[] addresses) {
        if (addresses == null || addresses.length == 0) {
            header.removeHeader(name);
        } else {
            header.setHeader(name, Address.toHeader(addresses));
        }
    }

    @Override
    public String getContentType() throws MessagingException {
        String contentType = getFirstHeader("Content-Type");
        return (contentType == null) ? "text/plain" : contentType;
    }

    @Override
    public String getFirstHeader(String name) throws MessagingException {
        return header.getFirstHeader(name);
    }

    @Override
    public void addHeader(String name, String value) throws MessagingException {
        header.addHeader(name, value);
    }

    @Override
    public void setHeader(String name, String value) throws MessagingException {
        header.setHeader(name, value);
    }

    /**
     * Sets the field to the value; a null value removes it.
     */
    @Override
    public void replaceHeader(String name, String value) throws MessagingException {
        if (value == null) {
            header.removeHeader(name);
        } else {
            header.setHeader(name, value);
        }
    }

    @Override
    public void removeHeader(String name) throws MessagingException {
        header.removeHeader(name);
    }

    @Override
    public String[] getHeaderValues(String name) throws MessagingException {
        return header.getHeaderValues(name);
    }

    @Override
    public boolean hasHeader(String name) throws MessagingException {
        return header.getFirstHeader(name) != null;
    }

    @Override
    public String getDisposition() throws MessagingException {
        return getFirstHeader("Content-Disposition");
    }

    /**
     * The mime type (the content type without its parameters), as MimeUtility reads this member of
     * a part.
     */
    @Override
    public String getContentLanguage() throws MessagingException {
        return getMimeType();
    }

    /**
     * The mime type: the content type without its parameters.
     */
    @Override
    public String getMimeType() throws MessagingException {
        return MimeUtility.getHeaderParameter(getContentType(), null);
    }

    @Override
    public int getSize() throws MessagingException {
        return size;
    }

    /**
     * The Content-ID without its angle brackets, or null.
     */
    @Override
    public String getContentId() throws MessagingException {
        String contentId = getFirstHeader("Content-ID");
        return (contentId == null) ? null : ANGLE_BRACKETS_PATTERN.matcher(contentId).replaceAll("$1");
    }

    /**
     * The filename parameter of the disposition, else the name parameter of the content type.
     */
    @Override
    public String getFilename() throws MessagingException {
        String filename = MimeUtility.getHeaderParameter(getDisposition(), "filename");
        return (filename != null) ? filename : MimeUtility.getHeaderParameter(getContentType(), "name");
    }

    @Override
    public String getCharset() throws MessagingException {
        return MimeUtility.getHeaderParameter(getContentType(), "charset");
    }

    @Override
    public Body getBody() throws MessagingException {
        return body;
    }

    /**
     * A multipart body's content type becomes this message's.
     */
    @Override
    public void setBody(Body body) throws MessagingException {
        this.body = body;
        if (body instanceof Multipart) {
            Multipart multipart = (Multipart) body;
            multipart.setParent(this);
            setHeader("Content-Type", multipart.getContentType());
        }
    }

    /**
     * Writes the header fields, an empty line and the body.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        header.writeTo(out);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out), 1024);
        writer.write("\r\n");
        writer.flush();
        if (body != null) {
            body.writeTo(out);
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        throw new UnsupportedOperationException("Output stream not supported");
    }

    /**
     * The message as {@link #writeTo} writes it (a message is the body of a message/rfc822 part).
     */
    @Override
    public InputStream getInputStream() throws MessagingException {
        return MimeMultipart.writtenStream(this, "message");
    }

    /**
     * Builds this message from mime4j's parse events: each part on the stack takes the fields and
     * the body that follow its start.
     */
    private final class PartBuilder extends AbstractContentHandler {

        private final ArrayDeque<Object> stack = new ArrayDeque<>();

        @Override
        public void startMessage() throws MimeException {
            if (stack.isEmpty()) {
                stack.push(MimePart.this);
            } else {
                MimePart message = new MimePart();
                setBodyOfTop(message);
                stack.push(message);
            }
        }

        @Override
        public void endMessage() {
            stack.pop();
        }

        @Override
        public void startBodyPart() throws MimeException {
            try {
                MimeBodyPart part = new MimeBodyPart();
                ((MimeMultipart) stack.peek()).addBodyPart(part);
                stack.push(part);
            } catch (MessagingException e) {
                throw new MimeException(e);
            }
        }

        @Override
        public void endBodyPart() {
            stack.pop();
        }

        @Override
        public void field(Field field) throws MimeException {
            try {
                ((Part) stack.peek()).addHeader(field.getName(), field.getBody().trim());
            } catch (MessagingException e) {
                throw new MimeException(e);
            }
        }

        @Override
        public void startMultipart(BodyDescriptor bd) throws MimeException {
            try {
                MimeMultipart multipart = new MimeMultipart(((Part) stack.peek()).getContentType());
                setBodyOfTop(multipart);
                stack.push(multipart);
            } catch (MessagingException e) {
                throw new MimeException(e);
            }
        }

        @Override
        public void endMultipart() {
            stack.pop();
        }

        /**
         * The content, decoded from its transfer encoding; what bad base64 cuts off stays off.
         */
        @Override
        public void body(BodyDescriptor bd, InputStream in) throws MimeException, IOException {
            BinaryTempFileBody decoded = new BinaryTempFileBody();
            OutputStream out = decoded.getOutputStream();
            try {
                IOUtils.copy(MimeUtility.wrapTransferDecoding(in, bd.getTransferEncoding()), out);
            } catch (Base64DataException e) {
                // the content read before the bad base64 is kept
            } finally {
                out.close();
            }
            setBodyOfTop(decoded);
        }

        private void setBodyOfTop(Body content) throws MimeException {
            try {
                ((Part) stack.peek()).setBody(content);
            } catch (MessagingException e) {
                throw new MimeException(e);
            }
        }
    }
}
