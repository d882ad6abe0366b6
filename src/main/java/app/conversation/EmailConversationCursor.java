/*
 * Turns a cursor of message rows into a cursor with one row per conversation. The constructor
 * reads every base row, groups messages by conversation id, picks each conversation's latest
 * message, fills in its message count and folder list, and sorts the conversations newest first.
 * It also fills static per-account caches of email address and sender name, which later calls to
 * isSelfAddress, getAccountEmail and buildConversationInfo read, so the loads must run before
 * those lookups. The typed getters answer for the conversation at the current position by fixed
 * column numbers, while column names and name lookups go to the base cursor. respond serves bundle
 * requests that mark messages seen, refresh the mailbox, and return folder or conversation
 * details.
 */
package app.conversation;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.ConversationHelper;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.EmailContent.Message;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.unified.browse.ConversationCursorCallbacks;
import com.jalvidor.unified.providers.AccountColumns;
import com.jalvidor.unified.providers.ConversationIRMInfo;
import com.jalvidor.unified.providers.ConversationInfo;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.FolderList;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.MessageInfo;

import app.email.util.ConversationNotifier;
import app.archive.ProfilingTimer;
import app.archive.ProviderQueries;
import app.lifecycle.UiUtils;
import app.di4.AppComponent;
import logging.LogUtils;
import app.mail.store.AccountProtocolCache;
import app.irm2.IrmPolicy;

import v.l1_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class EmailConversationCursor extends AbstractCursor implements ConversationCursorCallbacks {
    /**
     * Logging tag
     */
    public static final String tag = LogTag.getLogTag() + "/EmailConversation";
    /**
     * Used for every provider query and update this cursor makes, and for the Mailbox and Account
     * loads.
     */
    public final Context context;

    /**
     * Minimum age of the last sync before refreshMailbox issues a refresh: 300000 ms, which is
     * five minutes.
     */
    public static final long refreshIntervalMs = 300000L;

    /**
     * Cache of folders for messages, shared by all cursors.
     */
    public static final Map<Long, Folder> folderCache = new ConcurrentHashMap<>();

    /**
     *  Cache of account email addresses by account id.
     */
    @VisibleForTesting
    public static final Map<Long, String> accountEmailCache = new HashMap<>();

    /**
     *  Cache of account sender names by account id.
     */
    @VisibleForTesting
    public static final Map<Long, String> accountSenderNameCache = new HashMap<>();

    /**
     * List of conversations that make up the cursor. Each conversation in the list contains a
     * sequence of messages. This is not modified once the cursor is created, so there is no need
     * to synchronize access.
     */
    @VisibleForTesting
    public final List<Conversation2> conversations;

    /**
     * Message rows that the conversations were built from; it is null when the list-taking
     * constructor is used.
     */
    public final Cursor baseCursor;

    /**
     * The id is classified through IdBits (special, small or large), and that choice decides how
     * status extras are filled and which rows markReadAndRefresh updates.
     */
    public final long mailboxId;

    /**
     * Bit field tested by isDraftOrSentFolder, which changes how buildConversationInfo picks the
     * name shown for each message.
     */
    @VisibleForTesting
    public final int folderType;

    /**
     * Bundle to return when there are extra query params.
     */
    @VisibleForTesting
    public final Bundle extras = new Bundle();

    /**
     * Constructs an EmailConversationCursor with list of conversations to be navigated.
     */
    @VisibleForTesting
    public EmailConversationCursor(@NonNull final Context context, final long mailboxId, int folderType, @NonNull final List<Conversation2> conversations) {
        // Takes a ready-made list as-is: no grouping, sorting, cache loading or status extras are
        // computed here.
        this.context = context;
        this.mailboxId = mailboxId;
        this.folderType = folderType;
        this.conversations = conversations;
        baseCursor = null;
    }

    /**
     * @param baseCursor the underlying cursor of messages
     * @param mailboxId the id of the mailbox that this cursor points to
     * @param accountCache the cached map of account IDs to {@link Account} objects, or {@code null}
     *                     if there is no cached data
     * @param messageCount count of messages in the current mailbox
     */

    public EmailConversationCursor(final Context context, final Cursor baseCursor,
                                   final long mailboxId, final Map<Long, Account> accountCache,
                                   final Integer messageCount, int folderType, @Nullable Map<String, Integer> conversationMsgCountMap) {
        // baseCursor must be assigned before updateStatusExtras runs, because that method reads
        // baseCursor.getCount() for the loaded count.
        this.context = context;
        this.baseCursor = baseCursor;
        this.mailboxId = mailboxId;
        this.folderType = folderType;
        // A mailbox id that IdBits reports as large or small is treated as virtual, so its counts
        // come from messageCount or the base cursor instead of a Mailbox row.
        updateStatusExtras(messageCount, IdBits.isLargeId(mailboxId) || IdBits.isSmallId(mailboxId));

        final ProfilingTimer timer = new ProfilingTimer("ECC.GenerateMessage");
        final ProfilingTimer emailTimer = new ProfilingTimer("ECC.GenerateAccountEmailAddresses");
        final ProfilingTimer senderNameTimer = new ProfilingTimer("ECC.GenerateAccountSenderNames");
        // Looked up by name once, before the loop, so readMessageFromCursor can read each row by
        // index; the remaining fields are read at fixed positions.
        int idIdx = baseCursor.getColumnIndex(BaseColumns._ID);
        int accountIdIdx = baseCursor.getColumnIndex("accountKey");
        int displayNameIdx = baseCursor.getColumnIndex("displayName");
        int fromListIdx = baseCursor.getColumnIndex("fromList");
        int toListIdx = baseCursor.getColumnIndex("toList");
        int ccListIdx = baseCursor.getColumnIndex("ccList");
        int bccListIdx = baseCursor.getColumnIndex("bccList");
        int priorityIdx = baseCursor.getColumnIndex("priority");
        int smimeTypeIdx = baseCursor.getColumnIndex("smimeMessageType");
        int attachmentInfoIdx = baseCursor.getColumnIndex("attachmentsInfo");

        int size = baseCursor.getCount();
        conversations = new ArrayList<Conversation2>(size);
        Conversation2 conversation;
        // A single token list is reused for every row and cleared after each tokenize call.
        List<Rfc822Token> addressList = new ArrayList<Rfc822Token>(1);

        Map<String, Conversation2> conv2IdMap = null;
        try {
            while (baseCursor.moveToNext()) {
                timer.start();
                EmailContent.Message message = readMessageFromCursor(idIdx, accountIdIdx, displayNameIdx, fromListIdx,
                        toListIdx, ccListIdx, bccListIdx, smimeTypeIdx, attachmentInfoIdx, priorityIdx);
                timer.stop();

                // See if we already have a conversation with the same conversation id; if so, add to it,
                // otherwise, create a new conversation and stuff our map
                conversation = conv2IdMap != null ? conv2IdMap.get(message.conversationId) : null;
                if (conversation == null) {
                    // uniqueId is the number of conversations created before this one, so it
                    // records first-seen order in the base cursor, not the order after sorting.
                    conversation = new Conversation2(message.conversationId, conv2IdMap == null ? 0 : conv2IdMap.size());
                    if (conv2IdMap == null) {
                        conv2IdMap = new HashMap<String, Conversation2>();
                    }
                    conv2IdMap.put(conversation.conversationId, conversation);
                    conversations.add(conversation);

                    emailTimer.start();
                    // Account email and sender name are loaded once per new conversation; the
                    // static caches skip the query for an account already loaded by any cursor.
                    loadAccountEmail(message.accountKey);
                    emailTimer.stop();

                    senderNameTimer.start();
                    loadAccountSenderName(message.accountKey);
                    senderNameTimer.stop();

                    // accountColor stays 0 when no account cache is given or the account is
                    // missing from it.
                    if (accountCache != null) {
                        final Account account = accountCache.get(message.accountKey);
                        if (account != null) {
                            conversation.accountColor = account.color;
                        }
                    }

                }

                // Details must be set before populateRestrictions, which reads message.details to
                // build a restricted snippet.
                message.details = new EmailContent.MessageDetails(baseCursor);
                populateRestrictions(message);

                // A row whose message id is already in this conversation is not added again and
                // cannot replace latestMessage.
                if (!containsMessage(conversation.messages, message.id)) {

                    conversation.messages.add(message);

                    // Filter out any self-addressed messages (e.g. sent to self) when searching
                    // for latest message
                    boolean selfAddressed = false;
                    if (!TextUtils.isEmpty(message.fromList)) {
                        Rfc822Tokenizer.tokenize(message.fromList, addressList);
                        if (!addressList.isEmpty()) {
                            // Only the first address in the from list is compared with the account
                            // email, ignoring case.
                            selfAddressed = isSelfAddress(message.accountKey,
                                addressList.get(0).getAddress());
                        }
                        addressList.clear();
                    }
                    if (!selfAddressed) {
                        // The strictly newest message that is not self-addressed wins; when two
                        // messages share a timestamp, the first one read is kept.
                        if (conversation.latestMessage == null ||
                                message.timeStamp > conversation.latestMessage.timeStamp) {
                            conversation.latestMessage = message;
                        }
                    }
                }
            }
        } catch (IllegalStateException e) {
            // Iteration stops at the failing row, but the conversations already built still
            // receive counts, a latest message and folders below.
            LogUtils.e(tag, e, "Unable to iterate over cursor");
        }

        final ProfilingTimer folderTimer = new ProfilingTimer("ECC.GenerateLabels");

        if (conv2IdMap != null) {
            for (Conversation2 conv : conv2IdMap.values()) {
                // With no map, or an empty one, the count is the number of distinct loaded
                // messages; for example, a map of {A: 5} gives A a count of 5 even if only 2 of
                // its messages were loaded, and any conversation not in the map uses its loaded
                // size.
                if(conversationMsgCountMap == null || conversationMsgCountMap.size() == 0) {
                    conv.messageCount = conv.messages.size();
                } else {
                    // use the supplied message count when there is one for this conversation
                    Integer convMsgCount = conversationMsgCountMap.get(conv.conversationId);
                    conv.messageCount = convMsgCount == null ? conv.messages.size() : convMsgCount;
                }
                // If every message was self-addressed, the first message read for the conversation
                // becomes its latest message.
                if (conv.latestMessage == null) {
                    conv.latestMessage = conv.messages.get(0);
                }

                folderTimer.start();
                loadFolderList(conv);
                folderTimer.stop();
            }
        }

        // Newest first: with o1 at 200 and o2 at 100, 100 - 200 is negative, so the comparator
        // returns -1 and o1 comes first.
        Collections.sort(conversations, (o1, o2) -> {
            long compareResult = o2.latestMessage.timeStamp - o1.latestMessage.timeStamp;
            return compareResult < 0 ? -1 : 1;
        });

        timer.logResult();
        emailTimer.logResult();
        senderNameTimer.logResult();
        folderTimer.logResult();

    }

    /**
     * Updates cursor's extras with supplementary information about the cursor's status: error code,
     * total number of messages, mailbox sync status and so on.
     */
    public final void updateStatusExtras(final Integer msgCount,final boolean isVirtualMailbox) {
        // For a real mailbox every value comes from its Mailbox row; if that row can't be loaded,
        // no status extras are set at all.
        if(!isVirtualMailbox) {
            final Mailbox mailbox = Mailbox.loadById(context, mailboxId);

            if (mailbox != null) {
                extras.putInt("cursor_error", mailbox.syncError);
                extras.putInt("cursor_total_count", mailbox.totalCount);
                extras.putInt("cursor_loaded_count", baseCursor.getCount());

                // map the mailbox sync status to a cursor status
                switch (mailbox.syncStatus) {
                    case 0:
                        extras.putInt("cursor_status", 8);
                        return;
                    case 1:
                    case 2:
                    case 4:
                    case 8:
                        // For sync status 8, isSyncDisabled has already written cursor status 8
                        // whenever it returns true, so the method returns without overwriting it;
                        // otherwise the status becomes 1.
                        if (8 == mailbox.syncStatus &&
                                isSyncDisabled(mailbox.accountKey)) {
                            // sync is disabled for this account; the status was already set
                            return;
                        }

                        extras.putInt("cursor_status", 1);
                        return;
                    default:
                        LogUtils.d(tag, "Unknown mailbox sync status: %s", mailbox.syncStatus);
                        extras.putInt("cursor_status", 8);

                }
            }
        } else {
            // A null msgCount falls back to the number of base rows, so the total count equals the
            // loaded count.
            int totalCount = msgCount != null ? msgCount : baseCursor.getCount();
            extras.putInt("cursor_total_count", totalCount);
            extras.putInt("cursor_loaded_count", baseCursor.getCount());
            extras.putInt("cursor_error", 0);
            extras.putInt("cursor_status", 8);
        }
    }

    /**
     * Returns true only when the account loads, AccountChecker gives a result, and automatic sync
     * is off for the platform account built from the account's address and the result's account
     * type; as a side effect, a true result also writes cursor status 8 into extras.
     */
    public final boolean isSyncDisabled(final long accountId) {
        boolean syncDisabled = false;
        final Account account = Account.loadById(context, accountId);

        if (account != null) {
            final AccountChecker.AccountCheckResult result = AccountChecker
                    .check(context, AccountProtocolCache.getProtocol(context, account));

            if (result != null && !ContentResolver.getSyncAutomatically(new android.accounts.Account(account.getEmailAddressValue(),
                    result.accountType), "com.jalvidor.email.provider")) {
                syncDisabled = true;
                extras.putInt("cursor_status", 8);
            }
        }

        return syncDisabled;
    }

    /**
     * Returns whether the folder type of this cursor is a draft or sent folder.
     *
     * @return true if this screen is in one of Draft/Sent Mode
     */
    @VisibleForTesting
    public boolean isDraftOrSentFolder() {
        // True when folderType has any bit of 0x10 or 4 set; for example, 0x14 and 0x04 both give
        // true, and 0x01 gives false.
        return (folderType & 0x10) != 0 || (folderType & 4) != 0;
    }

    @Override
    public void clearInBackground() {
        // Offload the actual work.
        AppComponent.getInstance().getScheduler().submitRunnable(1, this::clearMailbox);
    }

    @Override
    public void onDataSetChanged() {
        // Intentionally empty
    }

    @Override
    public void close() {
        try {
            // The base cursor is closed before this cursor's own state, and any exception from
            // either is logged instead of thrown.
            baseCursor.close();
            super.close();
        } catch (final Exception ex) {
            LogUtils.error(LogTag.getLogTag(), "Exception closing cursor", ex);
        }
    }

    @Override
    public void deactivate() {
        baseCursor.deactivate();
        super.deactivate();
    }

    /**
     * Replaces the snippet with the text IrmPolicy supplies when the message has restrictions, so
     * the original snippet is not shown in the list.
     */
    public final void populateRestrictions(@NonNull final EmailContent.Message message) {
        if(IrmPolicy.hasRestrictions(message)){
            message.snippet = IrmPolicy.getRestrictedSnippet(context,message.details.irmRestrictionData);
        }
    }

   @NonNull
   public final ConversationIRMInfo buildConversationIrm(@Nullable final String restrictions, @Nullable final String owner,@NonNull final EmailContent.Message lastMessage, int conversationMsgCount){
        ConversationIRMInfo conversationIRMInfo = new ConversationIRMInfo();

       // With empty restrictions, singleRestrictedMessage and actionsAllowed keep their defaults;
       // actionsAllowed becomes true only when both editing and printing are allowed on the last
       // message.
       if(!TextUtils.isEmpty(restrictions)) {
           conversationIRMInfo.singleRestrictedMessage = (conversationMsgCount == 1 && IrmPolicy.hasRestrictions(lastMessage));
           conversationIRMInfo.actionsAllowed = lastMessage.details.irmEditAllowed && lastMessage.details.irmPrintAllowed;
       }

       // Owner is copied even when restrictions are empty, and ownerMissing simply reports whether
       // it is null.
       conversationIRMInfo.owner = owner;
       conversationIRMInfo.ownerMissing = owner == null;

       return conversationIRMInfo;

   }

    /**
     * Queries the account's email once per account id and stores it in the static cache, with a
     * null address stored as an empty string; if the query yields no row, nothing is cached, so
     * getAccountEmail will later log and return an empty string.
     */
    public final void loadAccountEmail(final long accountId) {
        if (!accountEmailCache.containsKey(accountId)) {
            final Cursor cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(Account.CONTENT_URI, accountId),
                    new String[]{"emailAddress"}, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    final String emailAddress = cursor.getString(0);
                    accountEmailCache.put(accountId, emailAddress == null ? "" : emailAddress);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Same pattern as loadAccountEmail for the sender name, which buildConversationInfo uses as
     * the display name of self-sent messages.
     */
    public final void loadAccountSenderName(final long accountId) {
        if (!accountSenderNameCache.containsKey(accountId)) {
            final Cursor cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(Account.CONTENT_URI, accountId),
                    new String[]{"senderName"}, null, null, null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    final String senderName = cursor.getString(0);
                    accountSenderNameCache.put(accountId, senderName == null ? "" : senderName);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Sets snippet source as per given values in Conversation info
     *
     * @param message the message for which we need to set Snippet source
     * @param info    the conversation info in which snippet source bit should be set
     * @param address the address of the conversation
     */
    @VisibleForTesting
    public void setSnippetSource(Message message, ConversationInfo info, String address) {
        // The account email is lowercased here, and each recipient list is lowercased below, so
        // the substring match ignores case.
        boolean isSelfAddress = isSelfAddress(message.accountKey, address);
        String accountEmail = getAccountEmail(message.accountKey).toLowerCase();

        // Mark the snippet source if the to or cc list has the account email anywhere in it.
        if(!isSelfAddress && !accountEmail.isEmpty()){
            if(message.toList != null && message.toList.toLowerCase().contains(accountEmail)){
                info.indicatorType = 1;
            } else if(message.ccList != null && message.ccList.toLowerCase().contains(accountEmail)){
                info.indicatorType = 2;
            } else {
                info.indicatorType = 0;
            }
        }
    }

    /**
     * Retrieves the largest latest sync time of all the local mailboxes contained in the
     * custom mailbox.
     *
     * @param mailboxId custom mailbox id
     * @return the latest update time of all the contained mailboxes.
     */
    public final long getCustomMailboxSyncTime(final long mailboxId) {
        // Starts at -1 so a custom mailbox with no local mailboxes returns -1.
        final Collection<Long> mailboxIds = EmailProvider.getMailboxIdsForCustomMailbox(context, mailboxId);
        long latestUpdateTime = -1;

        for (final long id : mailboxIds) {
            // Mailbox ids that IdBits reports as large are skipped; only the others are queried
            // for a sync time.
            if (!IdBits.isLargeId(id)) {
                // it's a local mailbox. Let's get the latest timestamp
                final Uri uri = Mailbox.CONTENT_URI;
                // queryLong returns the default 0 when no row matches, so a missing mailbox counts
                // as a sync time of 0.
                final long syncTime = ProviderQueries.queryLong(context, uri,
                        new String[]{"syncTime"}, BaseColumns._ID + "=?",
                        new String[]{Long.toString(id)}, null, 0);

                // Keeps the largest sync time seen, for example 0 for the first id and then 120
                // for a later one.
                if (latestUpdateTime == -1 || syncTime > latestUpdateTime) {
                    latestUpdateTime = syncTime;
                }
            }
        }

        return latestUpdateTime;
    }

    /**
     * Retrieves the latest sync update time of all the mailboxes of the given type.
     */
    public final long getLastSyncTimeForType(final int type) {
        // Returns -1 when the query yields no cursor or no mailbox of this type exists;
        // markReadAndRefresh then subtracts -1 from the current time, which exceeds the refresh
        // interval and triggers a refresh.
        final ContentResolver cr = context.getContentResolver();
        final Cursor mailboxCursor = cr.query(Mailbox.CONTENT_URI,
                new String[]{"syncTime"}, "type=?",
                new String[]{String.valueOf(type)}, null);

        if (mailboxCursor == null) {
            return -1;
        }

        long syncTime = -1;

        try {
            while (mailboxCursor.moveToNext()) {
                final long curSyncTime = mailboxCursor.getLong(0);

                if (syncTime == -1 || curSyncTime > syncTime) {
                    syncTime = curSyncTime;
                }
            }
        } finally {
            mailboxCursor.close();
        }

        return syncTime;
    }

    @Override
    public Bundle respond(Bundle bundle) {
        // Marking and refreshing run on the calling thread before the response is built.
        if (bundle.containsKey("setVisibility") &&
                bundle.getBoolean("setVisibility")) {
            markReadAndRefresh(bundle);
        }
        // The reply always contains setVisibility set to ok, even when no visibility was
        // requested.
        final Bundle b = new Bundle(2);
        b.putString("setVisibility", "ok");
        if (bundle.containsKey("rawFolders")) {
            // Retrieve our raw folders for the current conversation
            Conversation2 conversation = getInternalConversation();
            FolderList folderList = conversation.folderList;
            // Falls back to computing the folder list from the conversation's messages when the
            // constructor did not set it.
            if (folderList == null) {
                folderList = EmailProvider.getFolderList(context,
                        conversation.messages, folderCache);
            }
            b.putParcelable("rawFolders", folderList);
        }
        if (bundle.containsKey("conversationInfo")) {
            ConversationInfo info = buildConversationInfo();
            b.putParcelable("conversationInfo", info);
        }
        if (bundle.containsKey("getMessageCount")) {
            // Reports the number of base message rows, not the number of conversations returned by
            // getCount.
            b.putInt("getMessageCount", baseCursor.getCount());
        }
        return b;
    }

    @Override
    public byte[] getBlob(int column) {
        // Retrieve our raw folders for the current conversation
        final Conversation2 conversation = getInternalConversation();
        // Only columns 5 and 15 hold a blob, which is the serialized folder list that
        // loadFolderList stored for the current conversation.
        switch (column) {
            case 5:
            case 15:
                return conversation.folderList.toBlob();
            default:
                LogUtils.wtf(LogTag.getLogTag(), "Unexpected request for byte conversation column: %s",
                        column);
                return null;
        }
    }

    @Override
    public double getDouble(int column) {
        LogUtils.wtf(LogTag.getLogTag(), "Unexpected request for double conversation column: %s", column);
        // We don't request this on conversation cursors
        return 0;
    }

    @Override
    public float getFloat(int column) {
        LogUtils.wtf(LogTag.getLogTag(), "Unexpected request for float conversation column: %s", column);
        // We don't request this on conversation cursors
        return 0;
    }

    @Override
    public short getShort(int column) {
        LogUtils.wtf(LogTag.getLogTag(), "Unexpected request for short conversation column: %s", column);
        // We don't request this on conversation cursors
        return 0;
    }

    @Override
    public int getInt(int column) {
        final Conversation2 conversation = getInternalConversation();
        // Every flag column is derived from all messages of the conversation through
        // ConversationHelper; columns 12 and 13 return 1 when no message is unread or unseen.
        switch (column) {
            case 7:
                return ConversationHelper.hasAttachments(conversation.messages) ? 1 : 0;
            case 8:
                return conversation.messageCount;
            case 9:
            case 10:
                return 0;
            case 11:
                return ConversationHelper.getPriority(conversation.messages);
            case 12:
                return !ConversationHelper.hasUnread(conversation.messages) ? 1 : 0;
            case 13:
                return !ConversationHelper.hasUnseen(conversation.messages) ? 1 : 0;
            case 14:
                return ConversationHelper.hasStarred(conversation.messages) ? 1 : 0;
            case 16:
                return ConversationHelper.getAttachmentTypes(conversation.messages);
            case 17:
            case 18:
            case 19:
            case 20:
                break;
            case 21:
                // Zero unless the constructor found the conversation's account in the account
                // cache.
                return conversation.accountColor;

            case 33:
                return conversation.latestMessage.smimeType;

            case 25:
            case 28:
            case 29:
                return 0;
            default:
                LogUtils.wtf(LogTag.getLogTag(),
                        "Unexpected request for integer conversation column: %s", column);
                break;
        }
        return 0;
    }

    /**
     * Returns the conversation id or the latest date within the conversation
     */
    @Override
    public long getLong(int column) {
        // getLong(0) returns the numeric uniqueId, while getString(0) returns the string
        // conversation id; the two identify the same row in different forms.
        final Conversation2 conversation = getInternalConversation();

        switch (column) {
            case 0:
                return conversation.getId();
            case 6:
                return conversation.latestMessage.timeStamp;
            default:
                LogUtils.wtf(LogTag.getLogTag(), "Unexpected request for long conversation column: %s",
                        column);
                break;
        }
        return 0;
    }

    @Override
    public String getString(int column) {
        String result = null;
        final Conversation2 conversation = getInternalConversation();

        switch (column) {
            case 0:
                return conversation.conversationId;
            case 1:
                // The content URI is built from the string conversation id, not from uniqueId.
                return EmailContent.CONTENT_URI.toString() + "/uiconversation/"
                        + conversation.conversationId;
            case 2:
                return EmailContent.CONTENT_URI.toString() + "/uiconversationmessages/"
                        + conversation.conversationId;
            case 3:
                // The subject comes from the first and last messages of the list, not from
                // latestMessage; see getSubject.
                return getSubject(conversation);
            case 4:
                return conversation.latestMessage.snippet;
            case 23:
                result = conversation.latestMessage.displayName;
                break;
            case 24:
                // Columns 24, 26 and 27 yield null here, which matches isNull reporting them as
                // always null.
                break;
            case 22:
                return EmailContent.CONTENT_URI.toString() + "/uiaccount/"
                        + conversation.latestMessage.accountKey;
            case 26:
            case 27:
                break;
            default:
                LogUtils.wtf(LogTag.getLogTag(), "Unexpected request for string conversation column: %s",
                        column);
                break;
        }
        return result;
    }

    @VisibleForTesting
    public boolean hasDraftOrSentFlags(int flags) {
        // True when flags has any bit of 0x30 or 0x20c set; for example, 0x20 & 0x30 is 0x20,
        // which gives true, and 0x1 matches neither mask, which gives false.
        return (flags & 0x30) != 0 || (flags & 0x20c) != 0;
    }


    /**
     * A linear scan by message id; a null or empty list never contains the message.
     */
    public final boolean containsMessage(final List<Message> messages, final long messageId) {
        if(messages != null && !messages.isEmpty()) {
            for (Message item : messages) {
                if (item.id == messageId) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the subject for a conversation, derived from its first and last messages.
     */
    @VisibleForTesting
    @Nullable
    public String getSubject(@NonNull final Conversation2 mConversation) {
        if (mConversation.messages.isEmpty()) {
            return null;
        }

        // The first message in row order; a single message, or a first message with matching
        // flags, gives its subject directly.
        final Message latestMessage = mConversation.messages.get(0);
        if (mConversation.messages.size() == 1 || hasDraftOrSentFlags(latestMessage.flags)) {
            return latestMessage.subject;
        }

        // Compares the last message's subject with the first's: with "Plan" last and "Re: Plan"
        // first, the first contains the last, so "Plan" is returned; otherwise the first message's
        // subject is returned.
        final String subject1 = mConversation.messages.get(mConversation.messages.size() - 1).subject;
        final String subject2 = latestMessage.subject;
        if (subject1 == null || subject2 == null) {
            // we need non-null values here to perform the contains() call below
            return subject1 == null ? subject2 : subject1;
        }

        if (subject2.contains(subject1)) {
            return subject1;
        }
        return subject2;
    }

    /**
     * Returns {@code true} if the first message is flagged, {@code false} otherwise.
     */
    @VisibleForTesting
    public boolean isFirstMessageFlagged(@Nullable final List<Message> messageList) {

        // A null or empty list gives false; otherwise only the first message's flag counts, and
        // buildConversationInfo uses it for hasEnsMessage.
        if(messageList == null || messageList.isEmpty()){
            return false;
        }

        final Message firstMessage = messageList.get(0);
        return firstMessage.isFlagged();
    }

    @VisibleForTesting
    public ConversationInfo buildConversationInfo() {
        final Conversation2 conversation = getInternalConversation();
        // Holds one MessageInfo for each distinct loaded message, added in list order by the loop
        // below, while messageCount may be larger when a count map was supplied.
        final ConversationInfo info = new ConversationInfo(conversation.messages.size());
        info.messageCount = conversation.messageCount;
        info.hasEnsMessage = isFirstMessageFlagged(conversation.messages);
        long latestTimestamp = 0;
        long firstUnreadTimestamp = 0;

        String conversationOwner = null;

        for (Message message : conversation.messages) {
            final Boolean isRead = message.flagRead;
            final Boolean isStarred = message.flagFavorite;
            final String messageName;

            // The owner is taken from the last message in list order that has a template id and
            // does not allow extraction.
            if (!TextUtils.isEmpty(message.details.irmTemplateId) && !message.details.irmExtractAllowed) {
                conversationOwner = message.details.irmOwner;
            }

            // The first non-empty list among to, cc and bcc is the one used for the draft or sent
            // folder name below.
            if (!TextUtils.isEmpty(message.toList)) {
                messageName = message.toList;
            } else if (!TextUtils.isEmpty(message.ccList)) {
                messageName = message.ccList;
            } else if (!TextUtils.isEmpty(message.bccList)) {
                messageName = message.bccList;
            } else {
                messageName = null;
            }

            String messageFromEmail;
            String messageFromName;
            if (message.fromList != null) {
                // Only the first sender token is used; its name is normalized, and its address
                // stays as parsed.
                Rfc822Token[] senders = Rfc822Tokenizer.tokenize(message.fromList);
                if (senders.length > 0) {
                    messageFromEmail = senders[0].getAddress();
                    messageFromName = UiUtils.normalize(senders[0].getName());
                } else {
                    LogUtils.d(LogTag.getLogTag(), "Couldn't parse email address");
                    // If tokenizing finds no token, the normalized raw from list is used as the
                    // email and the name stays null.
                    messageFromEmail = UiUtils.normalize(message.fromList);
                    messageFromName = null;
                }
            } else {
                messageFromEmail = null;
                messageFromName = null;
            }

            boolean isSelfAddressed = isSelfAddress(message.accountKey, messageFromEmail);

            // The snippet comes from the message with the largest timestamp, and a message must
            // have a timestamp above 0 to supply it.
            if (message.timeStamp > latestTimestamp) {
                latestTimestamp = message.timeStamp;
                info.snippet.snippet = message.snippet;
                info.snippet.smimeType = message.smimeType;
            }


            // Called once per message, so with mixed accounts the last message's account email is
            // what the info keeps; setSnippetSource likewise leaves the indicator set by the last
            // message that changed it.
            info.setAccountEmail(getAccountEmail(message.accountKey));
            setSnippetSource(message, info, messageFromEmail);

            // In draft or sent folders, show the first recipient that is not the account itself
            if (isDraftOrSentFolder() && messageName != null) {
                final Rfc822Token[] entries = Rfc822Tokenizer.tokenize(messageName);
                if (entries.length > 0) {
                    for (final Rfc822Token entry : entries) {
                        messageFromEmail = entry.getAddress();
                        messageFromName = UiUtils.normalize(entry.getName());

                        if (!isSelfAddress(message.accountKey, messageFromEmail)) {
                            break;
                        }
                    }
                }
            }

            if (!isRead) {
                final long messageDate = message.timeStamp;
                if (firstUnreadTimestamp == 0 || messageDate < firstUnreadTimestamp) {
                    // Track the oldest unread message that is not from self
                    if (!isSelfAddressed) {
                        firstUnreadTimestamp = messageDate;
                    }
                }
            } else if (info.messageCount == 1) {
                // A single read message provides the snippet
                info.snippet.snippet = message.snippet;
                info.snippet.smimeType = message.smimeType;
            }

            // A missing name falls back to the cached sender name for self-sent messages, which
            // may be an empty string, and otherwise to the email address.
            if (TextUtils.isEmpty(messageFromName)) {
                if (isSelfAddress(message.accountKey, messageFromEmail)) {
                    if(accountSenderNameCache != null && accountSenderNameCache.containsKey(message.accountKey)) {
                        messageFromName = accountSenderNameCache.get(message.accountKey);
                    } else {
                        messageFromName = messageFromEmail;
                    }
                } else {
                    messageFromName = messageFromEmail;
                }
            }

            info.addMessageInfo(new MessageInfo(isRead, isStarred, messageFromName, 0, messageFromEmail));
        }

        final EmailContent.Message lastMessage = conversation.latestMessage;
        // Restrictions are judged from the latest message's template id, while the owner comes
        // from the loop above.
        final ConversationIRMInfo conversationIRMInfo = buildConversationIrm(lastMessage.details.irmTemplateId, conversationOwner, lastMessage, conversation.messageCount);
        info.setIrmInfo(conversationIRMInfo);

        return info;
    }

    /**
     * Load the folder list for a conversation.
     */
    public final void loadFolderList(Conversation2 conversation) {
        // Reuses the static folder cache shared by all cursors, so folders looked up for one
        // conversation serve later ones.
        conversation.folderList = EmailProvider.getFolderList(context,
                conversation.messages, folderCache);
    }

    /**
     * Returns the cached email address of the account, or an empty string if it is not cached.
     */

    @VisibleForTesting
    public String getAccountEmail(final long accountId) {

        // Values come only from loadAccountEmail; an uncached account logs an error and yields an
        // empty string, which isSelfAddress then never matches against a non-empty address.
        if (accountEmailCache != null && accountEmailCache.containsKey(accountId)) {
            return accountEmailCache.get(accountId);
        }

        LogUtils.wtf(tag,"account email address cache is null or accountId %ddoes not exist in cache???", accountId);
        return "";
    }

    public boolean isSelfAddress(final long accountId, final String address) {
        // An empty or null address is never self, so unparsed senders don't count as the account.
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        return address.equalsIgnoreCase(getAccountEmail(accountId));
    }

    /** Returns the accounts of the first message of each conversation */
    public final Collection<Long> getSenderAccountIds() {
        final Set<Long> senderAccountIds = new HashSet<Long>();
        // The loop stops once every account the provider reports has been seen, since no further
        // id can be new; for example, with 2 accounts it stops at the second distinct one.
        final int accountCount = MailAppProvider.getInstance().getAccountCount();

        for (final Conversation2 conversation : conversations) {
            if (conversation.messages.size() > 0) {
                long accountId = conversation.messages.get(0).accountKey;
                senderAccountIds.add(accountId);

                if ((senderAccountIds.size() == accountCount)) {
                    break;
                }
            }
        }
        return senderAccountIds;
    }

    /** Returns the conversation at the current position of the cursor. */
    @VisibleForTesting
    public Conversation2 getInternalConversation() {
        // boundary check necessary.
        if (getPosition() >= conversations.size() || getPosition() < 0) {

            // Leave a breadcrumb for crash debugging.
            AppComponent.getInstance().getCrashLogger().leaveBreadcrumb("EmailConversationCursor.getInternalConversation() is called with " +
                    "mConversations.length = " + conversations.size() +
                    " and current position = " + getPosition() + " and cursor count = " +
                    getCount());
        }

        // The position check above only records a breadcrumb, so the position passed here is used
        // as-is.
        return conversations.get(getPosition());
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public int getColumnIndex(@NonNull final String name) {
        // The _id column maps to the conversation id column.
        if (BaseColumns._ID.equalsIgnoreCase(name)) {
            return 0;
        }

        return baseCursor.getColumnIndex(name);
    }

    @Override
    public int getColumnIndexOrThrow(@NonNull final String name) throws IllegalArgumentException {
        // The _id column maps to the conversation id column.
        if (BaseColumns._ID.equalsIgnoreCase(name)) {
            return 0;
        }

        return baseCursor.getColumnIndexOrThrow(name);
    }

    /** Returns all of the column names of the underlying cursor.
     */
    @Override
    public String[] getColumnNames() {
        // The column set is the base cursor's, so getColumnCount and name lookups depend on it
        // even though the values come from conversations.
        return baseCursor.getColumnNames();
    }

    /**
     * Returns true if the value is null for the given column
     */
    @Override
    public boolean isNull(int index) {
        // Agrees with the getters: string columns are null when getString returns null, blob
        // columns when getBlob does, and 24, 26 and 27 are always null; every other column is
        // reported as non-null.
        switch (index) {
            case 3:
                // Fall through...
            case 4:
                // Fall through...
            case 23:
                return getString(index) == null;
            case 5:
                // Fall through...
            case 15:
                return getBlob(index) == null;
            case 24:
                // Fall through...
            case 26:
                // Fall through...
            case 27:
                return true;
        }

        return false;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public final void clearMailbox() {
        // The provider's clear URI with the mailbox id appended; the delete takes no selection, so
        // the provider decides what is removed.
        final Uri uri = ContentUris.withAppendedId(Mailbox.CLEAR_URI, mailboxId);
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Marks messages as read, notifies the sender accounts and refreshes the mailbox when a folder is entered
     *
     * @param params is the bundle we receive when we mark a conversation as seen
     */
    @l1_2
    public final void markReadAndRefresh(@NonNull final Bundle params) {
        // Despite the variable name, the values set flagSeen to true, which marks the messages
        // seen.
        final ContentResolver cr = context.getContentResolver();
        final ContentValues unreadCV = new ContentValues(1);
        unreadCV.put("flagSeen", true);
        int rowsUpdated = 0;

        // The rows updated depend on the mailbox kind: a special id updates every message linked
        // to a mailbox of type 0, a small id updates the mailboxes associated with the custom
        // mailbox in the IdBits slot, and any other id updates messages by mailbox key.
        if (IdBits.isSpecialId(mailboxId)) {
            // mark as read every message in every inbox
            rowsUpdated = cr.update(
                    EmailContent.Message.CONTENT_URI, unreadCV,
                    "_id IN (SELECT messageKey FROM MessageToMailbox WHERE mailboxKey IN (SELECT _id FROM Mailbox WHERE type=0))",
                    null);
        } else if (IdBits.isSmallId(mailboxId)) {
            // mark as read every message in the mailboxes that belong to the custom mailbox
            rowsUpdated = cr.update(
                    EmailContent.Message.CONTENT_URI, unreadCV,
                    "_id IN (SELECT messageKey FROM MessageToMailbox WHERE mailboxKey IN (SELECT mailboxKey FROM CustomMailboxAssoc WHERE customMailboxId=? AND virtualType<=0))",
                    new String[]{String.valueOf(IdBits.getSlot(mailboxId))});
        } else {
            // the mailbox is a plain mailbox
            rowsUpdated = cr.update(
                EmailContent.Message.CONTENT_URI, unreadCV,
                "mailboxKey = ?",
                    new String[] { String.valueOf(mailboxId) });
        }

        // Accounts are notified only when at least one row changed, and only the accounts of each
        // conversation's first message are included.
        if (rowsUpdated > 0) {
            // emails updated; notify the accounts
            for (final long accountId : getSenderAccountIds()) {
                ConversationNotifier.notifyAccount(context, accountId);
            }
        }

        // Refresh the mailbox when the folder is entered
        if (params.containsKey("enteredFolder") &&
                EmailPreferences.getInstance(context).isRefreshOnEnterEnabled()) {

            if (IdBits.isSpecialId(mailboxId)) {
                final int procFlags = IdBits.getFlags(mailboxId);
                // The IdBits flags serve both as the allowed-type check and as the mailbox type
                // whose newest sync time is used.
                if (AccountColumns.REFRESHABLE_TYPES.contains(procFlags)) {
                    final long restrictionForType = getLastSyncTimeForType(procFlags);
                    refreshMailbox(System.currentTimeMillis() - restrictionForType, mailboxId);
                }
            } else if (IdBits.isSmallId(mailboxId)) {
                final long customMailboxSyncTime = getCustomMailboxSyncTime(mailboxId);
                refreshMailbox(System.currentTimeMillis() - customMailboxSyncTime, mailboxId);
            } else {
                final Mailbox mailbox = Mailbox.loadById(context, mailboxId);

                if (mailbox != null) {
                    final Account account = Account.loadById(context, mailbox.accountKey);
                    if (account != null) {
                        // For the three account kinds tested here, a refresh is considered only
                        // when the mailbox sync interval is 0.
                        if (account.isExchange() || account.isLotus() || account.isGSuite()) {
                            if (mailbox.syncInterval == 0) {
                                final long lastSync = System.currentTimeMillis() - mailbox.syncTime;

                                refreshMailbox(lastSync, mailbox.id);
                            }
                        } else if (account.accountType == Account.Type.POP.ordinal()) {
                            final long lastSync = System.currentTimeMillis() - mailbox.syncTime;

                            refreshMailbox(lastSync, mailbox.id);
                        } else if ((mailbox.type != 0 || account.syncInterval != -2) &&
                                mailbox.syncInterval >= 0) {
                            final long lastSync = System.currentTimeMillis() - mailbox.syncTime;

                            refreshMailbox(lastSync, mailbox.id);
                        }
                    }
                }
            }
        }
    }

    public final void refreshMailbox(final long sinceLastSync, final long mailboxId) {
        // For example, a mailbox last synced 400000 ms ago passes the 300000 ms threshold and is
        // refreshed, while one synced 200000 ms ago is not.
        if (sinceLastSync > refreshIntervalMs) {
            final Uri refreshMailboxUri = EmailContent.CONTENT_URI.buildUpon()
                    .appendPath("uirefresh").appendPath(String.valueOf(mailboxId)).build();
            // The query is issued for its effect on the provider; the returned cursor is closed at
            // once without being read.
            final Cursor c = context.getContentResolver()
                    .query(refreshMailboxUri, null, null, null, null);
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * One row of this cursor: the messages sharing a conversation id in base row order, the chosen
     * latest message, and values cached for the getters.
     */
    public static class Conversation2 {
        /**
         * The conversation id.
         */
        public final String conversationId;
        /**
         * Order in which the constructor first saw the conversation; getId returns it as the row's
         * numeric id.
         */
        public final int uniqueId;
        /**
         * The most recent message in this conversation.
         */
        public EmailContent.Message latestMessage;
        /**
         * The full thread of messages in this conversation.
         */
        @NonNull
        public final List<EmailContent.Message> messages;
        /**
         * Number of messages in this conversation.
         */
        public int messageCount;
        /**
         * Color of the account for this conversation.
         */
        public int accountColor;
        /**
         * Folders of the messages of this conversation.
         */
        public com.jalvidor.unified.providers.FolderList folderList;

        public Conversation2(@NonNull final String conversationId, int id) {
            this.conversationId = conversationId;
            this.uniqueId = id;
            messages = new ArrayList<>();
        }

        public long getId() {
            return uniqueId;
        }

        @VisibleForTesting
        @NonNull
        public List<EmailContent.Message> getMessages(){
            return messages;
        }
    }

    /**
     * Reads subject, snippet, timestamp and flags from fixed positions 0 to 16, the same positions
     * getString and getInt serve, and reads the rest through the indices the constructor looked up
     * by name.
     */
    public final Message readMessageFromCursor(int idIdx, int accountIdIdx, int displayNameIdx, int fromListIdx, int toListIdx, int ccListIdx, int bccListIdx, int smimeTypeIdx, int attachmentInfoIdx, int priorityIdx) {
        final Message message = new EmailContent.Message();

        message.conversationId = baseCursor.getString(0);
        message.subject = baseCursor.getString(3);
        message.snippet = baseCursor.getString(4);
        message.timeStamp = baseCursor.getLong(6);

        // Read the columns needed.
        message.flagAttachment = baseCursor.getInt(7) == 1;
        message.flagRead = baseCursor.getInt(12) == 1;
        message.flagLoaded = baseCursor.getInt(13) == 1;
        message.flagFavorite = baseCursor.getInt(14) == 1;
        message.flags = baseCursor.getInt(16);
        message.smimeType = baseCursor.getInt(smimeTypeIdx);

        message.id = baseCursor.getLong(idIdx);
        message.accountKey = baseCursor.getLong(accountIdIdx);

        message.displayName = baseCursor.getString(displayNameIdx);

        message.fromList = baseCursor.getString(fromListIdx);
        message.toList = baseCursor.getString(toListIdx);
        message.ccList = baseCursor.getString(ccListIdx);
        message.bccList = baseCursor.getString(bccListIdx);
        message.setAttachmentsInfo(baseCursor.getString(attachmentInfoIdx));
        message.setPriority(baseCursor.getInt(priorityIdx));
        return message;
    }

}
