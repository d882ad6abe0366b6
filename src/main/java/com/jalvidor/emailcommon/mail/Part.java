package com.jalvidor.emailcommon.mail;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Common view of a MIME entity: its headers, a Body and its serialized form. The Body may be any
 * implementation, and TextBody and Base64Body differ in whether getOutputStream works, so setBody
 * callers pick the type to match.
 */
public interface Part extends Fetchable {

    /**
     * @return The content type of this part.
     */
    String getContentType() throws MessagingException;

    /**
     * Gets the first {@code String} value associated with the header.
     * @param name the name of the header
     * @return the first value associated with the header, or {@code null} if none is available.
     */
    String getFirstHeader(String name) throws MessagingException;

    /**
     * Adds a header to the part
     *
     * @param name The name of the header. (ex: Content-Type)
     * @param value The header value. (ex: text/html)
     * @throws MessagingException
     */
    void addHeader(String name, String value) throws MessagingException;

    /**
     * Stores a header to the part.
     *
     * @param name The name of the header. (ex: Content-Type)
     * @param value The header value. (ex: text/html)
     * @throws MessagingException
     */
    void setHeader(String name, String value) throws MessagingException;

    /**
     * Replaces the named header with the specified value
     *
     * @param name The name of the header. (For example Content-Type)
     * @param value The value of the header. (For example text/html)
     * @throws MessagingException
     */
    void replaceHeader(String name, String value) throws MessagingException;

    /**
     * Removes an existing header from the part
     * @param name The name of the header.
     * @throws MessagingException
     */
    void removeHeader(String name) throws MessagingException;

    /**
     * @param name The name of the header.
     *
     * @return An array of String values. If there is more than one header matching the name
     * argument, the array may contain more than one item.
     *
     * @throws MessagingException
     */
    String[] getHeaderValues(String name) throws MessagingException;

    /**
     * Checks whether a header exists in the part
     * @param name The name of the header.
     * @return true if exists, false if doesn't.
     * @throws MessagingException
     */
    boolean hasHeader(String name) throws MessagingException;

    /**
     * The content disposition indicates where the attachment will
     * normally be displayed: inline or as an attachment.
     *
     * @return The content disposition of this part.
     *
     * @throws MessagingException
     */
    String getDisposition() throws MessagingException;

    /** Content-Language. */
    String getContentLanguage() throws MessagingException;

    /**
     * @return The {@link Body} for this part of the message.
     *
     * @throws MessagingException
     */
    Body getBody() throws MessagingException;

    /**
     * This method assigns a Body to this part of the message.
     * Once the body is set, it can be retrieved via {@link #getBody()}.
     *
     * @param body The content body to assign to this part of the message.
     * @throws MessagingException
     */
    void setBody(Body body) throws MessagingException;

    /**
     * @param out the outputstream to write the part to.
     *
     * @throws IOException
     * @throws MessagingException
     */
    void writeTo(OutputStream out) throws IOException, MessagingException;

    /**
     * Get the mime-type of this part.
     *
     * @throws MessagingException
     */
    String getMimeType() throws MessagingException;

    /**
     * Get the size of this part's body.
     *
     * @throws MessagingException
     */
    int getSize() throws MessagingException;

    /** Content-ID */
    @Nullable
    String getContentId() throws MessagingException;

    /**
     * Get the file name of this part, or null if it has none.
     *
     * @throws MessagingException
     */
    @Nullable
    String getFilename() throws MessagingException;

    /**
     * Get the charset of this part or null if one is not specified.
     */
    @Nullable
    String getCharset() throws MessagingException;
}
