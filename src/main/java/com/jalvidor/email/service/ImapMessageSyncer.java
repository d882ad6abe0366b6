package com.jalvidor.email.service;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import v.k1_2;
import v.n0_2;

import logging.LogUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.mail.store.ImapStore2;
import com.jalvidor.emailcommon.mail.FetchProfile;
import com.jalvidor.emailcommon.mail.Folder;
import com.jalvidor.emailcommon.mail.Message;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class which does the work required to synchronize message headers during an Imap sync
 * operation.
 */
public final class ImapMessageSyncer {
    public static final String LOG_TAG = LogTag.getLogTag() + "/IMAP";

    /** Shared empty defaults for the builder. */
    public static final List<Message> EMPTY_MESSAGES = new ArrayList<>(0);
    /**
     * Shared by every builder that gets no list or map, so these must never be written to. This
     * class only reads unsyncedMessages and localMessageMap.
     */
    public static final Map<String,ImapService.MessageSyncInfo> EMPTY_STATE_MAP = new HashMap<>();

    public final Context context;
    public final ImapStore2 store;
    public final Account account;
    public final Folder remoteFolder;
    public final long mailboxId;
    public final Message[] remoteMessages;
    public final List<Message> unsyncedMessages;
    public final Map<String,ImapService.MessageSyncInfo> localMessageMap;
    public final boolean initialSync;
    public final boolean fullSync;

    // Unsynced messages by UID, filled during a full sync.
    @k1_2 public Map<String, Message> messagesById;

    /**
     * Construct an {@link ImapMessageSyncer} from the provided Builder.
     * @param builder The Builder object.
     */
    public ImapMessageSyncer(final ImapSyncBuilder builder) {
        context = builder.context;
        account = builder.account;
        store = builder.store;
        mailboxId = builder.mailboxId;
        remoteMessages = builder.remoteMessages;
        unsyncedMessages = builder.unsyncedMessages;
        initialSync = builder.initialSync;
        fullSync = builder.fullSync;
        localMessageMap = builder.localMessageMap;
        remoteFolder = builder.remoteFolder;
    }

    public static Map<String,ImapService.MessageSyncInfo> getEmptyStateMap() {
        return EMPTY_STATE_MAP;
    }

    public static List<Message> getEmptyMessages() {
        return EMPTY_MESSAGES;
    }

    /**
     * Failures are logged, not thrown, so one bad message-id doesn't stop the loop in
     * applyLocalStates.
     */
    public static void setMessageId(final Message msg, final String messageId) {
        try {
            msg.setMessageId(messageId);
        }  catch (MessagingException e) {
            LogUtils.w(LOG_TAG, e, "Failed to set message-id");
        }
    }

    /**
     * Produce a new {@link List<Message>} object from
     * {@link ImapMessageSyncer#remoteMessages} that contains only unsynced messages, or
     * messages less than a month old.
     * @return The filtered message list.
     */
    @n0_2
    public final List<Message> filterRecentMessages() {
        final List<Message> recentMessages = new ArrayList<>(remoteMessages.length);
        // One calendar month back from now. For example, a run at 10:00 on day 15 keeps messages
        // newer than 10:00 on day 15 of the previous month; a message at exactly the threshold is
        // dropped. Day 31 backs onto the last day of a shorter month.
        final Calendar threshold = Calendar.getInstance();
        threshold.add(Calendar.MONTH, -1);
        final long thresholdInMilliseconds = threshold.getTimeInMillis();

        for (Message message :remoteMessages) {
            // Unsynced messages are always kept.
            if (messagesById != null && messagesById.containsKey(message.getUid())) {
                recentMessages.add(message);
            } else {
                // Otherwise, we need to check the date.
                Date messageDate = message.getInternalDate();
                // Messages without a date are skipped.
                if (messageDate != null) {
                    long timeInMilliseconds = messageDate.getTime();

                    if (timeInMilliseconds > thresholdInMilliseconds) {
                        recentMessages.add(message);
                    }
                }
            }
        }

        return recentMessages;
    }

    /*
     * Copies the locally stored date and message-id onto remote messages that aren't loaded yet.
     */
    @k1_2
    public void applyLocalStates() {
        for (final Message message : remoteMessages) {
            // Already-loaded messages keep their own date and message-id.
            if (message.isLoaded()) {
                continue;
            }
            final ImapService.MessageSyncInfo info = localMessageMap.get(message.getUid());
            if (info != null) {
                // There's a local version of this message. So set the local message date on
                // our IMAP message.
                message.setInternalDate(new Date(info.timestamp));
                // Set the "message-id" loaded from local database.
                setMessageId(message, info.messageId);
                // Marked loaded even when the local message-id is empty, so the message counts as
                // loaded from here on.
                message.setLoaded(true);
            }
        }
    }

    /**
     * Compute the mapping containing information about labels relative to the provided messages.
     * The key in the mapping is the name of the label, the value is a list of
     * {@link MessageUidPair} which contain the associated UID and message.
     * Messages without labels whose local copy is in more than one mailbox are removed from
     * the other mailboxes.
     *
     * @param messages A list of messages to process and return label information from.
     *
     * @return A map containing label information about the messages in question.
     * @throws MessagingException If the messages can't be read.
     */
    public final Map<String,List<MessageUidPair>> collectLabels(final List<Message> messages)
            throws MessagingException {
        // Null, not an empty map, for no input; callers check for null.
        if (messages == null || messages.isEmpty()) {
            return null;
        }
        Map<String, List<MessageUidPair>> newUids = null;

        ArrayList<ContentProviderOperation> ops = null;
        for (final Message message : messages) {
            // A message with no labels keeps its local copy only in the mailbox being synced.
            // Every other mailbox row is deleted through the message URI with a mailbox_key
            // parameter.
            if (message.getLabelUids().isEmpty()) {
                EmailContent.Message localMessage =
                        EmailContent.Message.restoreByMessageId(context, account.id,
                                message.getMessageId());
                // No local copy means there is nothing to prune, and with no labels there is
                // nothing to collect either.
                if (localMessage == null) continue;
                if (localMessage.getMailboxMap().size() > 1) {
                    if (ops == null) {
                        ops = new ArrayList<>();
                    }
                    Set<Long> mailboxIdSet = localMessage.getMailboxMap().keySet();
                    mailboxIdSet.remove(mailboxId);
                    for (Long deleteMailboxId : mailboxIdSet) {
                        Uri deleteUri =
                                ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI,
                                        localMessage.id);
                        if (deleteUri != null) {
                            ops.add(
                                    ContentProviderOperation.newDelete(
                                            deleteUri.buildUpon()
                                                    .appendQueryParameter(
                                                            "mailbox_key",
                                                            deleteMailboxId.toString())
                                                    .build())
                                            .build()
                            );
                        }
                    }
                }
            }

            // If we created any operations, apply them
            if (ops != null && !ops.isEmpty()) {
                try {
                    context.getContentResolver()
                            .applyBatch("com.jalvidor.email.provider", ops);
                } catch (Exception e) {
                    // A failed delete is only logged; label collection goes on.
                    LogUtils.e(LOG_TAG, e, "Failed to apply batch");
                }
            }

            // Created once any message gets this far, so the result can be an empty map when no
            // message has labels.
            if (newUids == null) {
                newUids = new HashMap<>();
            }

            for (Map.Entry<String, String> entry : message.getLabelUids().entrySet()) {
                List<MessageUidPair> messageUidList = newUids.get(entry.getKey());
                if (messageUidList == null) {
                    messageUidList = new ArrayList<>();
                    newUids.put(entry.getKey(), messageUidList);
                }
                // The UID may be null here; saveMessageUids looks those up on the server.
                messageUidList.add(new MessageUidPair(entry.getValue(), message));
            }
        }

        return newUids;
    }

    /**
     * Synchronizes the labels and UIDs of the messages.
     *
     * @throws MessagingException If the remote messages can't be fetched.
     */
    public void syncMessages() throws MessagingException {
        // These four come from the builder with no default, so they must be set before syncing.
        if (context == null || account == null || remoteFolder == null || store == null) {
            throw new IllegalStateException("one of (context|account|folder|store) is null");
        }

        final FetchProfile fp = new FetchProfile();
        // On an initial or partial sync the unsynced messages are processed as given.
        List<Message> messagesWithNewUids = unsyncedMessages;

        if (!initialSync && fullSync && remoteMessages != null) {
            // Only messages with a local row are added, so the local map's size bounds this list.
            messagesWithNewUids = new ArrayList<>(localMessageMap.size());
            // On a full sync, index the unsynced messages by UID.
            if (unsyncedMessages != null) {
                // Filled before filterRecentMessages so unsynced messages pass that filter
                // regardless of date.
                messagesById = new HashMap<>(unsyncedMessages.size());
                for (Message m : unsyncedMessages) {
                    messagesById.put(m.getUid(), m);
                }
            }
            // Must run before filterRecentMessages. It gives unloaded messages their stored date;
            // without it, messages with no date would be filtered out.
            applyLocalStates();
            List<Message> fetchLabelList = null;
            List<Message> fetchDataList = null;
            for (final Message message : filterRecentMessages()) {
                final ImapService.MessageSyncInfo info = localMessageMap.get(message.getUid());
                if (info != null) {
                    // Existing message. Before anything else, check to make sure we actually
                    // need to fetch this message.
                    messagesWithNewUids.add(message);
                    if (!message.areLabelsLoaded()) {
                        if (fetchLabelList == null) {
                            fetchLabelList = new ArrayList<>();
                        }
                        fetchLabelList.add(message);
                    }
                    if (!message.isLoaded()) {
                        if (!TextUtils.isEmpty(info.messageId)) {
                            // If we have the message id, we can mark it as "loaded".
                            message.setMessageId(info.messageId);
                            message.setLoaded(true);
                        } else {
                            // We don't have a message-id, so we'll have to fetch it.
                            if (fetchDataList == null) {
                                fetchDataList = new ArrayList<>();
                            }
                            fetchDataList.add(message);
                        }
                    }
                }
            }

            // Labels are fetched before collectLabels runs, because collectLabels reads
            // getLabelUids.
            if (fetchLabelList != null) {
                fp.add(FetchProfile.Item.LABELS);
                remoteFolder.fetch(
                        fetchLabelList.toArray(new Message[fetchLabelList.size()]),
                        fp,
                        new ImapService.FetchCallback() {
                            @Override
                            public void onMessageRetrieved(final Message message) {
                                message.setLabelsLoaded(true);
                            }
                        }
                );
            }

            if (fetchDataList != null) {
                // The profile still holds LABELS from the fetch above; clearing it keeps this
                // fetch to envelopes.
                fp.clear();
                fp.add(FetchProfile.Item.ENVELOPE);
                remoteFolder.fetch(
                        fetchDataList.toArray(new Message[fetchDataList.size()]),
                        fp,
                        new ImapService.FetchCallback() {
                            @Override
                            public void onMessageRetrieved(final Message message) {
                                message.setLoaded(true);
                            }
                        }
                );
            }
        }

        if (messagesWithNewUids != null && !messagesWithNewUids.isEmpty()) {
            Map<String, List<MessageUidPair>> lastUids = collectLabels(messagesWithNewUids);
            if (lastUids != null) {
                saveMessageUids(lastUids);
            }
        }
    }

    /**
     * Look up the missing UIDs of each message on the server, then save the UIDs of the
     * local messages.
     *
     * @param messageByUidMap Mapping that associates mailbox labels with
     *                        the messages and UIDs found under them.
     *
     * @throws MessagingException If a folder can't be read.
     */
    @k1_2
    public void saveMessageUids(final Map<String, List<MessageUidPair>> messageByUidMap)
            throws MessagingException {
        if (messageByUidMap == null || messageByUidMap.isEmpty()) {
            return;
        }
        // Keyed by account id and message-id, so a message filed under several labels is restored
        // from the database only once.
        Map<Pair<Long, String>, EmailContent.Message> messageToLocalMessageMap = new HashMap<>();
        FetchProfile fp = new FetchProfile();
        // Go through the messages of each label.
        for (Map.Entry<String, List<MessageUidPair>> entry :
                messageByUidMap.entrySet()) {
            String label = entry.getKey();
            // So for each label, we grab the IMAP folder...
            Folder imapFolder = store.getFolder(label);
            // ...and for each UID...
            for (MessageUidPair messageUidPair : entry.getValue()) {
                // Pairs that already carry a UID need no server lookup.
                if (messageUidPair.uid == null) {
                    Message message = messageUidPair.message;
                    String messageId = message.getMessageId();
                    // Messages without a message-id are skipped.
                    if (messageId == null) continue;
                    // We may have already cached the corresponding local copy in
                    // our message to local message hash in this case.
                    Pair<Long, String> accountMessageId =
                            Pair.create(account.id, messageId);

                    EmailContent.Message localMessage =
                            messageToLocalMessageMap.get(accountMessageId);
                    if (localMessage == null) {
                        // Nope, we have to actually get the local version of the message.
                        localMessage = EmailContent.Message.restoreByMessageId(context,
                                account.id, messageId);
                        if (localMessage != null) {
                            messageToLocalMessageMap.put(accountMessageId, localMessage);
                        }
                    }
                    if (localMessage != null) {

                        // Opened only when a lookup is needed, and read-only, since this pass only
                        // searches.
                        if (!imapFolder.isOpen()) {
                            imapFolder.open(Folder.OpenMode.READ_ONLY);
                        }
                        int messageIdLength = messageId.length();
                        // Surrounding angle brackets are stripped before the search, e.g.
                        // "<abc@host>" becomes "abc@host". A value without brackets is passed
                        // unchanged.
                        int startIndex =
                                messageId.startsWith("<") ? 1 : 0;
                        int endIndex =
                                messageId.endsWith(">")
                                        ? messageIdLength - 1
                                        : messageIdLength;

                        messageId = messageId.substring(startIndex, endIndex);
                        Message remoteMessage = imapFolder.findMessageById(messageId, fp);

                        if (remoteMessage != null) {
                            // ...find the matching IMAP message and associate
                            // the correct label with the message UID.
                            message.putLabelUid(label, remoteMessage.getUid());
                        }
                    }
                }
            }
            // We're done with this folder.
            if (imapFolder.isOpen()) {
                // Closed after each label so that only one label folder is open at a time.
                imapFolder.close(false);
            }
        }
        // So now, again for each label...
        HashMap<String, Mailbox> localBoxMap = new HashMap<>();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (List<MessageUidPair> entry : messageByUidMap.values()) {
            // And each message...
            for (MessageUidPair messageUidPair : entry) {
                // Using our message-cache again, we re-grab the local version.
                Pair<Long, String> accountMessageId =
                        Pair.create(
                                account.id,
                                messageUidPair.message.getMessageId()
                        );
                EmailContent.Message localMessage =
                        messageToLocalMessageMap.get(accountMessageId);
                // Only messages whose local copy was cached in the first pass get their UIDs
                // saved. That covers messages with a message-id, a local row, and at least one
                // label whose UID was missing.
                if (localMessage == null) continue;
                // And save the UIDs for this message.
                localMessage.saveLabelUids(context,
                        messageUidPair.message.getLabelUids(),
                        mailboxId,
                        localBoxMap,
                        operations);
            }
        }

        if (!operations.isEmpty()) {
            // If we have anything to commit to the provider, we do so here.
            try {
                // One batch for all messages. A failure is logged and not rethrown, so the sync
                // itself does not fail on it.
                context.getContentResolver().applyBatch("com.jalvidor.email.provider", operations);
            } catch (Exception e) {
                LogUtils.e(LogTag.getLogTag(),
                        e,
                        "An exception occurred saving message UIDs while syncing labels");
            }
        }
    }

    /**
     * Data class used to associate a message with a UID.
     */
    public static final class MessageUidPair {
        /**
         * Null when the message's UID under that label isn't known yet.
         */
        public final String uid;
        public final Message message;

        public MessageUidPair(final String uid, final Message msg) {
            this.uid = uid;
            this.message = msg;
        }
    }

    /**
     * Builder pattern class used to construct {@link ImapMessageSyncer} objects.
     */
    public static final class ImapSyncBuilder {
        /**
         * Defaults are non-null, so a syncer built without these setters sees empty collections
         * rather than null.
         */
        public Message[] remoteMessages = Message.EMPTY_ARRAY;

        public List<Message> unsyncedMessages = getEmptyMessages();

        public Map<String,ImapService.MessageSyncInfo> localMessageMap = getEmptyStateMap();

        public Account account;
        public Folder remoteFolder;
        public ImapStore2 store;
        public Context context;
        public long mailboxId;
        public boolean fullSync;
        public boolean initialSync;

        public static Account getAccount(ImapSyncBuilder builder) {
            return builder.account;
        }

        public static Message[] getRemoteMessages(ImapSyncBuilder builder) {
            return builder.remoteMessages;
        }

        public static Context getContext(ImapSyncBuilder builder) {
            return builder.context;
        }

        public static boolean isFullSync(ImapSyncBuilder builder) {
            return builder.fullSync;
        }

        public static boolean isInitialSync(ImapSyncBuilder builder) {
            return builder.initialSync;
        }

        public static Map<String,ImapService.MessageSyncInfo> getLocalMessageMap(
                ImapSyncBuilder builder) {
            return builder.localMessageMap;
        }

        public static long getMailboxId(ImapSyncBuilder builder) {
            return builder.mailboxId;
        }

        public static Folder getRemoteFolder(ImapSyncBuilder builder) {
            return builder.remoteFolder;
        }

        public static ImapStore2 getStore(ImapSyncBuilder builder) {
            return builder.store;
        }

        public static List<Message> getUnsyncedMessages(ImapSyncBuilder builder) {
            return builder.unsyncedMessages;
        }

        /**
         * Build an instance of {@link ImapMessageSyncer}.
         */
        public ImapMessageSyncer build() {
            return new ImapMessageSyncer(this);
        }

        /**
         * Set the account for the instance of {@link ImapMessageSyncer} that will be
         * created.
         * @param acct An {@link Account} object used to retrieve new messages.
         */
        public ImapSyncBuilder setAccount(final Account acct) {
            account = acct;
            return this;
        }

        /**
         * Set the full list of messages present on the remote server.
         * @param allRemoteMessages An array containing the messages on the IMAP server.
         */
        public ImapSyncBuilder setRemoteMessages(final Message[] allRemoteMessages) {
            if (allRemoteMessages != null) {
                // Copied so that later changes to the caller's array don't reach the syncer.
                remoteMessages = allRemoteMessages.clone();
            } else {
                remoteMessages = Message.EMPTY_ARRAY;
            }
            return this;
        }

        /**
         * Set the context for the instance of {@link ImapMessageSyncer} that will be
         * created.
         * @param ctx A {@link Context} object used in performing IO.
         */
        public ImapSyncBuilder setContext(final Context ctx) {
             context = ctx;
             return this;
        }

        /**
         * Set the full sync flag for the instance of {@link ImapMessageSyncer} that will be
         * created.
         * @param isFullSync true if this is supposed to be a full sync, i.e. we would like to
         *                   synchronize the states of all messages within the account and not just
         *                   messages that haven't been checked for labels yet.
         */
        public ImapSyncBuilder setFullSync(final boolean isFullSync) {
            fullSync = isFullSync;
            return this;
        }

        /**
         * Set the initial sync flag for the instance of {@link ImapMessageSyncer} that will be
         * created.
         * @param isInitialSync true if this is supposed to be an initial sync.
         */
        public ImapSyncBuilder setInitialSync(final boolean isInitialSync) {
            initialSync = isInitialSync;
            return this;
        }

        /**
         * Set a mapping of message UIDs to the information stored locally for them, namely
         * the message date and the message-id.
         */
        public ImapSyncBuilder setLocalMessageMap(final Map<String,ImapService.MessageSyncInfo> localMap) {
            if (localMap != null) {
                // Copied into a new map; null becomes the shared empty map.
                localMessageMap = new HashMap<>(localMap);
            } else {
                localMessageMap = getEmptyStateMap();
            }
            return this;
        }

        /**
         * Set the mailbox into which messages from the IMAP server will be saved.
         * @param syncMailboxId A {@code long} specifying the primary key of the mailbox where
         *                      messages retrieved from the IMAP server will be saved.
         */
        public ImapSyncBuilder setMailboxId(final long syncMailboxId) {
            mailboxId = syncMailboxId;
            return this;
        }

        /**
         * Sets the {@link Folder} that will be synchronized during the sync operation.
         */
        public ImapSyncBuilder setRemoteFolder(final Folder folder) {
            remoteFolder = folder;
            return this;
        }

        /**
         * Set the IMAP store that will be used by the instance of {@link ImapMessageSyncer} to
         * perform network IO.
         */
        public ImapSyncBuilder setStore(final ImapStore2 imapStore) {
            store = imapStore;
            return this;
        }

        /**
         * Set the list of unsynced messages.
         * @param unsynced The list of unsynced messages.
         */
        public ImapSyncBuilder setUnsyncedMessages(final List<Message> unsynced) {
            if (unsynced != null) {
                // Copied into a new list; null becomes the shared empty list.
                unsyncedMessages = new ArrayList<>(unsynced);
            } else {
                unsyncedMessages = getEmptyMessages();
            }
            return this;
        }
    }
}
