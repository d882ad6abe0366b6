/*
 * Builds and sends reply messages outside the compose screen, and formats the address lists those
 * replies need. sendMessagesAsync runs SendMessagesTask on a background executor. That task reads
 * each conversation's messages, picks a reference message and passes it to sendMessageNow.
 * sendMessageNow builds the reply with buildReplyMessage and its recipient helpers, applies a
 * classification, starts the shared send thread and hands everything to
 * ComposeActivity.sendOrSaveMessage. The static pendingSendTasks list and the sendThread and
 * sendHandler pair are shared by every caller. The listener from createSendCallback adds and
 * removes tasks, starts EmptyService when the list goes from empty to one task, and stops the
 * service and the send thread when the list becomes empty again.
 */
package com.jalvidor.unified.compose;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.widget.Toast;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.ReplyFromAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import app.di4.AppComponent;

import annotation2.NonNull2;
import annotation2.Nullable2;
import annotation2.VisibleForTesting2;

import classification.MessageClassifier;

import app.task.FullCallback;

import account.policy.EmailClassifier;

import app.logging11.Logger2;

/**
 *  Static helper methods for compose
 */
public final class ComposeHelper {

    /**
     * Appended after every token, so formatAddressList output ends with a trailing ", ".
     * buildReplyMessage removes it with stripTrailingComma, and joinAddressList strips its own.
     */
    public static final String ADDRESS_SEPARATOR = ", ";
    public static final String logTag = LogTag.getLogTag() + "/EmailCompose";
    /**
     * Tasks currently tracked by the listener from createSendCallback. Compound steps synchronize
     * on the list itself, which is the lock Collections.synchronizedList uses internally, so a
     * size check and the following add or remove happen as one step.
     */
    public static final List<ComposeActivity.SendOrSaveTask> pendingSendTasks = Collections.synchronizedList(new ArrayList<ComposeActivity.SendOrSaveTask>());

    /**
     * Created by startSendThread and cleared by stopSendThread, both synchronized on the class.
     * sendHandler posts to this thread's looper and is cleared together with it.
     */
    @VisibleForTesting2
    public static HandlerThread sendThread;
    @VisibleForTesting2
    public static Handler sendHandler;

    public static String getLogTag() {
        return logTag;
    }

    public static List getPendingSendTasks() {
        return pendingSendTasks;
    }

    public static void shutdownSendThread() {
        stopSendThread();
    }

    /**
     * Entry point used by SendMessagesTask; it only forwards to sendMessageNow.
     */
    public static void sendMessage(final String body, final String bodyText, final int mode, final Message refMessage, final Context context) {
        sendMessageNow(body, bodyText, mode, refMessage, context);
    }

    /**
     * Formats a string including the email addresses in <code>addresses</code>.
     * If excludedAddresses is not null, excludes any address in that collection.
     */
    @NonNull2
    public static String formatAddressList(@NonNull2 final Collection<String> addresses,
                                           @Nullable2 final Collection<String> excludedAddresses) {
        final StringBuilder sb = new StringBuilder();
        final List<Rfc822Token[]> listAddresses = ComposeActivity.tokenizeAddresses(addresses);
        // A null exclusion collection stays null, so appendAddresses takes its branch that writes
        // every token.
        final List<Rfc822Token[]> listExcludedAddresses = excludedAddresses != null ? ComposeActivity.tokenizeAddresses(excludedAddresses) : null;
        appendAddresses(listAddresses, listExcludedAddresses, sb);
        return sb.toString();
    }

    /**
     * This method appends the addresses found in the set of {@link Rfc822Token[]}s to the supplied
     * {@link StringBuilder} as a single String list, unless the address is in the excluded set
     * supplied by the <pre>@param excludedAddresses</pre>.
     *
     * @param addresses the set of addresses to process
     * @param excludedAddresses the set of addresses should not be appended to the {@link StringBuilder}.
     * @param sb the objects to which text will be appended.
     */
    public static void appendAddresses(@NonNull2 final List<Rfc822Token[]> addresses,
                                       @Nullable2 final List<Rfc822Token[]> excludedAddresses,
                                       @NonNull2 final StringBuilder sb) {

        // Each Rfc822Token's toString keeps any display name, so an entry such as Name <address>
        // is written with its name.
        if (excludedAddresses == null) {
            for (final Rfc822Token[] tokens : addresses) {
                for (final Rfc822Token token : tokens) {
                    sb.append(token.toString()).append(ADDRESS_SEPARATOR);
                }
            }
        } else {
            // The membership test uses the token's bare address from getAddress, while the full
            // token string is what gets appended, so a display name never affects whether an entry
            // is excluded.
            final HashSet<String> excluded = ComposeActivity.convertToHashSet(excludedAddresses);
            for (final Rfc822Token[] addrs : addresses) {
                for (final Rfc822Token addr : addrs) {
                    final String addressString = addr.toString();
                    if (!excluded.contains(addr.getAddress())) {
                        sb.append(addressString).append(ADDRESS_SEPARATOR);
                    }
                }
            }
        }
    }

    /**
     * Helper function which adds the the addresses contained in <code>addressArray</code> to a list of addresses,
     * <code>sendToAddresses</code>.  It skips any address belonging to <code>account</code>.
     *
     */
    public static void addRecipients(@NonNull2 final Set<String> sendToAddresses,
                                     @NonNull2 final String[] addressArray, @NonNull2 final Account account) {
        for (final String address : addressArray) {
            final Address addressToBeProcessed;
            addressToBeProcessed = Address.parseFirst(address);
            // Entries that Address.parseFirst cannot parse are skipped without error.
            if (addressToBeProcessed == null) {
                continue;
            }
            // Removes empty quoted display names, so "" <address> becomes " <address>". The
            // own-address test below still uses the parsed bare address.
            final String replyAddress = address.replace("\"\"", "");
            if (!isOwnAddress(addressToBeProcessed.getAddress(), account)) {
                // The target is a Set, so the same string coming from both To and Cc is kept once.
                sendToAddresses.add(replyAddress);
            }
        }
    }

    @NonNull2
    public static ComposeMessageListener createSendCallback(@Nullable2 final Account account,
                                                            @NonNull2 final Context context) {
        return new ComposeMessageListener() {
            @Override
            public void onRecipientChanged(ComposeActivity.SendOrSaveTask sendOrSaveTask, boolean success) {
                // Records the sending account through MailAppProvider when one was given. A null
                // account skips this step, but the task is still released.
                if (account != null) {
                    MailAppProvider.getInstance().setLastSendFromAccount(account.uri.toString());
                }

                int taskCount;
                // The size is read under the same lock as the removal, so a concurrent add cannot
                // slip in between.
                synchronized (getPendingSendTasks()) {
                    getPendingSendTasks().remove(sendOrSaveTask);
                    taskCount = getPendingSendTasks().size();
                }
                // With no tasks left, EmptyService is stopped and the send thread is quit. The
                // next sendMessageNow creates a new thread.
                if (taskCount == 0) {
                    context.stopService(new Intent(context,
                            EmptyService.class));

                    shutdownSendThread();
                }
            }

            @Override
            public void onRecipientRemoved(ComposeActivity.SendOrSaveTask sendOrSaveTask) {
                // The empty check comes before the add under one lock, so EmptyService is started
                // for the first task and not again for later ones.
                synchronized (getPendingSendTasks()) {
                    if (getPendingSendTasks().size() == 0) {
                        AppComponent.get().serviceStarter().startService(context, new Intent(context, EmptyService.class));
                    }
                    getPendingSendTasks().add(sendOrSaveTask);
                }
            }

            @Override
            public void onMessageUpdated(ComposeActivity.PendingMessage pendingMessage, Message msg) {

            }

            @Override
            public Message getMessage() {
                return null;
            }
        };
    }

    @NonNull2
    public static Message buildReplyMessage(@NonNull2 final Message refMessage,
                                            @NonNull2 final Account account, @Nullable2 final String body,
                                            @Nullable2 final String bodyText, @Nullable2 final CharSequence quotedText, final int mode,
                                            @NonNull2 final Context context) {
        // Ids are set to -1 and URIs and serverId to null, so the reply carries none of the
        // reference message's stored identity.
        final Message message = new Message();
        message.messageId = -1L;
        message.serverId = null;
        message.messageUri = null;
        message.conversationUri = null;

        final Resources res = context.getResources();
        // Mode 4 selects subject style 2, and every other mode selects style 1, when the subject
        // is formatted from the reference subject.
        message.subject = ComposeActivity.buildFormattedSubject(res, refMessage.subject, mode == 4 ? 2 : 1);
        message.preview = null;

        // To holds the target chosen by collectRecipients. Cc holds the reference's To and Cc
        // addresses without the account's own, and these To addresses are passed as the exclusion
        // list.
        final Collection<String> backwardsToAddress = collectRecipients(account, refMessage);
        message.setTo(joinAddressList(backwardsToAddress));
        message.setCc(ComposeActivity.stripTrailingComma(buildReplyRecipients(account, refMessage, backwardsToAddress)));
        // Bcc is copied unchanged from the reference message.
        message.setBcc(refMessage.getBcc());
        message.setReplyTo(null);

        message.timestamp = 0;
        // The HTML body wins. Plain text is converted to HTML only when no HTML body is given, and
        // if both are null bodyHtml is left unset.
        if (body != null) {
            message.bodyHtml = body;
        } else if (bodyText != null) {
            message.bodyHtml = Html.toHtml(new SpannableString(bodyText));
        }
        message.bodyEmbedsExternalResources = false;
        message.refMessageUri = refMessage.messageUri;
        // Reference content is appended only when quoted text exists. quotedTextStartPos is -1 for
        // null or empty text, and otherwise it is the offset QuotedTextView finds.
        message.appendRefMessageContent = quotedText == null ? false : true;
        message.hasAttachments = false;
        message.attachmentListUri = null;
        message.messageFlags = 0;
        message.alwaysShowImages = false;
        message.attachmentsJson = null;
        message.quotedTextStartPos = quotedText == null || TextUtils.isEmpty(quotedText) ? -1 : QuotedTextView.getQuotedTextOffset(quotedText.toString());
        message.messageAccountUri = null;
        // The From header is built from the sending account's sender name and email address.
        final String refAccountEmail = account.getEmailAddress();
        final String refMessageName = account.getSenderName();
        message.setFrom(new Address(refMessageName, refAccountEmail).toHeader());
        message.draftType = mode;
        // The classification starts as the reference message's value. applyClassification later
        // fills it only if that value is null.
        message.classification = refMessage.classification;
        message.draftId = -1L;
        return message;
    }

    /**
     * Does nothing when no thread exists. quitSafely lets messages already due run before the
     * looper stops, and both fields are cleared so startSendThread builds a new pair.
     */
    public synchronized static void stopSendThread() {
        if (sendThread != null) {
            sendThread.quitSafely();
            sendThread = null;
            sendHandler = null;
        }
    }

    /**
     * Join a list of email addresses into a single list.
     * @param addresses The addresses to join.
     * @return a comma separated list of email addresses.
     */
    @NonNull2
    public static String joinAddressList(@NonNull2 final Collection<String> addresses) {
        final StringBuilder sb = new StringBuilder();
        for (final String address : addresses) {
            // One entry may hold several comma-separated addresses, so tokenizing turns each one
            // into its own element of the joined list.
            final Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(address);
            for (final Rfc822Token token : tokens) {
                sb.append(token).append(ADDRESS_SEPARATOR);
            }
        }
        // The trailing separator left by the loop is removed here.
        return ComposeActivity.stripTrailingComma(sb.toString());
    }

    /**
     * Build a list of email addresses used as recipients for a reply or reply-all.
     * @param account The Account used to send the reply/reply-all.
     * @param refMessage The source message
     * @param sentToAddresses addresses to exclude from the list (optional).
     * @return a comma separated list of email addresses
     */
    @NonNull2
    public static String buildReplyRecipients(@NonNull2 final Account account, @NonNull2 final Message refMessage,
                                        @Nullable2 final Collection<String> sentToAddresses) {
        final String[] toArray = refMessage.getToDisplayNames();
        // To and Cc entries go into one set, which drops duplicates and the account's own
        // addresses. Addresses in sentToAddresses are filtered out afterwards, and the result
        // keeps its trailing separator.
        final HashSet<String> allTo = new HashSet<String>();
        addRecipients(allTo, toArray, account);
        addRecipients(allTo, refMessage.getCcDisplayNames(), account);
        return formatAddressList(allTo, sentToAddresses);
    }

    @NonNull2
    public static Collection<String> collectRecipients(@NonNull2 final Account account, @NonNull2 final Message refMessage) {
        final String[] toArray = refMessage.getToDisplayNames();
        final String[] replytoArray = refMessage.getReplyToDisplayNames();
        final String replyTo;
        // Only the first Reply-To entry is considered.
        if (replytoArray.length > 0) {
            replyTo = replytoArray[0];
        } else {
            replyTo = null;
        }
        final String[] fromArray = refMessage.getFromDisplayNames();
        String fullSenderAddress = null;
        // Only the first From entry is considered.
        if (fromArray.length > 0) {
            fullSenderAddress = fromArray[0];
        }
        final String senderAddress;
        // A non-empty Reply-To takes precedence over From as the reply target.
        if (TextUtils.isEmpty(replyTo)) {
            senderAddress = fullSenderAddress;
        } else {
            senderAddress = replyTo;
        }
        // The chosen address is passed as resolveRecipients' replyToAddress, so when there is no
        // Reply-To the From address plays that role.
        return resolveRecipients(fullSenderAddress, senderAddress, toArray, account);
    }

    /**
     * Creates the thread and its Handler once, and later calls reuse them. It is synchronized like
     * stopSendThread, so a concurrent stop cannot clear the fields while they are being created.
     */
    public static synchronized void startSendThread() {
        if (sendThread == null) {
            sendThread = new HandlerThread("Send Message Task Thread");
            sendThread.start();
            sendHandler = new Handler(sendThread.getLooper());
        }
    }

    @NonNull2
    public static Collection<String> resolveRecipients(@Nullable2 final String fullSenderAddress,
                                                       @Nullable2 final String replyToAddress,
                                                       @NonNull2 final String[] inToAddresses,
                                                       @NonNull2 final Account account) {
        // A Set, so repeated To entries collapse into one.
        final Set<String> resolvedAddresses = new HashSet<>();
        if (!TextUtils.isEmpty(replyToAddress) && !isOwnAddress(replyToAddress, account)) {
            // reply to the sender
            resolvedAddresses.add(replyToAddress);
            return resolvedAddresses;
        }
        // Otherwise, reply back to the sender
        // if the sender has sent to himself, then reply back to
        // the same address
        if ((inToAddresses.length == 1) && (isOwnAddress(fullSenderAddress, account))
                && (isOwnAddress(inToAddresses[0], account))) {
            // This is the case where the user sent a message to themselves: the sender and the
            // only To entry are both own addresses, so the reply goes back to that same address.
            resolvedAddresses.add(inToAddresses[0]);
            return resolvedAddresses;
        }

        // Remove each account corresponding to replying user.
        // Use all remaining addresses at the receivers.
        for (final String address : inToAddresses) {
            // Fallback that keeps every To entry that is not an own address. For example, a From
            // that is own and a To of [own, other] gives {other}. If every To entry is own and
            // there is more than one, the set is empty.
            if (!isOwnAddress(address, account)) {
                resolvedAddresses.add(address);
            }
        }
        return resolvedAddresses;
    }

    public static boolean isOwnAddress(@Nullable2 final String recipientAddress, @NonNull2 final Account sendingAccount) {
        return ReplyFromAccount.matchesAccountOrCustomFrom(sendingAccount, recipientAddress, sendingAccount.getReplyFroms());
    }

    /**
     * Helper method to perform actual message send using the same send or save task
     * as the send from Compose screen.
     */
    public static void sendMessageNow(@Nullable2 final String body, @Nullable2 final String bodyText,
                                      final int mode, @NonNull2 final Message refMessage, @NonNull2 final Context context) {
        // The reference message's account URI selects the sending account. If no account is found,
        // the send is dropped without notice.
        final Account account =
                MailAppProvider.getAccountForUri(refMessage.messageAccountUri);
        if (account == null) {
            return;
        }

        // Quoted text for mode 1 is used to build the message and is also passed on to
        // sendOrSaveMessage.
        final CharSequence quotedText = QuotedTextView.getQuotedText(1, refMessage, context);
        final Message message = buildReplyMessage(refMessage, account, body, bodyText,
                quotedText, mode, context);
        // Must run before sendOrSaveMessage, which is given sendHandler and would otherwise receive
        // null.
        startSendThread();
        // The reply-from identity uses the account's email address as both the address and the
        // reply-to, together with the account's name.
        final ReplyFromAccount replyFromAccount = new ReplyFromAccount(
                account, account.uri, account.getEmailAddress(), account.name,
                account.getEmailAddress(), false, false);
        // At this point message.classification still holds the reference's value from
        // buildReplyMessage, so applyClassification changes it only when that value is null.
        ComposeHelper.applyClassification(message, refMessage, account);
        // Each send gets a fresh random UUID string and a listener whose callbacks maintain
        // pendingSendTasks and the service and thread lifetimes.
        ComposeActivity.sendOrSaveMessage(context, replyFromAccount, message, refMessage, message.bodyHtml,
                quotedText, ComposeHelper.createSendCallback(account, context),
                sendHandler, false, 1, null, null, UUID.randomUUID().toString());
    }


    /**
     * Background task class which send multiple messages asynchronously.
     *
     */
    public static class SendMessagesTask implements Callable<Integer> {
        @NonNull2
        public final Collection<Conversation> conversations;
        @Nullable2
        public final String bodyHtml;
        @Nullable2
        public final String bodyText;
        public final int draftType;
        @NonNull2
        public final Context context;

        public SendMessagesTask(@NonNull2 final Context context,
                                @NonNull2 final Collection<Conversation> conversations,
                                @Nullable2 final String bodyHtml,
                                @Nullable2  String bodyText,
                                final int draftType) {
            // Keeps only the application context, so the task does not hold the caller's context
            // while it runs in the background.
            this.context = context.getApplicationContext();
            this.conversations = conversations;
            this.bodyHtml = bodyHtml;
            this.bodyText = bodyText;
            this.draftType = draftType;
        }

        @Override
        public Integer call() {
            int messageCount = 0;
            for (final Conversation conversation : conversations) {
                final Account account = MailAppProvider.getAccountForUri(conversation.accountUri);
                // A conversation without a resolvable account ends the whole task with 0, even if
                // replies for earlier conversations were already sent.
                if (account == null) {
                    Logger2.logWtf(getLogTag(), "Account is null?");
                    return 0;
                }
                final String accountEmail = account.getEmailAddress();
                // Messages are read with MESSAGE_PROJECTION. A null cursor skips the conversation,
                // and the finally block closes any non-null cursor.
                final Cursor cursor = context.getContentResolver()
                        .query(conversation.messageListUri, UIProvider.MESSAGE_PROJECTION, null, null,null);
                if (cursor != null) {
                    try {
                        // When draftType is not 3, the first row is used as the reference message.
                        if (cursor.moveToFirst()) {
                            if (draftType == 3) {
                                // find the latest message not sent from this account
                                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                                    cursor.moveToPosition(i);
                                    final String refAccountString = cursor.getString(6);
                                    if (!TextUtils.isEmpty(refAccountString)) {
                                        String replyEmail = refAccountString;
                                        // When the value contains angle brackets, only the text
                                        // between the first '<' and the first '>' is compared,
                                        // ignoring case.
                                        if ((refAccountString.contains("<") && refAccountString
                                                .contains(">"))) {
                                            replyEmail = refAccountString
                                                    .substring(replyEmail.indexOf("<") + 1, replyEmail.indexOf(">"));
                                        }
                                        if (replyEmail.equalsIgnoreCase(accountEmail)) {
                                            continue;
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                            // Builds the reference Message from the cursor's current row and sends
                            // one reply for each conversation.
                            com.jalvidor.unified.compose.ComposeHelper.sendMessage(bodyHtml, bodyText, draftType,
                                    new Message(context, cursor), context);
                            messageCount++;
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }

            return messageCount;
        }
    }

    public static void sendMessagesAsync(final Collection<Conversation> conversations, @Nullable2 final String bodyHtml,
                                         @Nullable2 final String bodyText, final int draftType, final Context context,
                                         final String toastMessage) {
        // The callback below keeps only the application context, which it uses for the toast.
        final Context appContext = context.getApplicationContext();
        AppComponent.get().taskExecutor().
            submitCallable(1, new SendMessagesTask(context, conversations,
                bodyHtml, bodyText, draftType)
            )
            .addCallback(new FullCallback<Integer>() {
                @Override
                public void onSuccess(Integer messagesSent) {
                    // The toast appears only for a non-empty message and at least one sent reply.
                    // Failures are only logged.
                    if (!TextUtils.isEmpty(toastMessage) && (messagesSent != null && messagesSent > 0)) {
                        Toast.makeText(appContext, toastMessage, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Logger2.errorWithThrowable(LogTags.BASE_TAG, e, "Failed to send messages");
                }
            });
    }


    /**
     * Applies a classification to the message.
     *
     * @param message A newly created forwarded or reply message that does not have a classification.
     * @param refMessage A message from which to derive a classification or null.
     * @param account A given email account
     */
    @VisibleForTesting2
    public static void applyClassification(
            @NonNull2 final Message message,
            @Nullable2 final Message refMessage,
            @NonNull2 final Account account) {

        // Classification settings are looked up by the account's email address. With none
        // configured, the message is left untouched.
        final EmailClassifier classifier = AppComponent.get().getMdmConfig()
            .getClassification(account.getEmailAddress());

        if (classifier == null) {
            Logger2.debug(logTag, "Classifications not configured for account");
            return;
        }

        // Acts only when no classification is set yet, the account supports classification, and
        // the classifier is enabled and has classifications.
        if (message.classification == null && account.supportsClassification() && classifier.isEnabled() && classifier.hasClassifications()) {
            // The reference's classification is reused only if the classifier reports it as
            // applied.
            if (refMessage != null && refMessage.classification != null && classifier.isClassificationApplied(
                    refMessage.classification)) {
                message.classification = refMessage.classification;
            } else {
                // With no reference message there is nothing to derive from, so the classification
                // stays null and does not take the default.
                if (refMessage == null) {
                    return;
                }
                final EmailClassification classification
                        = MessageClassifier.classify(refMessage, classifier);

                // When MessageClassifier returns no match, the classifier's default classification
                // is used.
                if (classification == null) {
                    message.classification = classifier.getDefaultClassification();
                } else {
                    message.classification = classification;
                }
            }
        }
    }
}
