/*
 * Builds the whole email provider schema on an empty ProviderDatabase by running SQL strings:
 * tables, indexes, cascading delete triggers, counter triggers and ten seed rows in Action.
 * createAll calls the creators in a fixed order. SQLite needs the table named in a trigger's ON
 * clause to exist before that trigger is created, so the order is not free. Deleting an Account
 * cascades through Mailbox, Message, HostAuth, Credential and their child rows.
 * Mailbox.messageCount and messageUnreadCount follow inserts, deletes and mailbox moves in
 * MessageToMailbox, and changes to Message.flagRead. All members are static and all fields are
 * constant SQL strings, so no state is kept between calls.
 */
package com.jalvidor.email.provider;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.jalvidor.common.database.ProviderDatabase;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.exchange.Eas;

/**
 * Has no instance state. The package-private creators can also be called one by one against a
 * database that already has the tables they depend on.
 */
public class DatabaseCreator {

    /**
     * Runs after the HostAuth row is gone, so the count no longer sees it. Example: two HostAuth
     * rows share credentialKey 5. Deleting the first leaves a count of 1 and keeps Credential 5;
     * deleting the second gives 0 and removes it. createCredentialTable executes this after
     * createHostAuthTable, so its ON table exists.
     */
    private static final String hostAuthDeleteTrigger =
            "create trigger host_auth_delete after delete on HostAuth begin " +
                    "delete from Credential where _id=old.credentialKey " +
                    "and (select count(*) from HostAuth where credentialKey=old.credentialKey)=0;" +
                    " end";

    /**
     * Runs before the Account row is removed and clears what hangs off it. That covers its
     * mailboxes (each firing mailbox_delete), the receive, send and calendar HostAuth rows (each
     * firing host_auth_delete), its Policy and its custom mailbox links. A null key matches no
     * _id, so an account without a calendar HostAuth simply skips that delete.
     */
    private static final String accountDeleteTrigger =
            "create trigger account_delete before delete on Account begin " +
                    "delete from Mailbox where accountKey=old._id; " +
                    "delete from HostAuth where _id=old.hostAuthKeyRecv; " +
                    "delete from HostAuth where _id=old.hostAuthKeySend; " +
                    "delete from HostAuth where _id=old.hostAuthKeyCal; " +
                    "delete from Policy where _id=old.policyKey; " +
                    "delete from CustomMailboxAssoc where accountKey=old._id; " +
                    "end";

    /**
     * The first delete removes only messages whose single MessageToMailbox link points at this
     * mailbox. Grouping gathers each message's links, count(messageKey)=1 keeps single-link
     * groups, and mailboxKey is then that one link's mailbox. A message also filed elsewhere keeps
     * its Message row and loses only this link. The message delete must come first: removing the
     * links first would leave no groups to match.
     */
    static final String mailboxDeleteTrigger =
            "create trigger mailbox_delete before delete on Mailbox begin " +
                    "delete from Message where _id in (select messageKey from MessageToMailbox group by messageKey having mailboxKey=old._id and count(messageKey)=1); " +
                    "delete from MessageToMailbox where mailboxKey=old._id; " +
                    "delete from SmartMailbox where mailboxKey=old._id; " +
                    "delete from CustomMailboxAssoc where mailboxKey=old._id; " +
                    "end";

    /**
     * Expects none of these objects to exist yet. SQLite rejects CREATE TABLE, INDEX and TRIGGER
     * for an existing name, and no statement here uses IF NOT EXISTS. Order matters wherever a
     * trigger is created on another method's table. For example, createOperationTable must follow
     * createAccountTable, and the IRM triggers must follow the Message and Account tables.
     */
    public static void createAll(@NonNull final Context context, @NonNull final ProviderDatabase database) {
        createMessageTable(database);
        createMessageToMailboxTable(database);
        createMessageReferenceTable(database);
        createMessageDeleteTrigger(database);
        createAttachmentTable(database);
        createMailboxTable(database);
        createTriggers(database);
        createHostAuthTable(database);
        createAccountTable(database);
        createOperationTable(database);
        createPolicyTable(database);
        createQuickResponseTable(database);
        createCredentialTable(database);
        createActionTable(context, database);
        createSmartMailboxTable(database);
        createTodoTable(database);
        createCustomMailboxTable(database);
        createCustomMailboxAssocTable(database);
        createSearchMessageToMailboxTable(database);
        createMessageEventMappingTable(database);
        createIrmRestrictionsTable(database);
        createIrmRestrictionsTrigger(database);
        createIrmOutgoingMailRestrictionsTable(database);
        createIrmAccountDeleteTrigger(database);
        CertificateManager.createTables(database);
        CertificateManager.createTriggers(database);
    }

    /**
     * Maps a message id to an event id and server id, all stored as TEXT. None of the triggers in
     * this class touch this table.
     */
    static void createMessageEventMappingTable(@NonNull final ProviderDatabase database) {
        final String sql = "CREATE TABLE MessageEventMapping (" +
                "_id INTEGER PRIMARY KEY," +
                "message_id TEXT," +
                "event_id TEXT," +
                "server_id TEXT" +
                ");";

        database.execSQL(sql);
    }

    /**
     * Generate the sql expression for counting the number of unread messages to use in a count trigger.
     * @param prefix The row to use within the condition.
     * @return The sql expression.
     */
    @NonNull
    private static String unreadCountExpression(@NonNull final String prefix) {
        // Trace: flagRead 0 gives 1 and flagRead 1 gives 0. If no Message has that id, the
        // subquery yields NULL, no WHEN matches and the result is 0, so the link adds nothing to
        // the unread count. Any value other than 0 also gives 0.
        return "(CASE ( SELECT flagRead from Message where _id = " +
                prefix +
                ".messageKey) WHEN 0 THEN 1 ElSE 0 END)";
    }

    /**
     * Only returns the statement; the caller must pass it to execSQL. The name is the lowercased
     * table, an underscore and the column, so ("Message", "timeStamp") gives create index
     * message_timeStamp on Message (timeStamp);. Index names are database-wide, so indexing the
     * same column twice fails. Both arguments are spliced in unquoted and must be plain
     * identifiers.
     */
    static String createIndexSql(@NonNull final String tableName,
                                    @NonNull final String indexOn) {
        return "create index " + tableName.toLowerCase() + "_" + indexOn + " on " + tableName +
               " (" + indexOn + ");";
    }
    /**
     * conversationKey is not null, so every insert must supply it; the other columns accept null.
     * smimeSigningCertTrust defaults to the ordinal of UNKNOWN_TRUST at creation time. Reordering
     * that enum would change what the stored default means in databases already created.
     */
    private static void createMessageTable(@NonNull final ProviderDatabase database) {
        String messageColumns = "displayName text, timeStamp integer, subject text, " +
                "flagRead integer, " +
                "flagLoaded integer, " +
                "flagFavorite integer, " +
                "flagAttachment integer, " +
                "flags integer, " +
                "draftInfo integer, " +
                "messageId text, " +
                "accountKey integer, " +
                "conversationKey text not null, " +
                "fromList text, " +
                "toList text, " +
                "ccList text, " +
                "bccList text, " +
                "replyToList text, " +
                "meetingInfo text, " +
                "eventUid text, " +
                "snippet text, " +
                "attachmentInfo text, " +
                "threadTopic text, " +
                "syncData text, " +
                "flagSeen integer, " +
                "availabilityText text, " +
                "eventId integer, " +
                "eventServerId text, " +
                "userAppliedIRMTemplateId text, " +
                "smimeProcessedState integer default 0, " +
                "smimeMessageType integer default 0, " +
                "smimeSigningCertTrust integer default " + EmailContent.CertTrustStatus.UNKNOWN_TRUST.ordinal() + ", " +
                "smimeSigningCertAlias text, " +
                "emailServiceStatus integer, " +
                "classification text, " +
                "conversationIndex BLOB, " +
                "mobileFlowsResponse text";

       // AUTOINCREMENT keeps SQLite from reusing the id of a deleted message. The link, reference
       // and IRM tables and the triggers all refer to messages by this id.
       String table = " (_id integer primary key autoincrement, " +
               "syncServerTimeStamp integer, " + messageColumns + ")";

       database.execSQL("create table Message" + table);

        // Each column gets its own single-column index, named by createIndexSql, for example
        // message_flagRead.
        final String[] indexes = new String[] {
                "timeStamp", "flagRead",
                "flagLoaded", "conversationKey", "eventUid",
                "smimeProcessedState"
        };

        for (final String column : indexes) {
            database.execSQL(createIndexSql("Message", column));
        }

        // Rejects a second Message with the same messageId in the same account. SQLite treats
        // nulls as distinct in a unique index, so rows with a null messageId or accountKey are
        // never blocked.
        database.execSQL("create unique index " + "Message".toLowerCase() +
                "_accountMessageId on Message (accountKey, messageId);");
    }

    /**
     * Each row places one message in one mailbox, so a Message can appear in several mailboxes.
     * The count triggers on this table keep the Mailbox counters in step.
     */
    private static void createMessageToMailboxTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                    "messageKey integer not null, " +
                    "mailboxKey integer not null, " +
                    "syncServerId text);";
        database.execSQL("create table MessageToMailbox" + table);

        // A message can be linked to a given mailbox only once. A duplicate insert fails, and
        // SQLite rolls back that statement together with the counter updates its before-insert
        // trigger already made.
        database.execSQL("create unique index " + "MessageToMailbox".toLowerCase() + "_messageMailbox on " +
                         "MessageToMailbox (messageKey, mailboxKey);");

        // Not unique: it only speeds lookups of a mailbox's links by server id.
        database.execSQL("create index " + "MessageToMailbox".toLowerCase() + "_mailboxServerId on " +
                         "MessageToMailbox (mailboxKey, syncServerId);");
    }

    /**
     * Needs MessageToMailbox and Message to exist, because the triggers are created on those
     * tables; their bodies update Mailbox.
     */
    static void createTriggers(@NonNull final ProviderDatabase database) {
        createMessageCountTriggers(database);
        createMessageUnreadTrigger(database);
    }

    /**
     * Creates a trigger to modify the unread count of the appropriate mailboxes when the unread state of
     * a message changes.
     * @param database The database to alter.
     */
    private static void createMessageUnreadTrigger(@NonNull final ProviderDatabase database) {
        // Only 0/1 transitions change the counts. Example: a message is linked to mailboxes 3 and
        // 7. Setting flagRead from 0 to 1 lowers both unread counts by 1, and setting it back
        // raises both. An update that writes the same value takes the ELSE branch. The trigger
        // fires for any UPDATE that names flagRead.
        final String createSql = "create trigger message_unread_message_update after update of " +
                "flagRead on Message BEGIN update Mailbox set messageUnreadCount =  CASE WHEN (" +
                "New.flagRead != OLD.flagRead AND NEW.flagRead = 0) THEN messageUnreadCount + 1" +
                " WHEN (New.flagRead != OLD.flagRead AND NEW.flagRead = 1) THEN messageUnreadCount - 1" +
                " ELSE messageUnreadCount END WHERE " +
                "Mailbox._id IN " +
                "(SELECT mailboxKey FROM MessageToMailbox WHERE messageKey = Old._id);" +
                " END";

        database.execSQL(createSql);
    }

    /**
     * Counts come from MessageToMailbox alone: each link is one message in one mailbox, so a
     * message in two mailboxes adds 1 to each.
     */
    private static void createMessageCountTriggers(@NonNull final ProviderDatabase database) {
        // Runs before the link is inserted and reads the message's flagRead at that moment. The
        // Message row must therefore already exist with its read state before its link is
        // inserted; otherwise the unread count is not raised.
        final String createInsertTrigger = "create trigger message_count_message_insert before " +
                "insert on MessageToMailbox BEGIN " +
                "update Mailbox set messageCount = messageCount + 1 " +
                "where _id = NEW.mailboxKey; " +
                "update Mailbox set messageUnreadCount = messageUnreadCount + " + unreadCountExpression("NEW") +
                " where _id = NEW.mailboxKey; " +
                "end";

        database.execSQL(createInsertTrigger);

        // Runs while the link still exists. When a Message is deleted, message_delete removes its
        // links before the Message row goes, so flagRead is still readable here and an unread
        // message lowers the unread count by 1.
        final String createDeleteTrigger = "create trigger message_count_message_delete before " +
                "delete on MessageToMailbox BEGIN " +
                "update Mailbox set messageCount = messageCount - 1 " +
                "where _id = OLD.mailboxKey; " +
                "update Mailbox set messageUnreadCount = messageUnreadCount - " + unreadCountExpression("OLD") +
                " where _id = OLD.mailboxKey; " +
                "end";

        database.execSQL(createDeleteTrigger);

        // Moves one unit of each counter from the old mailbox to the new one. Example: an unread
        // message moves from mailbox 3 to 7. Mailbox 3 loses 1 from messageCount and 1 from
        // messageUnreadCount, and mailbox 7 gains 1 in each. An UPDATE that sets mailboxKey to its
        // current value still fires, and the -1 and +1 cancel out. An update of messageKey alone
        // does not fire it.
        final String createMoveTrigger = "create trigger message_count_message_move after update of " +
                "mailboxKey on MessageToMailbox BEGIN " +
                "update Mailbox set messageCount = messageCount - 1 " +
                "where _id = OLD.mailboxKey; " +
                "update Mailbox set messageCount = messageCount + 1 " +
                "where _id = NEW.mailboxKey; " +
                "update Mailbox set messageUnreadCount = messageUnreadCount - " + unreadCountExpression("OLD") +
               "where _id = OLD.mailboxKey; " +
                "update Mailbox set messageUnreadCount = messageUnreadCount + " + unreadCountExpression("NEW") +
               " where _id = NEW.mailboxKey; " +
                "end";

        database.execSQL(createMoveTrigger);
    }

    /**
     * Holds one row per reference string of a message. Both columns are indexed, so lookups work
     * in either direction. message_delete removes these rows.
     */
    private static void createMessageReferenceTable(@NonNull final ProviderDatabase database) {
        String msgRefTableCreate = "create table MessageReference" +
                " (_id integer primary key autoincrement, " +
                "messageKey integer not null, " +
                "reference text not null);";
        database.execSQL(msgRefTableCreate);

        // Single-column indexes named messagereference_messageKey and messagereference_reference.
        database.execSQL(createIndexSql("MessageReference", "messageKey"));
        database.execSQL(createIndexSql("MessageReference", "reference"));
    }

    private static void createMessageDeleteTrigger(@NonNull final ProviderDatabase database) {
        final String sql = "create trigger message_delete before delete on Message" +
                " begin " +
                "delete from Attachment where messageKey=old._id; " +
                "delete from MessageToMailbox where messageKey=old._id; " +
                "delete from MessageReference where messageKey=old._id; " +
                "delete from Todo where cid=old.conversationKey; " +
                "end";

        database.execSQL(sql);
    }

    /**
     * Several HostAuth rows may share one credentialKey. That is why host_auth_delete counts the
     * remaining references before deleting a Credential.
     */
    private static void createHostAuthTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "protocol text, address text, " +
                "port integer, flags integer, " +
                "login text, password text, " +
                "domain text, accountKey integer," +
                "certAlias text," +
                "serverCert blob, " +
                "credentialKey integer);";

        database.execSQL("create table HostAuth" + table);
    }

    /**
     * The count triggers change messageCount and messageUnreadCount in place. In SQL, null plus 1
     * stays null, so not null with default 0 gives them a valid starting value.
     */
    private static void createMailboxTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "displayName text, " +
                "serverId text, " +
                "parentServerId text, parentKey integer, " +
                "accountKey integer, " +
                "type integer, " +
                "delimiter integer, " +
                "syncKey text, " +
                "syncLookback integer, " +
                "syncInterval integer, " +
                "syncTime integer, " +
                "flagVisible integer, " +
                "flags integer, " +
                "visibleLimit integer, " +
                "syncStatus text, " +
                "messageCount integer not null default 0, " +
                "messageUnreadCount integer not null default 0, " +
                "lastTouchedTime integer default 0, " +
                "uiSyncStatus integer default 0, " +
                "uiLastSyncResult integer default 0, " +
                "lastNotifiedMessageKey integer not null default 0, " +
                "lastNotifiedMessageCount integer not null default 0, " +
                "totalCount integer, " +
                "hierarchicalName text, " +
                "lastFullSyncTime integer);";

        database.execSQL("create table Mailbox" + table);

        database.execSQL(createIndexSql("Mailbox", "accountKey"));

        // type is the leading column, so the index serves filters on type alone and on type within
        // an account.
        database.execSQL("create index mailbox_typeAccountKey on Mailbox (type, accountKey);");

        // A serverId may occur once per account, while two accounts may hold the same serverId.
        database.execSQL("create unique index mailbox_serverIdAccount on Mailbox (serverId, accountKey);");
        // Created right after the Mailbox table it is defined on.
        database.execSQL(mailboxDeleteTrigger);
    }
    /**
     * The unique index below allows one row per email and mailboxKey pair; a second insert for the
     * same pair fails.
     */
    private static void createSmartMailboxTable(@NonNull final ProviderDatabase database) {
        final String table = "CREATE TABLE SmartMailbox (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "email TEXT, " +
                "mailboxKey INTEGER, " +
                "timesUsed INTEGER, " +
                "lastUsed INTEGER);";

        database.execSQL(table);

        final String index = "CREATE UNIQUE INDEX smartmailbox_emailMailboxKey " +
                             "ON SmartMailbox (email,mailboxKey)";

        database.execSQL(index);

        createIndexSql("SmartMailbox", "mailboxKey");
    }

    /**
     * The messageKey index serves per-message lookups and the deletes done by message_delete.
     */
    private static void createAttachmentTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "fileName text, " +
                "mimeType text, " +
                "size integer, " +
                "contentId text, " +
                "contentUri text, " +
                "messageKey integer, " +
                "location text, " +
                "encoding text, " +
                "content text, " +
                "flags integer, " +
                "content_bytes blob, " +
                "accountKey integer, " +
                "cipherKey text, " +
                "uiState integer, " +
                "uiDestination integer, " +
                "uiDestinationPath text, " +
                "uiDownloadedSize integer, " +
                "cachedFile text);";

        database.execSQL("create table Attachment" + table);

        database.execSQL(createIndexSql("Attachment", "messageKey"));
    }

    /**
     * None of the triggers in this class remove these rows when an account is deleted.
     */
    private static void createQuickResponseTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "quickResponse text, " +
                "accountKey integer);";

        database.execSQL("create table QuickResponse" + table);
    }

    /**
     * Seeds ten rows, one per key. Each is enabled (disabled 0) and undoable (canUndo 1), with an
     * empty statusMessage, actionMeta and analyticsGenus. sortOrder runs from 1 to 10 in insertion
     * order.
     */
    private static void createActionTable(@NonNull final Context context,
                                          @NonNull final ProviderDatabase database) {
        final String table = "create table Action (" +
                "_id integer primary key autoincrement, " +
                "key text, " +
                "swipeIcon text, " +
                "gridIcon text, " +
                "color integer, " +
                "statusMessage text, " +
                "canUndo integer, " +
                "actionMeta text, " +
                "analyticsGenus text, " +
                "disabled integer, " +
                "sortOrder integer);";
        database.execSQL(table);

        // Color.parseColor turns the hex string into an ARGB int, and concatenation writes it as a
        // decimal SQL literal. With an alpha byte of FF the int is negative, and the color column
        // stores that signed value.
        final String todo = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('todo','ic_swipe_todo','ic_action_todo'," +
                Color.parseColor("#FFFF704A") +
                ",'',1,'','',0,1)";
        database.execSQL(todo);

        final String flag = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('flag','ic_swipe_flag','ic_action_flag'," +
                Color.parseColor("#FFE62700") +
                ",'',1,'','',0,2)";
        database.execSQL(flag);

        // The stored key is 'file' while the icons are the label ones; the key is what the row
        // records.
        final String label = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('file','ic_swipe_label','ic_action_label'," +
                Color.parseColor("#FF58BCB0") +
                ",'',1,'','',0,3)";
        database.execSQL(label);

        final String archive = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('archive','ic_swipe_archive','ic_action_archive'," +
                Color.parseColor("#FF5CD284") +
                ",'',1,'','',0,4)";
        database.execSQL(archive);

        final String delete = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('delete','ic_swipe_trash','ic_action_trash'," +
                Color.parseColor("#FFF0473E") +
                ",'',1,'','',0,5)";
        database.execSQL(delete);

        final String spam = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('spam','ic_swipe_spam','ic_action_spam'," +
                Color.parseColor("#FFDA3D3D") +
                ",'',1,'','',0,6)";
        database.execSQL(spam);

        final String action = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('action','ic_swipe_actions','ic_action_actions'," +
                Color.parseColor("#FF3E3E3E") +
                ",'',1,'','',0,7)";
        database.execSQL(action);

        final String evernote = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('evernote','ic_swipe_evernote','ic_action_evernote'," +
                Color.parseColor("#FF5BA525") +
                ",'',1,'','',0,8)";
        database.execSQL(evernote);

        final String read = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('read','ic_swipe_markread','ic_action_markread'," +
                Color.parseColor("#FF0591E0") +
                ",'',1,'','',0,9)";
        database.execSQL(read);

        final String quickResponse = "insert into Action(key,swipeIcon,gridIcon,color,statusMessage,canUndo,actionMeta,analyticsGenus,disabled,sortOrder) " +
                "values('quick','ic_swipe_quick','ic_action_quick'," +
                Color.parseColor("#FFFFC94B") +
                ",'',1,'','',0,10)";
        database.execSQL(quickResponse);
    }

    private static void createTodoTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "dueDate integer default -1, " +
                "priority integer default 0, " +
                "assignee text, " +
                "cid integer unique default 0)";

        database.execSQL("create table Todo" + table);
        database.execSQL(createIndexSql("Todo", "cid"));
    }

    /**
     * isVisible and syncEnabled default to 1, and displayName is required.
     */
    private static void createCustomMailboxTable(@NonNull final ProviderDatabase database){
        final String table = " (_id integer primary key autoincrement, " +
                "displayName text not null, " +
                "isVisible integer default 1, " +
                "syncEnabled integer default 1)";
        // Removes a custom mailbox's association rows before the CustomMailbox row is deleted, so
        // no association keeps pointing at a missing id.
        final String trigger = "CREATE TRIGGER custom_mailbox_delete BEFORE DELETE ON " +
                "CustomMailbox" +
                " BEGIN " +
                "DELETE FROM CustomMailboxAssoc" +
                " WHERE customMailboxId=old._id;" +
                " END";
        database.execSQL("create table CustomMailbox" + table);
        database.execSQL(trigger);
    }

    /**
     * customMailboxId and accountKey are required. Rows are removed by account_delete,
     * mailbox_delete and custom_mailbox_delete.
     */
    private static void createCustomMailboxAssocTable(@NonNull final ProviderDatabase database){
        final String table = " (_id integer primary key autoincrement, " +
                "customMailboxId integer not null, " +
                "mailboxKey integer, " +
                "virtualType integer, " +
                "accountKey integer not null)";
        database.execSQL("create table CustomMailboxAssoc" + table);
        database.execSQL(createIndexSql("CustomMailboxAssoc", "customMailboxId"));
    }


    /**
     * messageKey, srcMailboxKey and accountKey are required, and isStarted defaults to 0.
     * executeCount and isComplete have no default and start as null.
     */
    private static void createOperationTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "action text not null, " +
                "messageKey integer not null, " +
                "srcMailboxKey integer not null, " +
                "srcServerId text, " +
                "accountKey integer not null, " +
                "executeCount integer, " +
                "isComplete integer, " +
                "isStarted integer default 0, " +
                "value1 text, " +
                "value2 text, " +
                "value3 text, " +
                "value4 text, " +
                "value5 text, " +
                "value6 text)";
        database.execSQL("create table Operation" + table);
        // Each column gets its own index, for example operation_isComplete, so a filter on any one
        // of them can use an index.
        final String[] indexedColumns = {
                "action",
                "messageKey",
                "srcMailboxKey",
                "accountKey",
                "isComplete",
                "isStarted"
        };
        for (String column : indexedColumns) {
            database.execSQL(createIndexSql("Operation", column));
        }

        // Created on Account, so createAll must call this after createAccountTable. It removes the
        // account's Operation rows before the Account row is deleted, alongside the other BEFORE
        // trigger, account_delete.
        final String trigger = "create trigger Operation_delete_account before delete on Account for each row begin " +
                "delete from Operation where accountKey=old._id" +
                "; end";
        database.execSQL(trigger);
    }

    /**
     * syncCalLookback takes Eas.DEFAULT_CALENDAR_LOOKBACK as its default when the table is
     * created; changing that constant later does not change the default in existing databases.
     */
    private static void createAccountTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "displayName text, emailAddress text, " +
                "syncKey text, syncLookback integer, " +
                "syncInterval text, " +
                "hostAuthKeyRecv integer, hostAuthKeySend integer, " +
                "hostAuthKeyCal integer, " +
                "flags integer, isDefault integer, " +
                "compatibilityUuid text, " +
                "senderName text, ringtoneUri text, " +
                "protocolVersion text, " +
                "newMessageCount integer, " +
                "securityFlags integer, " +
                "securitySyncKey text, " +
                "signature text, policyKey integer, " +
                "maxAttachmentSize integer, " +
                "pingDuration integer, accountType integer, " +
                "color integer, " +
                "out_of_office text, " +
                "smime_flags integer, " +
                "smime_signing_alias text, " +
                "smime_encrypt_alias text, " +
                "throttled_until integer default 0, " +
                "throttled_error_count integer default 0, " +
                "throttled_error_reason text, " +
                "syncCalLookback integer default " + Eas.DEFAULT_CALENDAR_LOOKBACK + ");";

        database.execSQL("create table Account" + table);

        //Account delete trigger
        database.execSQL(accountDeleteTrigger);
    }

    /**
     * Policy rows belong to an account through Account.policyKey and are removed by
     * account_delete.
     */
    private static void createPolicyTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "passwordMode integer, " +
                "passwordMinLength integer, " +
                "passwordExpirationDays integer, " +
                "passwordHistory integer, " +
                "passwordComplexChars integer, " +
                "passwordMaxFails integer, " +
                "maxScreenLockTime integer, " +
                "requireRemoteWipe integer, " +
                "requireEncryption integer, " +
                "requireEncryptionExternal integer, " +
                "requireManualSyncRoaming integer, " +
                "dontAllowCamera integer, " +
                "dontAllowAttachments integer, " +
                "dontAllowHtml integer, " +
                "maxAttachmentSize integer, " +
                "maxTextTruncationSize integer, " +
                "maxHTMLTruncationSize integer, " +
                "maxEmailLookback integer, " +
                "maxCalendarLookback integer, " +
                "passwordRecoveryEnabled integer, " +
                "protocolPoliciesEnforced text, " +
                "protocolPoliciesUnsupported text" + ");";
        database.execSQL("create table Policy" + table);
    }

    /**
     * The HostAuth trigger is installed here, once both the HostAuth and Credential tables exist.
     */
    private static void createCredentialTable(@NonNull final ProviderDatabase database) {
        final StringBuilder credentialTableCreate = new StringBuilder("create table ")
                .append("Credential")
                .append(" (_id integer primary key autoincrement, ")
                .append("provider text, ")
                .append("accessToken text, ")
                .append("refreshToken text, ")
                .append("expiration integer, ")
                .append("authState text")
                .append(");");
        database.execSQL(credentialTableCreate.toString());

        // Create the HostAuth delete trigger
        database.execSQL(hostAuthDeleteTrigger);
    }

    /**
     * Has the same columns and indexes as MessageToMailbox but none of its count triggers, so its
     * rows never change Mailbox.messageCount or messageUnreadCount. None of the delete triggers in
     * this class remove its rows.
     */
    static void createSearchMessageToMailboxTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "messageKey integer not null, " +
                "mailboxKey integer not null, " +
                "syncServerId text);";
        database.execSQL("create table SearchMessageToMailbox" + table);

        database.execSQL("create unique index " + "SearchMessageToMailbox".toLowerCase() + "_messageMailbox on " +
                "SearchMessageToMailbox (messageKey, mailboxKey);");

        database.execSQL("create index " + "SearchMessageToMailbox".toLowerCase() + "_mailboxServerId on " +
                "SearchMessageToMailbox (mailboxKey, syncServerId);");
    }

    /**
     * Rows are tied to a message by messageId and are removed through irm_restrictions_delete once
     * that message is deleted.
     */
    static void createIrmRestrictionsTable(@NonNull final ProviderDatabase database) {
        final String table = " (_id integer primary key autoincrement, " +
                "templateID text, " +
                "templateName text, " +
                "templateDescription text, " +
                "rmOwner integer, " +
                "contentOwner text, " +
                "contentExpiryDate text, " +
                "printAllowed integer, " +
                "replyAllAllowed integer, " +
                "replyAllowed integer, " +
                "forwardAllowed integer, " +
                "editAllowed integer, " +
                "modifyRecipientsAllowed integer, " +
                "exportAllowed integer, " +
                "extractAllowed integer, " +
                "programmaticAccessAllowed integer, " +
                "messageId integer);";

        database.execSQL("create table IRMRestrictions" + table);
    }

    /**
     * Message delete trigger for IRM restrictions table.
     */
    static void createIrmRestrictionsTrigger(@NonNull final ProviderDatabase database) {
        // The condition reads OLD._id = messageId. Equality is symmetric, so it removes each
        // IRMRestrictions row whose messageId equals the deleted message's id. As an AFTER
        // trigger, it runs once the Message row is gone.
        final StringBuilder irmRestrictionsTrigger = new StringBuilder("create trigger ")
                .append("irm_restrictions_delete after delete on ")
                .append("Message")
                .append(" begin ")
                .append("delete from ")
                .append("IRMRestrictions")
                .append(" where OLD.")
                .append("_id")
                .append(" = ")
                .append("messageId")
                .append("; ")
                .append("end");
        database.execSQL(irmRestrictionsTrigger.toString());
    }

    /**
     * Outgoing restrictions are keyed by accountID, not by message, and irm_account_delete clears
     * them when the account goes.
     */
    static void createIrmOutgoingMailRestrictionsTable(@NonNull final ProviderDatabase database) {
        final StringBuilder irmOutgoingMailRestrictionsCreate = new
                StringBuilder("create table ")
                .append("IRMOutgoingMailRestrictions")
                .append(" (")
                .append("_id")
                .append(" integer primary key autoincrement, ")
                .append("templateID")
                .append(" text, ")
                .append("templateName")
                .append(" text, ")
                .append("templateDescription")
                .append(" text, ")
                .append("accountID")
                .append(" integer")
                .append(");");
        database.execSQL(irmOutgoingMailRestrictionsCreate.toString());
    }

    /**
     * Account delete trigger
     */
    static void createIrmAccountDeleteTrigger(@NonNull final ProviderDatabase database) {
        // Runs after the Account row is deleted, unlike account_delete and
        // Operation_delete_account. FOR EACH ROW is SQLite's only trigger mode, so it fires once
        // per deleted account.
        final StringBuilder irmAccountDeleteTrigger = new StringBuilder("create trigger ")
                .append("irm_account_delete after delete on ")
                .append("Account")
                .append(" for each row begin ")
                .append("delete from ")
                .append("IRMOutgoingMailRestrictions")
                .append(" where ")
                .append("accountID")
                .append("=old._id; ")
                .append("end");
        database.execSQL(irmAccountDeleteTrigger.toString());
    }
}
