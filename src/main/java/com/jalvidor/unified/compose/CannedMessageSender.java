/*
 * Sends a prepared body as a reply to one message in each of several conversations, without
 * opening the compose screen. sendMessages gives a SendMessagesCallable to the task queue. For
 * each conversation the callable picks a message row from the cursor and calls sendCannedMessage,
 * which builds the outgoing Message (recipients, subject, body, quoting data, From header),
 * applies a classification and passes it to ComposeActivity.sendOrSaveInternal with a shared
 * Handler. The callback from createSendOrSaveCallback tracks in-flight tasks in pendingSendTasks,
 * starting EmptyService with the first and stopping it after the last. A toast appears only when a
 * message was given and the count is positive.
 */
package com.jalvidor.unified.compose;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.Log;
import android.widget.Toast;

import com.lanrilor.task.IFutureCallback;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.model.api.EmailClassificationSettings;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.sdk.api.profile.EmailClassificationUtils;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.UIProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class CannedMessageSender {
    private static final String TAG = LogTag.getLogTag() + "/EmailCompose";
    /**
     * Created together with sendThread on the first send that finds an account, then reused for
     * every later send; both stay null until then and nothing in this class quits the thread.
     */
    private static Handler sendHandler = null;
    private static HandlerThread sendThread = null;
    /**
     * Appended after every token by appendTokens, so a joined list always ends with a trailing
     * separator.
     */
    private static final String ADDRESS_SEPARATOR = ", ";
    /**
     * Send tasks that have started and not yet finished, shared by every callback from
     * createSendOrSaveCallback; those callbacks also lock on this list so the empty check and the
     * add or remove happen together.
     */
    private static final List<ComposeActivity.SendOrSaveTask> pendingSendTasks =
            Collections.synchronizedList(new ArrayList<>());

    /**
     * Returns the live list itself rather than a copy, so callers share its contents and its lock.
     */
    static List getPendingSendTasks() {
        return pendingSendTasks;
    }

    private CannedMessageSender() { }

    public static void sendMessages(@NonNull final Collection<Conversation> conversations,
                                    @Nullable final String bodyHtml,
                                    @Nullable final String bodyText,
                                    final int draftType,
                                    @NonNull final Context context,
                                    final String toastMessage) {

        // The result callback captures the application context instead of the caller's context, so
        // the caller, such as an Activity, is not held while the work runs.
        final Context appContext = context.getApplicationContext();
        ObjectGraphController.getObjectGraph().getTaskQueue().a(1,
                new SendMessagesCallable(context, conversations, bodyHtml, bodyText,
                        draftType))
                .a(new IFutureCallback<Integer>() {
                    @Override
                    public void a(Integer result) {
                        // A null or zero count means nothing was sent, for example when a
                        // conversation's account was not found, so no toast is shown.
                        if (!TextUtils.isEmpty(toastMessage) && result != null && result > 0) {
                            Toast.makeText(appContext, toastMessage, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void a(final Exception e) {
                        // Failures are only logged; the user sees no toast.
                        LogUtils.error(Logging.TAG, e, "Failed to send messages");
                    }
                });
    }

    /**
     * Replies to refMessage from the account named by its accountUri; when that account can't be
     * found nothing is built or sent. The quoted text is fetched once and passed both into the
     * built message and to sendOrSaveInternal.
     */
    private static void sendCannedMessage(@Nullable final String bodyHtml,
                                          @Nullable final String bodyText,
                                          final int draftType,
                                          @NonNull final Message refMessage,
                                          @NonNull final Context context) {
        final Account account = MailAppProvider.getAccountForUri(refMessage.accountUri);
        if (account != null) {
            final CharSequence quoted = QuotedTextView.getQuotedText(
                    1, refMessage, context);
            final Message outgoingMessage = buildCannedMessage(refMessage, account,
                    bodyHtml, bodyText, quoted, draftType, context);
            // Lazy start of the one send thread; every later call passes the same Handler to
            // sendOrSaveInternal.
            if (sendThread == null) {
                sendThread = new HandlerThread("Send Message Task Thread");
                sendThread.start();
                sendHandler = new Handler(sendThread.getLooper());
            }
            // The account's own email serves as both the address and the reply-to of this From
            // entry, with the account name as display name.
            final ReplyFromAccount replyFromAccount =
                    new ReplyFromAccount(account, account.uri, account.getEmailAddress(),
                            account.name, account.getEmailAddress(),
                            false, false);
            // Must run after buildCannedMessage, which copies the reference classification, and
            // before sendOrSaveInternal, so the chosen classification goes out with the message.
            applyClassification(outgoingMessage, refMessage, account);
            ComposeActivity.sendOrSaveInternal(context, replyFromAccount,
                    outgoingMessage, refMessage,
                    outgoingMessage.bodyHtml, quoted, createSendOrSaveCallback(account, context),
                    sendHandler, false, 1, null, null);
        }
    }

    /**
     * Fills in a classification only when the outgoing message has none, the account supports
     * classification and the settings are both enabled and sort descending; otherwise the message
     * is left unchanged. Because buildCannedMessage copies refMessage's classification, for canned
     * messages this changes anything only when the reference message has no classification, in
     * which case a match from EmailClassificationUtils or the settings' default is used.
     */
    private static void applyClassification(@NonNull final Message bulkNewMessage,
                                            @Nullable final Message refMessage,
                                            @NonNull Account acct) {
        final EmailClassificationSettings emailClassificationSettings =
                ObjectGraphController.getObjectGraph().getModel().getEmailClassificationSettings();
        // Use the reference message's classification if it matches; otherwise look up the
        // matching classification for the reference message, falling back to the default one.
        if (bulkNewMessage.classification == null && acct.isClassificationSupported()
                && emailClassificationSettings.isClassificationEnabled()
                && emailClassificationSettings.isSortDescending()) {
            if (refMessage != null && refMessage.classification != null
                    && emailClassificationSettings.matchesClassification(refMessage.classification)) {
                bulkNewMessage.classification = refMessage.classification;
            } else {
                if (refMessage == null) {
                    // No classification and no reference message
                    return;
                }
                final EmailClassification classification = EmailClassificationUtils.getMatchingClassification(refMessage);
                if (classification != null) {
                    bulkNewMessage.classification = classification;
                } else {
                    bulkNewMessage.classification = emailClassificationSettings.getDefaultClassification();
                }
            }
        }
    }

    /**
     * @param refMessage Message we're composing from, e.g. replying to
     * @param quoted Quoted text to go in the reply
     * @param draftType Draft type of the message to create
     */
    @NonNull
    private static Message buildCannedMessage(@NonNull final Message refMessage,
                                              @NonNull final Account account,
                                              @Nullable final String bodyHtml,
                                              @Nullable final String bodyText,
                                              @Nullable final CharSequence quoted,
                                              final int draftType,
                                              @NonNull final Context context) {
        // The message starts empty with id -1 and no server id, URIs or account URI; only
        // recipients, subject, body, quoting data, From header, draft type and classification come
        // from the reference or the arguments.
        final Message msg = new Message();
        msg.id = -1L;
        msg.serverId = null;
        msg.uri = null;
        msg.conversationUri = null;
        // The subject is made from the reference subject by ComposeActivity.buildFormattedSubject
        // with the resources and the constant 1.
        msg.subject = ComposeActivity.buildFormattedSubject(context.getResources(), refMessage.subject, 1);

        msg.snippet = null;
        // To is computed first because the Cc list below leaves out every address already chosen
        // for To.
        final Collection<String> recipientSet = collectRecipients(account, refMessage);
        msg.setTo(tokensToString(recipientSet));
        // Cc holds the reference To and Cc addresses minus the account's own and minus any To
        // recipient; for a message from x to the account and y, To becomes x and Cc becomes y.
        msg.setCc(ComposeActivity.formatAddressList(buildReplyAllAddresses(account,
                refMessage, recipientSet)));
        // Bcc is copied unchanged from the reference message.
        msg.setBcc(refMessage.getBcc());
        msg.setReplyTo(null);
        msg.dateReceivedMs = 0;
        // The HTML body wins when both are given and plain text is escaped into HTML; with
        // neither, bodyHtml keeps the value a new Message has.
        if (bodyHtml != null) {
            msg.bodyHtml = bodyHtml;
        } else if (bodyText != null) {
            msg.bodyHtml = Html.toHtml(new SpannableString(bodyText));
        }
        msg.bodyEmbedsExternalResources = false;
        msg.refMessageUri = refMessage.uri;
        // Both quoting fields follow quoted: a null quote turns off appending the reference
        // content, and a null or empty quote sets the start position to -1.
        msg.appendRefMessageContent = (quoted != null);
        msg.hasAttachments = false;
        msg.attachmentListUri = null;
        msg.messageFlags = 0;
        msg.alwaysShowImages = false;
        msg.attachmentsJson = null;
        msg.quotedTextStartPos = (!TextUtils.isEmpty(quoted)) ?
                QuotedTextView.getQuotedTextOffset(quoted.toString())
                : -1;
        msg.accountUri = null;

        // The From header pairs the account's sender name with its email address.
        final String replyTo = account.getEmailAddress();
        final String from = account.getSenderName();
        msg.setFrom(new Address(from, replyTo).toHeader());
        msg.draftType = draftType;
        // Copied here so applyClassification, which acts only on a null classification, keeps the
        // reference value whenever there is one.
        msg.classification = refMessage.classification;

        return msg;
    }

    /**
     * Create a callback to choreograph the creation and tracking of a task to send the canned
     * message.
     *
     * @param account Account we are composing message to send from
     * @param context Context of the app
     */
    @NonNull
    private static ComposeActivity.SendOrSaveCallback createSendOrSaveCallback(
            @Nullable final Account account, @NonNull final Context context) {
        // Only initializeSendOrSave and sendOrSaveFinished do work; getMessage returns null and
        // notifyMessageIdAllocated ignores the allocated id.
        return new ComposeActivity.SendOrSaveCallback() {
            @Override
            public void initializeSendOrSave(
                    final ComposeActivity.SendOrSaveTask sendOrSaveTask) {
                // Keep the process alive while tasks are pending
                synchronized (getPendingSendTasks()) {
                    // The first pending task starts EmptyService; checking the size and adding
                    // under the same lock means two tasks starting together cannot both see an
                    // empty list.
                    if (getPendingSendTasks().size() == 0) {
                        context.startService(new Intent(context,
                                EmptyService.class));
                    }
                    getPendingSendTasks().add(sendOrSaveTask);
                }
            }

            @Override
            public Message getMessage() {
                return null;
            }

            @Override
            public void notifyMessageIdAllocated(
                    final ComposeActivity.SendOrSaveMessage sendOrSaveMessage,
                    final Message message) {
            }

            @Override
            public void sendOrSaveFinished(final ComposeActivity.SendOrSaveTask task,
                                           final boolean success) {

                // Runs whether or not the send succeeded, so the account is recorded as last used
                // either way.
                if (account != null) {
                    // Update the last sent from account.
                    final MailAppProvider provider = MailAppProvider.getInstance();
                    provider.setLastSendFromAccount(account.uri.toString());
                }

                final int size;
                // Removal and size are read under one lock; stopService is then called outside it
                // only when the list became empty.
                synchronized (getPendingSendTasks()) {
                    getPendingSendTasks().remove(task);
                    size = getPendingSendTasks().size();
                }
                if (size == 0) {
                    context.stopService(new Intent(context,
                            EmptyService.class));
                }
            }
        };
    }

    /**
     * Takes the first Reply-To and first From entry of refMessage; an empty Reply-To falls back to
     * From, so selectRecipients gets the reply-to when present, else the sender.
     */
    @NonNull
    private static Collection<String> collectRecipients(@NonNull final Account account,
                                                        @NonNull final Message refMessage) {
        // Get to, replyTo and from addresses
        final String[] toAddresses = refMessage.getToAddresses();
        final String[] replyToAddresses = refMessage.getReplyToAddresses();
        final String replyTo = (replyToAddresses.length > 0 ? replyToAddresses[0] : null);
        final String[] fromAddresses = refMessage.getFromAddresses();
        final String from = (fromAddresses.length > 0 ? fromAddresses[0] : null);
        return selectRecipients(from,
                TextUtils.isEmpty(replyTo) ? from : replyTo, toAddresses, account);
    }

    /**
     * Collects the reference To and Cc entries that are not the account's own, merging identical
     * strings, then joins them without any whose address is in recipientSet.
     */
    @NonNull
    private static String buildReplyAllAddresses(@NonNull final Account account,
                                                 @NonNull final Message refMessage,
                                                 @Nullable final Collection<String> recipientSet) {
        final String[] toAddresses = refMessage.getToAddresses();
        final String[] ccAddresses = refMessage.getCcAddresses();

        // Build the returned list of addresses using a set to avoid duplicates.
        final Set<String> addresses = new HashSet<>();

        // This will eliminate any dups because it is a set
        addNonSelfAddresses(addresses, toAddresses, account);
        addNonSelfAddresses(addresses, ccAddresses, account);

        return joinAddresses(addresses, recipientSet);
    }

    /**
     * Tokenizes both collections as RFC 822 lists and lets appendTokens drop any address that also
     * appears in recipientSet; a null recipientSet drops nothing.
     */
    @NonNull
    private static String joinAddresses(@NonNull final Collection<String> addresses,
                                        @Nullable final Collection<String> recipientSet) {
        final StringBuilder sb = new StringBuilder();
        appendTokens(ComposeActivity.tokenizeAddressList(addresses),
                (recipientSet != null ? ComposeActivity.tokenizeAddressList(recipientSet) : null), sb);
        return sb.toString();
    }

    private static void addNonSelfAddresses(@NonNull final Set<String> to,
                                            @NonNull final String[] fromList,
                                            @NonNull final Account account) {
        for (final String fromAddress : fromList) {
            final Address fromAddr = Address.getEmailAddress(fromAddress);
            if (fromAddr != null) {
                final String email = fromAddr.getAddress();
                if (!isSelfAddress(email, account)) {
                    final String s = fromAddress.replace("\"\"", "");
                    to.add(s);
                }
            }
        }
    }

    /**
     * Appends the tokens from a given list to a string with each token separated by a comma.
     * @param recipientList the list of tokens to append
     * @param excludes a list of tokens to exclude
     * @param to the StringBuilder to append the tokens to.
     */
    private static void appendTokens(@NonNull final List<Rfc822Token[]> recipientList,
                                     @Nullable final List<Rfc822Token[]> excludes,
                                     @NonNull final StringBuilder to) {
        if (excludes == null) {
            for (final Rfc822Token[] tokenArray : recipientList) {
                for (final Rfc822Token token : tokenArray) {
                    to.append(token.toString()).append(ADDRESS_SEPARATOR);
                }
            }
        } else {
            // Each token's bare address, not its full text, is looked up in the set built from
            // excludes; tokens that pass are appended in full.
            final Set<String> excludeAddrs = ComposeActivity.convertToHashSet(excludes);

            for (final Rfc822Token[] tokenArray : recipientList) {
                for (final Rfc822Token token : tokenArray) {
                    final String tokenValue = token.toString();
                    if (!excludeAddrs.contains(token.getAddress())) {
                        to.append(tokenValue).append(ADDRESS_SEPARATOR);
                    }
                }
            }
        }
    }

    /**
     * Every token of every recipient is appended with a trailing comma and space, and the whole
     * string then goes to ComposeActivity.formatAddressList; the set's iteration order decides the
     * order of addresses.
     */
    @NonNull
    private static String tokensToString(@NonNull final Collection<String> recipientSet) {
        final StringBuilder sb = new StringBuilder();
        for (final String recip : recipientSet) {
            final Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(recip);
            for (final Rfc822Token token : tokens) {
                sb.append(token).append(", ");
            }
        }
        return ComposeActivity.formatAddressList(sb.toString());
    }

    /**
     * Returns the To recipients in a HashSet, so order is lost and duplicates merge. A reply
     * target that is set and not the account's own becomes the only recipient. Otherwise the
     * reference To list minus the account's addresses is used, except that a message from the
     * account to only itself keeps that one self address. Example: a message the account sent to a
     * and b gives To {a, b}.
     */
    @NonNull
    private static Collection<String> selectRecipients(@Nullable final String from,
                                                       @Nullable final String replyTo,
                                                       @NonNull final String[] toAddresses,
                                                       @NonNull final Account account) {
        final Collection<String> finalToAddressList = new HashSet<>();
        if (TextUtils.isEmpty(replyTo) || isSelfAddress(replyTo, account)) {
            if (toAddresses.length == 1 && isSelfAddress(from, account)
                    && isSelfAddress(toAddresses[0], account)) {
                // Replying to self email
                finalToAddressList.add(toAddresses[0]);
            } else {
                for (final String toAddress : toAddresses) {
                    if (!isSelfAddress(toAddress, account)) {
                        finalToAddressList.add(toAddress);
                    }
                }
            }
        } else {
            finalToAddressList.add(replyTo);
        }
        return finalToAddressList;
    }

    /**
     * An address counts as self when ReplyFromAccount.matchesAccountOrCustomFrom matches it
     * against the account or one of its custom from addresses.
     */
    private static boolean isSelfAddress(@Nullable final String address,
                                         @NonNull final Account account) {
        return ReplyFromAccount.matchesAccountOrCustomFrom(account, address, account.getReplyFroms());
    }

    /**
     * Carries the inputs of one sendMessages call into the task queue; call returns the Integer
     * count from sendAll.
     */
    private static class SendMessagesCallable implements Callable {
        @NonNull
        private final Context context;
        @NonNull
        private final Collection<Conversation> conversations;
        @Nullable
        private final String bodyHtml;
        @Nullable
        private final String bodyText;
        private final int draftType;

        private SendMessagesCallable(@NonNull final Context context,
                                     @NonNull final Collection<Conversation> conversations,
                                     @Nullable final String bodyHtml,
                                     @Nullable final String bodyText,
                                     final int draftType) {
            // Keeps only the application context, since this callable is used after sendMessages
            // has returned.
            this.context = context.getApplicationContext();
            this.conversations = conversations;
            this.bodyHtml = bodyHtml;
            this.bodyText = bodyText;
            this.draftType = draftType;
        }

        @Override
        public Object call() throws Exception {
            return sendAll();
        }

        /**
         * Sends at most one canned message per conversation and returns how many sends were
         * started. A conversation with a null or empty cursor is skipped, but one whose account
         * can't be found ends the whole run with 0, even if earlier conversations were already
         * sent.
         */
        public Integer sendAll() {
            int count = 0;
            for (final Conversation conversation : conversations) {
                final Account conversationAccount = MailAppProvider.getAccountForUri(conversation.accountUri);
                if (conversationAccount == null) {
                    Log.wtf(TAG, "Account is null?");
                    return 0;
                }
                final String conversationEmail = conversationAccount.getEmailAddress();
                // All messages of the conversation are read with UIProvider.MESSAGE_PROJECTION;
                // the finally block closes the cursor even when sending throws.
                Cursor cursor = context.getContentResolver().query(conversation.messageListUri,
                        UIProvider.MESSAGE_PROJECTION, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            // For reply-all, walk back from the newest message to the last one
                            // not sent from this account
                            if (draftType == 3) {
                                // Rows with empty text are passed over, and if no row differs from
                                // the account's email the loop ends with the cursor on row 0, so
                                // the first row is used.
                                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                                    cursor.moveToPosition(i);
                                    String addressText = cursor.getString(6);
                                    if (!TextUtils.isEmpty(addressText)) {
                                        if (addressText.contains("<") && addressText.contains(">")) {
                                            addressText = addressText.substring(
                                                    addressText.indexOf("<") + 1,
                                                    addressText.indexOf(">"));
                                        }
                                        if (!addressText.equalsIgnoreCase(conversationEmail)) {
                                            break;
                                        }
                                    }
                                }
                            }
                            // The Message is read from whatever row the cursor is on now: the
                            // first row, or the row the loop stopped at.
                            sendCannedMessage(bodyHtml, bodyText, draftType,
                                    new Message(context, cursor), context);
                            count++;
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            return count;
        }
    }
}
