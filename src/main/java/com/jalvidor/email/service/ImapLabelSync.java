/*
 * Copies remote IMAP label assignments onto locally stored messages. A Builder collects the
 * context, account, store, folder, mailbox key, remote messages, current message list and local
 * message info, and build() fixes them into an instance whose sync() does the work. When labels
 * changed and remote access is allowed, sync() first fills in labels and envelopes from the folder
 * for recent messages that already exist locally. It then groups messages by label path, looks up
 * each missing per-label UID by Message-ID in that label's folder, and writes the results through
 * batched content provider operations. Batch failures are logged rather than thrown, while fetch
 * errors propagate as MessagingException.
 */
package com.jalvidor.email.service;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.mail.store.Store;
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
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A convenience class to help with parsing and updating labels for a set of {@link Message}s.
 */
public final class ImapLabelSync {
    private static final String LOG_TAG = LogTag.getLogTag() + "/IMAP";

    /**
     * Every Builder shares this list as its default message list, so the code here only reads it
     * and never adds to it.
     */
    private static final List<Message> EMPTY_MESSAGES =
            new ArrayList<Message>(0);

    /**
     * Every Builder shares this map as its default local info, and the code here only reads from
     * it.
     */
    private static final Map<String, ImapService.LocalMessageInfo> EMPTY_LOCAL_INFO =
            new HashMap<String, ImapService.LocalMessageInfo>();

    private final List<Message> messageList;
    private final Message[] messages;
    private final Map<String, ImapService.LocalMessageInfo> localInfos;
    private final Folder folder;
    private final Store store;
    private final Account account;
    private final Context context;
    private final long mailboxKey;
    private final boolean localOnly;
    private final boolean labelsChanged;
    /**
     * Filled only on the remote branch of sync(), keyed by UID from messageList; while it is null,
     * getRecentMessages() selects by date alone.
     */
    private Map<String, Message> uidMessages;

    static List<Message> getEmptyMessages() {
        return EMPTY_MESSAGES;
    }

    /**
     * Constructs a {@code ImapLabelSync} using the specified {@link Builder}.
     *
     * @param builder the builder to use for configuration
     */
    private ImapLabelSync(final Builder builder) {
        context = builder.context;
        account = builder.account;
        store = builder.store;
        mailboxKey = builder.mailboxKey;
        messages = builder.messages;
        messageList = builder.messageList;
        localOnly = builder.localOnly;
        labelsChanged = builder.labelsChanged;
        localInfos = builder.localInfos;
        folder = builder.folder;
    }

    /**
     * Updates the labels for the messages contained in the array and list specified to the
     * {@link Builder}. After calling this method, the labels for each message will be persisted
     * locally. If {@link Builder#setLabelsChanged(boolean)} was called with a {@code true} value
     * and {@link Builder#setLocalOnly(boolean)} was not, this method will additionally fetch
     * labels and envelopes from the remote folder for the recent local messages.
     *
     * @throws MessagingException in the event that an error occurs while syncing the labels with
     *     the remote server
     */
    public void sync() throws MessagingException {
        // The Builder does not check these, so a missing one shows up only here. mailboxKey is not
        // checked, and its default of zero is passed on unchanged.
        if (context == null || account == null || folder == null || store == null) {
            throw new IllegalStateException("one of (context|account|folder|store) is null");
        }

        final FetchProfile fp = new FetchProfile();
        // On the local-only path, or when no labels changed, only the messages in messageList get
        // their labels written.
        List<Message> messageLabelsToUpdate = messageList;
        if (!localOnly && labelsChanged && messages != null) {
            /*
             * Fetch labels and envelopes from the remote folder for local messages that are
             * still missing them.
             */
            messageLabelsToUpdate = new ArrayList<>(localInfos.size());
            // UIDs from messageList are indexed so that getRecentMessages() keeps those messages
            // whatever their age. A duplicate UID keeps the last message with that UID.
            if (messageList != null) {
                uidMessages = new HashMap<>(messageList.size());
                for (Message message : messageList) {
                    uidMessages.put(message.getUid(), message);
                }
            }
            // This has to run before getRecentMessages(), because it copies the local timestamp
            // into the internal date that the one-month filter reads; without it, unfetched
            // messages with no date would be dropped.
            applyLocalInfo();
            List<Message> localAddLabelFlags = null;
            List<Message> localUpdates = null;
            // Messages with no entry in localInfos are skipped, so only messages already stored
            // locally get label updates on this path.
            for (Message message : getRecentMessages()) {
                final ImapService.LocalMessageInfo info = localInfos.get(message.getUid());

                // If the message is already local, add it to the set of messageLabelsToUpdate
                if (info != null) {
                    messageLabelsToUpdate.add(message);

                    final boolean addedLabelsFlag = message.isLabelsFetched();
                    final boolean hasMessageId = message.isEnvelopeFetched();

                    if (!addedLabelsFlag) {
                        if (localAddLabelFlags == null) {
                            localAddLabelFlags = new ArrayList<>();
                        }
                        localAddLabelFlags.add(message);
                    }

                    if (!hasMessageId) {
                        if (!TextUtils.isEmpty(info.messageId)) {
                            message.setMessageId(info.messageId);
                            message.setEnvelopeFetched(true);
                        } else {
                            if (localUpdates == null) {
                                localUpdates = new ArrayList<>();
                            }
                            localUpdates.add(message);
                        }
                    }
                }
            }

            // Only messages whose labels are not yet fetched are sent to the server, and the
            // listener marks each one as it arrives.
            if (localAddLabelFlags != null) {
                fp.add(FetchProfile.Item.LABELS);
                folder.fetch(localAddLabelFlags
                                .toArray(new Message[localAddLabelFlags.size()]),
                        fp, new ImapService.DefaultMessageRetrievalListener() {
                            @Override
                            public void messageRetrieved(Message m) {
                                m.setLabelsFetched(true);
                            }
                        });
            }

            if (localUpdates != null) {
                // The profile is cleared so that the envelope fetch does not request labels again.
                fp.clear();
                fp.add(FetchProfile.Item.ENVELOPE);
                folder.fetch(
                        localUpdates.toArray(new Message[localUpdates.size()]),
                        fp, new ImapService.DefaultMessageRetrievalListener() {
                            @Override
                            public void messageRetrieved(Message m) {
                                m.setEnvelopeFetched(true);
                            }
                        });
            }
        }

        // Both branches end here; an empty list means there is nothing to write.
        if (messageLabelsToUpdate != null && !messageLabelsToUpdate.isEmpty()) {
            final Map<String, List<MessageLabelMap>> labelMessages = collectLabelMaps(
                    messageLabelsToUpdate);
            applyLabelMaps(labelMessages);
        }
    }

    /**
     * For each remote message without an envelope that has local info, this copies the stored
     * timestamp and Message-ID and marks the envelope fetched. The flag is set even if setting the
     * Message-ID failed and was only logged.
     */
    private void applyLocalInfo() {
        for (Message remoteMessage : messages) {
            if (!remoteMessage.isEnvelopeFetched()) {
                final ImapService.LocalMessageInfo localMessageInfo
                        = localInfos.get(remoteMessage.getUid());
                if (localMessageInfo != null) {
                    remoteMessage.setInternalDate(new Date(localMessageInfo.timestamp));
                    setMessageId(remoteMessage, localMessageInfo.messageId);
                    remoteMessage.setEnvelopeFetched(true);
                }
            }
        }
    }

    /**
     * A rejected Message-ID is logged instead of thrown, so one bad value does not stop
     * applyLocalInfo() for the remaining messages.
     */
    private static void setMessageId(final Message message, final String messageId) {
        try {
            message.setMessageId(messageId);
        } catch (MessagingException me) {
            LogUtils.warn(LOG_TAG, me, "Failed to set message-id");
        }
    }

    /**
     * A message is kept if its UID is in uidMessages, or if its internal date is strictly later
     * than one calendar month ago. Run on 31 March, Calendar.add moves the cutoff to the last day
     * of February, so a message dated 1 March is kept. A null date excludes the message unless its
     * UID is listed.
     */
    @NonNull
    private List<Message> getRecentMessages() {
        final List<Message> subMessages = new ArrayList<>(messages.length);
        final Calendar cal = GregorianCalendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        final long oneMonthAgo = cal.getTimeInMillis();
        for (Message message : messages) {
            if (uidMessages != null && uidMessages.containsKey(message.getUid())) {
                subMessages.add(message);
            } else {
                // If the message was received after a month ago, it was sent recently; sync it.
                final Date receivedAt = message.getInternalDate();
                if (receivedAt != null && receivedAt.getTime() > oneMonthAgo) {
                    subMessages.add(message);
                }
            }
        }
        return subMessages;
    }

    /**
     * Builds a map from label path to (UID in that label folder, message) pairs. Along the way,
     * messages with no labels lose their local links to mailboxes other than mailboxKey. The
     * result stays null if the list is empty or every message is skipped, and applyLabelMaps()
     * accepts null.
     */
    private Map<String, List<MessageLabelMap>> collectLabelMaps(final List<Message> messageList)
            throws MessagingException {
        Map<String, List<MessageLabelMap>> result = null;
        if (messageList != null && !messageList.isEmpty()) {
            ArrayList<ContentProviderOperation> ops = null;
            for (final Message message : messageList) {
                // An empty label map means the server reports no labels, so the local message's
                // extra mailbox links are removed.
                if (message.getLabelUids().isEmpty()) {
                    // No labelMaps exist on the message, deleting old values from local
                    final EmailContent.Message localMessage = EmailContent.Message.findByMessageId(
                            context, account.id, message.getMessageId());

                    // A message with no labels and no local copy contributes nothing and is
                    // skipped entirely.
                    if (localMessage == null) {
                        continue;
                    }

                    // Links are removed only when the message sits in more than one mailbox, and
                    // mailboxKey is taken out of the id set first so that the link to the current
                    // mailbox stays.
                    if (localMessage.getMailboxMap().size() > 1) {
                        if (ops == null) {
                            ops = new ArrayList<>();
                        }
                        Set<Long> ids = localMessage.getMailboxMap().keySet();
                        ids.remove(mailboxKey);
                        for (Long label : ids) {
                            // Each delete targets the message's own URI, with a mailbox_key query
                            // parameter naming the label mailbox to unlink.
                            final Uri uri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI,
                                    localMessage.id);
                            if (uri != null) {
                                ops.add(ContentProviderOperation.newDelete(
                                        uri.buildUpon().appendQueryParameter(
                                                "mailbox_key",
                                                label.toString()).build())
                                        .build());
                            }
                        }
                    }
                }

                // A failed batch is logged and label collection continues with the next message.
                if (ops != null && !ops.isEmpty()) {
                    try {
                        context.getContentResolver().applyBatch("com.jalvidor.email.provider", ops);
                    } catch (Exception e) {
                        LogUtils.error(LOG_TAG, e, "Failed to apply batch");
                    }
                }

                if (result == null) {
                    result = new HashMap<>();
                }

                // Each label's value is that message's UID in the label folder and may be null.
                // For example, {"Work": "42", "Travel": null} adds (42, msg) under Work and (null,
                // msg) under Travel.
                final Map<String, String> labelMap = message.getLabelUids();
                for (Map.Entry<String, String> label : labelMap.entrySet()) {
                    List<MessageLabelMap> labelsList = result.get(label.getKey());
                    if (labelsList == null) {
                        labelsList = new ArrayList<>();
                        result.put(label.getKey(), labelsList);
                    }

                    final MessageLabelMap messageMap = new MessageLabelMap(
                            label.getValue(), message);
                    labelsList.add(messageMap);
                }
            }
        }
        return result;
    }

    /**
     * Works in two passes. The first pass goes over each label folder, finds UIDs that are still
     * missing by Message-ID and records them on the message, caching local rows by (account id,
     * Message-ID). The second pass turns the cached local messages' label maps into one provider
     * batch.
     */
    private void applyLabelMaps(final Map<String, List<MessageLabelMap>> messageMaps)
            throws MessagingException {
        if (messageMaps != null && !messageMaps.isEmpty()) {
            final Map<Pair<Long, String>, EmailContent.Message> cachedMessages = new HashMap<>();
            final FetchProfile fp = new FetchProfile();

            for (Map.Entry<String, List<MessageLabelMap>> entry : messageMaps.entrySet()) {
                final String labelPath = entry.getKey();
                // One folder object per label path; it is closed again at the end of that label's
                // loop.
                final Folder labelFolder = store.getFolder(labelPath);
                for (MessageLabelMap messageMap : entry.getValue()) {
                    // Pairs that already carry a UID need no server lookup and are not cached, so
                    // the second pass passes over them unless the same message was cached under
                    // another label.
                    if (messageMap.uid == null) {
                        final Message message = messageMap.message;
                        final String messageId = message.getMessageId();

                        if (messageId != null) {
                            final Pair<Long, String> key = Pair.create(account.id, messageId);

                            // The cache avoids repeating the database lookup when one message
                            // appears under several labels.
                            EmailContent.Message localMessage = cachedMessages.get(key);
                            if (localMessage == null) {
                                localMessage = EmailContent.Message.findByMessageId(context,
                                        account.id, messageId);
                                if (localMessage != null) {
                                    cachedMessages.put(key, localMessage);
                                }
                            }

                            if (localMessage != null) {
                                // The folder is opened read-only and only when a local match
                                // exists, so labels whose messages are all resolved are never
                                // opened.
                                if (!labelFolder.isOpen()) {
                                    labelFolder.open(Folder.OpenMode.READ_ONLY);
                                }

                                // Strip the enclosing angle brackets from the message-id
                                int start = 0;
                                // The angle brackets are stripped on each side separately:
                                // "<abc@host>" gives start 1 and end length minus 1, so the search
                                // uses "abc@host"; a value with only one bracket loses just that
                                // one.
                                if (messageId.startsWith("<")) {
                                    start = 1;
                                }

                                int end = messageId.length();
                                if (messageId.endsWith(">")) {
                                    end--;
                                }

                                final Message m = labelFolder.getMessageByMessageId(
                                        messageId.substring(start, end), fp);

                                if (m != null) {
                                    // This changes the message's label map in place, and the
                                    // second pass reads that map.
                                    message.putLabelUid(labelPath, m.getUid());
                                }
                            }
                        }
                    }
                }

                // Closed with false after each label, so at most one label folder is open at a
                // time.
                if (labelFolder.isOpen()) {
                    labelFolder.close(false);
                }
            }

            // The mailbox map and operation list are shared by every addLabelOperations() call. A
            // message that has several labels is passed once per label entry.
            final HashMap<String, Mailbox> mailboxMap = new HashMap<>();
            final ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (List<MessageLabelMap> messages : messageMaps.values()) {
                for (MessageLabelMap message : messages) {
                    final Pair<Long, String> key = Pair.create(account.id,
                            message.message.getMessageId());
                    final EmailContent.Message localMessage = cachedMessages.get(key);

                    if (localMessage != null) {
                        localMessage.addLabelOperations(context, message.message.getLabelUids(),
                                mailboxKey, mailboxMap, ops);
                    }
                }
            }

            // All label updates go into one batch; a failure is logged and not rethrown, so sync()
            // still returns normally.
            if (!ops.isEmpty()) {
                try {
                    context.getContentResolver().applyBatch("com.jalvidor.email.provider", ops);
                } catch (Exception e) {
                    LogUtils.error(LogTag.getLogTag(), e,
                            "An exception occurred saving message UIDs while syncing labels");
                }
            }
        }
    }

    /**
     * Pairs a message with its UID in one label folder; a null UID means the UID must still be
     * looked up by Message-ID.
     */
    private static final class MessageLabelMap {
        public final String uid;
        public final Message message;

        public MessageLabelMap(final String uid, final Message message) {
            this.uid = uid;
            this.message = message;
        }
    }

    /**
     * A builder for creating {@link ImapLabelSync} instances.
     */
    public static final class Builder {
        private Message[] messages;
        private List<Message> messageList;
        private Map<String, ImapService.LocalMessageInfo> localInfos;
        private Folder folder;
        private Store store;
        private Context context;
        private Account account;
        private long mailboxKey;
        private boolean localOnly;
        private boolean labelsChanged;

        /**
         * Constructs a new instance of {@code Builder} with the default values for properties.
         */
        public Builder() {
            // These defaults keep the collections non-null when the setters are never called.
            // Context, account, store and folder stay null until set, and sync() rejects a null
            // one.
            messages = Message.EMPTY_ARRAY;
            messageList = getEmptyMessages();
            localInfos = EMPTY_LOCAL_INFO;
        }

        /**
         * Sets the context to use.
         */
        public Builder setContext(final Context context) {
            this.context = context;
            return this;
        }

        /**
         * Sets the account to use.
         */
        public Builder setAccount(final Account account) {
            this.account = account;
            return this;
        }

        /**
         * Sets the {@link Store} to use to pull remote message info.
         */
        public Builder setStore(final Store store) {
            this.store = store;
            return this;
        }

        /**
         * Sets the {@link Folder} containing the messages specified in the array and list that
         * should be synced.
         */
        public Builder setFolder(final Folder folder) {
            this.folder = folder;
            return this;
        }

        /**
         * Sets the key for the mailbox into which the messages should be added.
         */
        public Builder setMailboxKey(final long mailboxKey) {
            this.mailboxKey = mailboxKey;
            return this;
        }

        /**
         * Sets the array of remote messages. A copy of the array is kept.
         */
        public Builder setMessages(final Message[] messages) {
            // The clone copies only the array. The Message objects are shared, and sync() changes
            // their flags, dates, Message-IDs and label maps.
            this.messages = messages != null ? messages.clone() : Message.EMPTY_ARRAY;
            return this;
        }

        /**
         * Sets the list of messages now present in the remote mailbox. Messages whose UIDs are
         * in this list are always included when fetching remote label data.
         */
        public Builder setMessageList(final List<Message> messages) {
            // The list is copied, so later changes to the caller's list do not reach the sync; a
            // null argument restores the shared empty default.
            messageList = messages != null ? new ArrayList<>(messages)
                    : getEmptyMessages();
            return this;
        }

        /**
         * Sets the {@link ImapService.LocalMessageInfo} map containing a set of local messages.
         */
        public Builder setLocalInfos(final Map<String, ImapService.LocalMessageInfo> localInfos) {
            // The map is copied, so the sync works from a snapshot of the caller's local info;
            // null restores the shared empty default.
            this.localInfos = localInfos != null ? new HashMap<>(localInfos) : EMPTY_LOCAL_INFO;
            return this;
        }

        /**
         * Sets whether or not to skip contacting the remote server for more detailed fetches.
         */
        public Builder setLocalOnly(final boolean b) {
            localOnly = b;
            return this;
        }

        /**
         * Sets whether or not one or more labels changed at the remote store. This is used to
         * update the local representation.
         */
        public Builder setLabelsChanged(final boolean b) {
            labelsChanged = b;
            return this;
        }

        /**
         * Builds a new instance of {@link ImapLabelSync} using this {@code Builder}'s properties.
         */
        public ImapLabelSync build() {
            // No validation happens here; the required fields are checked only when sync() runs.
            return new ImapLabelSync(this);
        }
    }
}
