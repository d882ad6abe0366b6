/*
 * Parses an item-operations fetch response that carries whole message bodies and writes them into
 * the email provider. parseFetchData sends body elements to parseMessageBody, and commitChanges
 * reads the messageBodies map, keyed by server id. For each id that has a local message, it stores
 * the body gzip-compressed on the Body row and marks the Message row loaded. The superclass's
 * pendingOperations are applied afterwards.
 */
package com.jalvidor.exchange.adapter;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.internet.EmailHtmlUtil;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.eas.FetchMsgBody;
import com.jalvidor.exchange.utility.GzipUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemOperationParserForEntireBodyFetch extends ItemOperationsParser {

    /** Logging tag */
    private static final String logTag = LogTag.getLogTag() + "Exchange";

    /**
     * Class constructor
     *
     * @param context application context
     * @param in the input stream
     * @param messageBodiesToFetch the messages to fetch the full body for from exchange
     * @throws IOException
     */
    public ItemOperationParserForEntireBodyFetch(@NonNull Context context, @NonNull InputStream in,
            @NonNull Mailbox mailbox, @NonNull List<FetchMsgBody> messageBodiesToFetch) throws IOException {
        super(context, in, mailbox, messageBodiesToFetch);
    }

    /**
     * Parses the fetch portion of the response, reading only message bodies.
     * @throws IOException
     */
    @Override
    protected void parseFetchData() throws IOException {
        // Reads child elements until nextTag returns 3 for element 1291. Only element 1098 is
        // parsed; skipTag passes over any other element so reading can go on with the next one.
        while (nextTag(1291) != 3) {
            if (tag == 1098) {
                parseMessageBody();
            } else {
                skipTag();
            }
        }
    }

    @Override
    protected void commitChanges() throws RemoteException, OperationApplicationException {
        // Submit all of the results to the provider
        if (!messageBodies.isEmpty()) {
            // A single lookup covers all parsed server ids. An id with no local message has no
            // entry in the map, and the loop below skips it.
            Map<String, MessageData> messageData = loadMessageData(messageBodies.keySet());

            // Each matched message adds two operations, so 10 is only a starting capacity.
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(10);
            // One array serves as the selection argument. Its only slot is set to the current
            // message id before that message's operations are built.
            final String[] messageIdArgs = new String[1];
            for (String serverId : messageBodies.keySet()) {
                final MessageData data = messageData.get(serverId);
                if (data != null) {
                    MessageBodyData bodyData = messageBodies.get(serverId);
                    String bodyText = bodyData.getBody();
                    messageIdArgs[0] = data.messageId;
                    // Flag bodies that contain images
                    if (EmailHtmlUtil.hasImgTag(bodyText)) {
                        data.flags |= 0x400000;
                    }
                    // Mark whether this message's body is truncated
                    if (bodyData.isTruncated()) {
                        data.bodyFlags |= 1;
                    }

                    // Compress the body before saving it to db
                    if (!TextUtils.isEmpty(bodyText)) {
                        LogUtils.info(logTag,
                                "Data size before compression:" + bodyText.getBytes().length
                                        + " Bytes");
                        // From here on the stored value is the compressed form. The size log that
                        // follows allows for an empty result.
                        bodyText = GzipUtility.compress(bodyText);
                        LogUtils.info(logTag,
                                "Compressed Data size:" + (TextUtils.isEmpty(bodyText) ?
                                        0 :
                                        bodyText.getBytes().length) + " Bytes");
                    }
                    ContentValues cv = new ContentValues(2);
                    cv.put("compressedBody", bodyText);
                    // Mark the body as compressed
                    data.bodyFlags |= 2;
                    cv.put("flags", data.bodyFlags);
                    // The Body row is matched on its messageKey column, not on its own id.
                    operations.add(ContentProviderOperation
                            .newUpdate(EmailContent.Body.CONTENT_URI)
                            .withSelection("messageKey=?", messageIdArgs)
                            .withValues(cv)
                            .build());
                    // The Message row is addressed by id in the URI. Long.parseLong throws
                    // NumberFormatException for a non-numeric messageId, which ends the commit
                    // before any batch runs.
                    operations.add(ContentProviderOperation
                            .newUpdate(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI,
                                    Long.parseLong(messageIdArgs[0])))
                            .withValue("flagLoaded", 1)
                            .withValue("flags", data.flags)
                            .build());

                }
            }
            // When no server id matched a local message, no batch is sent.
            if (!operations.isEmpty()) {
                context.getContentResolver().applyBatch("com.jalvidor.email.provider", operations);
            }
        }

        // This is a separate batch that runs after the body updates. If the first batch throws,
        // these operations are never applied.
        if (pendingOperations != null && !pendingOperations.isEmpty()) {
            context.getContentResolver().applyBatch("com.jalvidor.email.provider", pendingOperations);
        }
    }
}
