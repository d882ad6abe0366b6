/*
 * Static helpers for the mail client that store downloaded MIME messages in the email content
 * provider, queue outgoing mail, request syncs, broadcast account changes, toggle screen-capture
 * protection, and build display cursors and message IDs. Storage runs from saveDownloadedMessage
 * or loadAndStoreMessage, which find or create a local message row, into populateLocalMessage.
 * That method extracts bodies, truncates and compresses them, detects calendar invites, and writes
 * message, details and attachment rows through saveContent. The sync helpers share
 * Mailbox.createSyncBundle and differ only in extras. No field holds mutable state, and shared
 * services are reached through AppComponent.getGraph() or the passed Context.
 */
package app.conversation;

import account.policy.SerializableConfig;
import account.policy.ServerConfig;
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
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.WindowManager;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;
import annotation2.StringRes;

import app.analytics4.MailPreferences;
import app.archive.MessageBodyUtils;
import app.di.ContentResolverFacade;
import app.di4.ApplicationInjectionGraph;
import app.di4.AppComponent;
import app.linkify.Linkify2;
import logging.Logger;
import app.logging11.Redactor;
import app.mail.body.AppointmentIdParser;
import com.jalvidor.emailcommon.mail.Part;
import com.jalvidor.emailcommon.internet.MimeUtility;
import app.mail.rfc822.HtmlUtils;
import com.jalvidor.emailcommon.internet.MimeBodyPart;
import com.jalvidor.emailcommon.internet.TextBody;

import broadcast.LocalBroadcaster;

import com.jalvidor.exchange.utility.GzipUtility;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.contacts.list.ContactPreferences;
import com.jalvidor.email.R;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.SendMailOperation;
import com.jalvidor.sdk.AccountCreator;

import email.util.MessageHelper;

import environment.Environment2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import settings.AccountSettings;

/**
 * A utility class to contain email specific code.
 * All the methods in this class should be stateless in nature.
 */
public class EmailUtils {
    /**
     * Built from the shared log tag plus the simple class name, and used by every Logger call in
     * this class.
     */
    public static final String LOG_TAG = LogTag.getLogTag() + "/" + EmailUtils.class.getSimpleName();
    /**
     * Character cap on each stored HTML and plain body. A 250000-character HTML body is stored as
     * its first 200000 characters, and details flag 1 is set.
     */
    public static final int MAX_BODY_LENGTH = 200000;

    @Keep2
    public static Intent createAccountSettingsIntent(long accountId, boolean isManagedAccount) {
        Intent intent = new Intent(com.jalvidor.unified.providers.Account.ACTION_ACCOUNT_SETTINGS);
        intent.putExtra("AccountSettingsFragment.AccountIdFM", accountId);
        intent.putExtra("isManagedAccount", isManagedAccount);
        return intent;
    }

    /**
     * Looks up the stored server config by address. If none exists it logs and returns without
     * creating anything. Otherwise it builds and saves an account, which the log says is still in
     * the not_configured state.
     */
    public static void addAccountByEmail(@NonNull2 final Context context, @NonNull2 final String emailAddress) {
        final ServerConfig serverConfig = AppComponent.getGraph().getServerConfigs().getServerConfig(emailAddress);
        if (serverConfig == null) {
            Logger.wtf(LOG_TAG, "Account settings not found for account with email = %s", Redactor.redactString(emailAddress));
            return;
        }
        AccountCreator accountCreator = new AccountCreator(context);
        Account account = AccountCreator.createAccount(context, serverConfig);

        accountCreator.saveAccount(account);
        Logger.info(LOG_TAG, "added account, but in not_configured state : " + Redactor.redactString(account.getEmailAddressValue()));


        // Apply the stored configuration to the new account
        ApplicationInjectionGraph graph = AppComponent.getGraph();

        // This second lookup is keyed by the saved account's address rather than the argument.
        final SerializableConfig serializableConfig = graph.getServerConfigs().getDetails(account.emailAddress);

        // setConfig is keyed by account.id, so it runs only when the saved account's id is not -1
        // and stored details were found.
        if (account.id != -1 && serializableConfig != null) {

            // the account's ENS settings from the managed configuration, kept per account in EnsPreferences
            graph.getEnsPreferences().setConfig(account.id, serializableConfig);

        }
    }

    /**
     * Returns false when there are no current settings, so with no account the secure-flag logic
     * in updateSecureFlag sees no active account.
     */
    public static boolean hasActiveAccount() {
        final AccountSettings accountSettings;
        return ((accountSettings = AppComponent.getGraph().getAccountSettingsProvider().getCurrentSettings()) != null)
                && !accountSettings.isInactive();
    }

    /**
     * The policy check comes first, so contact preferences are read only when the policy is
     * unrestricted.
     */
    public static boolean isContactsListAvailable(Context context) {
        return !AppComponent.getGraph().getConfigProvider().getPolicy().isRestricted()
                && new ContactPreferences(context).isContactSuggestionsEnabled();
    }

    /**
     * The row is chosen by the id appended to the URI, so no selection is passed. A null serverId
     * writes null into syncServerId.
     */
    public static void updateMessageMailboxAndServerId(@NonNull2 final Context context,
                                                       final long messageId, final long mailboxId, @Nullable String serverId) {
        ContentValues values = new ContentValues(2);
        values.put("mailboxKey", mailboxId);
        values.put("syncServerId", serverId);
        Uri messageUri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, messageId);
        if (messageUri != null) {
            context.getContentResolver().update(messageUri, values, null, null);
        }
    }


    /**
     * Single-mailbox sync marked manual but not expedited. sendMessageViaOutbox uses it for the
     * outbox.
     */
    public static void requestSync(final android.accounts.Account amAccount,
                                   final String authority, final long mailbox) {
        final Bundle extras = Mailbox.createSyncBundle(mailbox);

        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolverFacade.requestSync(amAccount, authority, extras);
    }

    /**
     * Same bundle as requestSync, plus the expedited flag, which asks the sync manager to run it
     * ahead of other pending syncs.
     */
    public static void requestExpeditedSync(final android.accounts.Account amAccount,
                                            final String authority, final long destMailboxId) {
        final Bundle extras = Mailbox.createSyncBundle(destMailboxId);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolverFacade.requestSync(amAccount, authority, extras);
    }

    /**
     * Issue a sync request for a set of mailboxes.
     *
     * @param account   the account to sync.
     * @param authority the content authority in the account.
     * @param mailboxes the mailboxes to sync.
     * @return the extras bundle handed to the sync request.
     */
    public static Bundle requestMailboxesSync(@NonNull2 final android.accounts.Account account,
                                              @NonNull2 final String authority, @NonNull2 final List<Long> mailboxes) {
        // Unlike the single-mailbox helpers, this one adds no manual flag. It returns the bundle
        // so the caller can inspect what was sent.
        final Bundle extras = Mailbox.createSyncBundle(mailboxes);
        ContentResolverFacade.requestSync(account, authority, extras);
        return extras;
    }

    public static void saveDownloadedMessage(@NonNull2 final Context context,
                                             @NonNull2 final Message message, @NonNull2 final Account account,
                                             @NonNull2 final Mailbox mailbox, int loadStatus) {
        // Matches on the remote UID within one account and mailbox. An existing row is updated; a
        // new message gets its keys and server id here and is inserted by saveContent inside
        // populateLocalMessage.
        EmailContent.Message localMessage = EmailContent.Message.findByServerId(context, account.id,
                mailbox.id, message.getUid());

        if (localMessage == null) {
            localMessage = new EmailContent.Message();
            localMessage.mailboxKey = mailbox.id;
            localMessage.accountKey = account.id;
            localMessage.serverId = message.getUid();
        }

        populateLocalMessage(context, message, localMessage, loadStatus);
    }

    /**
     * Writes in a fixed order. The message is saved first so it has an id. The details row is
     * keyed by that id. The compressed body needs the details id. The final flag update needs the
     * attachment info. Errors are logged, not rethrown, so rows written before a failure stay in
     * place.
     */
    public static void populateLocalMessage(Context context, Message message, EmailContent.Message localMessage,
                                            int loadStatus) {
        try {
            EmailContent.MessageDetails details = null;
            // Existing details are restored only for a message that already has a row; otherwise a
            // fresh details object is used.
            if (localMessage.id != -1L) {
                details = EmailContent.MessageDetails.restoreWithMessageId(context, localMessage.id);
            }

            if (details == null) {
                details = new EmailContent.MessageDetails();
            }

            try {
                MessageHelper.copyMessageFields(localMessage, message, localMessage.accountKey,
                        localMessage.mailboxKey);
                List<Part> headers = new ArrayList<>();
                ArrayList<Part> viewables = new ArrayList<>();
                ArrayList<Part> attachInfos = new ArrayList<>();

                // Fills three lists. The first feeds extractBodies, and a blank HTML part from
                // createEmptyBody is added when it is empty so extraction always has a body.
                MimeUtility.collectViewableParts(message, headers, viewables, attachInfos);
                if (headers.isEmpty()) {
                    headers.add(createEmptyBody());
                }

                MessageBodyUtils.BodyParts bodyParts = MessageBodyUtils.extractBodies(headers);

                // The preview and the snippet both come from the display text.
                localMessage.setPreview(bodyParts.displayText, bodyParts.htmlText);
                localMessage.snippet = bodyParts.displayText;

                final String text;
                // The text to compress prefers HTML and falls back to plain text when the HTML is
                // null or empty.
                if (!TextUtils.isEmpty(bodyParts.htmlText)) {
                    text = bodyParts.htmlText;
                } else {
                    text = bodyParts.plainText;
                }

                // save the bodies without the compressed HTML
                boolean isTruncated = false;
                // Each body is capped on its own. If plain text is 300000 characters and HTML is
                // empty, textContent keeps 200000 characters and isTruncated becomes true. The
                // compressed copy below uses the untruncated text.
                if (!TextUtils.isEmpty(bodyParts.htmlText) && bodyParts.htmlText.length() > MAX_BODY_LENGTH) {
                    isTruncated = true;
                    details.htmlContent = bodyParts.htmlText.substring(0, MAX_BODY_LENGTH);
                } else {
                    details.htmlContent = bodyParts.htmlText;
                }

                if (!TextUtils.isEmpty(bodyParts.plainText) && bodyParts.plainText.length() > MAX_BODY_LENGTH) {
                    isTruncated = true;
                    details.textContent = bodyParts.plainText.substring(0, MAX_BODY_LENGTH);
                } else {
                    details.textContent = bodyParts.plainText;
                }
                // Compress the body
                String compressedBody = null;
                // Compression runs only when the message asks for it and there is text. Flag 2 is
                // set only when compression produced a non-empty result, and compressedBody is
                // kept for the later update.
                if (message.shouldCompressBody() && !TextUtils.isEmpty(text)) {
                    compressedBody = GzipUtility.compress(text);

                    if (!TextUtils.isEmpty(compressedBody)) {
                        // flag 2: compressed body present
                        details.flags |= 2;
                    }
                }

                // The forwarded HTML and plain parts go into the reply fields.
                details.htmlReply = bodyParts.forwardedHtmlText;
                details.textReply = bodyParts.forwardedPlainText;
                details.introText = bodyParts.introText;

                if (isTruncated) {
                    // flag 1: body truncated
                    details.flags |= 1;
                }

                // The image check reads the stored, possibly truncated HTML, so an image past the
                // first 200000 characters does not set bit 0x400000.
                if (details.htmlContent != null && HtmlUtils.containsImage(details.htmlContent)) {
                    localMessage.flags |= 0x400000;
                }

                // Parsed from the viewable parts; null means no invite, and the message's meeting
                // fields are left as they were.
                MessageBodyUtils.CalendarInvite2 invite = MessageBodyUtils.parseCalendarInvite(viewables);

                if (invite != null) {
                    localMessage.meetingInfo = invite.content;

                    final AppointmentIdParser parser = new AppointmentIdParser(invite.content);
                    // The UID value parsed from the invite content becomes the message's uid.
                    localMessage.uid = parser.getValue("UID");

                    // invite state flags
                    if (invite.isReply) {
                        // A reply takes precedence over a cancellation, so exactly one of 0x200, 8
                        // or 4 is added per invite.
                        localMessage.flags |= 0x200;
                    } else if (invite.isCancelled) {
                        localMessage.flags |= 8;
                    } else {
                        localMessage.flags |= 4;
                    }

                }

                // Saved before thread references and details, because both need the message id
                // this assigns.
                saveContent(context, localMessage);
                // Its thread headers (References, In-Reply-To) need the id as well.
                localMessage.saveThreadReferences(context);

                details.messageKey = localMessage.id;
                saveContent(context, details);

                // Done as a separate update after saveContent, because it needs the details row
                // id.
                if ((details.flags &
                        2) != 0) {
                    // save the compressed body to the details table
                    final ContentValues compressedValues = new ContentValues(1);
                    compressedValues.put("compressedBody", compressedBody);
                    context.getContentResolver().update(ContentUris.withAppendedId(
                            EmailContent.MessageDetails.CONTENT_URI, details.id), compressedValues, null, null);
                }

                // Load statuses 2 and 4 get a placeholder; any other value stores the real
                // attachment parts.
                if (loadStatus != 2 && loadStatus != 4) {
                    MessageHelper.setAttachments(context, localMessage, attachInfos);

                } else {
                    // placeholder attachment for a message that was not fully loaded
                    final EmailContent.Attachment outputAtt = new EmailContent.Attachment();
                    outputAtt.fileName = "";
                    // The placeholder has an empty name, type text/plain and flags 1024, and
                    // records the whole message size.
                    outputAtt.size = message.getSize();
                    outputAtt.mimeType = "text/plain";
                    // Enforce relationship w/the message
                    outputAtt.messageKey = localMessage.id;
                    outputAtt.accountKey = localMessage.accountKey;
                    outputAtt.flags = 1024;
                    outputAtt.save(context);

                    localMessage.flagAttachment = true;
                    // The list is created on demand because the message may not have one yet.
                    if (localMessage.attachments == null) {
                        localMessage.attachments = new ArrayList<>(1);
                    }
                    localMessage.attachments.add(outputAtt);
                }

                // Runs last because attachmentInfo is derived from the attachments set just above.
                localMessage.flagLoaded = loadStatus;
                final ContentValues flagValues = new ContentValues(3);
                flagValues.put("flagAttachment", localMessage.flagAttachment);
                flagValues.put("flagLoaded", localMessage.flagLoaded);
                flagValues.put("attachmentInfo", localMessage.getAttachmentInfo());
                final Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI,
                            localMessage.id);
                context.getContentResolver().update(uri, flagValues, null, null);
            } catch (MessagingException e) {
                // Copy and MIME failures are logged here, so the outer catches see only IO and
                // runtime errors.
                Logger.errorWithThrowable(LOG_TAG, e, "Error while copying downloaded message." );
            }
        } catch (IOException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "Error while storing attachment." );
        } catch (RuntimeException e) {
            // Covers provider and parsing failures; nothing reaches the caller.
            Logger.errorWithThrowable(LOG_TAG, e, "Error while storing downloaded message." );
        }
    }

    /**
     * Inserts unsaved content and updates saved content with its full content values. Callers read
     * the id afterwards, so it must run before any row that references this one.
     */
    public static void saveContent(Context context, EmailContent content) {
        if (content.isSaved()) {
            content.update(context, content.toContentValues());
        } else {
            content.save(context);
        }
    }

    public static void loadAndStoreMessage(@NonNull2 final Context context,
                                           @NonNull2 final Message message, final long accountId, final long mailboxId,
                                           final int loadStatus, @NonNull2 final EmailContent.Body body) throws MessagingException {
        // Looks up by the RFC Message-ID within one account and mailbox and reuses the first
        // matching row, or creates a new message. If the query returns no cursor, nothing is
        // stored.
        final Uri uri = EmailContent.Message.buildQueryUri(EmailContent.Message.CONTENT_URI);

        EmailContent.Message localMessage = null;

        final String messageId = message.getMessageId();

        final Cursor messageId_cursor = context.getContentResolver().query(uri, EmailContent.Message.CONTENT_PROJECTION,
                "accountKey=? AND mailboxKey=? AND messageId=?",
                new String[] { String.valueOf(accountId), String.valueOf(mailboxId), String.valueOf(messageId)}, null);

        if(messageId_cursor != null) {
            try {
                if(messageId_cursor.moveToFirst()) {
                    localMessage = EmailContent.getContent(messageId_cursor, EmailContent.Message.class);
                } else {
                    localMessage = new EmailContent.Message();
                }

            } finally {
                // The cursor is closed before populateLocalMessage writes, so it is not held open
                // during the updates.
                messageId_cursor.close();
            }

            // The keys are set even on a reused row, so the message is tied to the given account
            // and mailbox.
            localMessage.mailboxKey = mailboxId;
            localMessage.accountKey = accountId;

            populateLocalMessage(context, message, localMessage, loadStatus);

            // The body is saved only after populateLocalMessage, so the message id and server id
            // it copies are set.
            if (body != null) {
                body.messageKey = localMessage.id;
                body.serverId = localMessage.serverId;
                saveContent(context, body);
            }
        }
    }

    public static void setSecureFlag(@NonNull2 final Activity activity) {
        // FLAG_SECURE blocks screenshots and display on non-secure outputs for this window.
        activity.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void updateSecureFlag(@NonNull2 final Activity activity) {
        // The window is secured when an enabled environment has an active account, or when the
        // user disabled screenshots. Otherwise the flag is cleared, so calling this again after a
        // change undoes an earlier setSecureFlag.
        if((Environment2.isEnabled() && EmailUtils.hasActiveAccount()) || MailPreferences.getInstance(activity)
                .isScreenshotsDisabled()) {
            setSecureFlag(activity);
        } else {
            activity.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static void broadcastAccountSettings(@NonNull2 final Context context,
                                                long accountId,
                                                boolean isManagedAccount) {
        final Intent intent = createAccountSettingsIntent(accountId, isManagedAccount);
        // The local broadcaster delivers only to receivers in this process.
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);

    }

    public static void notifyAccountChanged(@NonNull2 final Context context, long accountId) {
        // Shorthand for the changed-account broadcast with isManagedAccount false.
        notifyAccountSettings(context, accountId, false);
    }

    public static void notifyAccountSettings(@NonNull2 final Context context,
                                             long accountId,
                                             boolean isManagedAccount) {
        // Same extras as createAccountSettingsIntent, but with the changed action, so receivers
        // tell the two apart by action.
        final Intent intent = new Intent(com.jalvidor.unified.providers.Account.ACTION_ACCOUNT_CHANGED);
        intent.putExtra("AccountSettingsFragment.AccountIdFM", accountId);
        intent.putExtra("isManagedAccount", isManagedAccount);

        // Notify about the account change.
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyAccountUpdated(@NonNull2 final Context context,
                                            long accountId,
                                            boolean isManagedAccount, boolean isAccountUpdate) {
        final Intent intent = new Intent(com.jalvidor.unified.providers.Account.ACTION_ACCOUNT_CHANGED);
        intent.putExtra("AccountSettingsFragment.AccountIdFM", accountId);
        intent.putExtra("isManagedAccount", isManagedAccount);
        // Only this variant adds isAccountUpdate, so receivers of the changed action may find it
        // absent.
        intent.putExtra("isAccountUpdate", isAccountUpdate);

        // Notify about the account change.
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Save the message to the outbox mailbox for this account, creating the outbox if needed,
     * and request a sync of the outbox.
     *
     * @param context the context.
     * @param account the account sending the message.
     * @param msg     the structured message to send.
     */
    public static void sendMessageViaOutbox(final Context context, final Account account,
                                            final EmailContent.Message msg) {
        // 4: outbox mailbox type
        long outboxId = Mailbox.findMailboxIdOfType(context, account.id, 4);

        // -1 means no outbox was found; a system outbox is created and saved so it has an id.
        if (outboxId == -1L) {
            Logger.warn(LOG_TAG, "No outbox for account %d, creating it", account.id);
            final EmailContent outbox = Mailbox.newSystemMailbox(context, account.id, 4);
            outbox.save(context);
            outboxId = outbox.id;
        }

        msg.mailboxKey = outboxId;
        msg.accountKey = account.id;
        // The message is saved into the outbox before the send operation, because the operation is
        // keyed by msg.id.
        msg.save(context);

        SendMailOperation.getOrCreate(context, account.id, msg.id).save(context);

        // The sync account comes from the account's service type. requestSync marks the outbox
        // sync manual but not expedited.
        EmailUtils.requestSync(account.getAccountManagerAccount(AccountChecker.getServiceInfo(context, account.id).accountType),
                "com.jalvidor.email.provider", outboxId);
    }

    @Keep2
    @NonNull2
    public static MimeBodyPart createEmptyBody() throws MessagingException {
        // A minimal UTF-8 HTML document with a blank body, used when a message yields no body
        // parts.
        return new MimeBodyPart(new TextBody(
                "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></head>" +
                        " <body> </body> </html> "), "text/html");
    }

    @NonNull2
    public static MatrixCursor createFetchingCursor(@NonNull2 Context context) {
        final Resources res = context.getResources();
        final String message = res.getString(R.string.fetching_email_from_server);
        // The status text goes through the HTML branch, so it is linkified like a message body.
        return createHtmlCursor(true /* bodyIsHtml */, message);
    }

    @NonNull2
    public static MatrixCursor createErrorCursor(@NonNull2 Context context, @StringRes int errResId) {
        final Resources res = context.getResources();
        // The error text is wrapped in a font tag whose color comes from a resource.
        final String htmlError = "<font color='" + res.getString(R.string.error_message_color) + "'>"
                + res.getString(errResId) + "</font>";
        return createHtmlCursor(true /* bodyIsHtml */, htmlError);
    }

    @NonNull2
    public static MatrixCursor createHtmlCursor(boolean bodyIsHtml, @NonNull2 String htmlBody) {
        // Builds a single-column, single-row cursor, and the column always holds HTML.
        MatrixCursor cursor = new MatrixCursor(new String[] { "linkifiedBody" });
        // Line heights are stripped before either branch runs.
        htmlBody = HtmlUtils.stripLineHeights(htmlBody);
        if (bodyIsHtml) {
            // HTML is linkified with a timeout argument of 2000. Plain text gets all Linkify link
            // types as spans, and Html.toHtml turns it into HTML.
            cursor.addRow(new Object[] { Linkify2.linkifyWithTimeout(htmlBody, 2000) });
        } else {
            SpannableString spannable = new SpannableString(htmlBody);
            Linkify.addLinks(spannable, Linkify.ALL);
            cursor.addRow(new Object[] { Html.toHtml(spannable) });
        }
        return cursor;
    }

    @NonNull2
    public static String buildMessageId(@NonNull2 final EmailContent.Message msg, final String fallbackDomain) {
        String domain = fallbackDomain;

        if (!TextUtils.isEmpty(msg.fromAddress)) {
            final String[] splitAddress = msg.fromAddress.split("@");
            // split drops trailing empty strings, so "user@" gives one element and the fallback
            // domain.
            if (splitAddress.length == 2) {
                domain = splitAddress[1];
            }
        }

        return String.format(Locale.US, "<%s@%s>", String.valueOf(msg.toContentValues()
                .hashCode()), domain);
    }

    @NonNull2
    public static String generateMessageId(@NonNull2 final String emailAddress) {
        final String[] splitAddress = emailAddress.split("@");
        String messageId;
        if (splitAddress.length == 2) {
            final String domain = splitAddress[1];
            messageId = String.format("<%s@%s>", UUID.randomUUID()
                    .toString(), domain);
        } else {
            // A malformed address is logged in redacted form and gets a fixed domain instead.
            Logger.debug(LOG_TAG, "Invalid email address: %s", Redactor.redactString(emailAddress));
            messageId = String.format("<%s@mailer.example>", UUID.randomUUID()
                    .toString());
        }

        return messageId;
    }
}
