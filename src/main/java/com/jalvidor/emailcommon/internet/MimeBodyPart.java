/*
 * Models one MIME body part that holds a main header set, a separate optional header set, a body
 * and a stored encoded size. The constructors add an optional Content-Type and then call setBody,
 * which links a Multipart body back to this part and replaces Content-Type with the multipart's
 * own. Most accessors read the first value of a main header, sometimes picking a parameter from
 * Content-Type. replaceHeader and getFirstHeader work only on the optional set. writeTo emits the
 * main headers, a blank line and the body, but never the optional set.
 */
package com.jalvidor.emailcommon.internet;

import android.support.annotation.Nullable;

import com.jalvidor.emailcommon.mail.Body;
import com.jalvidor.emailcommon.mail.BodyPart;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Multipart;
import com.jalvidor.emailcommon.mail.Part;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MimeBodyPart extends BodyPart {
    /**
     * Main header set: read through getFirstHeader2 and the only set that writeTo emits.
     */
    protected MimeHeader header = new MimeHeader();
    /**
     * Stays null until replaceHeader gets a non-null value; until then getFirstHeader returns
     * null.
     */
    protected MimeHeader optionalHeaders;
    protected Body body;
    /**
     * Changed only by setSize and never computed from the body.
     */
    protected int size;

    /**
     * Pattern to get the Content-ID, stripping optional surrounding angle brackets.
     */
    private static final Pattern contentIdPattern =
            Pattern.compile("^<?([^>]+)>?$");


    /**
     * Pattern that matches a newline.
     */
    private static final Pattern newlinePattern = Pattern.compile("\r?\n");

    public MimeBodyPart() throws MessagingException {
        this(null);
    }

    public MimeBodyPart(Body body) throws MessagingException {
        this(body, null);
    }

    public MimeBodyPart(Body body, String type) throws MessagingException {
        if (type != null) {
            // Set before setBody: a Multipart body then replaces it with its own Content-Type
            // (the one that carries the boundary).
            addHeader("Content-Type", type);
        }
        setBody(body);
    }

    protected String getFirstHeader2(String name) throws MessagingException {
        return header.getFirstHeader(name);
    }

    @Override
    public void setHeader(String name, String value) throws MessagingException {
        header.setHeader(name, value);
    }

    @Override
    public void addHeader(String name, String value) throws MessagingException {
        header.addHeader(name, value);
    }

    @Override
    public String[] getHeaderValues(String name) throws MessagingException {
        return header.getHeaderValues(name);
    }

    @Override
    public void removeHeader(String name) throws MessagingException {
        header.removeHeader(name);
    }

    @Override
    public Body getBody() throws MessagingException {
        return body;
    }

    @Override
    public void setBody(Body body) throws MessagingException {
        this.body = body;
        // A Multipart body is linked back to this part and sets its Content-Type header (one
        // field, with the boundary). Other bodies leave the headers untouched.
        if (body instanceof Multipart) {
            Multipart multipart = ((Multipart)body);
            multipart.setParent(this);
            setHeader(
                    "Content-Type", multipart.getContentType());
        }
    }

    @Override
    public String getContentType() throws MessagingException {
        String contentType = getFirstHeader2("Content-Type");
        // A part with no Content-Type header reports text/plain.
        return (contentType == null) ? "text/plain" : contentType;
    }

    @Override
    public String getDisposition() throws MessagingException {
        return getFirstHeader2("Content-Disposition");
    }

    @Override
    public String getMimeType() throws MessagingException {
        String headerValue = getFirstHeader2("Content-ID");
        if (headerValue == null) {
            return null;
        }
        // Drops at most one bracket at each end, so "<abc@x>" gives "abc@x". A value such as "a>b"
        // fails the anchored match and comes back unchanged.
        Matcher contentIdMatcher = contentIdPattern.matcher(headerValue);
        String contentId = contentIdMatcher.replaceAll("$1");
        return contentId;
    }

    @Override
    public String getContentLanguage() throws MessagingException {
        String contentType = getContentType();
        // Passes null as the parameter name with the full Content-Type value.
        return MimeUtility.getHeaderParameter(contentType, null);
    }

    @Override
    public boolean hasHeader(String mimeType) throws MessagingException {
        // Compares the argument with getContentLanguage using equals, so the match is exact and
        // case-sensitive.
        return getContentLanguage().equals(mimeType);
    }

    /**
     * Sets the size of the body (when encoded).
     *
     * @param size The size of the body when encoded.
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * @return Size of the body when encoded.
     */
    @Override
    public int getSize() throws MessagingException {
        return size;
    }

    @Override
    public void replaceHeader(String name, String value) throws MessagingException {
        // A null value only removes the name from the optional set; the main header set is
        // untouched.
        if (value == null) {
            // Clear the header if null.
            if (optionalHeaders != null) {
                optionalHeaders.removeHeader(name);
            }
        } else {
            if (optionalHeaders == null) {
                optionalHeaders = new MimeHeader();
            }
            // Strip all line breaks.
            final Matcher matcher = newlinePattern.matcher(value);
            // Removes CRLF and LF pairs, so "a\r\nb" is stored as "ab".
            value = matcher.replaceAll("");
            optionalHeaders.addHeader(name, value);
        }
    }

    @Override
    public String getFirstHeader(String name) throws MessagingException {
        if (optionalHeaders == null) {
            return null;
        }
        return optionalHeaders.getFirstHeader(name);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException, MessagingException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out), 1024);
        // The headers go straight to out, while the blank line goes through the writer. The flush
        // is needed before the body is written, or the CRLF would stay buffered and end up after
        // the body.
        header.writeTo(out);
        writer.write("\r\n");
        writer.flush();
        // With a null body the output is just the headers and the blank line.
        if (body != null) {
            body.writeTo(out);
        }
    }

    /**
     * Returns the value of the Content-Transfer-Encoding Header. May return null if that header does not exist.
     */
    @Nullable
    @Override
    public String getContentId() throws MessagingException {
        // Reads Content-Transfer-Encoding, not Content-ID.
        return getFirstHeader2("Content-Transfer-Encoding");
    }

    @Nullable
    @Override
    public String getFilename() throws MessagingException {
        // Returns the "protocol" parameter of the Content-Type value.
        return MimeUtility.getHeaderParameter(getContentType(), "protocol");
    }

    @Nullable
    @Override
    public String getCharset() throws MessagingException {
        // Returns the "smime-type" parameter of the Content-Type value.
        return MimeUtility.getHeaderParameter(getContentType(), "smime-type");
    }
}
