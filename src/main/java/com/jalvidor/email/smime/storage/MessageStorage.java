/*
 * Reads and writes the database row of one message, chosen by messageId, and the body rows linked
 * to it through messageKey, all via the ContentResolver. loadMessageDetailsFromDB must run first:
 * getSyncServerId, getConversationKey, getSmimeProcessedState and getBody throw
 * UnrecoverableException until it has found the row. The smimeProcessedState it loads also steers
 * setEmailServiceStatus. getBody caches the first body row it finds, and later calls return that
 * cached object even after updateBody. Most setters send one separate update to the message URI
 * built from messageId.
 */
package com.jalvidor.email.smime.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;

import com.jalvidor.UnrecoverableException;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.email.smime.SMIMEException;
import com.jalvidor.email.smime.X509CertificateVerifier;
import email.util.MessageHelper;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.provider.EmailContent;
import app.archive.ProviderQueries;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.List;

/**
 * This class encapsulates the stored data around a message.
 */
public class MessageStorage {

    private static final String TAG = Logging.makeTag("SMIME/MsgStorage");

    private final Context context;
    private final long messageId;
    /**
     * Package-private and not final so that tests can swap in their own resolver after
     * construction.
     */
    @VisibleForTesting ContentResolver contentResolver;

    private String syncServerId;
    /**
     * Both stay -1 until loadMessageDetailsFromDB reads the row.
     */
    private int conversationKey = -1;
    private int smimeProcessedState = -1;
    /**
     * Set only when the details query returns a row, and checked by ensureDetailsLoaded before
     * every cached read.
     */
    private boolean detailsLoaded;
    /**
     * Cache for getBody; it stays null until a body row is found.
     */
    private EmailContent.Body body;

    public MessageStorage(@NonNull final Context context, final long messageId) {
        this.context = context;
        contentResolver = context.getContentResolver();
        this.messageId = messageId;
    }

    @WorkerThread
    @Nullable
    public EmailContent.Message getMessage() {
        EmailContent.Message message = null;
        // Ids of zero or below are not looked up; the method logs and returns null.
        if (messageId > 0) {
            message = EmailContent.Message.restoreMessageWithId(context, messageId);
        } else {
            LogUtils.error(TAG, "Bad messageId");

        }
        return message;
    }

    /**
     * Load the message details we need in the class from the db.
     */
    @WorkerThread
    public void loadMessageDetailsFromDB() throws SMIMEException {
        Cursor cursor = null;
        try {
            final Uri uri = EmailContent.Message.CONTENT_URI
                    .buildUpon()
                    .appendQueryParameter("includeSearchLabel", "true").build();
            // Matches the single row whose _id is messageId and reads three columns, which are
            // then taken by index in this projection order.
            cursor = contentResolver.query(uri
                    , new String[] {
                            "syncServerId",
                            "conversationKey",
                            "smimeProcessedState"
                    }
                    , "_id = ?"
                    , new String[]{String.valueOf(messageId)}, null);
            // A null or empty cursor throws SMIMEException(16) and leaves detailsLoaded false; the
            // finally block still closes the cursor.
            if (null != cursor && cursor.moveToFirst()) {

                syncServerId = cursor.getString(0);
                conversationKey = cursor.getInt(1);
                smimeProcessedState = cursor.getInt(2);
                detailsLoaded = true;
            } else {
                throw new SMIMEException(16);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    private void ensureDetailsLoaded() {
        if (!detailsLoaded) {
            throw new UnrecoverableException("loadMessageDetailsFromDB must be called first");
        }
    }

    @Nullable
    public String getSyncServerId() {
        ensureDetailsLoaded();
        return syncServerId;
    }

    int getConversationKey() {
        ensureDetailsLoaded();
        return conversationKey;
    }

    public int getSmimeProcessedState() {
        ensureDetailsLoaded();
        return smimeProcessedState;
    }

    @WorkerThread
    @Nullable
    public EmailContent.Body getBody() {
        ensureDetailsLoaded();
        // A query runs only while no body is cached, so a message with no body row is queried
        // again on each call.
        if (null == body) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(EmailContent.Body.CONTENT_URI,
                        EmailContent.Body.CONTENT_PROJECTION,
                        "messageKey=?",
                        new String[]{String.valueOf(messageId)}, null);

                int numberOfParts = 0;
                if (null != cursor) {
                    numberOfParts = cursor.getCount();
                }
                // Extra body rows are only logged; just the first row is turned into the Body.
                if (numberOfParts > 1) {
                    LogUtils.error(TAG, "Need to modify to handle more than 1");
                }

                if (null != cursor && cursor.moveToFirst()) {
                    body = EmailContent.getContent(cursor, EmailContent.Body.class);
                } else {
                    body = null;
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return body;
    }

    public void addFlags(final int flags) {
        // The current flags are read first and then ORed with the new bits, so bits already set
        // stay set and this method cannot clear any. For example, existing 0b0101 with flags
        // 0b0010 is written as 0b0111.
        final int existingFlags = ProviderQueries.getFirstRowInt(context,
                ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId),
                new String[] {"flags"}, null, null, null, 0, 0);
        ContentValues cv = new ContentValues(1);
        cv.put("flags",  existingFlags | flags);
        contentResolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId), cv, null, null);
    }

    @WorkerThread
    public void updateBody(@Nullable EmailContent.Body body) {
        // A null body is ignored. The match is on messageKey, so every body row of this message
        // receives the full values from toContentValues.
        if (null != body) {
            contentResolver.update(EmailContent.Body.CONTENT_URI, body.toContentValues(),
                    "messageKey=?",
                    new String[]{Long.toString(messageId)});
        }
    }

    @WorkerThread
    public void updateBodyValues(@Nullable EmailContent.Body body) {
        // Same as updateBody, but it writes toUpdateValues instead of the full content values.
        if (null != body) {
            contentResolver.update(EmailContent.Body.CONTENT_URI, body.toUpdateValues(),
                    "messageKey=?",
                    new String[]{Long.toString(messageId)});
        }
    }

    @WorkerThread
    public void setEmailServiceStatus(final int status) {
        ContentValues cv = new ContentValues();
        cv.put("emailServiceStatus", status);

        // Traced mapping: status 0 writes state 2 and flagLoaded 1; 56 writes 3 unless the loaded
        // state is 0, and in that case only emailServiceStatus changes; 55 writes 4; any other
        // status writes 3. The field keeps its loaded value (-1 if never loaded, so 56 then writes
        // 3) and is not updated here.
        if (status == 0) {
            cv.put("smimeProcessedState", 2);
            cv.put("flagLoaded", 1);
        } else if (56 == status) {
            if (smimeProcessedState != 0){
                cv.put("smimeProcessedState", 3);
            }
        } else if (55 == status) {
            cv.put("smimeProcessedState", 4);
        }
        else {
            cv.put("smimeProcessedState", 3);
        }

        contentResolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId), cv, null, null);
    }

    @WorkerThread
    public void setSmimeMessageType(final int smimeMessageType) {
        ContentValues cv = new ContentValues();
        cv.put("smimeMessageType", smimeMessageType);
        contentResolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId), cv, null, null);
    }


    @WorkerThread
    public void setSnippet(@NonNull final String snippet) {
        final ContentValues cv = new ContentValues();
        cv.put("snippet", snippet);
        contentResolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId), cv, null, null);
    }


    @WorkerThread
    public void setSigningCertAlias(@NonNull final X509CertificateVerifier.CertVerificationResult certVerificationResult) {
        // Store the alias associated with that cert into the message db for easier searching later
        final Certificate certificate = certVerificationResult.getCertificate();
        try {
            // The alias is computed from the certificate's encoded bytes. If encoding fails, the
            // error is logged and the message row is left unchanged.
            final CertificateAlias certificateAlias = CertificateUtility.computeAlias(certificate.getEncoded());
            final ContentValues cv = new ContentValues();
            cv.put("smimeSigningCertAlias", certificateAlias.toString());
            contentResolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId), cv, null, null);
        } catch (CertificateEncodingException e) {
            LogUtils.error(TAG, "unable to add cert alias to message due to bad cert encoding", e);

        }
    }

    @WorkerThread
    public void saveMessageParts(@NonNull final EmailContent.Message message, final List<Part> parts) throws IOException, MessagingException {
        // Attachments are attached to the message and the message is saved before its
        // flagAttachment is copied. The copy goes to the row for this.messageId, not to an id
        // taken from the message passed in.
        MessageHelper.setAttachments(context, message, parts);
        message.save(context);

        final ContentValues cv = new ContentValues();
        cv.put("flagAttachment", message.flagAttachment);
        contentResolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId), cv, null, null);

    }

    @WorkerThread
    public void setMeetingInfo(@NonNull String meetingInfo) {
        final ContentValues meetingValues = new ContentValues(1);
        meetingValues.put("meetingInfo",  meetingInfo);
        contentResolver.update(ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId),
                meetingValues, null, null);
    }




}
