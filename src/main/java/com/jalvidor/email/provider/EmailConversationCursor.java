package com.jalvidor.email.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.NotificationController;
import com.jalvidor.email.prefs.Preferences;
import com.jalvidor.email.service.EmailServiceUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.ConversationHelper;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.EmailContent.Message;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.utility.Profile;
import com.jalvidor.emailcommon.utility.Utility;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.irm.IRMUtils;
import com.jalvidor.unified.browse.ConversationCursorOperationListener;
import com.jalvidor.unified.providers.ConversationIRMInfo;
import com.jalvidor.unified.providers.ConversationInfo;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.FolderList;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.MessageInfo;
import com.jalvidor.unified.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cursor implementation specific to email conversations. This class encapsulates all data needed
 * to construct conversations, including:
 * <ul>
 * <li>Representation of messages underlying each conversation.</li>
 * <li>Folders</li>
 * </ul>
 */
class EmailConversationCursor extends AbstractCursor implements ConversationCursorOperationListener {

    private static final String TAG = LogTag.a() + "/EmailConversation";

    private final Context context;
    private final Cursor cursor;
    private final long mailboxId;
    private final List<InternalConversation> conversations;
    private final int folderType;

    private final Bundle extras = new Bundle();

    // cache to store folders for multiple mailboxes
    private static final Map<Long, Folder> folderCache = new HashMap<Long, Folder>();
    /**
     * Cache for email addresses in account objects, keyed by account id.
     */
    private static final Map<Long, String> accountEmailAddresses = new HashMap<Long, String>();
    /**
     * Cache for sender names in account objects, keyed by account id.
     */
    private static final Map<Long, String> senderNames = new HashMap<>();

    /**
     * List of folder types where the sync time is read from the Mailbox syncTime column.
     */
    private static final List<Integer> SYNC_TIME_FOLDER_TYPES = Arrays.asList(0, 12, 11);

    /**
     * Threshold to determine if a manual refresh is necessary. For example, if a user taps a folder
     * in the nav drawer that hasn't been accessed in a long time the UI should refresh to show
     * what's currently on the server.
     */
    private static final long REFRESH_THRESHOLD_MS = 300000L;

    /**
     * Inner class representing a conversation. This class is temporary, so that the cursor has
     * a place to keep conversation information as it's built up.
     */
    static class InternalConversation {
        /**
         * Kept in row order, with no two messages sharing a bV_ id.
         */
        final List<Message> messages;
        final String id;
        private final int uniqueId;
        FolderList folders;
        int color;
        /**
         * Total number of messages in this conversation. Taken from the message count map when
         * available, otherwise the number of messages in the cursor.
         */
        int messageCount;
        Message latestMessage;
        long dueDate;
        int priority;
        String assignee;

        InternalConversation(@NonNull String id, int uniqueId) {
            this.id = id;
            this.uniqueId = uniqueId;
            messages = new ArrayList<Message>();
        }

        long uniqueId() {
            return uniqueId;
        }

        @VisibleForTesting
        List<Message> getMessages() {
            return messages;
        }
    }

    /**
     * This constructor leaves the wrapped cursor null and the extras empty. Methods that delegate
     * to the wrapped cursor (close, deactivate, column lookups, getMessageCount) cannot be used on
     * such an instance.
     */
    @VisibleForTesting
    EmailConversationCursor(@NonNull final Context context, final long mailboxId,
                            int folderType, @NonNull List<InternalConversation> conversations) {
        this.context = context;
        this.mailboxId = mailboxId;
        this.folderType = folderType;
        this.conversations = conversations;
        this.cursor = null;
    }

    /**
     * @param context       Current context
     * @param cursor        Cursor object which provides access to underlying data.
     * @param mailboxId     Parent mailbox for this cursor
     * @param accountCache  collection of any prefilled account objects
     * @param folderType    Folder type for which this cursor was opened.
     */
    EmailConversationCursor(final Context context,
                            final Cursor cursor,
                            long mailboxId,
                            @Nullable final Map<Long, Account> accountCache,
                            Integer queryCount,
                            int folderType,
                            @Nullable Map<String, Integer> convKeyToMsgCountMap) {
        this.context = context;
        this.cursor = cursor;
        this.mailboxId = mailboxId;
        this.folderType = folderType;

        // For these mailbox ids, always report the count of rows with a complete status
        updateStatusExtras(queryCount, EmailProvider.b(mailboxId) || EmailProvider.c(mailboxId));

        Profile profile = new Profile("ECC.GenerateMessage");
        // Profile that shows expensive method calls to look up the account's email address from
        // the database
        Profile accountEmailAddressProfile = new Profile("ECC.GenerateAccountEmailAddresses");
        Profile senderNameProfile = new Profile("ECC.GenerateAccountSenderNames");

        Map<String, InternalConversation> convMap = null;

        // This index comes from the wrapped cursor, not from the overridden getColumnIndex of this
        // class, which maps "_id" to 0.
        final int idColumn = this.cursor.getColumnIndex("_id");
        final int accountKeyColumn = this.cursor.getColumnIndex("accountKey");
        final int displayNameColumn = this.cursor.getColumnIndex("displayName");
        final int fromListColumn = this.cursor.getColumnIndex("fromList");
        final int toListColumn = this.cursor.getColumnIndex("toList");
        final int ccListColumn = this.cursor.getColumnIndex("ccList");
        final int bccListColumn = this.cursor.getColumnIndex("bccList");
        final int dueDateColumn = this.cursor.getColumnIndex("dueDate");
        final int priorityColumn = this.cursor.getColumnIndex("priority");
        final int assigneeColumn = this.cursor.getColumnIndex("assignee");
        final int smimeColumn = this.cursor.getColumnIndex("smimeMessageType");

        List<InternalConversation> convList = new ArrayList<InternalConversation>(this.cursor.getCount());

        // A temporary list of addresses that will be used in each iteration of the conversation loop.
        final List<Rfc822Token> tempList = new ArrayList<>(1);

        // Rows are grouped by the conversation key in column 0. A conversation's place in convList
        // follows the row where it was first seen.
        try {
            while (this.cursor.moveToNext()) {
                profile.a();
                Message message = buildMessageFromCursor(idColumn, accountKeyColumn, displayNameColumn,
                        fromListColumn, toListColumn, ccListColumn, bccListColumn, smimeColumn);
                profile.b();

                InternalConversation conversation = null;

                if (convMap != null) {
                    conversation = convMap.get(message.bM);
                }

                if (conversation == null) {
                    // uniqueId is the number of conversations created before this one, so the
                    // first gets 0 and the second 1. It records the order rows were read, not the
                    // order left after the sort below.
                    conversation = new InternalConversation(message.bM,
                            convMap == null ? 0 : convMap.size());
                    if (convMap == null) {
                        convMap = new HashMap<>();
                    }
                    convMap.put(conversation.id, conversation);
                    convList.add(conversation);

                    // Due date, priority and assignee come only from the first row seen for each
                    // conversation. Later rows never update them.
                    conversation.dueDate = this.cursor.getLong(dueDateColumn);
                    conversation.priority = this.cursor.getInt(priorityColumn);
                    conversation.assignee = this.cursor.getString(assigneeColumn);

                    accountEmailAddressProfile.a();
                    // The address must be cached before the sender check below, which treats an
                    // uncached account as not the sender. Only the account of a conversation's
                    // first row is cached here.
                    cacheAccountEmailAddress(message.bL);
                    accountEmailAddressProfile.b();

                    senderNameProfile.a();
                    cacheSenderName(message.bL);
                    senderNameProfile.b();

                    if (accountCache != null) {
                        final Account cachedAccount = accountCache.get(message.bL);
                        if (cachedAccount != null) {
                            conversation.color = cachedAccount.ad;
                        }
                    }

                }

                message.cr = new EmailContent.IRMRestrictions(this.cursor);
                applyIrmRestrictions(message);

                // Skip messages already in the conversation. A message sent by the account never
                // becomes the latest message; otherwise the newest one does.
                if (!hasMessageWithKey(conversation.messages, message.bV_)) {
                    conversation.messages.add(message);
                    boolean senderIsAccount = false;
                    if (!TextUtils.isEmpty(message.bR)) {
                        // Rfc822Tokenizer.tokenize appends to the list, so the list is cleared
                        // after each use. That keeps element 0 belonging to the current message.
                        Rfc822Tokenizer.tokenize(message.bR, tempList);
                        // Only the first sender address matters
                        senderIsAccount = !tempList.isEmpty() && isAccountAddress(message.bL, tempList.get(0).getAddress());
                        tempList.clear();
                    }

                    if (!senderIsAccount && (conversation.latestMessage == null ||
                            message.bA > conversation.latestMessage.bA)) {
                        conversation.latestMessage = message;
                    }
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException ends the loop early. Conversations built so far are still
            // counted, sorted and returned.
            LogUtils.e(TAG, e, "Unable to iterate over cursor");
        }

        Profile folderProfile = new Profile("ECC.GenerateLabels");

        if (convMap != null) {
            for (InternalConversation conversation : convMap.values()) {
                // An empty count map is treated the same as no map.
                if (convKeyToMsgCountMap == null || convKeyToMsgCountMap.size() == 0) {
                    conversation.messageCount = conversation.messages.size();
                } else {
                    // Conversations missing from the map fall back to the number of messages
                    final Integer count = convKeyToMsgCountMap.get(conversation.id);
                    conversation.messageCount = count == null ? conversation.messages.size() : count;
                }

                // If there was no active message found, use the first one.
                if (conversation.latestMessage == null) {
                    // Every conversation is created together with its first message, so the list
                    // is never empty here. This picks the first row read when every message was
                    // sent by the account.
                    conversation.latestMessage = conversation.messages.get(0);
                }

                // Compute the labels for the conversation.
                folderProfile.a();
                loadFolders(conversation);
                folderProfile.b();
            }
        }
        // This comparator sorts in DESCENDING order of the latest message's timestamp.
        Collections.sort(convList, (a, b) -> {
            // Returns -1 when a is newer and 1 otherwise, so newer conversations come first and
            // this never returns 0. Example: a at 200 and b at 100 gives 100 - 200 < 0, so a sorts
            // before b.
            return (b.latestMessage.bA - a.latestMessage.bA < 0) ? -1 : 1;
        });

        this.conversations = convList;

        profile.d();
        accountEmailAddressProfile.d();
        senderNameProfile.d();
        folderProfile.d();
    }

    private void applyIrmRestrictions(@NonNull final Message message) {
        if (IRMUtils.a(message)) {
            message.bY = IRMUtils.a(context, message.cr.m);
        }
    }

    private void loadFolders(InternalConversation conversation) {
        conversation.folders = EmailProvider.a(context, conversation.messages, folderCache);
    }

    /**
     * The caches are private and static, so entries live across all cursors in the process and
     * nothing here removes them. An account whose query finds no row is not cached and is queried
     * again for each new conversation. A null address is stored as an empty string, which matches
     * no non-empty address.
     */
    private void cacheAccountEmailAddress(long accountId) {
        // Cache the email address of the account if we haven't yet.
        if (!accountEmailAddresses.containsKey(accountId)) {
            Cursor addressCursor = context.getContentResolver().query(ContentUris.withAppendedId(
                    Account.F, accountId), new String[]{"emailAddress"}, null, null, null);
            if (addressCursor != null) {
                try {
                    if (addressCursor.moveToFirst()) {
                        String emailAddress = addressCursor.getString(0);
                        emailAddress = emailAddress == null ? "" : emailAddress;
                        accountEmailAddresses.put(accountId, emailAddress);
                    }
                } finally {
                    addressCursor.close();
                }
            }
        }
    }

    /**
     * Follows the same caching rule as the address cache. A null sender name is stored as an empty
     * string.
     */
    private void cacheSenderName(long accountId) {
        // Cache the sender name of the account if we haven't yet.
        if (!senderNames.containsKey(accountId)) {
            Cursor nameCursor = context.getContentResolver().query(ContentUris.withAppendedId(
                    Account.F, accountId), new String[]{"senderName"}, null, null, null);
            if (nameCursor != null) {
                try {
                    if (nameCursor.moveToFirst()) {
                        String name = nameCursor.getString(0);
                        name = name == null ? "" : name;
                        senderNames.put(accountId, name);
                    }
                } finally {
                    nameCursor.close();
                }
            }
        }
    }

    /**
     * A linear scan per row, so a conversation of n rows costs on the order of n squared
     * comparisons.
     */
    private boolean hasMessageWithKey(List<Message> messages, long key) {
        if (messages == null || messages.isEmpty()) {
            return false;
        }

        for (Message message : messages) {
            if (message.bV_ == key) {
                return true;
            }
        }

        return false;
    }

    /**
     * When alwaysSynced is true, the counts come from this cursor, the status is always 8 and the
     * error is 0. Otherwise nothing is written when the mailbox is not found.
     */
    private void updateStatusExtras(Integer queryCount, boolean alwaysSynced) {
        if (!alwaysSynced) {
            final Mailbox mailbox = Mailbox.a(context, mailboxId);
            if (mailbox != null) {
                // Pass the mailbox sync and total counts along...
                extras.putInt("cursor_error", mailbox.ai);
                extras.putInt("cursor_total_count", mailbox.aj);
                extras.putInt("cursor_loaded_count", cursor.getCount());

                // Statuses 4, 1, 2 and 8 report status 1. The exception is status 8 on an account
                // with sync disabled, where isAccountSyncDisabled has already written 8.
                if (mailbox.ah == 4
                        || mailbox.ah == 1
                        || mailbox.ah == 2
                        || mailbox.ah == 8) {
                    boolean syncDisabled = (mailbox.ah == 8)
                            && isAccountSyncDisabled(mailbox.W);

                    if (!syncDisabled) {
                        extras.putInt("cursor_status", 1);
                    }

                } else if (mailbox.ah == 0) {
                    extras.putInt("cursor_status", 8);
                } else {
                    LogUtils.b(TAG, "Unknown mailbox sync status: " + mailbox.ah);
                    extras.putInt("cursor_status", 8);
                }
            }
        } else {
            // Falls back to the row count when queryCount is null.
            extras.putInt("cursor_total_count", queryCount != null ? queryCount : cursor.getCount());
            extras.putInt("cursor_loaded_count", cursor.getCount());
            extras.putInt("cursor_error", 0);
            extras.putInt("cursor_status", 8);
        }
    }

    /**
     * Writes cursor_status 8 as a side effect when it returns true. Returns false if the account
     * or its service info is not found.
     */
    private boolean isAccountSyncDisabled(long mailboxAccountId) {
        final Account account = Account.a(context, mailboxAccountId);
        if (account != null) {
            final EmailServiceUtils.EmailServiceInfo info =
                    EmailServiceUtils.d(context, EmailProvider.b(context, mailboxAccountId));

            if (info != null &&
                    !ContentResolver.getSyncAutomatically(
                            new android.accounts.Account(account.m(), info.c),
                            "com.jalvidor.email.provider")) {
                extras.putInt("cursor_status", 8);
                return true;
            }
        }

        return false;
    }

    @Override
    public void close() {
        // If the wrapped close throws, super.close is skipped and the exception is only logged.
        try {
            cursor.close();
            super.close();
        } catch (Exception e) {
            LogUtils.e(LogTag.a(), "Exception closing cursor", e);
        }
    }

    @Override
    public void deactivate() {
        cursor.deactivate();
        super.deactivate();
    }

    @Override
    public int getColumnIndex(@NonNull String columnName) {
        // "_id" in any letter case maps to 0, where getLong and getString serve the conversation
        // id instead of a message id. Other names resolve against the wrapped cursor, whose
        // positions must match the fixed column numbers the getters switch on.
        return "_id".equalsIgnoreCase(columnName) ? 0 :
                cursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(@NonNull String columnName) throws IllegalArgumentException {
        return "_id".equalsIgnoreCase(columnName) ? 0 :
                cursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String[] getColumnNames() { return cursor.getColumnNames(); }

    @Override
    public int getCount() {
        // Counts conversations, not rows. respond reports the row count under getMessageCount.
        return conversations.size();
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        InternalConversation conversation = conversations.get(getPosition());
        byte[] blob = null;
        switch (columnIndex) {
            case 5:
            case 15:
                // Both columns return the same folder list, which loadFolders built in the
                // constructor.
                blob = conversation.folders.a();
                break;
            default:
                LogUtils.f(LogTag.a(), "Unexpected request for byte conversation column: %s", columnIndex);
        }

        return blob;
    }

    @Override
    public int getInt(int columnIndex) {
        InternalConversation conversation = conversations.get(getPosition());
        int result = 0;
        switch (columnIndex) {
            case 7:
                result = ConversationHelper.d(conversation.messages) ? 1 : 0;
                break;

            case 8:
                result = conversation.messageCount;
                break;

            // Columns not used for Email
            case 9:
            case 10:
            case 11:
            case 17:
            case 18:
            case 19:
            case 20:
            case 25:
            case 28:
            case 29:
                break;

            case 31:
                result = conversation.priority;
                break;
            case 12:
                // Note the flipping of the value here
                result = !ConversationHelper.a(conversation.messages) ? 1 : 0;
                break;
            case 13:
                result = !ConversationHelper.b(conversation.messages) ? 1 : 0;
                break;
            case 14:
                result = ConversationHelper.c(conversation.messages) ? 1 : 0;
                break;
            case 16:
                result = ConversationHelper.e(conversation.messages);
                break;
            case 21:
                result = conversation.color;
                break;
            case 33:
                result = conversation.latestMessage.ch;
                break;

            default:
                LogUtils.f(LogTag.a(), "Unexpected request for integer conversation column: %s", columnIndex);

        }

        return result;
    }

    @Override
    public long getLong(int columnIndex) {
        InternalConversation conversation = conversations.get(getPosition());
        long result = 0;
        switch (columnIndex) {
            case 0:
                result = conversation.uniqueId();
                break;
            case 6:
                result = conversation.latestMessage.bA;
                break;
            case 30:
                result = conversation.dueDate;
                break;
            default:
                LogUtils.f(LogTag.a(), "Unexpected request for long conversation column: %s", columnIndex);
        }

        return result;
    }

    @Override
    public String getString(int columnIndex) {
        InternalConversation conversation = conversations.get(getPosition());
        String result = null;
        switch (columnIndex) {
            case 0:
                result = conversation.id;
                break;

            case 1:
                // Example: conversation id "42" gives the base URI followed by
                // "/uiconversation/42". Columns 2 and 22 follow the same pattern.
                result = EmailContent.bb.toString().concat("/uiconversation/").concat(String.valueOf(conversation.id));
                break;
            case 2:
                result = EmailContent.bb.toString().concat("/uiconversationmessages/").concat(String.valueOf(conversation.id));
                break;

            case 3:
                result = getConversationSubject(conversation);
                break;
            case 4:
                result = conversation.latestMessage.bY;
                break;
            case 24:
                result = null;
                break;
            case 26:
            case 27:
                result = null;
                break;
            case 22:
                result = EmailContent.bb.toString().concat("/uiaccount/").concat(String.valueOf(conversation.latestMessage.bL));
                break;
            case 23:
                result = conversation.latestMessage.bz;
                break;

            case 32:
                result = conversation.assignee;
                break;

            default:
                LogUtils.f(LogTag.a(), "Unexpected request for string conversation column: %s", columnIndex);
        }

        return result;
    }

    /**
     * subject comes from the message added last and latestSubject from the one added first. "Re:
     * Lunch" first and "Lunch" last returns "Lunch". "Lunch" first and "Re: Lunch" last also
     * returns "Lunch", since the first does not contain the last. When one is null, the other is
     * returned.
     */
    private String getConversationSubject(@NonNull InternalConversation conversation) {
        if (conversation.messages.size() <= 1) {
            return conversation.messages.get(0).bB;
        } else {
            // Prefer the last message's subject when the first message's subject contains it.
            final String subject = conversation.messages.get(conversation.messages.size() - 1).bB;
            final String latestSubject = conversation.messages.get(0).bB;

            if (subject != null && latestSubject != null) {
                return latestSubject.contains(subject) ?
                        subject :
                        latestSubject;
            } else {
                return subject != null ?
                        subject :
                        latestSubject;
            }
        }
    }

    @Override
    public double getDouble(int columnIndex) {
        LogUtils.f(LogTag.a(), "Unexpected request for double conversation column: %s", columnIndex);
        return 0;
    }

    @Override
    public float getFloat(int columnIndex) {
        LogUtils.f(LogTag.a(), "Unexpected request for float conversation column: %s", columnIndex);
        return 0;
    }

    @Override
    public short getShort(int columnIndex) {
        LogUtils.f(LogTag.a(), "Unexpected request for short conversation column: %s", columnIndex);
        return 0;
    }

    @Override
    public boolean isNull(int columnIndex) {
        // Only these columns can report null. Every other column reports non-null whatever it
        // returns.
        switch (columnIndex) {
            case 3:
            case 4:
            case 23:
                return getString(columnIndex) == null;
            case 5:
            case 15:
                return getBlob(columnIndex) == null;
            case 24:
            case 26:
            case 27:
                // These are never filled in
                return true;
            default:
                return false;
        }
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public Bundle respond(Bundle request) {
        // setVisibility runs on the calling thread and is marked worker-thread only. A request
        // with this key must therefore not be sent from the main thread.
        if (request.containsKey("setVisibility")
                && request.getBoolean("setVisibility")){
            setVisibility(request);
        }

        // The reply always carries setVisibility "ok", whether or not it was requested. The
        // capacity is only a starting size.
        Bundle extras = new Bundle(2);
        extras.putString("setVisibility", "ok");

        if (request.containsKey("rawFolders")) {
            // Reads the conversation at the current position, so the cursor must be on a row.
            InternalConversation conversation = conversations.get(getPosition());
            extras.putParcelable(
                    "rawFolders",
                    conversation.folders != null ? conversation.folders : EmailProvider.a(context,
                            conversation.messages, folderCache));
        }

        if (request.containsKey("conversationInfo")) {
            extras.putParcelable("conversationInfo",
                    buildConversationInfo());

        }

        if (request.containsKey("getMessageCount")) {
            // This is the wrapped cursor's row count, not getCount, which counts conversations.
            extras.putInt("getMessageCount",
                    cursor.getCount());
        }

        return extras;
    }

    @WorkerThread
    private void setVisibility(@NonNull Bundle request) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put("flagSeen", true);

        int int_val;

        final Uri uri = EmailContent.Message.d;

        // The update scope depends on the kind of mailbox id. It covers either all mailboxes of
        // type 0, the mailboxes linked to the custom mailbox with virtualType at most 0, or the
        // single mailbox key.
        if (EmailProvider.d(mailboxId)) {
            int_val = resolver.update(uri, values,
                    "_id IN (SELECT messageKey FROM MessageToMailbox WHERE mailboxKey IN "
                            + "(SELECT _id FROM Mailbox WHERE type=0))", null);
        } else if (EmailProvider.c(mailboxId)) {
            int_val = resolver.update(uri, values,
                    "_id IN (SELECT messageKey FROM MessageToMailbox WHERE mailboxKey IN "
                            + "(SELECT mailboxKey FROM CustomMailboxAssoc WHERE customMailboxId=? AND virtualType<=0))",
                    new String[]{String.valueOf(EmailProvider.e(mailboxId))});
        } else {
            int_val = resolver.update(uri, values,
                    "mailboxKey = ?",
                    new String[]{String.valueOf(mailboxId)});
        }

        // Notifications are refreshed only when at least one message changed, once per distinct
        // account.
        if (int_val > 0) {
            for (Long id : getConversationAccountIds()) {
                NotificationController.a(context, id);
            }
        }

        // Refresh a stale folder when the user enters it, if enabled in the preferences
        if (request.containsKey("enteredFolder")) {
            if (Preferences.a(context).h()) {
                if (EmailProvider.d(mailboxId)) {
                    final int type = EmailProvider.f(mailboxId);
                    if (SYNC_TIME_FOLDER_TYPES.contains(type)) {
                        // When no mailbox of the type exists, getLastSyncTime returns -1. The
                        // elapsed time then exceeds the threshold and a refresh is sent. The
                        // custom mailbox branch behaves the same when no member mailbox is
                        // counted.
                        refreshUiIfStale(System.currentTimeMillis() - getLastSyncTime(type),
                                mailboxId);
                    }
                } else if (EmailProvider.c(mailboxId)) {
                    refreshUiIfStale(System.currentTimeMillis() - getCustomMailboxSyncTime(mailboxId),
                            mailboxId);
                } else {
                    Mailbox mailbox = Mailbox.a(context, mailboxId);
                    if (mailbox != null) {
                        Account account = Account.a(context, mailbox.W);
                        if (account != null) {
                            // The refresh conditions differ by account. Where g() or I() is true,
                            // it requires mailbox.ab to be 0. For POP it always applies. Otherwise
                            // it requires mailbox.X to be non-zero or account.Q not -2, and
                            // mailbox.ab not negative.
                            if (account.g() || account.I()) {
                                if (mailbox.ab == 0) {
                                    refreshUiIfStale(
                                            System.currentTimeMillis() - mailbox.ac, mailbox.bV_);
                                }
                            } else {
                                if (account.ac == Account.Type.POP.ordinal()) {
                                    refreshUiIfStale(
                                            (System.currentTimeMillis() - mailbox.ac),
                                            mailbox.bV_);
                                } else {
                                    if (mailbox.X != 0
                                            || account.Q != -2) {
                                        if (mailbox.ab >= 0) {
                                            refreshUiIfStale(
                                                    System.currentTimeMillis() - mailbox.ac,
                                                    mailbox.bV_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Collection<Long> getConversationAccountIds() {
        // Map account ids to appropriate conversation ids...
        Set<Long> accountIds = new HashSet<>();
        // Only the first message of each conversation is looked at. The loop stops once the number
        // of distinct accounts reaches this total.
        int total = MailAppProvider.d().k();
        for (EmailConversationCursor.InternalConversation conv : conversations) {
            if (conv.messages.size() <= 0) {
                continue;
            }

            Message msg = conv.messages.get(0);
            accountIds.add(msg.bL);
            if (accountIds.size() == total) {
                break;
            }
        }

        return accountIds;
    }

    /**
     * Refresh the UI if the mailbox hasn't been synced in a long time.
     * @param timeSinceLastRefresh Number of milliseconds since a requested sync has completed
     * sync.
     * @param uiMailboxId id of the UI mailbox
     */
    private void refreshUiIfStale(final long timeSinceLastRefresh,
                                  final long uiMailboxId) {
        // If the UI hasn't seen a sync in too long, refresh it.
        if (timeSinceLastRefresh > REFRESH_THRESHOLD_MS) {
            // Send a remote query to refresh the folder.
            final Uri uiUri = EmailContent.bb.buildUpon()
                    .appendPath("uirefresh")
                    .appendPath(String.valueOf(uiMailboxId)).build();
            // The query is issued only for its effect, and the returned cursor is closed straight
            // away. Only a gap strictly over 300000 ms (five minutes) gets here, so exactly 300000
            // does not refresh.
            final Cursor cursor = context.getContentResolver().query(
                    uiUri,
                    null /* projection */,
                    null /* selection */,
                    null /* selectionArgs */,
                    null /* sort order */);

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Get the most recent sync time from all the mailboxes of the given type.
     * @param mailboxType type of the mailbox.
     * @return the most recent sync time. If no mailbox for this type exists, then -1 is returned.
     */
    private long getLastSyncTime(int mailboxType) {
        // -1 means no mailbox row was found. The first row is always taken, then only later times
        // replace it.
        long lastTime = -1;
        Cursor cursor = context.getContentResolver().query(
                Mailbox.P,
                new String[] {"syncTime"},
                "type=?",
                new String[] {Integer.toString(mailboxType)},
                null);
        if (cursor == null) {
            return lastTime;
        }
        try {
            while (cursor.moveToNext()) {
                final long t = cursor.getLong(0 /* sync time column index */);
                // Store the most recent time.
                if (lastTime == -1 || t > lastTime) {
                    lastTime = t;
                }
            }
        } finally {
            cursor.close();
        }
        return lastTime;
    }

    private long getCustomMailboxSyncTime(final long customMailboxId) {
        long lastTime = -1;

        for (final Long id : EmailProvider.e(context, customMailboxId)) {
            // Ids for which EmailProvider.b is true are skipped and never count toward the latest
            // time.
            if (EmailProvider.b(id)) {
                continue;
            }

            final long t = Utility.a(context, Mailbox.P,
                    new String[] { "syncTime" }, "_id=?",
                    new String[] { String.valueOf(id) }, null, 0);

            // Store the most recent time.
            if (lastTime == -1 || t > lastTime) {
                lastTime = t;
            }
        }

        return lastTime;
    }

    @Override
    public void a() {
        // nothing to do for sync.

    }

    @Override
    public void b() {
        // Delete the mailbox's rows through the provider on a background executor.
        ObjectGraphController.a().G().a(1, () -> {
            Uri uri = ContentUris.withAppendedId(Mailbox.R, mailboxId);
            context.getContentResolver().delete(uri, null, null);
        });
    }

    // Build a Message from the current cursor row.
    private EmailContent.Message buildMessageFromCursor(final int idColumn, final int accountKeyColumn,
                                        final int displayNameColumn, final int fromListColumn, final int toListColumn,
                                        final int ccListColumn, final int bccListColumn, final int smimeMessageTypeColumn) {
        // Columns 0, 3, 4, 6, 7, 12, 13, 14 and 16 are read by fixed position, the same numbers
        // this cursor's getters serve, so the wrapped projection must keep that layout. The
        // remaining columns are found by name.
        EmailContent.Message message = new EmailContent.Message();
        // Column 0 holds the conversation key used to group rows. The message id comes from the
        // named _id column instead.
        message.bM = cursor.getString(0);
        message.bB = cursor.getString(3);
        message.bY = cursor.getString(4);
        message.bA = cursor.getLong(6);
        message.bG = cursor.getInt(7) == 1;
        message.bC = cursor.getInt(12) == 1;
        message.bD = cursor.getInt(13) == 1;
        message.bF = cursor.getInt(14) == 1;
        message.bH = cursor.getInt(16);
        message.ch = cursor.getInt(smimeMessageTypeColumn);

        message.bV_ = cursor.getLong(idColumn);
        message.bL = cursor.getLong(accountKeyColumn);
        message.bz = cursor.getString(displayNameColumn);
        message.bR = cursor.getString(fromListColumn);
        message.bS = cursor.getString(toListColumn);
        message.bT = cursor.getString(ccListColumn);
        message.bU = cursor.getString(bccListColumn);

        return message;
    }

    /**
     * Checks if the address passed in is associated with the account and returns true if it is.
     *
     * @return true if the the address is associated with the account. False if the email
     * address is empty, the account is not in the cache, or if the email address does not belong
     * to the account.
     */
    private boolean isAccountAddress(final long accountId, final String address) {
        boolean isAccount = false;
        if (!TextUtils.isEmpty(address)) {
            // An account whose address was never cached gives false, so its messages count as not
            // sent by the account. The comparison ignores case.
            if (accountEmailAddresses != null && accountEmailAddresses.containsKey(accountId)) {
                isAccount = address.equalsIgnoreCase(accountEmailAddresses.get(accountId));
            } else {
                LogUtils.f(TAG, "account email address cache is null or accountId %d" +
                        "does not exist in cache???", accountId);
            }
        }
        return isAccount;
    }

    /**
     * Create a conversation info object and populate it with correct values.
     * @return In-memory ConversationInformation for current cursor location.
     */
    private ConversationInfo buildConversationInfo(){
        final InternalConversation conversation = conversations.get(getPosition());

        // messageCount can exceed the messages held here, since it may come from the count map.
        ConversationInfo info = new ConversationInfo(conversation.messages.size());

        // Total number of messages (database count of messages).
        info.b = conversation.messageCount;

        long latestSendTime = 0, oldestServerTime = 0;
        boolean hasOtherExternalSender = false;

        String messageIRMSender = null;
        for (Message message : conversation.messages) {
            final boolean read = message.bC;
            final boolean starred = message.bF;

            // The last message in list order with a non-empty cr.h and cr.u false sets the IRM
            // sender. Other messages keep the previous value.
            messageIRMSender = TextUtils.isEmpty(message.cr.h)
                    || message.cr.u ? messageIRMSender : message.cr.l;

            // Takes the first non-empty list among to, cc and bcc. Only this list is searched for
            // a substitute sender below.
            String addrList = null;
            if (!TextUtils.isEmpty(message.bS)) {
                addrList = message.bS;
            } else if (!TextUtils.isEmpty(message.bT)) {
                addrList = message.bT;
            } else if (!TextUtils.isEmpty(message.bU)) {
                addrList = message.bU;
            }
            String sender = message.bR;
            String senderAddress = null;
            String senderName = null;

            if (sender != null) {
                final Rfc822Token[] senderTokens = Rfc822Tokenizer.tokenize(sender);
                if (senderTokens.length > 0) {
                    // Only the first sender is used.
                    senderAddress = senderTokens[0].getAddress();
                    senderName = Utils.g(senderTokens[0].getName());
                } else {
                    // The sender field could not be parsed; use the whole text as the address.
                    LogUtils.b(LogTag.a(), "Couldn't parse email address");
                    senderAddress = Utils.g(sender);
                }
            }

            // Only strictly later times replace it, so on equal times the earlier message in the
            // list keeps it.
            if (message.bA > latestSendTime) {
                latestSendTime = message.bA;
                info.f.a = message.bY;
                info.f.b = message.ch;
            }

            boolean isAccountAddress = isAccountAddress(message.bL, senderAddress);

            // If the account sent this message and the folder type has the 0x10 bit, show the
            // first recipient that is not the account instead of the sender.
            if (isAccountAddress && (folderType & 0x10) != 0 && addrList != null) {
                final Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addrList);

                if (tokens.length > 0) {
                    // Stops at the first recipient that is not the account. If every recipient is
                    // the account, the last one stays.
                    for (int j = 0; j < tokens.length; j++) {
                        final Rfc822Token addressToken = tokens[j];
                        senderAddress = addressToken.getAddress();
                        senderName = Utils.g(addressToken.getName());

                        if (!isAccountAddress(message.bL,  senderAddress)) {
                            break;
                        }
                    }
                }
            }

            if (!read) {
                // Set for every unread message, including ones the account sent. That is why the
                // choice below also needs info.e.a to be non-null.
                hasOtherExternalSender = true;
                // Record the oldest unread message not sent by the account.
                if (!isAccountAddress
                        && (message.bA < oldestServerTime || oldestServerTime == 0)) {
                    info.e.a = message.bY;
                    info.e.b = message.ch;
                    oldestServerTime = message.bA;
                }
            } else {
                // When the total count is 1, read messages overwrite info.f in list order,
                // regardless of time.
                if (info.b == 1) {
                    // always set the default sender if there is only 1 message
                    // in the conversation.
                    info.f.a = message.bY;
                    info.f.b = message.ch;
                }
            }

            if (TextUtils.isEmpty(senderName)) {
                // This uses the address after any recipient substitution. A substituted recipient
                // therefore gets its own address as the name, unless it is still the account.
                if (isAccountAddress(message.bL, senderAddress)
                        && senderNames != null && senderNames.containsKey(message.bL)) {
                    // When the sender is the account, use the name of the account.
                    senderName = senderNames.get(message.bL);
                } else {
                    //Use the senderAddress for the name.
                    senderName = senderAddress;
                }
            }

            final MessageInfo mi = new MessageInfo(read, starred, senderName, 0, senderAddress);
            info.a(mi);
        }

        // Prefer the oldest unread message from someone else, if there is one.
        if (hasOtherExternalSender && info.e.a != null) {
            info.d = info.e;
        } else {
            info.d = info.f;
        }
        info.a(buildIrmInfo(conversation.latestMessage.cr.h,
                messageIRMSender, conversation.latestMessage,
                conversation.messageCount));

        return info;
    }

    /**
     * Constructs a {@link ConversationIRMInfo} from the IRM data of the conversation.
     *
     * @param irmUuid IRM value of the latest message; reply-all and export flags are only set
     * when it is not empty
     * @param messageIRMSender The IRM sender of the conversation, or null if there is none
     * @param message The latest message of the conversation
     * @param messageCount The total message count
     * @return A new {@link ConversationIRMInfo} object.
     */
    @NonNull
    private ConversationIRMInfo buildIrmInfo(@Nullable final String irmUuid, @Nullable final String messageIRMSender,
                                             @NonNull final Message message, final int messageCount) {
        final ConversationIRMInfo irmInfo = new ConversationIRMInfo();

        if (!TextUtils.isEmpty(irmUuid)) {
            // Only true when the conversation has exactly one message in total, counting messages
            // not loaded here.
            irmInfo.c = messageCount == 1
                    && IRMUtils.a(message);
            irmInfo.d = message.cr.o && message.cr.p;

        }
        irmInfo.b = messageIRMSender;
        // True exactly when no message supplied an IRM sender.
        irmInfo.a = messageIRMSender == null;
        return irmInfo;
    }
}
