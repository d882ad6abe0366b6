/*
 * Builds the SQLite schema for the mail store by running CREATE TABLE, CREATE INDEX and CREATE
 * TRIGGER statements through SqlDatabase.execSQL, and seeds the Action table with its default
 * rows. createAllTables runs every builder in a fixed order for a new database, while the
 * createVersionNN methods run subsets that an upgrade path can call to add only the tables a given
 * version brought in. Related rows are removed by triggers instead of foreign keys, so one delete
 * can chain through several tables: an Account takes its mailboxes, host auths and policy; a
 * Mailbox takes its messages; a HostAuth takes its credential. Mailbox message and unread counts
 * are kept by triggers on MessageToMailbox and Message, not by callers. SQLite rejects a second
 * CREATE TABLE or CREATE INDEX with the same name, so each builder runs once per database.
 */
package app.conversation;

import com.jalvidor.email.smime.PolicyAlgorithms;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.EmailContent;
import app.dbkey.SqlDatabase;
import exchange.protocol.EasProtocol;

import annotation.Keep2;
import annotation.NonNull2;

/**
 * Supplies the SQL statements that create Email's database: its tables, triggers and indices.
 */
public class EmailDatabaseSchema {

    // Suffix for a closing text column
    public static final String TEXT_COLUMN_SUFFIX = " TEXT)";
    /**
     * Runs before an Account row goes, with old. naming that row, and deletes by each of its four
     * HostAuth keys, its policyKey and its account id. Deleting Mailbox rows here fires
     * mailbox_delete, which in turn removes their messages. Deleting HostAuth rows fires
     * host_auth_delete, and deleting DelegatorToMailbox rows fires delegator_to_mailbox_delete, so
     * one account delete can reach Message, Credential and Delegator as well.
     */
    public static final String ACCOUNT_DELETE_TRIGGER = "create trigger account_delete before delete on Account begin "
            + "delete from Mailbox where accountKey=old._id; "
            + "delete from HostAuth where _id=old.hostAuthKeyRecv; "
            + "delete from HostAuth where _id=old.hostAuthKeyRecvForHybridModernAuthEWS; "
            + "delete from HostAuth where _id=old.hostAuthKeySend; "
            + "delete from HostAuth where _id=old.hostAuthKeyCal; "
            + "delete from Policy where _id=old.policyKey; "
            + "delete from CustomMailboxAssoc where accountKey=old._id; "
            + "delete from SmartRecipient where accountId=old._id; "
            + "delete from DelegatorToMailbox where account_key=old._id; "
            + "delete from AuthCertInfo where accountKey=old._id; "
            + "delete from AccountEventCategory where accountId=old._id; end";
    /**
     * The subquery groups links by message. A group passes only when it has one link and that link
     * is this mailbox, so shared messages survive. For example, if message 7 is linked to
     * mailboxes 3 and 5 and message 8 only to 3, deleting mailbox 3 removes message 8 but keeps 7.
     * Messages must be deleted before this mailbox's links, or the subquery would find no links
     * left. Each deleted message fires message_delete in turn.
     */
    public static final String MAILBOX_DELETE_TRIGGER = "create trigger mailbox_delete before delete on Mailbox begin "
            + "delete from Message where _id in (select messageKey from MessageToMailbox group by messageKey "
            + "having mailboxKey=old._id and count(messageKey)=1); "
            + "delete from MessageToMailbox where mailboxKey=old._id; "
            + "delete from SmartMailbox where mailboxKey=old._id; "
            + "delete from CustomMailboxAssoc where mailboxKey=old._id; end";
    /**
     * Runs after the delete, so the count no longer includes the removed row, and a shared
     * Credential is kept until its last HostAuth is gone. For example, with two HostAuth rows on
     * credentialKey 4, deleting one leaves a count of 1 and the credential stays; deleting the
     * second brings the count to 0 and removes it.
     */
    public static final String HOST_AUTH_DELETE_TRIGGER = "create trigger host_auth_delete after delete on HostAuth begin "
            + "delete from Credential where _id=old.credentialKey and "
            + "(select count(*) from HostAuth where credentialKey=old.credentialKey)=0; end";
    /**
     * The WHEN clause is checked after the row is removed. The Delegator row is deleted only when
     * no DelegatorToMailbox row still points at it, so a delegator keeps its row while any mailbox
     * link remains.
     */
    public static final String DELEGATOR_TO_MAILBOX_DELETE_TRIGGER = "CREATE TRIGGER delegator_to_mailbox_delete "
            + "AFTER DELETE ON DelegatorToMailbox "
            + "WHEN ((SELECT COUNT(*) FROM DelegatorToMailbox WHERE delegator_key=old.delegator_key) = 0) "
            + "BEGIN DELETE FROM Delegator WHERE _id=old.delegator_key; END";

    /**
     * A trigger's target table must exist before CREATE TRIGGER runs, so the builders that attach
     * triggers to other tables run after those tables are created. Account comes before Operation
     * and the IRM account trigger, HostAuth before Credential, and Message before the message and
     * IRM delete triggers. Reordering these calls makes the trigger statements fail.
     */
    public static void createAllTables(@NonNull2 SqlDatabase db) {
        createMessageTable(db);
        createMessageToMailboxTable(db);
        createMessageReferenceTable(db);
        // This trigger is created on Message, which already exists here. The Attachment and
        // MessageReference tables named in its body are created by this method as well.
        createMessageDeleteTrigger(db);
        createAttachmentTable(db);
        createMailboxTable(db);
        // Needs Message, MessageToMailbox and Mailbox in place. The count triggers fire on
        // MessageToMailbox and update Mailbox, and the unread trigger fires on Message.
        createMessageTriggers(db);
        createHostAuthTable(db);
        createAccountTable(db);
        // Must follow createAccountTable, because it also adds a trigger on Account.
        createOperationTable(db);
        createPolicyTable(db);
        createQuickResponseTable(db);
        // Must follow createHostAuthTable, because it also adds host_auth_delete on HostAuth.
        createCredentialTable(db);
        // Also seeds the ten default actions, so a new database starts with them.
        createActionTable(db);
        createSmartMailboxTable(db);
        createCustomMailboxTable(db);
        createCustomMailboxAssocTable(db);
        createSearchMessageToMailboxTable(db);
        createMessageEventMappingTable(db);

        // IRM related tables, callbacks:
        createIrmRestrictionsTable(db);
        // The trigger is on Message, which is created at the top of this method.
        createIrmRestrictionsDeleteTrigger(db);
        createIrmOutgoingMailRestrictionsTable(db);
        // The trigger is on Account, which createAccountTable has already made.
        createIrmAccountDeleteTrigger(db);

        //Smime related table, callbacks:
        CertificateManager.createTables(db);
        // Certificate tables must exist before their triggers, so the order of these two calls is
        // kept.
        CertificateManager.createCertificateTriggers(db);

        // Recipient table
        createSmartRecipientTable(db);

        // Tables for delegation
        createDelegatorTable(db);
        // Runs after createDelegatorTable, so the Delegator rows its trigger deletes have a table.
        createDelegatorToMailboxTable(db);

        createAuthCertInfoTable(db);
        // These last two builders add no triggers. Account deletes clear both tables through
        // ACCOUNT_DELETE_TRIGGER.
        createAccountEventCategoryTable(db);
    }

    // The tables each database version added, for EmailProviderUpgrader's steps. The order of
    // createAllTables follows the order in which they came (the older schema of
    // com.jalvidor.email.provider.DatabaseCreator ends with the search links, the message-event
    // mapping, the IRM tables and the certificates, which step 30 adds; Todo went in 50), and the
    // steps that build the rest name theirs (Delegator 61, AccountEventCategory 79).

    /** Version 19: the links of search results to mailboxes (step 24 then indexes them if not yet). */
    public static void createVersion19Tables(@NonNull2 SqlDatabase db) {
        // The builder creates the table together with its unique pair index and its server-id
        // index.
        createSearchMessageToMailboxTable(db);
    }

    /** Version 21: the mapping between messages and calendar events. */
    public static void createVersion21Tables(@NonNull2 SqlDatabase db) {
        // Adds no trigger, so mapping rows are not removed when a message is deleted.
        createMessageEventMappingTable(db);
    }

    /** Version 26: the IRM restrictions of messages and of an account's outgoing mail. */
    public static void createVersion26Tables(@NonNull2 SqlDatabase db) {
        createIrmRestrictionsTable(db);
        // Neither table gets its delete trigger here. createVersion26Triggers must follow, or IRM
        // rows outlive their messages and accounts.
        createIrmOutgoingMailRestrictionsTable(db);
    }

    /**
     * Version 26's indexes: none. The current schema indexes neither IRM table (createAllTables),
     * so an upgraded database is left with the same layout as a new one.
     */
    public static void createVersion26Indexes(@NonNull2 SqlDatabase db) {
    }

    /** Version 26's triggers: a message's and an account's IRM rows go with them. */
    public static void createVersion26Triggers(@NonNull2 SqlDatabase db) {
        // Depends on the Message and Account tables and on both IRM tables from
        // createVersion26Tables.
        createIrmRestrictionsDeleteTrigger(db);
        createIrmAccountDeleteTrigger(db);
    }

    /**
     * Version 26's data: none to carry over. The new IRM tables start empty, since no message or
     * account held an IRM template before them (the template column comes with the same step).
     */
    public static void updateVersion26Data(@NonNull2 SqlDatabase db) {
    }

    /** Version 50: the recipients the user sends to (step 50 also drops the to-do support). */
    public static void createVersion50Tables(@NonNull2 SqlDatabase db) {
        // Account deletes clear this table through the trigger that createAccountTable installs,
        // and the upgrade needs no extra trigger.
        createSmartRecipientTable(db);
    }

    /**
     * Version 69: the mailboxes of each delegator (step 72 moves the older Delegator rows' mailbox
     * lists into it).
     */
    public static void createVersion69Tables(@NonNull2 SqlDatabase db) {
        // Creates the delegator_to_mailbox_delete trigger along with the table.
        createDelegatorToMailboxTable(db);
    }

    /** Version 71: the accounts' certificate-based authentication records. */
    public static void createVersion71Tables(@NonNull2 SqlDatabase db) {
        // No index or trigger of its own. ACCOUNT_DELETE_TRIGGER removes rows by accountKey.
        createAuthCertInfoTable(db);
    }

    /**
     * Same columns and indexes as MessageToMailbox, but no count triggers, so inserting search
     * links leaves Mailbox counts alone. message_delete does not reach these rows. The index names
     * start with the lowercased table name, such as searchmessagetomailbox_messageMailbox. The
     * unique index rejects a second link for the same message and mailbox pair.
     */
    public static void createSearchMessageToMailboxTable(@NonNull2 SqlDatabase db) {
        db.execSQL("create table SearchMessageToMailbox (_id integer primary key autoincrement, "
                + "messageKey integer not null, mailboxKey integer not null, syncServerId text);");

        // Unique index for message id + mailbox id
        db.execSQL("create unique index " + "SearchMessageToMailbox".toLowerCase() + "_messageMailbox"
                + " on SearchMessageToMailbox (messageKey, mailboxKey);");

        // Index for quick lookup of server id and mailbox key
        db.execSQL("create index " + "SearchMessageToMailbox".toLowerCase() + "_mailboxServerId"
                + " on SearchMessageToMailbox (mailboxKey, syncServerId);");
    }

    /**
     * Unique on the email and mailbox pair, so each address has one usage row per mailbox.
     * createIndexSql adds smartmailbox_mailboxKey for lookups by mailbox. mailbox_delete clears
     * rows by mailboxKey.
     */
    public static void createSmartMailboxTable(@NonNull2 SqlDatabase db) {
        db.execSQL("CREATE TABLE SmartMailbox (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "email TEXT, "
                + "mailboxKey INTEGER, "
                + "timesUsed INTEGER, "
                + "lastUsed INTEGER);");
        db.execSQL("CREATE UNIQUE INDEX smartmailbox_emailMailboxKey "
                + "ON SmartMailbox (email,mailboxKey)");
        db.execSQL(createIndexSql("SmartMailbox", "mailboxKey"));
    }

    /**
     * Index names keep the table's mixed case, such as SmartRecipient_lookup, unlike the
     * lowercased names from createIndexSql.
     */
    public static void createSmartRecipientTable(@NonNull2 SqlDatabase db) {
        final String tableName = "SmartRecipient";

        db.execSQL("CREATE TABLE " + tableName + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "accountId accountId INTEGER, "
                + "email TEXT COLLATE NOCASE, "
                + "name TEXT COLLATE NOCASE, "
                + "lastSent INTEGER, "
                + "totalSent INTEGER)");

        // Speedup queries on distinct accountIds
        db.execSQL("CREATE INDEX " + tableName + "_lookup ON " + tableName + "(accountId, email)");

        // Speedup most frequently sent query
        db.execSQL("CREATE INDEX " + tableName + "_ordering ON " + tableName + "(totalSent, lastSent)");
    }

    /**
     * Returns a scalar subquery that is 1 when the linked message has flagRead 0 and 0 otherwise.
     * A NULL flagRead or a missing message matches no WHEN and falls to ELSE 0. For example,
     * unreadFlagExpression("NEW") reads the message whose _id equals NEW.messageKey, so a link row
     * to an unread message adds 1.
     */
    @NonNull2
    public static String unreadFlagExpression(@NonNull2 String messageTableColumn) {
        return "(CASE ( SELECT flagRead from Message where _id = " + messageTableColumn
                + ".messageKey) WHEN 0 THEN 1 ElSE 0 END)";
    }

    /**
     * Inserts ten rows. Only notebook has canUndo 0, and the sortOrder values run 1 to 7, then 9
     * to 11. Action has no unique constraint on key, so a second call adds the same actions again.
     */
    public static void insertDefaultActions(@NonNull2 SqlDatabase db) {
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('notebook','ic_swipe_notebook',"
                + "'ic_action_notebook','',0,'','',0,1)");
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('flag','ic_swipe_flag',"
                + "'ic_action_flag','',1,'','',0,2)");
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('file','ic_swipe_label',"
                + "'ic_action_label','',1,'','',0,3)");
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('archive','ic_swipe_archive',"
                + "'ic_action_archive','',1,'','',0,4)");
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('delete','ic_swipe_trash',"
                + "'ic_action_trash','',1,'','',0,5)");
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('spam','ic_swipe_spam',"
                + "'ic_action_spam','',1,'','',0,6)");
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('action','ic_swipe_actions',"
                + "'ic_action_actions','',1,'','',0,7)");
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('read','ic_swipe_markread',"
                + "'ic_action_markread','',1,'','',0,9)");
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('quick','ic_swipe_quick',"
                + "'ic_action_quick','',1,'','',0,10)");
        db.execSQL("insert into Action(key,swipeIcon,gridIcon,statusMessage,canUndo,"
                + "actionMeta,analyticsGenus,disabled,sortOrder) values('report','ic_swipe_report_phishing',"
                + "'ic_action_report_phishing','',1,'','',0,11)");
    }

    /**
     * Fires only when an UPDATE names flagRead. Every mailbox linked to the message is adjusted.
     * For example, if a message is linked to two mailboxes and goes from 1 to 0, both unread
     * counts rise by 1. Writing the same value, or comparing with NULL, takes the ELSE branch and
     * leaves the counts as they were.
     */
    public static void createUnreadCountUpdateTrigger(@NonNull2 SqlDatabase db) {
        //update mailbox unread count trigger
        db.execSQL("create trigger message_unread_message_update after update of flagRead"
                + " on Message BEGIN update Mailbox"
                + " set messageUnreadCount = "
                + " CASE WHEN"
                + " (New.flagRead != OLD.flagRead"
                + " AND NEW.flagRead = 0)"
                + " THEN messageUnreadCount + 1"
                + " WHEN"
                + " (New.flagRead != OLD.flagRead"
                + " AND NEW.flagRead = 1)"
                + " THEN messageUnreadCount - 1"
                + " ELSE messageUnreadCount END"
                + " WHERE Mailbox._id IN (SELECT"
                + " mailboxKey FROM MessageToMailbox WHERE"
                + " messageKey = Old._id); "
                + "END");
    }

    /**
     * All three triggers react to link rows, not to messages, so a message counts once in every
     * mailbox it is linked to. The unread part reads Message.flagRead at link time, so the message
     * row must exist and carry its read flag before the link is inserted.
     */
    public static void createMessageCountTriggers(@NonNull2 SqlDatabase db) {
        // Add message
        //update mailbox message count trigger

        db.execSQL("create trigger message_count_message_insert before insert on MessageToMailbox"
                + " BEGIN update Mailbox"
                + " set messageCount = messageCount + 1"
                + " where _id = NEW.mailboxKey;"
                + " update Mailbox"
                + " set messageUnreadCount = messageUnreadCount + " + unreadFlagExpression("NEW")
                + " where _id = NEW.mailboxKey;"
                + " end");

        // Delete message
        db.execSQL("create trigger message_count_message_delete before delete on MessageToMailbox"
                + " BEGIN update Mailbox"
                + " set messageCount = messageCount - 1"
                + " where _id = OLD.mailboxKey;"
                + " update Mailbox"
                + " set messageUnreadCount = messageUnreadCount - " + unreadFlagExpression("OLD")
                + " where _id = OLD.mailboxKey;"
                + " end");

        // Move message
        db.execSQL("create trigger message_count_message_move after update of"
                + " mailboxKey on MessageToMailbox"
                + " BEGIN update Mailbox"
                + " set messageCount = messageCount - 1"
                + " where _id = OLD.mailboxKey;"
                + " update Mailbox"
                + " set messageCount = messageCount + 1"
                + " where _id = NEW.mailboxKey;"
                + " update Mailbox"
                + " set messageUnreadCount = messageUnreadCount - " + unreadFlagExpression("OLD")
                + "where _id = OLD.mailboxKey;"
                + " update Mailbox"
                + " set messageUnreadCount = messageUnreadCount + " + unreadFlagExpression("NEW")
                + " where _id = NEW.mailboxKey;"
                + " end");
    }

    /**
     * The column list is one string so the table is created in a single statement. syncCalLookback
     * defaults to the FILTER_DEFAULT_FROM_4 constant, parent_key defaults to -1, and the
     * throttling and error counters default to 0.
     */
    @Keep2
    public static void createAccountTable(@NonNull2 SqlDatabase db) {
        String columns = " (_id integer primary key autoincrement, displayName"
                + " text, emailAddress text, syncKey"
                + " text, syncLookback integer, syncInterval"
                + " text, hostAuthKeyRecv integer, hostAuthKeySend"
                + " integer, hostAuthKeyCal integer, flags"
                + " integer, isDefault integer, compatibilityUuid"
                + " text, senderName text, ringtoneUri"
                + " text, protocolVersion text, newMessageCount"
                + " integer, securityFlags integer, securitySyncKey"
                + " text, signature text, policyKey"
                + " integer, maxAttachmentSize integer, pingDuration"
                + " integer, accountType integer, color"
                + " integer, out_of_office text, smime_flags"
                + " integer, smime_signing_alias text, smime_encrypt_alias"
                + " text, throttled_until integer default 0, "
                + "throttled_error_count integer default 0, "
                + "throttled_error_reason text, "
                + "error_flags integer default 0, "
                + "mip_info text, "
                + "syncCalLookback integer default "
                + EasProtocol.FILTER_DEFAULT_FROM_4 + ", "
                + "parent_key integer default -1, "
                + "hostAuthKeyRecvForHybridModernAuthEWS integer" + ");";

        // The delete trigger is added right after the table, since SQLite needs Account to exist
        // before a trigger can attach to it.
        db.execSQL("create table Account" + columns);
        // Deleting an account deletes associated Mailboxes, HostAuth's, and default recipient data.
        db.execSQL(ACCOUNT_DELETE_TRIGGER);
    }

    /**
     * Creates the table and then seeds it, so the two steps always run together.
     */
    public static void createActionTable(@NonNull2 SqlDatabase db) {
        db.execSQL("create table Action (_id"
                + " integer primary key autoincrement, key"
                + " text, swipeIcon text, gridIcon"
                + " text, statusMessage text, canUndo"
                + " integer, actionMeta text, "
                + "analyticsGenus text, disabled integer, "
                + "sortOrder integer);");

        insertDefaultActions(db);
    }

    /**
     * Indexed on messageKey so that message_delete, which removes attachments by messageKey, and
     * lookups by message avoid scanning the whole table.
     */
    @Keep2
    public static void createAttachmentTable(@NonNull2 SqlDatabase db) {
        String columns =
                " (_id integer primary key autoincrement, "
                        + "fileName text, mimeType"
                        + " text, size integer, contentId"
                        + " text, contentUri text, messageKey"
                        + " integer, location text, encoding text, "
                        + "content text, flags integer, "
                        + "content_bytes blob, accountKey integer, "
                        + "cipherKey text, "
                        + "uiState integer, "
                        + "uiDestination integer, uiDestinationPath text, uiDownloadedSize"
                        + " integer, cachedFile text, "
                        + "fileLogicalPath text);";
        db.execSQL("create table Attachment" + columns);
        db.execSQL(createIndexSql("Attachment", "messageKey"));
    }

    /**
     * TEXT_COLUMN_SUFFIX supplies the closing text type and parenthesis, giving issuerToken TEXT).
     */
    public static void createAuthCertInfoTable(@NonNull2 SqlDatabase db) {
        db.execSQL("CREATE TABLE AuthCertInfo ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "accountKey INTEGER NOT NULL, "
                + "keyStoreId TEXT, "
                + "certSource INTEGER, "
                + "issuer TEXT, "
                + "issuerToken" + TEXT_COLUMN_SUFFIX);
    }

    /**
     * Adds host_auth_delete, a trigger on HostAuth, so createHostAuthTable must run first.
     * accountKey is declared text here, unlike the integer keys in other tables.
     */
    public static void createCredentialTable(@NonNull2 SqlDatabase db) {
        db.execSQL("create table Credential"
                + " (_id integer primary key autoincrement, provider"
                + " text, accessToken text, refreshToken"
                + " text, expiration integer, authState text, resourceUrl"
                + " text, oAuthBaseUrl text, accountKey text" + ");");
        db.execSQL(HOST_AUTH_DELETE_TRIGGER);
    }

    /**
     * Rows go when their custom mailbox, their mailbox or their account is deleted, through
     * custom_mailbox_delete, mailbox_delete and ACCOUNT_DELETE_TRIGGER. The index is named
     * custommailboxassoc_customMailboxId.
     */
    public static void createCustomMailboxAssocTable(@NonNull2 SqlDatabase db) {
        String table = "CustomMailboxAssoc";

        // create the custom mailbox association table
        db.execSQL("create table " + table + " (_id"
                + " integer primary key autoincrement, customMailboxId"
                + " integer not null, mailboxKey integer, "
                + "virtualType integer, "
                + "accountKey integer not null)");

        db.execSQL(createIndexSql(table, "customMailboxId"));
    }

    /**
     * isVisible and syncEnabled default to 1, so a new custom mailbox is shown and synced unless
     * set otherwise.
     */
    public static void createCustomMailboxTable(@NonNull2 SqlDatabase db) {
        // create the custom mailbox table
        db.execSQL("create table CustomMailbox (_id"
                + " integer primary key autoincrement, "
                + "displayName text not null, "
                + "isVisible integer default 1, "
                + "syncEnabled integer default 1)");

        // Removes every association of the custom mailbox before its row goes. The
        // CustomMailboxAssoc table is created by the next builder in createAllTables.
        db.execSQL("CREATE TRIGGER custom_mailbox_delete BEFORE DELETE ON CustomMailbox "
                + "BEGIN " + "DELETE FROM CustomMailboxAssoc "
                + "WHERE customMailboxId=old._id; "
                + "END");
    }

    /**
     * Creates the Delegator table, holding one row per delegator email address.
     *
     * @param db the database to add the table to
     */
    public static void createDelegatorTable(@NonNull2 SqlDatabase db) {
        final String table = "Delegator";
        // email_address is NOT NULL UNIQUE, so inserting a second row for the same address fails.
        db.execSQL("CREATE TABLE " + table + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "display_name TEXT, "
                + "email_address TEXT NOT NULL UNIQUE, "
                + "cached_photo BLOB, "
                + "flags INTEGER DEFAULT 0)");

        // Add index for Delegator
        db.execSQL("DROP INDEX IF EXISTS " + table + "_lookup");
        // The DROP just before clears any index left under this name, so this CREATE does not fail
        // on it.
        db.execSQL("CREATE INDEX " + table + "_lookup ON " + table + "(email_address)");
    }

    /**
     * Creates the DelegatorToMailbox table. This table will contain a row for
     * each mailbox an associated delegator is able to view as well as the permissions given to
     * the delegator for that account's mailbox.
     *
     * @param db the database to add the table to
     */
    public static void createDelegatorToMailboxTable(@NonNull2 SqlDatabase db) {
        // ACCOUNT_DELETE_TRIGGER removes rows by account_key. Each row removed here may in turn
        // remove its Delegator through the trigger added below.
        final String table = "DelegatorToMailbox";
        db.execSQL("CREATE TABLE " + table + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "delegator_key INTEGER, "
                + "mailbox_key INTEGER, "
                + "account_key INTEGER, "
                + "permissions TEXT)");

        // Delete the associated delegator once all of its rows are deleted
        db.execSQL(DELEGATOR_TO_MAILBOX_DELETE_TRIGGER);
    }

    /**
     * Has no index and no trigger. Account deletes clear rows by accountId.
     */
    public static void createAccountEventCategoryTable(@NonNull2 SqlDatabase db) {
        db.execSQL("CREATE TABLE AccountEventCategory ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "categoryUUID TEXT, "
                + "displayName TEXT, "
                + "color INTEGER, "
                + "accountId INTEGER, "
                + "accountEmail TEXT)");
    }

    /**
     * Rows are referenced from Account through four key columns. The trigger that removes a
     * HostAuth's Credential is added in createCredentialTable.
     */
    @Keep2
    public static void createHostAuthTable(@NonNull2 SqlDatabase db) {
        db.execSQL("create table HostAuth (_id"
                + " integer primary key autoincrement, protocol"
                + " text, address text, port"
                + " integer, flags integer, login"
                + " text, password text, domain"
                + " text, accountKey integer,certAlias"
                + " text,serverCert blob, credentialKey integer);");
    }

    /**
     * Fires after the message row is gone, using OLD._id to match messageId. It runs alongside the
     * BEFORE trigger message_delete on the same table.
     */
    public static void createIrmRestrictionsDeleteTrigger(@NonNull2 SqlDatabase db) {
        db.execSQL("create trigger irm_restrictions_delete"
                + " after delete on Message begin delete from "
                + "IRMRestrictions where OLD._id"
                + " = messageId; end");
    }

    /**
     * messageId holds the Message _id that irm_restrictions_delete matches. The table has no index
     * on that column.
     */
    public static void createIrmRestrictionsTable(@NonNull2 SqlDatabase db) {
        db.execSQL("create table IRMRestrictions (_id"
                + " integer primary key autoincrement, templateID text, "
                + "templateName text, templateDescription"
                + " text, rmOwner integer, "
                + "contentOwner text, contentExpiryDate"
                + " text, printAllowed integer, "
                + "replyAllAllowed integer, "
                + "replyAllowed integer, forwardAllowed"
                + " integer, editAllowed integer, "
                + "modifyRecipientsAllowed integer, "
                + "exportAllowed integer, "
                + "extractAllowed integer, "
                + "programmaticAccessAllowed integer, "
                + "messageId integer);");
    }

    /**
     * Lowercases only the table name in the index name. For example, ("Mailbox", "accountKey")
     * gives create index mailbox_accountKey on Mailbox (accountKey);. Two calls with the same
     * table and column produce the same name, and SQLite rejects the second.
     */
    public static String createIndexSql(@NonNull2 String table, @NonNull2 String column) {
        return "create index " + table.toLowerCase() + "_" + column + " on " + table
                + " (" + column + ");";
    }

    /**
     * Rows are referenced from Account.policyKey, and ACCOUNT_DELETE_TRIGGER deletes the
     * referenced row with its account.
     */
    public static void createPolicyTable(@NonNull2 SqlDatabase db) {
        db.execSQL("create table Policy (_id"
                + " integer primary key autoincrement, passwordMode"
                + " integer, passwordMinLength integer, "
                + "passwordExpirationDays integer, passwordHistory"
                + " integer, passwordComplexChars integer, "
                + "passwordMaxFails integer, maxScreenLockTime"
                + " integer, requireRemoteWipe integer, "
                + "requireEncryption integer, requireEncryptionExternal"
                + " integer, requireManualSyncRoaming integer, "
                + "dontAllowCamera integer, dontAllowAttachments"
                + " integer, dontAllowHtml integer, maxAttachmentSize"
                + " integer, maxTextTruncationSize integer, "
                + "maxHTMLTruncationSize integer, maxEmailLookback"
                + " integer, maxCalendarLookback integer, "
                + "passwordRecoveryEnabled integer, protocolPoliciesEnforced"
                + " text, protocolPoliciesUnsupported text" + ");");
    }

    /**
     * Holds reply texts keyed by accountKey, with no index and no trigger of its own.
     */
    public static void createQuickResponseTable(@NonNull2 SqlDatabase db) {
        db.execSQL("create table QuickResponse (_id"
                + " integer primary key autoincrement, quickResponse text, "
                + "accountKey integer);");
    }

    /**
     * messageCount and messageUnreadCount are NOT NULL with default 0, so the count triggers can
     * add to and subtract from them without meeting NULL.
     */
    public static void createMailboxTable(@NonNull2 SqlDatabase db) {
        // Create the mailbox table
        String columns = " (_id integer primary key autoincrement, "
                + "displayName"
                + " text, serverId"
                + " text, parentServerId"
                + " text, parentKey integer, "
                + "accountKey integer, type"
                + " integer, delimiter integer, "
                + "syncKey text, syncLookback"
                + " integer, syncInterval integer, "
                + "syncTime integer, flagVisible"
                + " integer, flags integer, "
                + "visibleLimit integer, syncStatus"
                + " text, messageCount"
                + " integer not null default 0, "
                + "messageUnreadCount"
                + " integer not null default 0, "
                + "lastTouchedTime"
                + " integer default 0, "
                + "uiSyncStatus"
                + " integer default 0, uiLastSyncResult"
                + " integer default 0, lastNotifiedMessageKey"
                + " integer not null default 0, "
                + "lastNotifiedMessageCount"
                + " integer not null default 0, "
                + "totalCount"
                + " integer, "
                + "hierarchicalName"
                + " text, "
                + "lastFullSyncTime"
                + " integer, "
                + "childAccountId"
                + " integer default -1 "
                + ");";
        // Three indexes follow. The unique pair index lets each server id appear once per account,
        // while SQLite still allows several rows whose serverId is NULL.
        db.execSQL("create table Mailbox" + columns);
        // Indices: accountKey; type + accountKey; unique serverId + accountKey
        db.execSQL(createIndexSql("Mailbox", "accountKey"));
        db.execSQL("create index mailbox_typeAccountKey on Mailbox" +
                " (type, accountKey);");
        db.execSQL("create unique index mailbox_serverIdAccount on Mailbox" +
                " (serverId, accountKey);");
        // Deleting a Mailbox deletes associated Messages
        db.execSQL(MAILBOX_DELETE_TRIGGER);
    }

    /**
     * Both triggers read or write Mailbox, Message and MessageToMailbox, so all three tables must
     * exist first.
     */
    public static void createMessageTriggers(@NonNull2 SqlDatabase db) {
        createMessageCountTriggers(db);
        createUnreadCountUpdateTrigger(db);
    }

    /**
     * @param db SQLite Database being used
     * <p>
     * Create the message table and indices.
     * </p>
     */
    @Keep2
    public static void createMessageTable(@NonNull2 SqlDatabase db) {
        // Several defaults are computed when this string is built. For smimeSigningCertTrust, the
        // default is the ordinal of UNKNOWN_TRUST, and for both algorithm columns it is
        // PolicyAlgorithms.DEFAULT_NID. Changing those constants changes the default only for
        // databases created afterwards. importanceLevel defaults to 1, and conversationKey must be
        // non-null.
        String columns = " (_id integer primary key autoincrement, syncServerTimeStamp"
                + " integer, displayName text, timeStamp"
                + " integer, subject text, flagRead"
                + " integer, flagLoaded integer, flagFavorite"
                + " integer, flagAttachment integer, flags"
                + " integer, draftInfo integer, messageId"
                + " text, accountKey integer, "
                + "conversationKey text not null, fromList"
                + " text, toList text, ccList"
                + " text, bccList text, replyToList"
                + " text, meetingInfo text, eventUid"
                + " text, snippet text, attachmentInfo"
                + " text, threadTopic text, "
                + "syncData text, flagSeen integer, "
                + "availabilityText text, eventId"
                + " integer, eventServerId text, "
                + "userAppliedIRMTemplateId text, "
                + "smimeProcessedState integer default 0, "
                + "smimeMessageType integer default 0, "
                + "smimeSigningCertTrust integer default " + EmailContent.CertTrustStatus.UNKNOWN_TRUST.ordinal() + ", "
                + "smimeSigningCertAlias text, "
                + "emailServiceStatus integer, "
                + "classification text, "
                + "conversationIndex BLOB, "
                + "searchQuery text, "
                + "signatureAlgoNid integer default " + PolicyAlgorithms.DEFAULT_NID + ", "
                + "encryptionAlgoNid integer default " + PolicyAlgorithms.DEFAULT_NID + ", "
                + "importanceLevel integer default 1, "
                + "msipLabelData text, "
                + "sender text, "
                + "readReceiptRequested integer default 0 " + ")";
        db.execSQL("create table Message" + columns);
        // Each name yields one index named message_ plus the column, such as message_flagRead.
        String[] indexColumnNames = { // Add index for Message.timeStamp column
        "timeStamp",
                // Add index for Message.flagRead column
                // Add index for Message.flagLoaded column
                "flagRead", "flagLoaded",
                // Add index for Message.conversationKey column
                "conversationKey",
                // Add index for Message.eventUid column
                "eventUid",
                // Add index for Message.smimeProcessedState column
                "smimeProcessedState"
        };
        for (String indexColumnName : indexColumnNames) {
            db.execSQL(createIndexSql("Message", indexColumnName));
        }
        // Unique relationship between account and message id
        db.execSQL("create unique index " + "Message".toLowerCase() + "_accountMessageId"
                + " on Message (accountKey, messageId);");
    }

    /**
     * The link table between messages and mailboxes, so one message can sit in several mailboxes.
     * The count triggers on this table keep Mailbox totals, so links should be added and removed
     * as rows rather than bypassed.
     */
    public static void createMessageToMailboxTable(@NonNull2 SqlDatabase db) {
        String table = "MessageToMailbox";
        String columns = " (_id integer primary key autoincrement, "
                + "messageKey integer not null, "
                + "mailboxKey integer not null, "
                + "syncServerId text);";
        db.execSQL("create table " + table + columns);

        // Unique message id + mailbox id
        db.execSQL("create unique index " + table.toLowerCase() + "_messageMailbox" + " on " + table + " ("
                + "messageKey, mailboxKey);");

        // Index on mailbox key + server id
        db.execSQL("create index " + table.toLowerCase() + "_mailboxServerId" + " on " + table + " ("
                + "mailboxKey, syncServerId);");
    }

    /**
     * Each executeSQL call for an index uses createIndexSql, giving names such as
     * operation_isStarted. isStarted defaults to 0.
     */
    public static void createOperationTable(@NonNull2 SqlDatabase db) {
        // Create the operation table
        db.execSQL("create table Operation (_id integer primary key autoincrement, "
                + "action text not null, messageKey"
                + " integer not null, srcMailboxKey"
                + " integer not null, srcServerId"
                + " text, accountKey"
                + " integer not null, executeCount"
                + " integer, isComplete"
                + " integer, isStarted"
                + " integer default 0, value1"
                + " text, value2"
                + " text, value3"
                + " text, value4"
                + " text, value5"
                + " text, value6" + " text)");
        String[] indexCols = { "action", "messageKey", "srcMailboxKey",
                "accountKey", "isComplete", "isStarted"
        };
        for (String indexCol : indexCols) {
            db.execSQL(createIndexSql("Operation", indexCol));
        }
        // Delete Operations if we delete the corresponding account
        db.execSQL("create trigger Operation_delete_account before delete on Account"
                + " for each row begin delete from Operation where "
                + "accountKey=old._id; end");
    }

    /**
     * Runs after the account row is removed and deletes the outgoing IRM templates whose accountID
     * matches.
     */
    public static void createIrmAccountDeleteTrigger(@NonNull2 SqlDatabase db) {
        String trigger = "create trigger irm_account_delete"
                + " after delete on Account for each row begin delete from "
                + "IRMOutgoingMailRestrictions where accountID"
                + "=old._id; end";
        db.execSQL(trigger);
    }

    public static void createIrmOutgoingMailRestrictionsTable(@NonNull2 SqlDatabase db) {
        String table = "IRMOutgoingMailRestrictions";
        String columns = " (_id integer primary key autoincrement, "
                + "templateID text, "
                + "templateName text, "
                + "templateDescription text, "
                + "accountID integer);";
        // Rows are tied to accounts only through accountID. irm_account_delete clears them.
        db.execSQL("create table " + table + columns);
    }

    /**
     * Creates the trigger that deletes a message's attachments, mailbox links and references
     * along with the message.
     *
     * @param db the database
     */
    public static void createMessageDeleteTrigger(@NonNull2 SqlDatabase db) {
        // Runs before the message row goes, so the count triggers fired by removing its
        // MessageToMailbox rows can still read its flagRead.
        db.execSQL("create trigger message_delete before delete on Message"
                + " begin" + " delete from Attachment where "
                + "messageKey=old._id; delete from "
                + "MessageToMailbox where messageKey=old."
                + "_id; delete from MessageReference where "
                + "messageKey=old._id; end");
    }

    /**
     * Both columns are indexed, so lookups by owning message and by reference text avoid full
     * scans. message_delete removes rows by messageKey.
     */
    public static void createMessageReferenceTable(@NonNull2 SqlDatabase db) {
        db.execSQL("create table MessageReference (_id"
                + " integer primary key autoincrement, messageKey"
                + " integer not null, reference text not null);");
        db.execSQL(createIndexSql("MessageReference", "messageKey"));
        db.execSQL(createIndexSql("MessageReference", "reference"));
    }

    /**
     * _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a deleted
     * highest row. The ids stored here are text, and no trigger removes rows.
     */
    public static void createMessageEventMappingTable(@NonNull2 SqlDatabase db) {
        db.execSQL("CREATE TABLE MessageEventMapping ("
                + "_id INTEGER PRIMARY KEY,"
                + "message_id TEXT,"
                + "event_id TEXT,"
                + "server_id TEXT" + ");");
    }
}
