package com.jalvidor.email.provider;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.WindowManager;

import com.jalvidor.common.activity.SecureActivityDelegate;
import com.jalvidor.common.device.ManagedMode;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.R;
import com.jalvidor.email.service.AccountChecker;
import email.util.MessageHelper;
import com.jalvidor.emailcommon.internet.EmailHtmlUtil;
import com.jalvidor.emailcommon.internet.MimeBodyPart;
import com.jalvidor.emailcommon.internet.MimeUtility;
import com.jalvidor.emailcommon.internet.TextBody;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;
import app.mail.body.AppointmentIdParser;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.SendMailOperation;
import com.jalvidor.emailcommon.utility.ConversionUtilities;
import com.jalvidor.exchange.utility.GzipUtility;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.html.Linkify;
import com.jalvidor.unified.preferences.MailPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Email-provider-specific utilities.
 */
public class Utilities {
    private static final String TAG = LogTag.getLogTag() + "/EmailUtils";

    /**
     * Upper bound in characters for each of the stored HTML and text bodies. Longer content is cut
     * to this length and bit 1 is set in the body flags.
     */
    private static final int MAX_BODY_CHARS = 200_000;

    /**
     * Looks up the local record by account, mailbox and server id, so a re-download updates that
     * row instead of adding a second one. A new record gets its keys here because
     * storeDownloadedMessage reads accountKey and mailboxKey from it.
     */
    public static void saveMessageToMailbox(@NonNull Context context,
            @NonNull Message message, @NonNull Account account, @NonNull Mailbox mailbox,
            int loadMessageFlag) {
        EmailContent.Message localMessage = EmailContent.Message.findByServerId(
                context, account.id, mailbox.id, message.getUid());
        if (localMessage == null) {
            localMessage = new EmailContent.Message();
            localMessage.mailboxKey = mailbox.id;
            localMessage.accountKey = account.id;
            localMessage.serverId = message.getUid();
        }

        storeDownloadedMessage(context, message, localMessage, loadMessageFlag);
    }

    /**
     * Like {@link #storeDownloadedMessage(Context, Message, EmailContent.Message, int)}, but for
     * search results. If a {@link EmailContent.SearchMessageToMailbox} is supplied, that record is
     * updated to point to the stored message.
     * @param context
     * @param message the message to store
     * @param accountId the account to which that message belongs
     * @param mailboxId the mailbox to which that message belongs
     * @param loadMessageFlag how much of the message is going to be loaded (i.e. headers-only).
     * @param mailboxForMessage the {@link EmailContent.SearchMessageToMailbox} pointing to
     *                          the downloaded message, or {@code null}.
     */
    public static void storeSearchResult(
            @NonNull Context context,
            @NonNull Message message,
            long accountId,
            long mailboxId,
            int loadMessageFlag,
            @NonNull EmailContent.SearchMessageToMailbox mailboxForMessage)
            throws MessagingException {
        // Check if this message already exists locally and if so, just use the existing
        // EmailContent.Message record.
        final Uri fullMessageUri = EmailContent.Message.buildQueryUri(EmailContent.Message.CONTENT_URI);
        // The match is on message id within the given account and mailbox. String.valueOf turns a
        // null id into the text "null", which is then compared as is.
        final String messageId = message.getMessageId();
        final Cursor messageCursor = context.getContentResolver().query(fullMessageUri,
                EmailContent.Message.CONTENT_PROJECTION, "accountKey=? AND "
                        + "mailboxKey=? AND "
                        + "messageId=?",
                new String[] {String.valueOf(accountId), String.valueOf(mailboxId),
                        String.valueOf(messageId)}, null);

        // With no cursor, nothing is stored and the search record is left untouched.
        if (messageCursor == null) {
            // this is a serious problem -- abort.
            return;
        }

        EmailContent.Message localMessage;
        try {
            // Only the first matching row is used; any further rows with the same message id are
            // ignored.
            if (messageCursor.moveToFirst()) {
                localMessage = EmailContent.getContent(messageCursor, EmailContent.Message.class);
            } else {
                localMessage = new EmailContent.Message();
            }
        } finally {
            messageCursor.close();
        }

        // These overwrite any keys on an existing record. They must be set before
        // storeDownloadedMessage, which passes them to updateMessageFields and saves the record
        // with them.
        localMessage.mailboxKey = mailboxId;
        localMessage.accountKey = accountId;

        // storeDownloadedMessage will save the EmailContent.Message record.
        storeDownloadedMessage(context, message, localMessage, loadMessageFlag);

        // Point the search record at the stored message.
        if (mailboxForMessage != null) {
            // This is read after storeDownloadedMessage, whose save gives a new record its id.
            mailboxForMessage.messageKey = localMessage.id;
            mailboxForMessage.serverId = localMessage.serverId;
            saveContent(context, mailboxForMessage);
        }
    }

    /**
     * Write the downloaded message and update the {@link EmailContent.Message} record in the
     * database.
     *
     * @param context
     * @param message the actual message data
     * @param localMessage the {@link EmailContent.Message} to update with the supplied data.
     * @param loadMessageFlag how much of the message is going to be loaded (i.e. headers-only).
     */
    public static void storeDownloadedMessage(Context context, Message message,
            EmailContent.Message localMessage, int loadMessageFlag) {
        // RuntimeException and IOException are logged and swallowed here, and MessagingException
        // in the inner try, so callers never see a failure. A failure part way through can leave
        // the message saved without its body or attachments.
        try {
            EmailContent.Body body;
            // Only a record whose id is not -1 is looked up for an existing body to reuse.
            if (localMessage.id != -1){
                body = EmailContent.Body.restoreByMessageKey(context, localMessage.id);
            } else {
                body = null;
            }

            if (body == null) {
                //The message may already exist, due to previous download actions.
                //If not, then create a new Body.
                body = new EmailContent.Body();
            }

            try {
                // Header fields are copied using the keys already on localMessage, so callers must
                // set them first.
                MessageHelper.copyMessageFields(localMessage, message, localMessage.accountKey,
                        localMessage.mailboxKey);

                // Now process body parts & attachments
                List<Part> viewables = new ArrayList<>();
                ArrayList<Part> calendarParts = new ArrayList<>();
                ArrayList<Part> attachments = new ArrayList<>();
                // Fills the three lists: viewable parts become the body, calendar parts feed the
                // invite data, and the rest are stored as attachments.
                MimeUtility.collectViewableParts(message, viewables, calendarParts, attachments);

                if (viewables.isEmpty()) {
                    // No viewable parts: add a placeholder body part so that an empty body is
                    // stored.
                    viewables.add(createEmptyBodyPart());
                }

                final ConversionUtilities.BodyFieldData bodyFieldData = ConversionUtilities.parseBodyFields(viewables);

                // set the preview, snippet.
                localMessage.setPreview(bodyFieldData.preview, bodyFieldData.previewType);
                localMessage.snippet = bodyFieldData.snippet;

                // Text to compress: the HTML if present, else the plain text
                final String bodyText;
                // HTML is preferred over text as the source for the compressed copy. bodyText is
                // the full, untruncated content, so the compressed copy can hold more than
                // MAX_BODY_CHARS.
                if (!TextUtils.isEmpty(bodyFieldData.htmlContent)) {
                    bodyText = bodyFieldData.htmlContent;
                } else {
                    bodyText = bodyFieldData.textContent;
                }

                boolean isTruncated = false;
                // HTML and text are capped separately. For example, a 250,000-char HTML body is
                // stored as its first 200,000 chars, and isTruncated becomes true even if the text
                // fits.
                if (!TextUtils.isEmpty(bodyFieldData.htmlContent) && bodyFieldData.htmlContent.length() >
                        MAX_BODY_CHARS) {
                    // Too large: store only the first MAX_BODY_CHARS characters.
                    body.htmlContent = bodyFieldData.htmlContent.substring(0, MAX_BODY_CHARS);
                    isTruncated = true;
                } else {
                    body.htmlContent = bodyFieldData.htmlContent;
                }

                if (!TextUtils.isEmpty(bodyFieldData.textContent) && bodyFieldData.textContent.length() >
                        MAX_BODY_CHARS) {
                    body.textContent = bodyFieldData.textContent.substring(0, MAX_BODY_CHARS);
                    isTruncated = true;
                } else {
                    body.textContent = bodyFieldData.textContent;
                }

                final String compressedBody;
                // Compress the text, if appropriate, before writing
                if (message.shouldCompressBody() && !TextUtils.isEmpty(bodyText)) {
                    // Bit 2 is set only when compression gave non-empty output. The compressed
                    // text itself is written later, after the body has an id.
                    compressedBody = GzipUtility.compress(bodyText);
                    if (!TextUtils.isEmpty(compressedBody)) {
                        body.flags |= 2;
                    }
                } else {
                    compressedBody = null;
                }

                body.htmlReply = bodyFieldData.htmlReply;
                body.textReply = bodyFieldData.textReply;
                body.introText = bodyFieldData.introText;

                // Bit 1 means at least one of the two bodies was cut.
                if (isTruncated) {
                    body.flags |= 1;
                }

                // There is at least one embedded image in the body.
                if (body.htmlContent != null && EmailHtmlUtil.hasImgTag(body.htmlContent)) {
                    // The image check runs on the stored HTML, so a tag beyond the cut is not
                    // seen.
                    localMessage.flags |= 0x400000;
                }

                // Process the calendar parts, but don't add these attachments to localMessage.
                final ConversionUtilities.CalendarInviteData calendarInviteData = ConversionUtilities
                        .parseCalendarInvite(calendarParts);
                // This is null when no calendar part gives invite data, and then the meeting
                // fields and flags stay as they were. Otherwise exactly one of 0x200, 8 or 4 is
                // ORed in, and earlier bits are never cleared.
                if (calendarInviteData != null) {
                    localMessage.meetingInfo = calendarInviteData.eventInfo;
                    //pull the uid
                    AppointmentIdParser eventInfo = new AppointmentIdParser(calendarInviteData.eventInfo);
                    localMessage.uid = eventInfo.getValue("UID");
                    if (calendarInviteData.hasMethod) {
                        localMessage.flags |= 0x200;
                    } else if (calendarInviteData.hasNoMethod) {
                        localMessage.flags |= 8;
                    } else {
                        localMessage.flags |= 4;
                    }
                }

                // Commit the message & body to the local store immediately
                saveContent(context, localMessage);
                // The message has an id only after the save above, so it must be saved before the
                // body.
                body.messageKey = localMessage.id;

                // Update the message & body content to the local database
                saveContent(context, body);

                // Store the compressed body if present, now that the body has an id.
                if ((body.flags & 2) != 0) {
                    // This is a separate update because it needs body.id, which exists only once
                    // the body is saved.
                    ContentValues cv = new ContentValues(1);
                    cv.put("compressedBody", compressedBody);
                    context.getContentResolver().update(ContentUris.withAppendedId(
                                    EmailContent.Body.CONTENT_URI, body.id), cv, null, null);
                }

                // For load flags 2 and 4 add a placeholder attachment; otherwise store the
                // message's attachments.
                if (loadMessageFlag == 2 ||
                        loadMessageFlag == 4) {
                    final EmailContent.Attachment attachment = new EmailContent.Attachment();
                    // The placeholder has an empty file name and carries the whole message size
                    // from the server.
                    attachment.fileName = "";
                    attachment.size = message.getSize();
                    attachment.mimeType = "text/plain";
                    attachment.messageKey = localMessage.id;
                    attachment.accountKey = localMessage.accountKey;
                    attachment.flags = 1024;
                    attachment.save(context);
                    localMessage.flagAttachment = true;
                    if (localMessage.attachments == null) {
                        localMessage.attachments = new ArrayList<>(1);
                    }
                    localMessage.attachments.add(attachment);
                } else {
                    // Only in this branch are the collected attachment parts stored.
                    MessageHelper.setAttachments(context, localMessage, attachments);
                }

                // This is set only after the body and attachments are written. The update below
                // persists it.
                localMessage.flagLoaded = loadMessageFlag;

                // One last update of the message's attachment and load state
                final ContentValues cv = new ContentValues(3);

                // Only these three columns are rewritten. attachmentInfo is computed after any
                // placeholder was added above.
                cv.put("flagAttachment", localMessage.flagAttachment);
                cv.put("flagLoaded", localMessage.flagLoaded);
                cv.put("attachmentInfo", localMessage.getAttachmentInfo());

                final Uri uri =
                        ContentUris.withAppendedId(
                                EmailContent.Message.CONTENT_URI,
                                localMessage.id);
                context.getContentResolver().update(uri, cv, null, null);
            } catch (MessagingException me) {
                LogUtils.error(TAG, me, "Error while copying downloaded message.");
            }
        } catch (RuntimeException rte) {
            LogUtils.error(TAG, rte, "Error while storing downloaded message.");
        } catch (IOException ioe) {
            LogUtils.error(TAG, ioe, "Error while storing attachment.");
        }
    }

    /**
     * Commit a mutation to the provider.
     *
     * @param context local context
     * @param object The mutated object to be persisted by the provider.
     */
    public static void saveContent(Context context, EmailContent object) {
        // isSaved chooses between update and insert, so a second call on a new object inserts once
        // and then updates.
        if (object.isSaved()) {
            object.update(context, object.toContentValues());
        } else {
            object.save(context);
        }
    }

    /**
     * Updates the local record for the specified message to assign it the given
     * mailbox and server IDs.  The message is selected by {@code _id}.
     *
     * @param messageId _id of the message to update.
     * @param mailboxId New mailbox id to set.
     * @param serverId New server id to set.
     */
    public static void updateMessageMailbox(
            Context context,
            long messageId,
            long mailboxId,
            String serverId) {
        //Update the message
        final ContentValues cv = new ContentValues(2);
        // Only the mailbox and server id columns change; all other fields keep their stored
        // values.
        cv.put("mailboxKey", mailboxId);
        cv.put("syncServerId", serverId);

        Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI,
                messageId);
        if (uri != null) {
            context.getContentResolver().update(uri, cv, null, null);
        }
    }


    /**
     * Create an RFC-822 compliant id for this message.
     * The id is created as a UUID + @ + rightpart, in which rightpart is the domain of the
     * supplied address, or a fixed domain if the address is invalid.
     *
     * @param replyTo the reply-to/from for the message (used for extracting the domain part).
     * @return the id that has just been created.
     */
    @NonNull
    public static String createMessageId(@NonNull final String replyTo) {
        String messageId;
        final String[] parts = replyTo.split("@");
        if (parts.length == 2) {
            messageId = String.format("<%s@%s>", UUID.randomUUID().toString(),
                    parts[1]);
        } else {
            // An unusable address is reported to the crash reporter and logged, but an id is still
            // returned.
            ObjectGraphController.getObjectGraph().getCrashReporter().logHandledException(
                    new IllegalArgumentException(
                            "Invalid email address: " + replyTo));
            LogUtils.info(TAG, "Invalid email address: %s", replyTo);
            messageId = String.format("<%s@mail.example>",
                    UUID.randomUUID().toString());
        }
        return messageId;
    }


    /**
     * Create an RFC-822 compliant id for this message.
     * This should always be the same for a given local message
     * The id is created as the hashcode of the message's content values + @ + rightpart, in which
     * rightpart is either the domain of the message's sender address or the sending domain.
     *
     * @param localMessage the local message
     * @param sendingDomain Domain of the sending account.
     * @return the id that has just been created based on the hashcode of the message's content values
     */
    @NonNull
    public static String buildMessageId(@NonNull final EmailContent.Message localMessage, final String sendingDomain){
        // Falls back to sendingDomain, which %s prints as "null" when it is null. Only a two-part
        // split of fromAddress replaces it.
        String rightPart = sendingDomain;

        if(!TextUtils.isEmpty(localMessage.fromAddress)) {
            final String[] parts = localMessage.fromAddress.split("@");
            if (parts.length == 2) {
                rightPart = parts[1];
            }
        }

        // Identical field values always give the same id, but changing any field gives a new one.
        // Different messages can share a hash code.
        return String.format(Locale.US, "<%s@%s>", localMessage.toContentValues().hashCode(), rightPart);
    }

    public static void queueOutgoingMessage(Context context, Account account,
            EmailContent.Message localMessage) {
        // Find the account's Outbox; create it if necessary
        long outboxId = Mailbox.findMailboxOfType(context,
                account.id, 4);
        // -1 means no mailbox of this type exists. The new one is saved first so the message gets
        // a real mailbox key.
        if (outboxId == -1L) {
            LogUtils.warn(TAG, "No outbox for account %d, creating it",
                    account.id);
            final Mailbox outbox = Mailbox.newSystemMailbox(context,
                    account.id, 4);
            outbox.save(context);
            outboxId = outbox.id;
        }

        // Write the message to the Outbox
        localMessage.mailboxKey = outboxId;
        localMessage.accountKey = account.id;
        // The message must be saved before the send operation is created, because the operation
        // takes its id.
        localMessage.save(context);

        final SendMailOperation sendMailOperation = SendMailOperation.create(context, account.id,
                localMessage.id);
        sendMailOperation.enqueue(context);

        // Request a sync of the outbox
        final android.accounts.Account acct = account.getAccountManagerAccount(AccountChecker
                .getServiceInfo(context, account.id).accountType);
        // The sync goes to this provider authority for the account type resolved above.
        requestMailboxSync(acct, "com.jalvidor.email.provider", outboxId);
    }

    public static void requestMailboxSync(android.accounts.Account account, String authority,
                                          long mailboxId) {

        final Bundle b = Mailbox.createSyncBundle(mailboxId);
        // The manual flag asks the sync framework to run this even when automatic sync is off.
        b.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(account, authority, b);
    }

    /** Notifies all applicable activities that an account has changed. */
    public static void broadcastAccountChange(@NonNull Context context, long accountId) {
        // Same broadcast with isManagedAccount false.
        broadcastManagedAccountChange(context, accountId, false);
    }

    /** Notifies all applicable activities that an account has changed. */
    public static void broadcastManagedAccountChange(@NonNull Context context,
                                                     long accountId, boolean isManagedAccount) {
        final Intent intent = new Intent(com.jalvidor.unified.providers.Account.ACTION_ACCOUNT_CHANGED);
        // Receivers read the extras by these exact key strings.
        intent.putExtra("AccountSettingsFragment.AccountIdFM", accountId);
        intent.putExtra("isManagedAccount", isManagedAccount);
        // A local broadcast reaches receivers only within this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * Sets the secure flag on the activity's window.
     */
    public static void setSecureFlag(@NonNull final Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Sets or clears the FLAG_SECURE flag on the activity's window depending on the managed
     * restrictions and the screenshot preference.
     * @param activity The activity to set the flag on.
     */
    public static void updateSecureFlag(@NonNull Activity activity) {
        // Any one condition sets the flag. Otherwise it is cleared, so calling this after a
        // preference change also removes an earlier flag.
        if ((ManagedMode.isManaged() && SecureActivityDelegate.isRestrictionsInactive()) ||
                MailPrefs.getInstance(activity).isScreenshotsDisabled()) {
            setSecureFlag(activity);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Creates a cursor with a single string resource colored with
     * {@link R.string#error_message_color}.
     */
    @NonNull
    public static MatrixCursor createErrorCursor(@NonNull final Context context, @StringRes final int messageRes) {
        final Resources res = context.getResources();
        // The message text is inserted into the HTML unescaped.
        return createLinkifiedCursor(true, "<font color='" + res.getString(R.string.error_message_color) + "'>" +
                res.getString(messageRes) + "</font>");
    }

    /**
     * Creates an HTML-formatted cursor with the the supplied body, with mail addresses and URLs
     * converted into clickable links.
     */
    @NonNull
    public static MatrixCursor createLinkifiedCursor(final boolean isTextPlain, @NonNull String body) {
        // The cursor always has exactly one column and one row.
        final MatrixCursor c = new MatrixCursor(new String[]{"linkifiedBody"});
        // Line-height stripping applies to both branches.
        body = EmailHtmlUtil.stripLineHeight(body);
        if (isTextPlain) {
            // html mime type
            final String htmlBody = Linkify.linkify(body);
            c.addRow(new Object[] { htmlBody });
        } else {
            // plain text mime type
            final SpannableString spannedBody = new SpannableString(body);
            android.text.util.Linkify.addLinks(spannedBody, android.text.util.Linkify.ALL);
            final String htmlBody = Html.toHtml(spannedBody);
            c.addRow(new Object[] { htmlBody });
        }
        return c;
    }

    /**
     * Creates a body part with an empty body.
     **/
    @NonNull
    @VisibleForTesting
    static MimeBodyPart createEmptyBodyPart() throws MessagingException {
        // This is used when a message has no viewable parts, so a body row is still written.
        return new MimeBodyPart(new TextBody(
                "<html><head>" +
                        "<meta http-equiv=\"Content-Type\" content=\"text/html; " +
                        "charset=utf-8\">" +
                        "</head> <body> </body> </html> "), "text/html");
    }
}
