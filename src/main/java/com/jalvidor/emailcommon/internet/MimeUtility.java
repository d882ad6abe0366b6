package com.jalvidor.emailcommon.internet;

import app.mail.rfc822.MimePart;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64DataException;
import android.util.Base64InputStream;

import org.apache.commons.io.IOUtils;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.email.smime.storage.MessageStorage;
import com.jalvidor.emailcommon.mail.Body;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Multipart;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.provider.EmailContent;
import app.archive.AttachmentUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.james.mime4j.codec.EncoderUtil;
import org.apache.james.mime4j.codec.DecodeMonitor;
import org.apache.james.mime4j.codec.DecoderUtil;
import org.apache.james.mime4j.codec.QuotedPrintableInputStream;
import org.apache.james.mime4j.util.CharsetUtil;

/**
 * Utilities to extract and decode raw data from MIME emails, as well as a few other handy
 * utilities helpful in decoding MIME email.
 */
public class MimeUtility {
    private static final String logTag = LogTag.getLogTag() + "/Email";

    public static final String calendarType = "text/calendar";

    private static final String textMainType = "text";
    private static final String textWildcardType = "text/*";
    private static final String imageMainType = "image";
    private static final String plainTextType = "text/plain";

    public static final String multipartMixedType = "multipart/mixed";
    public static final String multipartSignedType = "multipart/signed";

    public static final String messageRfc822Type = "message/rfc822";

    public static final String octetStreamType = "application/octet-stream";

    private static final String asciiCharset = "ASCII";
    private static final String charsetParameter = "charset";
    private static final String iso88598Charset = "iso-8859-8";
    private static final String iso88598iCharset = "iso-8859-8-i";

    private static final String inlineDisposition = "inline";

    private static final String quotedPrintableEncoding = "quoted-printable";
    private static final String base64Encoding = "base64";

    private static final String emlFileNameFormat = "%s.eml";

    public static final String smimeSignatureName = "smime.p7s";
    public static final String smimeEncryptedName = "smime.p7m";

    // Matches a single carriage return or line feed.
    private static final Pattern lineBreakPattern = Pattern.compile("\r|\n");

    /**
     * Removes every CR and LF and returns null for null. The whitespace that follows a fold is
     * kept, so "a\r\n b" becomes "a b".
     */
    @Nullable
    static String removeLineBreaks(@Nullable String header) {
        if (header != null) {
            // Avoids the replacement allocation in the common case of a header without
            // line breaks.
            final Matcher matcher = lineBreakPattern.matcher(header);
            if (matcher.find()) {
                matcher.reset();
                header = matcher.replaceAll("");
            }
        }
        return header;
    }

    @Nullable
    public static String decodeHeader(@Nullable String header) {
        if (header == null) {
            return null;
        }

        return DecoderUtil.decodeEncodedWords(header, DecodeMonitor.SILENT);
    }

    /**
     * Removes the line breaks from a header and decodes its encoded words.
     *
     * @param header header line to unfold
     * @return the unfolded and decoded header
     */
    @Nullable
    public static String unfoldAndDecodeHeader(String header) {
        // Line breaks are removed before the encoded words are decoded, so any CR or LF produced
        // by decoding stays in the result.
        return decodeHeader(removeLineBreaks(header));
    }

    static String identity(String header) {
        return header;
    }

    /**
     * usedCharacters goes to both the encoder and the folder so that the first line leaves room
     * for what already precedes the text on it.
     */
    public static String encodeHeader(String text, int usedCharacters) {
        text = EncoderUtil.encodeIfNecessary(text, EncoderUtil.Usage.TEXT_TOKEN, usedCharacters);
        return foldHeader(text, usedCharacters);
    }

    /**
     * Folds a header at whitespace so that no line exceeds 76 characters, taking into account
     * the characters already used on the first line.
     */
    public static String foldHeader(@NonNull String header, int usedCharacters) {
        String text = header;

        final int textLength = text.length();

        if (usedCharacters + textLength <= 76) {
            // no folding is necessary!
            return text;
        }

        final StringBuilder builder = new StringBuilder();

        // The offsets count from the start of the first line, including text already written. With
        // usedCharacters 10, a fold point at index 60 gives a line of 70.
        int leftOffset = -usedCharacters;
        int rightOffset = findFoldPoint(text, 0);
        int previousRightOffset = 0;

        // The whitespace at a fold point starts the following line.
        while (rightOffset != textLength) {
            previousRightOffset = rightOffset;
            rightOffset = findFoldPoint(text, rightOffset + 1);
            final int proposedFoldSize = rightOffset - leftOffset;
            // Only spaces and tabs are fold points. A run without them that is longer than 76
            // characters stays on one line.
            if (proposedFoldSize > 76) {
                // fold!
                final int start = Math.max(0, leftOffset);
                builder.append(text.substring(start, previousRightOffset));
                builder.append("\r\n");
                // The next line starts at the whitespace itself, which keeps the CRLF followed by
                // whitespace that unfolding expects.
                leftOffset = previousRightOffset;
            }
        }

        // Before the first fold, leftOffset is negative, so it is clamped to 0.
        final int start = Math.max(0, leftOffset);

        text = builder.append(text.substring(start)).toString();

        return text;
    }

    /**
     * This function scans text for a whitespace character (space or tab) and returns the location
     * of that character. If no whitespace is found, it returns the size of the string.
     *
     * @param text text to scan
     * @param offset offset from where to start
     * @return location of the next whitespace character, or the size of the text.
     */
    private static int findFoldPoint(String text, int offset) {
        final int size = text.length();

        int i = offset;

        for (; i < size; ++i) {
            final char c = text.charAt(i);
            if (c == ' ' || c == '\t') {
                return i;
            }
        }

        return size;
    }

    /**
     * Returns the value of the given parameter of a header, without surrounding quotes.
     *
     * @param header    The header in which to search, e.g. "text/plain; charset=utf-8"
     * @param parameter The parameter to look for, e.g. "charset"; if null, the first field of the
     *                  header is returned
     * @return The value of the first field that starts with the parameter, or null if there is
     * none or it has no value
     */
    @Nullable
    public static String getHeaderParameter(@Nullable String header, @Nullable String parameter) {
        if (header == null) {
            return null;
        }

        // A null parameter returns the first field. For example, "base64; x=y" gives "base64", and
        // "attachment; filename=a" gives "attachment".
        String[] parts = removeLineBreaks(header).split(";");

        if (parameter == null) {
            return parts[0].trim();
        }

        parameter = parameter.toLowerCase();
        for (String part : parts) {
            // The match is a case-insensitive prefix test, and only the first field that matches
            // is examined. If that field has no '=', the result is null even if a later field
            // would match.
            if (part.trim().toLowerCase().startsWith(parameter)) {
                // The limit of 2 keeps a value that contains '=' whole.
                String[] parts2 = part.split("=", 2);
                if (parts2.length >= 2) {
                    String value = parts2[1].trim();
                    if (value.length() > 1 &&
                            value.startsWith("\"") &&
                            value.endsWith("\"")) {
                        return value.substring(1, value.length() - 1);
                    }

                    // A lone quote cannot be unquoted, so it is logged and returned unchanged.
                    if (value.length() == 1 &&
                            value.charAt(0) == '\"') {
                        LogUtils.d(logTag, "Malformed MIME header detected: %s", header);
                        return value;
                    }

                    return value;
                }
                return null;
            }
        }

        return null;
    }

    /**
     * Returns the first part, searching multiparts depth first, whose content id equals the
     * given one.
     */
    static Part findPartByContentId(Part part, String contentId) throws Exception {
        // Children are searched before the part itself, so a child with the same content id wins.
        // A null contentId throws.
        if (part.getBody() instanceof Multipart) {
            final Multipart multipart = (Multipart) part.getBody();
            final int count = multipart.getCount();
            for (int i = 0; i < count; i++) {
                final Part found = findPartByContentId(multipart.getBodyPart(i), contentId);
                if (found != null) {
                    return found;
                }
            }
        }
        if (contentId.equals(part.getContentId())) {
            return part;
        }
        return null;
    }

    /**
     * Reads the Part's body and returns a String based on any charset conversion that needed
     * to be done.
     *
     * <p>Only text parts are read; for other parts null is returned.
     * @param part part to decode the text form
     * @param charsetMap charsets to use by content type when the part names none
     * @return the text, or null if it could not be read
     */
    @Nullable
    public static String getTextBody(@Nullable Part part, @Nullable SimpleArrayMap<CaseInsensitiveString, String> charsetMap) {
        try {
            InputStream in = null;

            try {
                if (part == null || part.getBody() == null) {
                    return null;
                }

                in = part.getBody().getInputStream();

                String checkedContentType = part.getContentLanguage();
                if (checkedContentType == null || !matchesMimeType(checkedContentType, textWildcardType)) {
                    return null;
                }
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                try {
                    IOUtils.copy(in, byteStream);
                    // The input stream is closed here and nulled so the outer finally does not
                    // close it again.
                    in.close();
                    in = null;

                    String charset = getHeaderParameter(part.getContentType(), charsetParameter);
                    if (charset != null) {
                        // Read iso-8859-8-i as iso-8859-8
                        if (charset.equalsIgnoreCase(iso88598iCharset)) {
                            charset = iso88598Charset;
                        }
                        // mime4j 0.8: lookup gives the Java charset of the name, null when unsupported
                        charset = CharsetUtil.lookup(charset) == null ? null : CharsetUtil.lookup(charset).name();
                    }

                    // If there is no usable charset from the header, the text/plain entry of
                    // charsetMap is used, then ASCII. An unsupported name throws in toString
                    // below, which is caught and yields null.
                    if (charset == null) {
                        if (charsetMap != null &&
                                charsetMap.containsKey(new CaseInsensitiveString(plainTextType))) {
                            charset = charsetMap.get(new CaseInsensitiveString(plainTextType));
                        } else {
                            charset = asciiCharset;
                        }
                    }

                    String s = byteStream.toString(charset);
                    String textToShow = s;
                    return textToShow;
                } finally {
                    IOUtils.closeQuietly(byteStream);
                }
            } finally {
                if (in != null) {
                    IOUtils.closeQuietly(in);
                }
            }
        } catch (OutOfMemoryError | Exception e) {
            LogUtils.e(logTag, e, "");
            return null;
        }
    }

    /**
     * Returns true if the given mime type matches the matchAgainst specification.
     * @param mimeType A MIME type to check.
     * @param matchAgainst A MIME type to check against. May include wildcards such as
     * image/* or * /*.
     * @return true if the mimeType matches
     */
    public static boolean matchesMimeType(String mimeType, String matchAgainst) {
        // replace * with .* to match anything, ignoring case
        return Pattern.compile(matchAgainst.replaceAll("\\*", "\\.\\*"), Pattern.CASE_INSENSITIVE)
                .matcher(mimeType).matches();
    }

    /**
     * Returns true if the given MIME type matches any of the the matchAgainst specifications.
     * @see #matchesMimeType(String, String)
     * @return true if any of the mimeTypes matches
     */
    public static boolean matchesAnyMimeType(String mimeType, String[] matchAgainst) {
        // An empty matchAgainst returns false.
        boolean match = false;
        for (String matchType : matchAgainst) {
            match = MimeUtility.matchesMimeType(mimeType, matchType);
            if (match) break;
        }
        return match;
    }

    /**
     * Returns an InputStream that applies the
     * reverse Content-Transfer-Encoding transform on the body.
     */
    public static InputStream wrapTransferDecoding(InputStream in, String contentTransferEncoding) {
        // A null or unknown encoding, such as 7bit, 8bit or binary, leaves the stream unchanged.
        // Closing the returned stream is the caller's job, and in is not closed here.
        if (contentTransferEncoding != null) {
            // the encoding is the first field of the header
            contentTransferEncoding = getHeaderParameter(contentTransferEncoding, null);
            if (quotedPrintableEncoding.equalsIgnoreCase(contentTransferEncoding)) {
                in = new QuotedPrintableInputStream(in);
            } else if (base64Encoding.equalsIgnoreCase(contentTransferEncoding)) {
                in = new Base64InputStream(in, Base64.DEFAULT);
            }
        }
        return in;
    }

    /**
     * Decode the stream into the body, based on the provided encoding type.
     * If bad base64 is met during the copy, we quietly note it, without reporting it upward.
     */
    static void decodeBodyInto(@NonNull final InputStream in, @NonNull final String contentTransferEncoding, @NonNull Body body)
            throws IOException {
        final InputStream transferSpecifiedDecodedIn = MimeUtility.wrapTransferDecoding(in, contentTransferEncoding);
        final OutputStream out = body.getOutputStream();
        try {
            // Bad base64 is an IOException subclass. It is caught separately so that whatever was
            // copied before it stays in the body. Any other IOException still propagates.
            IOUtils.copy(transferSpecifiedDecodedIn, out);
        } catch (android.util.Base64DataException bde) {
            // quietly append nothing - this is as good as we can get
            LogUtils.i(logTag, "Bad base64 while decoding a message body");
        } finally {
            // The body's output stream is always closed. The input stream belongs to the caller.
            out.close();
        }
    }

    /**
     * Returns true if it is the Apple-specific inline attachment image that we want to consider
     * to be a real viewable attachment and not just part of the message.
     *
     * @param contentType the MIME type of the attachment
     * @return true if the content type contains "x-apple-part-url"
     */
    private static boolean isAppleMultipartUrl(final String contentType) {
        if (contentType != null &&
                contentType.toLowerCase(Locale.US).contains("x-apple-part-url")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads parts recursively and categorizes them as text parts, calendar invite parts or
     * "other" parts (possibly attachments, non-text etc). Null parameter values can be used
     * to eliminate collection of specific types.
     * @param part
     * @param textParts
     * @param calendarParts
     * @param otherParts
     */
    public static void collectViewableParts(@NonNull final Part part, @Nullable final List<Part> textParts,
                                            @Nullable final List<Part> calendarParts,
                                            @Nullable final List<Part> otherParts) throws MessagingException {

        final String contentType = unfoldAndDecodeHeader(part.getContentType());
        String disposition = part.getDisposition();
        if (disposition != null) {
            // Only the first field is compared, so "inline; filename=a.png" counts as inline.
            disposition = getHeaderParameter(disposition, null);
        }

        final boolean isInlineDisposition = TextUtils.isEmpty(disposition) ||
                (inlineDisposition.equalsIgnoreCase(disposition) &&
                        !isAppleMultipartUrl(contentType));

        final String contentTypeValue = part.getContentLanguage().toLowerCase();

        // Multipart and message bodies are always descended into, whatever their disposition.
        if (part.getBody() instanceof Multipart) {
            final Multipart mp = (Multipart) part.getBody();
            for (int i = 0; i < mp.getCount(); i++) {
                MimeUtility.collectViewableParts(mp.getBodyPart(i), textParts, calendarParts, otherParts);
            }
        } else if (part.getBody() instanceof Message) {
            collectViewableParts((Message) part.getBody(), textParts, calendarParts, otherParts);
        } else if (isInlineDisposition && contentTypeValue.startsWith(imageMainType)) {
            if (otherParts != null) {
                otherParts.add(part);
            }
        } else if (isInlineDisposition &&
                contentTypeValue.startsWith(textMainType) &&
                !calendarType.equals(contentTypeValue)) {
            // If textParts is null, an inline text part is dropped rather than passed to a later
            // branch.
            if (textParts != null) {
                textParts.add(part);
            }
        } else if (calendarParts != null && calendarType.equals(contentTypeValue)) {
            calendarParts.add(part);
        } else if (otherParts != null) {
            // Everything else is an attachment
            otherParts.add(part);
        }
    }

    /**
     * Test the disposition string to determine if the part it represents is considered to be
     * inline: the disposition is empty, or it is "inline" and the content type is not an Apple
     * part URL.
     *
     * @param disposition the disposition as presented in the header.
     * @param contentType the content type as presented in the header.
     * @return true if the part is inline, false if it is not.
     */
    public static boolean isInlineDisposition(@NonNull String disposition, @NonNull String contentType) {
        // The disposition must be the first field only, since "inline; filename=a" does not equal
        // "inline".
        return TextUtils.isEmpty(disposition) ||
                (inlineDisposition.equalsIgnoreCase(disposition) &&
                        !isAppleMultipartUrl(contentType));
    }

    public static boolean isSmimeType(@NonNull final String mimeType) {
        // This is a substring test, so a full header such as "application/pkcs7-mime;
        // name=smime.p7m" matches.
        return mimeType.contains(smimeSignatureName) || mimeType.contains(smimeEncryptedName);
    }

    /**
     * Returns .eml filename based on the message's subject
     * @param part Part of downloaded body for the message
     * @return The attachment's filename, or null if there is no subject
     * @throws MessagingException
     */
    @Nullable
    public static String getEmlFileName(@Nullable final Part part) throws MessagingException {
        if (part == null || part.getBody() == null) {
            return null;
        }
        final InputStream in = part.getBody().getInputStream();
        String fileName = null;
        try {
            final String subject = readSubject(in);
            if (!TextUtils.isEmpty(subject)) {
                // The subject is used as it stands. For example, "Hello" gives "Hello.eml".
                fileName = String.format(Locale.US, emlFileNameFormat, subject);
            }
        } finally {
            // The stream is closed even if reading the subject fails.
            IOUtils.closeQuietly(in);
        }
        return fileName;
    }

    @Nullable
    private static String readSubject(@Nullable final InputStream in) {
        String subject = null;
        if (in != null) {
            try {
                // Read and parse errors are logged and give a null subject, so the caller returns
                // no file name.
                final MimePart mimeMessage = new MimePart(in, false);
                subject = mimeMessage.getSubject();
            } catch (IOException e) {
                LogUtils.e(logTag, "Could not read body stream: " + e.getMessage());
            } catch (MessagingException e) {
                LogUtils.e(logTag, "Could not get subject from message: " + e.getMessage());
            }
        }
        return subject;
    }

    /**
     * Deletes the decoded MIME file of a message and clears its MIME content uri in the body
     * table.
     *
     * @param context
     * @param messageId the message we need to clear the mime content for
     */
    @WorkerThread
    public static void clearMimeContent(@NonNull Context context, long messageId) {
        // The file is deleted first because its path is read from the mimeContentUri column, which
        // is cleared next.
        deleteMimeFile(context, messageId);
        final ContentValues values = new ContentValues(1);
        values.putNull("mimeContentUri");
        context.getContentResolver().update(EmailContent.Body.CONTENT_URI, values,
                "messageKey = ? ", new String[]{String.valueOf(messageId)});
    }


    @WorkerThread
    private static boolean deleteMimeFile(@NonNull Context context, long messageId) {

        final String mimePathAsString = EmailContent.Body.getMimeContentUri(context, messageId);

        // Returns false when no URI is stored. clearMimeContent ignores the result.
        return TextUtils.isEmpty(mimePathAsString) ? false :
                new File(Uri.parse(mimePathAsString).getPath()).delete();
    }

    /**
     * Builds a map from the content type of each part to the charset named in its
     * Content-Type header.
     *
     * @param parts, list of decoded parts that need charset lookups
     * @return map of content types to the charsets of the parts
     */
    @NonNull
    public static SimpleArrayMap<CaseInsensitiveString, String> buildCharsetMap(@NonNull List<Part> parts) {

        final SimpleArrayMap<CaseInsensitiveString, String> charsetMap = new SimpleArrayMap<>();
        String charset;

        for (Part part : parts) {
            if (part == null) {
                continue;
            }

            try {
                // Null parts and parts whose header cannot be read are skipped without stopping
                // the loop. A later part with the same key, compared ignoring case, replaces an
                // earlier one.
                charset = getHeaderParameter(part.getContentType(), charsetParameter);
                if (!TextUtils.isEmpty(charset)) {
                    charsetMap.put(new CaseInsensitiveString(part.getContentLanguage()), charset);
                }
            } catch(MessagingException e) {
                LogUtils.e(Logging.LOG_TAG, e, "Error while parsing contentType header parameter");
            }
        }

        return charsetMap;
    }

    /**
     * Parses the message's MIME content, collects its attachments without the S/MIME signature
     * part and saves them to the message storage.
     * @param context
     * @param message the message whose MIME content is read
     */
    @WorkerThread
    public static void processMimeAttachments(@NonNull Context context, @NonNull EmailContent.Message message) {

        final String cookedMimeContent = message.mimeContent;
        // getBytes() uses the platform default charset.
        final InputStream mimeContentStream = new ByteArrayInputStream(cookedMimeContent.getBytes());
        try {
            final MimePart sourceMimeMessage = new MimePart(mimeContentStream, false);
            final List<Part> chewable = new ArrayList<Part>();

            // Collect all attachments from source saved mail
            collectViewableParts(sourceMimeMessage, null, null, chewable);

            // Remove any smime signature from the list
            AttachmentUtils.removeSmimeSignature(chewable);

            // Save chewable data to store
            if (chewable.size() > 0) {
                MessageStorage messageStorage = new MessageStorage(context, message.accountKey);
                messageStorage.saveMessageParts(message, chewable);
            }
        } catch(IOException | MessagingException e) {
            // Parse errors are logged and nothing is saved.
            LogUtils.e(logTag, e, "Couldn't read mime data");
            return;
        }
    }
}
