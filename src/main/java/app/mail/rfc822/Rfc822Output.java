package app.mail.rfc822;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;
import android.webkit.MimeTypeMap;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import account.policy.EmailClassifier;

import app.archive.AttachmentUtils;
import app.archive.HtmlToText;
import streams.CachedFileInputStream;
import app.di4.AppComponent;
import app.feature.FeatureRegistry;
import app.html.HtmlParser;
import app.util2.CursorUtil;
import app.logging11.Logger2;
import app.logging11.Redactor;
import com.jalvidor.unified.providers.Address;
import db.keys.StoredKey;

import org.apache.commons.codec.net.QuotedPrintableCodec;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.internet.MimeUtility;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.sdk.api.profile.EmailClassification;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rfc822Output {
    public static byte sBoundaryCounter = 0;
    public static final String cacheDirectory = LogTag.getLogTag() + "/Email";
    public static final boolean verboseLogging = Log.isLoggable("Rfc822Output", Log.DEBUG);

    public static final String contentTypeHeader = "Content-Type";
    public static final String contentTransferEncodingHeader = "Content-Transfer-Encoding";
    public static final String contentDispositionHeader = "Content-Disposition";
    @Keep2
    public static final String plainTextContentType = "text/plain; charset=utf-8";
    @Keep2
    public static final String htmlContentType = "text/html; charset=utf-8";
    public static final String calendarContentType = "text/calendar; charset=utf-8; method=REQUEST";

    public static final int FIRST_PART = 1;
    public static final int NO_PARTS = 0;
    public static final int SINGLE_PART = 1;
    public static final int MULTI_PART = 2;

    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    /**
     * Splits the body into plain text, HTML and calendar parts. When smart reply is used,
     * the HTML is cut at the start of the quoted text and the plain text is rebuilt from it.
     */
    @NonNull2
    public static String[] splitBodyParts(@Nullable EmailContent.MessageDetails body, boolean useSmartReply, String ics) {
        if (body == null) {
            return (ics != null ? new String[]{null, null, ics} : new String[3]);
        }

        String[] splitBody = new String[]{body.textContent, body.htmlContent, ics};

        int visibleTextLength = body.quotedTextStartPos;

        if (useSmartReply && visibleTextLength > 0) {
            // strip the quoted text
            if (splitBody[1] != null && splitBody[1].length() > visibleTextLength) {
                splitBody[1] = HtmlParser
                        .parse(splitBody[1].substring(0, visibleTextLength))
                        .toHtml().replaceAll("\\n\\s*<br>", "<br>");;
            }

            if (splitBody[0] != null && splitBody[1] != null) {
                splitBody[0] = HtmlToText.convert(splitBody[1]);
            }
        }
        return splitBody;
    }

    public static int countNonEmptyParts(@NonNull2 String[] bodyParts) {
        int count = 0;
        for (String part : bodyParts) {
            if (!TextUtils.isEmpty(part)) count++;
        }
        return count;
    }

    public static long parseLongOrDefault(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }


    public static final Pattern bodyPattern =
            Pattern.compile("(?:<\\s*body[^>]*>)(.*)(?:<\\s*/\\s*body\\s*>)",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static final Pattern dataUriImagePattern =
            Pattern.compile("src=[\"'](data:(image/[^;\"']+);base64,([^\"']*))[\"']",
                    Pattern.CASE_INSENSITIVE);

    public static final Pattern bcidImagePattern =
            Pattern.compile("src=[\"'](bcid:(\\d+)/([^\"'\\s>]+))[\"']", Pattern.CASE_INSENSITIVE);

    public static String extractHtmlBody(final String htmlMessage) {
        Matcher matcher = bodyPattern.matcher(htmlMessage);
        if (matcher.find()) {
            // Group 1 is the contents of <body> without the body tag itself.
            return matcher.group(1);
        }
        return htmlMessage;
    }

    /**
     * Defaults an empty or "message/rfc822" mimeType to "application/octet-stream"
     */
    @Keep2
    public static String defaultMimeType(@Nullable String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "application/octet-stream";
        } else if ("message/rfc822".equals(mimeType)) {
            mimeType = "application/octet-stream";
        }
        return mimeType;
    }

    @Annotated
    public static InputStream openAttachmentStream(Context context, EmailContent.Attachment attachment) throws MessagingException {
        InputStream in = null;
        if (attachment.contentBytes != null) {
            in = new ByteArrayInputStream(attachment.contentBytes);
        } else {
            // try the cached file first
            final String key = attachment.getCachedFileUri();
            if (!TextUtils.isEmpty(key)) {
                Uri fileUri = Uri.parse(key);
                try {
                    if (TextUtils.isEmpty(attachment.cacheKey)) {
                        in = context.getContentResolver().openInputStream(fileUri);
                    } else {
                        final String rawFileUri = fileUri.getQueryParameter("filePath");
                        in = new BufferedInputStream(new CachedFileInputStream(rawFileUri, new StoredKey(attachment.cacheKey)),
                                64000);
                    }
                } catch (final FileNotFoundException e) {
                    Logger2.debug(cacheDirectory, "Rfc822Output#writeOneAttachment(), failed to load"
                            + "cached file, falling back to: %s", Redactor.redactPath(attachment.getContentUri()));
                }
            }
            // fall back to the content uri
            if (in == null) {
                if (TextUtils.isEmpty(attachment.getContentUri())) {
                    throw new MessagingException("Unable to locate attachment");
                }
                in = openUriStream(Uri.parse(attachment.getContentUri()));
            }
        }
        if (in == null) {
            throw new MessagingException("Unable to locate attachment");
        }
        return in;
    }

    @Nullable
    @Keep2
    public static InputStream openUriStream(@NonNull2 Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = AttachmentUtils.openAttachmentStream(uri);
        } catch (SecurityException se) {
            Logger2.error(cacheDirectory, "Couldn't fetch attachment: %s",
                    Redactor.redactUri(uri));
        }
        return inputStream;
    }

    // A generic boundary string
    public static String newBoundary() {
        // Make this anomalous enough to hopefully not collide with
        // message content.  We alter this a little each time.
        StringBuilder sb = new StringBuilder()
                .append("--_com.jalvidor.email_")
                .append(System.nanoTime());
        synchronized (Rfc822Output.class) {
            sb.append(sBoundaryCounter);
            sBoundaryCounter = (byte) ((sBoundaryCounter + 1) % 10);
        }
        return sb.toString();
    }

    public static void appendDebug(String debugString, StringBuilder debug) {
        if (verboseLogging
                && debugString != null
                && debug != null) {
            debug.append(debugString);
        }
    }


    public static void writeSanitizedHeader(@NonNull2 Writer writer, String header, String value, StringBuilder debug) throws IOException {
        if (!TextUtils.isEmpty(value)) {
            String sanitizedValue = Address.sanitize(value);
            if (!TextUtils.isEmpty(sanitizedValue)) {
                writer.append(header);
                appendDebug(header, debug);
                writer.append(": ");
                appendDebug(": ", debug);
                writer.append(MimeUtility.encodeHeader(sanitizedValue, header.length() + 2));
                appendDebug(sanitizedValue, debug);
                writer.append("\r\n");
                appendDebug("\r\n", debug);
            }
        }
    }

    public static void writeBoundary(@NonNull2 Writer writer, String boundary, boolean isEnding, StringBuilder debug) throws IOException {
        writer.append("--");
        appendDebug("--", debug);
        writer.append(boundary);
        appendDebug(boundary, debug);
        if (isEnding) {
            writer.append("--");
            appendDebug("--", debug);
        }
        writer.append("\r\n");
        appendDebug("\r\n", debug);
    }

    @Keep2
    public static void writeContentDisposition(@NonNull2 Writer writer, @NonNull2 EmailContent.Attachment attachment, StringBuilder debug)
            throws IOException {
        // flag 0x800 marks an inline attachment
        final boolean isInline = (attachment.flags & 0x800) != 0;
        if (TextUtils.isEmpty(attachment.fileName)) {
            writeHeader(writer, contentDispositionHeader,
                    isInline
                            ? "inline"
                            // a newline followed by a single space continues the header
                            : ("attachment;\n" +
                            " size=" + attachment.size
                    ),
                    debug);
        } else {
            writeHeader(writer, contentDispositionHeader,
                    isInline
                            ? "inline"
                            // First we line fold the filename
                            : ("attachment;\n" +
                            // a newline followed by a single space continues the header
                            " filename=\"" + MimeUtility.foldHeader(attachment.fileName, 11) + "\";\n" +
                            " size=" + attachment.size
                    ),
                    debug);
        }
    }


    public static void writeFoldedHeader(@NonNull2 Writer writer, String header, String value, StringBuilder debug) throws IOException {
        if (!TextUtils.isEmpty(value)) {
            writer.append(header);
            appendDebug(header, debug);
            writer.append(": ");
            appendDebug(": ", debug);
            String foldedValue = MimeUtility.foldHeader(value, header.length() + 2);
            writer.append(foldedValue);
            appendDebug(foldedValue, debug);
            writer.append("\r\n");
            appendDebug("\r\n", debug);
        }
    }

    /**
     * Writes a header whose value is encoded for non-ascii characters.
     */
    public static void writeEncodedHeader(@NonNull2 Writer writer, String header, String value, StringBuilder debug) throws IOException {
        if (!TextUtils.isEmpty(value)) {
            writer.append(header);
            appendDebug(header, debug);
            writer.append(": ");
            appendDebug(": ", debug);
            String encodedValue = MimeUtility.encodeHeader(value, header.length() + 2);
            writer.append(encodedValue);
            appendDebug(encodedValue, debug);
            writer.append("\r\n");
            appendDebug("\r\n", debug);
        }
    }


    public static void writeHeader(@NonNull2 Writer writer, String header, String value, StringBuilder debug) throws IOException {
        if (!TextUtils.isEmpty(value)) {
            writer.append(header);
            appendDebug(header, debug);
            writer.append(": ");
            appendDebug(": ", debug);
            writer.append(value);
            appendDebug(value, debug);
            writer.append("\r\n");
            appendDebug("\r\n", debug);
        }
    }

    public static void writeLabelsHeader(@NonNull2 Writer writer, @NonNull2 EmailContent.Message message, StringBuilder debug) throws IOException {
        String labels = message.labels;
        if (labels != null) {
            writeEncodedHeader(writer, "msip_labels", labels, debug);
        }
    }

    @Keep2
    public static void writeAttachmentPart(@NonNull2 Context context, @NonNull2 Writer writer, @NonNull2 OutputStream out, @NonNull2 EmailContent.Attachment attachment, StringBuilder debug)
            throws IOException, MessagingException {
        if (TextUtils.isEmpty(attachment.fileName)) {
           writeHeader(writer, contentTypeHeader, defaultMimeType(attachment.mimeType), debug);
        } else {
            writeHeader(writer, contentTypeHeader,
                    defaultMimeType(attachment.mimeType) + ";\n"

                            // a newline followed by a single space continues the header
                    + " name=\"" + MimeUtility.foldHeader(attachment.fileName, 7) + "\"", debug);
        }
        writeHeader(writer, contentTransferEncodingHeader, "base64", debug);

        // flag 1 suppresses the Content-Disposition header
        if ((attachment.flags & 1) == 0) {
            writeContentDisposition(writer, attachment, debug);
        }

        if (attachment.contentId != null) {
            writeHeader(writer, "Content-ID", attachment.contentId, debug);
        }

        writer.append("\r\n");

        InputStream in = null;

        try {
            in = openAttachmentStream(context, attachment);

            // Flush writer to mix messages with direct OutputStream writes
            writer.flush();

            final Base64OutputStream b64os =
                    new Base64OutputStream(out, Base64.NO_CLOSE | Base64.CRLF);
            CursorUtil.copyStream(in, b64os);
            b64os.close();
            out.write('\r');
            out.write('\n');

            // Flush out the streams used by the attachment, because the next
            // action is to append more text to the writer.
            out.flush();

        } catch (final FileNotFoundException e) {
            Logger2.errorWithThrowable(cacheDirectory, e, "Rfc822Output#writeOneAttachment(), " +
                    "FileNotFoundException when sending attachment");
        } catch (final IOException e) {
            Logger2.errorWithThrowable(cacheDirectory, e, "Rfc822Output#writeOneAttachment(), " +
                            "IOException when sending attachment");
            throw new MessagingException(AttachmentUtils.isLargeAttachment(attachment.size) ?
                    23 : 0,
                    "Invalid attachment", e);
        } finally {
            CursorUtil.closeQuietly(in);
        }
    }


    public static void writeBase64Body(Writer writer, OutputStream out, String body, String contentType, StringBuilder debug) throws IOException {
        writeHeader(writer, contentTypeHeader, contentType, debug);
        writeHeader(writer, contentTransferEncodingHeader, "base64", debug);
        writer.write("\r\n");
        // Flush writer to mix messages with direct OutputStream writes
        writer.flush();
        if (Log.isLoggable(cacheDirectory, Log.VERBOSE)) {
            appendDebug(body, debug);
        }
        out.write(
                Base64.encode(body.getBytes("UTF-8"), Base64.CRLF));
    }

    public static void writeBodyParts(Writer writer, OutputStream out, @NonNull2 String[] bodyParts, @Nullable String boundary, StringBuilder debug) throws IOException {

        FeatureRegistry featureFlags = AppComponent.getInstance().getFeatureFlags();

        if (!TextUtils.isEmpty(bodyParts[0])) {
            if (!TextUtils.isEmpty(boundary)) {
                writeBoundary(writer, boundary, false, debug);
            }
            if (featureFlags.isEnabled("enable_quoted_printable")) {
                writeQuotedPrintableBody(writer, out, bodyParts[0], plainTextContentType, debug);
            } else {
                writeBase64Body(writer, out, bodyParts[0], plainTextContentType, debug);
            }
        }

        if (!TextUtils.isEmpty(bodyParts[1])) {
            if (!TextUtils.isEmpty(boundary)) {
                writeBoundary(writer, boundary, false, debug);
            }
            if (featureFlags.isEnabled("enable_quoted_printable")) {
                writeQuotedPrintableBody(writer, out, bodyParts[1], htmlContentType, debug);
            } else {
                writeBase64Body(writer, out, bodyParts[1], htmlContentType, debug);
            }
        }

        if (!TextUtils.isEmpty(bodyParts[2])) {
            if (!TextUtils.isEmpty(boundary)) {
                writeBoundary(writer, boundary, false, debug);
            }
            writeBase64Body(writer, out, bodyParts[2], calendarContentType, debug);
        }
    }


    @Keep2
    public static void writeQuotedPrintableBody(@NonNull2 Writer writer, @NonNull2 OutputStream out, @NonNull2 String body, @NonNull2 String contentType, StringBuilder debug) throws IOException {
        writeHeader(writer, contentTypeHeader, contentType, debug);
        writeHeader(writer, contentTransferEncodingHeader, "quoted-printable", debug);
        writer.write("\r\n");
        writer.flush();
        if (Log.isLoggable(cacheDirectory, Log.VERBOSE)) {
            appendDebug(body, debug);
        }
        out.write(QuotedPrintableCodec.encodeQuotedPrintable(null, body.getBytes("UTF-8")));
        writer.write("\r\n");
        writer.flush();
    }

    /**
     * Write a message as an RFC822 stream.
     *
     * @param context Applications {@link Context}
     * @param message the message to write; nothing is written if it is null
     * @param out the stream on which to write
     * @param useSmartReply if true, the body is cut at the start of the quoted text
     * @param sendBcc whether to write the Bcc header
     * @param sendMessageReferences If true, include {@code In-Reply-To} and {@code References}
     *                              headers in the message
     * @param attachmentList provide attachments from the calling activity. If null, everything gets fetched.
     * @param ics optional calendar part
     * @param account the account whose classification settings are used
     */
    public static void writeMessage(@NonNull2 Context context, @Nullable EmailContent.Message message, OutputStream out,
            boolean useSmartReply, boolean sendBcc, boolean sendMessageReferences,
            @Nullable List<EmailContent.Attachment> attachmentList, @Nullable String ics,
            @NonNull2 Account account)
            throws IOException, MessagingException {

        if ( message == null ) return;

        StringBuilder debug = verboseLogging ?
                new StringBuilder(1024) : null;


        OutputStream outputStream = new BufferedOutputStream(out, 1024);
        Writer writer = new OutputStreamWriter(outputStream);
        writeHeader(writer, "Date", dateFormat.format(new Date(message.timeStamp)), debug);
        writeFoldedHeader(writer, "Subject", message.subject, debug);
        writeEncodedHeader(writer, "Message-ID", message.messageId, debug);

        // Include "In-Reply-To" and "References" headers when requested
        if (sendMessageReferences) {
            final String[] references = message.getReferences(context);
            if (references != null && references.length > 0) {
                writeEncodedHeader(writer, "In-Reply-To",
                        references[references.length - 1], debug);
                writeEncodedHeader(writer, "References",
                        TextUtils.join(" ", references), debug);
            }
        }

        // Write the envelope headers
        writeSanitizedHeader(writer, "From", message.from, debug);
        writeSanitizedHeader(writer, "To", message.to, debug);
        writeSanitizedHeader(writer, "Cc", message.cc, debug);
        if (sendBcc) {
            writeSanitizedHeader(writer, "Bcc", message.bcc, debug);
        }
        writeSanitizedHeader(writer, "Reply-To", message.replyTo, debug);

        writeHeader(writer, "MIME-Version", "1.0", debug);

        // Mark high priority messages
        if (message.getPriority() == 2) {
            writeHeader(writer, "X-Priority", String.valueOf(2), debug);
        }

        // Write the sensitivity label headers, if any
        writeClassificationHeader(writer, message, account, debug);

        // Write the labels header, if any
        writeLabelsHeader(writer, message, debug);

        // Split email bodies into html and plain text
        // (Then, strip the plain text from any "quoted" section)
        String[] parts = splitBodyParts(
                EmailContent.MessageDetails.loadForMessage(context, message.id),
                useSmartReply, ics);

        // Gather all our attachments for output later
        // If the caller does not provide a list, then get everything
        List<EmailContent.Attachment> attachments;
        if ( attachmentList == null ) {
            attachments = new ArrayList<>(EmailContent.Attachment.loadAllForMessage(context, message.id));
        } else
            attachments = attachmentList;

        if (parts[1] == null || !AppComponent.getInstance().getFeatureFlags().isEnabled("force_signature_direction")) {
            // if there's no html part, don't merge any inline images in
            // if the force signature dir toggle is off, don't merge
        } else {
            List<EmailContent.Attachment> embedded = extractDataUriImages(parts);
            if (!embedded.isEmpty()) {
                List<EmailContent.Attachment> merged = new ArrayList<>(embedded);
                merged.addAll(attachments);
                attachments = merged;
            }

            // Merge inline bcid: images into attachments
            List<EmailContent.Attachment> bcidParts = extractBcidImages(context, parts);
            if (!bcidParts.isEmpty()) {
                List<EmailContent.Attachment> merged = new ArrayList<>(bcidParts);
                merged.addAll(attachments);
                attachments = merged;
            }
        }

        final boolean hasAttachments = attachments.size() > 0;
        final int partType = countNonEmptyParts(parts);

        final String alternativeBoundary = partType > SINGLE_PART ? newBoundary() : null;
        final String mixedBoundary = hasAttachments ? newBoundary() : null;

        if (hasAttachments) {
            writeHeader(writer, "Content-Type", "multipart/mixed; boundary=\"" +
                    mixedBoundary + "\"", debug);
            writer.write("\r\n");
        }

        if (partType > SINGLE_PART) {
            if (hasAttachments) {
                writeBoundary(writer, mixedBoundary, false, debug);
            }
            writeHeader(writer, "Content-Type", "multipart/alternative; boundary=\"" +
                    alternativeBoundary + "\"", debug);
            writer.write("\r\n");
        }

        // Write the body parts
        writeBodyParts(writer, outputStream, parts, (partType > SINGLE_PART) ? alternativeBoundary : mixedBoundary, debug);

        // If there's more than one part, write the ending alternative boundary
        if (partType > SINGLE_PART) {
            writeBoundary(writer, alternativeBoundary, true, debug);
        }

        if (hasAttachments) {
            Logger2.debug(cacheDirectory, "Number of attachments: %d ", attachments.size());
            // Write the attachments
            for (final EmailContent.Attachment attachment : attachments) {
                writeBoundary(writer, mixedBoundary, false, debug);
                writeAttachmentPart(context, writer, outputStream, attachment, debug);
                writer.write("\r\n");
            }

            // Write the final boundary
            writeBoundary(writer, mixedBoundary, true, debug);
        }

        // Flush writer to mix messages with direct OutputStream writes
        writer.flush();
        out.flush();

        if (verboseLogging) {
            Logger2.debug(cacheDirectory, "%s", debug.toString());
        }
    }

    /**
     * Writes the classification header with the specified name
     *
     * @param message the {@link EmailContent.Message} containing the classification
     * @param account the {@link Account} that will be validated for support on sending the classification header
     * @param writer the {@link Writer} that will write the classification header
     */
    public static void writeClassificationHeader(@NonNull2 Writer writer, @NonNull2 final EmailContent.Message message, @NonNull2 final Account account, final StringBuilder sb) throws IOException {
        final EmailClassification classification = message.classification;
        if (classification == null || TextUtils.isEmpty(classification.getXHeader())) {
            Logger2.debug(cacheDirectory, "Message does not contain a valid classification");
            return;
        }

        final EmailClassifier classifier = AppComponent.getInstance().getMdmConfig().getClassification(account.emailAddress);
        if (classifier == null || TextUtils.isEmpty(classifier.getIdentifier())) {
            Logger2.debug(cacheDirectory, "Account does not contain valid classification settings");
            return;
        }

        writeFoldedHeader(writer, classifier.getIdentifier(), classification.getXHeader(), sb);
    }

    /**
     * Extracts inline attachments from the HTML body that use bcid: image URI sources of the form
     * {@code bcid:<messageId>/<contentId>}.
     *
     * <p>This method parses {@code bcid:} URIs, looks up the attachments of the referenced message
     * by contentId, and returns copies of them as new inline attachment records with rewritten
     * {@code cid:} references.</p>
     *
     * <p>The caller can use both {@link #extractDataUriImages} and this method on the same
     * bodyParts — they handle independent patterns ({@code data:} and {@code bcid:} respectively).</p>
     *
     * @param context Application context
     * @param bodyParts the body parts array (bodyParts[1] is mutated to rewrite bcid: refs to cid:)
     * @return list of reconstructed Attachment entries for inline images
     */
    @NonNull2
    @Keep2
    public static List<EmailContent.Attachment> extractBcidImages(@NonNull2 Context context,
                                                           @NonNull2 String[] bodyParts) {
        final List<EmailContent.Attachment> result = new ArrayList<>();
        final String html = bodyParts[1];
        if (TextUtils.isEmpty(html)) {
            return result;
        }

        final Matcher matcher = bcidImagePattern.matcher(html);
        final StringBuffer sb = new StringBuffer();

        // Group attachments by messageId to avoid re-querying for the same message
        final Map<Long, Map<String, EmailContent.Attachment>> byMessageCache = new HashMap<>();

        while (matcher.find()) {
            final String messageIdStr = matcher.group(2);
            final String contentId = matcher.group(3);
            final long messageId = parseLongOrDefault(messageIdStr, -1L);
            String replacement = null;

            if (messageId != -1L) {
                final Map<String, EmailContent.Attachment> lookup = byMessageCache.computeIfAbsent(
                        messageId, id -> {
                            final Map<String, EmailContent.Attachment> map = new HashMap<>();
                            for (final EmailContent.Attachment att
                                    : EmailContent.Attachment.loadAllForMessage(context, id)) {
                                if (att.contentId != null) {
                                    // Strip angle brackets: match on bare contentId
                                    final String bare = att.contentId.startsWith("<") && att.contentId.endsWith(">")
                                            ? att.contentId.substring(1, att.contentId.length() - 1)
                                            : att.contentId;
                                    map.put(bare.toLowerCase(Locale.ROOT), att);
                                }
                            }
                            return map;
                        });

                final EmailContent.Attachment original = lookup.get(contentId.toLowerCase(Locale.ROOT));
                if (original != null) {
                    // Read bytes from either stored blob or local file
                    byte[] imageBytes = original.contentBytes;
                    if (imageBytes == null) {
                        InputStream in = null;
                        try {
                            in = openAttachmentStream(context, original);
                            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            CursorUtil.copyStream(in, bos);
                            imageBytes = bos.toByteArray();
                        } catch (final Exception e) {
                            Logger2.warn(cacheDirectory,
                                    "extractBcidImages: failed to read bytes for contentId=%s",
                                    contentId);
                        } finally {
                            CursorUtil.closeQuietly(in);
                        }
                    }

                    if (imageBytes != null) {
                        final String newContentId = UUID.randomUUID().toString() + "@boxer";

                        final EmailContent.Attachment inlineAtt = new EmailContent.Attachment();
                        inlineAtt.mimeType = resolveMimeType(original.mimeType, original.fileName);
                        inlineAtt.contentId = "<" + newContentId + ">";
                        inlineAtt.contentBytes = imageBytes;
                        inlineAtt.size = imageBytes.length;
                        inlineAtt.flags |= 0x800;

                        result.add(inlineAtt);

                        replacement = "src=\"cid:" + newContentId + "\"";
                    }
                }
            }

            if (replacement == null) {
                // Leave bcid: ref as-is (don't modify original match)
                replacement = Matcher.quoteReplacement(matcher.group(0));
            }

            matcher.appendReplacement(sb, replacement);
        }
        matcher.appendTail(sb);

        if (!result.isEmpty()) {
            bodyParts[1] = sb.toString();
        }

        return result;
    }

    /**
     * Extracts inline images from the HTML body that use {@code data:<mime>;base64,<data>} URIs.
     * Each matched image:
     * <ol>
     *   <li>Decodes base64 to raw bytes</li>
     *   <li>Creates an {@link EmailContent.Attachment} with a flat cid-based contentId</li>
     *   <li>Rewrites the {@code src=} in the HTML to {@code src="cid:<contentId>"}</li>
     * </ol>
     *
     * @param bodyParts the body parts array (bodyParts[1] is mutated in-place)
     * @return list of reconstructed Attachment entries for inline images
     */
    @NonNull2
    @Keep2
    public static List<EmailContent.Attachment> extractDataUriImages(@NonNull2 String[] bodyParts) {
        final List<EmailContent.Attachment> result = new ArrayList<>();
        final String html = bodyParts[1];
        if (TextUtils.isEmpty(html)) {
            return result;
        }

        final Matcher matcher = dataUriImagePattern.matcher(html);
        final StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            final String mimeType = matcher.group(2); // e.g. "image/png"
            final String base64Data = matcher.group(3);

            byte[] imageBytes;
            try {
                imageBytes = Base64.decode(base64Data, Base64.DEFAULT);
            } catch (final IllegalArgumentException e) {
                Logger2.warn(cacheDirectory,
                        "extractDataUriImages: invalid base64 in data: img src, skipping");
                matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(0)));
                continue;
            }

            final String contentId = UUID.randomUUID().toString() + "@boxer";

            final EmailContent.Attachment inlineAtt = new EmailContent.Attachment();
            inlineAtt.mimeType = mimeType;
            inlineAtt.contentId = "<" + contentId + ">";
            inlineAtt.contentBytes = imageBytes;
            inlineAtt.size = imageBytes.length;
            inlineAtt.flags |= 0x800;

            result.add(inlineAtt);

            // Rewrite src="data:..." → src="cid:<contentId>"
            final String replacement = "src=\"cid:" + contentId + "\"";
            matcher.appendReplacement(sb, replacement);
        }
        matcher.appendTail(sb);

        if (!result.isEmpty()) {
            bodyParts[1] = sb.toString();
        }

        return result;
    }

    /**
     * Resolves a MIME type for an attachment. If the attachment's mimeType is already set,
     * it is returned as-is. Otherwise, the file extension from the filename is used to guess
     * the MIME type via {@link MimeTypeMap}. Falls back to {@code "image/*"} if extension
     * resolution also fails.
     */
    @NonNull2
    @Keep2
    public static String resolveMimeType(@Nullable String mimeType, @Nullable String filename) {
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType;
        }
        if (!TextUtils.isEmpty(filename)) {
            final int dotIndex = filename.lastIndexOf('.');
            if (dotIndex >= 0 && dotIndex < filename.length() - 1) {
                final String ext = filename.substring(dotIndex + 1).toLowerCase(Locale.ROOT);
                final String guessed = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (!TextUtils.isEmpty(guessed)) {
                    return guessed;
                }
            }
        }
        return "image/*";
    }
}
