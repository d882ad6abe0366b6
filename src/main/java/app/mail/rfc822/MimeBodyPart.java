/*
 * A MIME body part that keeps its headers in one SenderAddressParser and its optional headers in a
 * second one, created only when first needed, alongside a body and a size set by callers. The
 * header getters and content-type helpers read the first value from the main headers, and
 * getContentType supplies "text/plain" when none is set, so the type-derived getters always have a
 * string to parse. setBody links a Multipart back to this part and copies its content type, and
 * writeTo serialises the headers, a blank line, then the body.
 */
package app.mail.rfc822;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.internet.MimeUtility;

import app.mail.body.BodyPart;
import app.mail.body.MessagePart;
import app.mail.body.Multipart;

import annotation2.Nullable;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.regex.Pattern;

/**
 * A MIME body part made of headers, optional headers and a body.
 */
public class MimeBodyPart extends MessagePart {

    /**
     * Captures everything between an optional leading "<" and an optional trailing ">";
     * "<abc@host>" gives "abc@host", while a value holding an inner ">" does not match and is
     * returned unchanged.
     */
    public static final Pattern ANGLE_BRACKETS_PATTERN = Pattern.compile("^<?([^>]+)>?$");

    /**
     * Set only through setSize and returned as it is by getSize; it is not derived from the body.
     */
    public int size;
    public SenderAddressParser headers = new SenderAddressParser();
    public BodyPart body;

    /*
     * Optional headers, stored separately from the normal headers.
     *
     * If this variable is null, there are no optional headers.
     */
    public SenderAddressParser optionalHeaders = null;

    /**
     * Matches CRLF and LF line breaks, so an optional header value such as "a\r\nb" is stored as
     * "ab" and stays on one line.
     */
    public static final Pattern NEWLINE_PATTERN = Pattern.compile("\r?\n");


    public MimeBodyPart() throws MessagingException {
        this(null);
    }

    public MimeBodyPart(BodyPart dataSource) throws MessagingException {
        this(dataSource, null);
    }

    /**
     * The Content-Type is set before setBody, so when the body is a Multipart its own content type
     * replaces the mimeType given here.
     */
    public MimeBodyPart(BodyPart body, String mimeType) throws MessagingException {
        if (mimeType != null) {
            setHeader("Content-Type", mimeType);
        }
        setBody(body);
    }

    @Override
    public void setHeader(String name, String value) throws MessagingException {
        headers.setHeader(name, value);
    }

    /**
     * Set optional value
     */
    @Override
    public void setOptionalHeader(String name, String value) throws MessagingException {
        // A null value means removal, and the optional header store stays null if it was never
        // created.
        if (value == null) {
            if (optionalHeaders != null) {
                optionalHeaders.removeHeader(name);
            }
            return;
        }
        if (optionalHeaders == null) {
            optionalHeaders = new SenderAddressParser();
        }
        String value1 = NEWLINE_PATTERN.matcher(value).replaceAll("");
        optionalHeaders.setHeader(name, value1);
    }

    public String getFirstHeader(String name) throws MessagingException {
        return headers.getFirstHeader(name);
    }

    @Override
    public void addHeader(String name, String value) throws MessagingException {
        headers.addHeader(name, value);
    }

    @Override
    public void removeHeader(String name) throws MessagingException {
        headers.removeHeader(name);
    }

    @Override
    public String[] getHeader(String name) throws MessagingException {
        return headers.getHeader(name);
    }

    /**
     * Get value from optional headers
     */
    @Override
    public String getOptionalHeader(String name) throws MessagingException {
        if (optionalHeaders == null) {
            return null;
        }
        return optionalHeaders.getFirstHeader(name);
    }

    /**
     * Returns the Content-Transfer-Encoding field value.
     */
    @Override
    @Nullable
    public String getContentTransferEncoding() throws MessagingException {
        return getFirstHeader("Content-Transfer-Encoding");
    }

    @Override
    public int getSize() throws MessagingException {
        return size;
    }

    @Override
    public BodyPart getBody() throws MessagingException {
        return body;
    }



    @Override
    public String getMimeType() throws MessagingException {
        // Because getContentType falls back to "text/plain", this has a content type to read even
        // when no Content-Type header exists.
        return MimeUtility.getHeaderParameter(getContentType(), null);
    }

    @Override
    public boolean isMimeType(String mimeType) throws MessagingException {
        // An exact, case-sensitive comparison with the derived type.
        return getMimeType().equals(mimeType);
    }

    /**
     * Returns the Content-Type header, or "text/plain" when it is not set.
     *
     * @return the value of the content-type header
     */
    @Override
    public String getContentType() throws MessagingException {
        String contentType = getFirstHeader("Content-Type");
        return (contentType == null ? "text/plain" : contentType);
    }

    @Override
    public String getDisposition() throws MessagingException {
        return getFirstHeader("Content-Disposition");
    }

    @Override
    public String getContentId() throws MessagingException {
        // Null is returned only when the header is absent.
        String contentIdHeader = getFirstHeader("Content-ID");
        if (contentIdHeader == null) {
            return null;
        }
        // Strip the outermost "<" and ">", if present.
        return ANGLE_BRACKETS_PATTERN.matcher(contentIdHeader).replaceAll("$1");
    }

    @Override
    @Nullable
    public String getProtocol() throws MessagingException {
        return MimeUtility.getHeaderParameter(getContentType(), "protocol");
    }

    @Override
    @Nullable
    public String getSmimeType() throws MessagingException {
        return MimeUtility.getHeaderParameter(getContentType(), "smime-type");
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        // Headers, then an empty line, then the body.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out), 1024);
        // Headers go straight to out, then the blank line goes through the buffered writer and
        // must be flushed before the body writes to out, or the separator would land after the
        // body bytes.
        headers.writeTo(out);
        writer.write("\r\n");
        writer.flush();
        // A null body yields only the headers and the separator.
        if (body != null) {
            body.writeTo(out);
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void setBody(BodyPart body) throws MessagingException {
        this.body = body;
        // A Multipart learns this part as its parent, and its content type overwrites this part's
        // Content-Type header.
        if (body instanceof Multipart) {
            Multipart multipart = ((Multipart) body);
            multipart.setParent(this);
            setHeader("Content-Type", multipart.getContentType());
        }
    }
}
