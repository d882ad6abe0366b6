/*
 * Brings an existing provider database up to the current schema by running a chain of numbered
 * migration steps from upgrade(), each one guarded by the stored version it replaces. Steps run in
 * ascending order, so a database several versions behind passes through every intermediate step in
 * one call, and later steps rely on earlier ones. For example, the Certificate table is created in
 * the step below 30 and then altered in the steps below 31, 36 and 43. Most steps catch
 * SQLException and log it so that later steps still run, while some let the exception escape. The
 * class keeps no state of its own beyond constants, and every step works directly on the passed
 * database.
 */
package com.jalvidor.email.provider;

import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalvidor.common.database.ProviderDatabase;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.R;
import com.jalvidor.email.ResourceHelper;
import com.jalvidor.email.activity.setup.AccountSettingsUtils;
import com.jalvidor.email.prefs.InsecurePreferencesUpgradeReceiver;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.email.smime.storage.CertificateManager;
import app.mail.body.AppointmentIdParser;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;
import com.jalvidor.emailcommon.utility.Utility;
import com.jalvidor.exchange.Eas;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.Address;

import java.util.HashMap;
import java.util.Map;

class DatabaseUpgrader {

    /**
     * Every log line from the migration steps is written under this tag.
     */
    private static final String TAG = LogTag.getLogTag() + "/EmailProvider";

    /**
     * Shared selection for single-row updates by primary key; the row id is supplied as the only
     * bind argument.
     */
    private static final String ID_WHERE_CLAUSE = "_id=?";

    // Used to get and update the addresses
    private static final int[] MESSAGE_ADDRESS_COLUMN_INDEXES = new int[] {
            18, 17,
            15,
            19,
            16
    };

    /**
     * Entry i here names the column that MESSAGE_ADDRESS_COLUMN_INDEXES[i] reads, so the two
     * arrays must keep the same length and order.
     */
    private static final String[] MESSAGE_ADDRESS_COLUMN_NAMES = new String[] {
            "bccList",
            "ccList",
            "fromList",
            "replyToList",
            "toList"
    };


    /**
     * Each block runs when oldVersion is below its threshold, so a database at 42 runs only the
     * steps guarded by 43 and 44, while one at 3 runs all of them. Thresholds skip some numbers
     * (there is no 10 or 12 block), and oldVersion 9 or 10 both enter the block guarded by 11. The
     * order of the blocks is the migration order and must be kept when new steps are appended at
     * the end.
     */
    static void upgrade(@NonNull Context context, @NonNull ProviderDatabase db, int oldVersion, int newVersion) {
        // Failures here are logged inside the block, so the later steps still run on a partly
        // upgraded database.
        if (oldVersion < 4) {
            try {
                db.execSQL("UPDATE Action SET sortOrder=9 WHERE key=\"read\"");
                LogUtils.info(TAG, "EmailProvider.db upgraded from version 3 to 4");
            } catch (SQLException e) {
                LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 3 to 4");
            }
        }

        if (oldVersion < 5) {
            try {
                db.execSQL("UPDATE Action SET sortOrder=10 WHERE key=\"quick\"");
                db.execSQL("UPDATE Action SET sortOrder=2 WHERE key=\"flag\"");
            } catch (SQLException e) {
                LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 4 to 5");
            }
        }

        if (oldVersion < 6) {
            assignAccountColors(context, db);
        }

        if (oldVersion < 7) {
            splitMessageAddresses(db);
        }

        if (oldVersion < 8) {
            setDraftsMailboxServerId(context, db);
        }

        if (oldVersion < 9) {
            replaceMailboxDeleteTrigger(db);
        }

        if (oldVersion < 11) {
            addMessageAvailabilityText(db);
        }

        if (oldVersion < 13) {
            fixAccountTypesAndFlags(context, db);
        }

        if (oldVersion < 14) {
            addMessageEventId(db);
        }

        if (oldVersion < 15) {
            addAccountHostAuthKeyCal(db);
        }

        if (oldVersion < 16) {
            addMessageEventUid(db);
        }

        if (oldVersion < 17) {
            setAccountFlagsForProtocolVersion(db);
        }

        if (oldVersion < 18) {
            setMailboxFlagsForEas(db);
        }

        if (oldVersion < 19) {
            applyCreatorChanges18(db);
        }

        if (oldVersion < 20) {
            setFirstAccountDefault(db);
        }
        if (oldVersion < 21) {
            applyCreatorSchema20(db);
        }

        if (oldVersion < 22) {
            addAttachmentUiDestinationPath(db);
        }

        if (oldVersion < 23) {
            addAccountOutOfOffice(db);
        }

        if (oldVersion < 24) {
            createMailboxIndexes(db);
        }

        if (oldVersion < 25) {
            addAttachmentCipherKey(db);
        }

        if (oldVersion < 26) {
            applyIrmSchemaChanges(db);
        }

        if (oldVersion < 27) {
            addAccountThrottleColumns(db);
        }

        if (oldVersion < 28) {
            backUpDatabaseKey(context);
        }

        if (oldVersion < 29) {
            addCredentialAuthState(db);
        }

        if (oldVersion < 30) {
            addSmimeColumns(db);
        }

        if (oldVersion < 31) {
            addCertificateAccountId(db);
        }

        if (oldVersion < 32) {
            resetDefaultSignature(context, db);
        }

        if (oldVersion < 33) {
            updateExchangeHostAddress(db);
        }

        if (oldVersion < 34) {
            resetAccountPasswords(context, db);
        }

        if (oldVersion < 35) {
            addMessageEventServerId(db);
        }

        if (oldVersion < 36) {
            addCertificateRevocationColumns(db);
        }

        if (oldVersion < 37) {
            setFlagActionColor(db);
        }

        if (oldVersion < 38) {
            setExchangeAccountFlags(db);
        }

        if (oldVersion < 39) {
            migrateOutbox(db);
        }

        if (oldVersion < 40) {
            deleteLikeAction(db);
        }

        if (oldVersion < 41) {
            addMessageMobileFlowsResponse(db);
        }

        if (oldVersion < 42) {
            addAccountSyncCalLookback(db);
        }

        if (oldVersion < 43) {
            addCertificateValidCa(context, db);
        }

        if (oldVersion < 44) {
            addMailboxMessageUnreadCount(db);
        }
    }

    /**
     * Add a color column and assign a color to each account
     */
    private static void assignAccountColors(@NonNull Context context, @NonNull ProviderDatabase db) {
        try {
            db.execSQL("ALTER TABLE Account ADD color integer");

            final Cursor accounts = db.rawQuery("SELECT _id FROM Account", (String[]) null);
            if (accounts != null) {
                final Map<Long, Integer> colorMap = new HashMap<>();
                try {
                    while (accounts.moveToNext()) {
                        final long id = accounts.getLong(0);
                        final int color = ResourceHelper.getInstance(context)
                                .getColorForAccount(id);
                        colorMap.put(id, color);
                    }
                } finally {
                    accounts.close();
                }

                // Assign colors
                for (Map.Entry<Long, Integer> entry : colorMap.entrySet()) {
                    // Colours are written as strings through bind arguments; with id 7 and colour
                    // -16776961, the statement becomes UPDATE Account SET color='-16776961' WHERE
                    // _id='7'.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        db.execSQLWithArgs("UPDATE Account SET color=? WHERE _id=?",
                                new String[]{String.valueOf(entry.getValue()), String.valueOf(entry.getKey())});
                    }
                }
            }
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 5 to 6");
        }
    }

    /**
     * Populates the to, from, cc, bcc and replyTo fields from the packed string to a comma
     * separated list.
     */
    private static void splitMessageAddresses(@NonNull ProviderDatabase db) {
        try {
            final Cursor messages = db.query("Message", EmailContent.Message.CONTENT_PROJECTION, null,
                    null, null, null, null);

            final ContentValues newAddresses = new ContentValues();
            final String[] updateMessageId = new String[1];

            try {
                while (messages.moveToNext()) {
                    // Collect the packed list of recipients for the message
                    for (int i = 0; i < MESSAGE_ADDRESS_COLUMN_INDEXES.length; i++) {
                        // Each packed value is unpacked into Address objects and re-serialized
                        // with Address.toHeader, and the result is stored under the matching name
                        // from MESSAGE_ADDRESS_COLUMN_NAMES.
                        final Address[] addresses =
                                Address.unpack(messages.getString(
                                        MESSAGE_ADDRESS_COLUMN_INDEXES[i]));
                        final String addressesList = Address.toHeader(addresses);
                        newAddresses.put(MESSAGE_ADDRESS_COLUMN_NAMES[i], addressesList);
                    }

                    // Column 0 of the projection is read as the message id for the _id=? update.
                    updateMessageId[0] = messages.getString(0);

                    db.update("Message", newAddresses, ID_WHERE_CLAUSE,
                            updateMessageId);
                }
            } finally {
                messages.close();
            }

        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 6 to 7");
        }
    }

    /**
     * Set the server id for the local drafts folder.
     */
    private static void setDraftsMailboxServerId(@NonNull Context context,
            @NonNull ProviderDatabase db) {

        try {
            // 3 is the drafts mailbox type
            db.execSQLWithArgs("UPDATE Mailbox SET serverId=? WHERE type=?",
                    new String[]{context.getString(R.string.mailbox_name_local_drafts),
                            String.valueOf(3)});
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 7 to 8");
        }
    }

    /**
     * Replaces the mailbox delete trigger with one that fires before each Mailbox row is removed.
     * It first deletes messages whose only MessageToMailbox link is to the doomed mailbox (groups
     * of one link row whose mailboxKey matches). Then it removes that mailbox's link rows,
     * SmartMailbox rows and CustomMailboxAssoc rows. The message delete must come before the link
     * delete, because the subquery finds the single-link messages through those link rows. If the
     * drop throws, the create is skipped by the catch.
     */
    private static void replaceMailboxDeleteTrigger(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("drop trigger mailbox_delete");
            db.execSQL("create trigger mailbox_delete before delete on Mailbox begin " +
                    "delete from Message where _id in (select messageKey from MessageToMailbox" +
                    " group by messageKey having mailboxKey=old._id and count(messageKey)=1); " +
                    "delete from MessageToMailbox where mailboxKey=old._id; " +
                    "delete from SmartMailbox where mailboxKey=old._id; " +
                    "delete from CustomMailboxAssoc where mailboxKey=old._id; " +
                    "end");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 8 to 9");
        }
    }

    /**
     * Adds a nullable text column; existing messages get NULL for it.
     */
    private static void addMessageAvailabilityText(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("ALTER TABLE Message ADD availabilityText text");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 10 to 11");
        }
    }

    /**
     * For each account, the domain after the first '@' is looked up as a vendor provider. If that
     * provider's type is AOL, the stored accountType is overwritten with the AOL ordinal.
     * Separately, if the type stored in the row is not enabled for this build, bit 0x20000 is
     * cleared from flags. Both decisions use the values read from the cursor, so the enabled check
     * sees the stored type even when the first branch has just rewritten it.
     */
    private static void fixAccountTypesAndFlags(@NonNull Context context,
            @NonNull ProviderDatabase db) {

        // Update accounts that are mis-classified
        try {

            final Cursor accounts = db.query("Account",
                    new String[]{"_id", "emailAddress", "accountType", "flags"}, null, null, null, null, null);
            if (accounts != null) {
                try {
                    while (accounts.moveToNext()) {
                        final long id = accounts.getLong(0);
                        final String emailAddres = accounts.getString(1);
                        final int typeInt = accounts.getInt(2);
                        final int flags = accounts.getInt(3);

                        final VendorPolicyProvider provider = AccountSettingsUtils.lookupProvider(
                                context, emailAddres.split("@")[1], Account.Type.INVALID.ordinal());

                        // provider.accountType is an ordinal and is mapped back through
                        // Account.Type.values(), so stored account types depend on the declaration
                        // order of that enum.
                        if (provider != null && Account.Type.values()[provider.accountType] ==
                                Account.Type.AOL) {
                            final ContentValues content = new ContentValues(1);
                            content.put("accountType", Account.Type.AOL.ordinal());
                            db.update("Account", content, ID_WHERE_CLAUSE,
                                    new String[]{String.valueOf(id)});
                        }
                        final Account.Type type = Account.Type.values()[typeInt];
                        if(!Account.isTypeEnabled(context, type)) {
                            final ContentValues content = new ContentValues(1);
                            // Only bit 0x20000 is cleared and every other flag bit is preserved;
                            // with flags 0x20081 the result is 0x00081.
                            content.put("flags", flags & ~0x20000);
                            db.update("Account", content, ID_WHERE_CLAUSE,
                                    new String[]{String.valueOf(id)});
                        }
                    }
                } finally {
                    accounts.close();
                }
            }
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 12 to 13");
        }
    }


    private static void addMessageEventId(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("ALTER TABLE Message ADD eventId integer");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 13 to 14");
        }
    }


    private static void addAccountHostAuthKeyCal(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("ALTER TABLE Account ADD hostAuthKeyCal integer");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 14 to 15");
        }
    }

    /**
     * Adds the eventUid column and its index, then fills it from the UID value parsed out of each
     * non-null meetingInfo. The ALTER and the index run outside the transaction, while the per-row
     * updates run inside it.
     */
    private static void addMessageEventUid(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("ALTER TABLE Message ADD eventUid text");
            db.execSQL(DatabaseCreator.createIndexSql("Message", "eventUid"));

            // Set the event uid for all packed meeting info strings
            final Cursor messages = db.rawQuery(
                    "SELECT _id, meetingInfo FROM Message WHERE meetingInfo NOT NULL",
                    (String[]) null);

            // Under the begin, mark-successful, end pattern, the updates are kept only if the loop
            // reaches setTransactionSuccessful. An exception from any row rolls back every
            // eventUid written in this loop, and the column stays NULL.
            db.beginTransaction();
            try {
                while (messages.moveToNext()) {
                    final AppointmentIdParser meetingInfo = new AppointmentIdParser(messages.getString(1));
                    db.execSQLWithArgs("UPDATE Message SET eventUid=? WHERE _id=?",
                            new String[]{meetingInfo.getValue("UID"),
                                    messages.getString(0)});
                }
                db.setTransactionSuccessful();
            } finally {
                // The transaction is ended before the cursor is closed, and both happen whether or
                // not the loop finished.
                db.endTransaction();
                messages.close();
            }
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 15 to 16");
        }
    }

    /**
     * Set flag 128 on every account that has a protocol version
     */
    private static void setAccountFlagsForProtocolVersion(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("UPDATE Account SET flags=flags|128" +
                    " WHERE protocolVersion NOT NULL AND protocolVersion!=''");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 16 to 17");
        }
    }

    /**
     * Set flag 128 on the mailboxes of type 3 and 4 that belong to EAS accounts.
     */
    private static void setMailboxFlagsForEas(@NonNull ProviderDatabase db) {
        try {
            final String sql = "UPDATE Mailbox SET flags=flags|128" +
                    " WHERE _id IN (SELECT m._id FROM Mailbox AS m" +
                    " INNER JOIN Account AS a ON m.accountKey=a._id" +
                    " INNER JOIN HostAuth AS ha ON a.hostAuthKeyRecv=ha._id" +
                    " WHERE m.type IN (3,4)" +
                    " AND ha.protocol=? AND (m.flags & 128" +
                    ") == 0)";
            db.execSQLWithArgs(sql, new String[]{"eas"});
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 17 to 18");
        }
    }

    /**
     * The schema work for this version lives in DatabaseCreator. An SQLException from it is logged
     * and the upgrade continues with the next step.
     */
    private static void applyCreatorChanges18(@NonNull ProviderDatabase db) {
        try {
            DatabaseCreator.upgradeToVersion19(db);
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 18 to 19");
        }
    }

    /**
     * Marks as default only the account with the lowest _id. Other accounts' isDefault values are
     * not touched, and on an empty Account table the subquery yields NULL and no row matches.
     */
    private static void setFirstAccountDefault(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("UPDATE Account SET isDefault=1 WHERE _id=" +
                    "(SELECT _id FROM Account ORDER BY _id ASC LIMIT 1)");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 19 to 20");
        }
    }

    private static void applyCreatorSchema20(@NonNull ProviderDatabase db) {
        try {
            DatabaseCreator.upgradeToVersion21(db);
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 20 to 21");
        }
    }

    private static void addAttachmentUiDestinationPath(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("ALTER TABLE Attachment ADD uiDestinationPath text");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 21 to 22");
        }
    }

    private static void addAccountOutOfOffice(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("ALTER TABLE Account ADD out_of_office text");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 22 to 23");
        }
    }

    /**
     * The old single-column mailbox_serverId index is dropped if present, and three composite
     * indexes are created with IF NOT EXISTS. Running the step on a database that already has them
     * therefore does not raise.
     */
    private static void createMailboxIndexes(@NonNull ProviderDatabase db) {
        try {
            // Remove the old mailbox index
            db.execSQL("DROP INDEX IF EXISTS mailbox_serverId");

            db.execSQL("create index if not exists mailbox_typeAccountKey on Mailbox (type, " +
                    "accountKey);");
            // The table name is lower-cased into the index name, so this creates
            // messagetomailbox_mailboxServerId on (mailboxKey, syncServerId).
            db.execSQL("create index if not exists " + "MessageToMailbox".toLowerCase() +
                    "_mailboxServerId on MessageToMailbox" +
                    " (mailboxKey, syncServerId);");
            // Same pattern for search results, producing searchmessagetomailbox_mailboxServerId.
            db.execSQL("create index if not exists " + "SearchMessageToMailbox".toLowerCase() +
                    "_mailboxServerId on SearchMessageToMailbox" +
                    " (mailboxKey, syncServerId);");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 23 to 24");
        }
    }

    private static void addAttachmentCipherKey(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("ALTER TABLE Attachment ADD cipherKey text");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 24 to 25");
        }
    }

    /**
     * The IRM tables are created before the indexes and triggers, which must name an existing
     * table. The Message column is added last, so a failure in any DatabaseCreator call also skips
     * it.
     */
    private static void applyIrmSchemaChanges(@NonNull ProviderDatabase db) {
        try {
            DatabaseCreator.addIrmTables(db);
            DatabaseCreator.addIrmIndexes(db);
            DatabaseCreator.addIrmTriggers(db);
            DatabaseCreator.addIrmViews(db);

            db.execSQL("alter table Message add column userAppliedIRMTemplateId text ;");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 25 to 26");
        }
    }

    /**
     * The three columns are added one statement at a time. If one fails, the later ones are
     * skipped. Existing accounts read 0 for the two integer columns and NULL for the reason.
     */
    private static void addAccountThrottleColumns(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("alter table Account add throttled_until" +
                    " integer default 0");
            db.execSQL("alter table Account add " +
                    "throttled_error_count integer default 0");
            db.execSQL("alter table Account add " +
                    "throttled_error_reason text");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 26 to 27");
        }
    }

    /**
     * Makes no schema change. It only backs up the database key through
     * InsecurePreferencesUpgradeReceiver when the key manager reports no backed-up key, meaning
     * null or empty according to TextUtils.isEmpty.
     */
    private static void backUpDatabaseKey(@NonNull Context context) {
        if (TextUtils.isEmpty(ObjectGraphController.getObjectGraph().getDbKeyManager().getBackedUpKey())) {
            LogUtils.info(TAG, "App DB key is not backed up during database upgrade - backing up");
            InsecurePreferencesUpgradeReceiver.backUpDatabaseKey(context);
        }
    }

    /**
     * This step has no try/catch, so an SQLException from the ALTER leaves upgrade() and no later
     * step runs.
     */
    private static void addCredentialAuthState(@NonNull ProviderDatabase db) {
        db.execSQL("alter table Credential add " +
                "authState text");
    }

    /**
     * classification is always added. The remaining S/MIME columns, the Certificate table and the
     * smimeProcessedState index are added only when no Certificate table exists yet. A database
     * that already has that table receives just the classification column.
     */
    private static void addSmimeColumns(@NonNull ProviderDatabase db) {
        try {
            db.execSQL("alter table Message add " +
                    "classification text");

            if(!tableExists("Certificate", db)) {
                db.execSQL("ALTER TABLE Message ADD smimeProcessedState"
                        + " INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE Message ADD smimeMessageType"
                        + " INTEGER DEFAULT 0");
                // The default is the ordinal of UNKNOWN_TRUST, so stored trust values depend on
                // the declaration order of CertTrustStatus.
                db.execSQL("ALTER TABLE Message ADD smimeSigningCertTrust"
                        + " INTEGER DEFAULT " + EmailContent.CertTrustStatus.UNKNOWN_TRUST.ordinal());
                db.execSQL("ALTER TABLE Message ADD smimeSigningCertAlias"
                        + " TEXT");

                // Add email service status
                db.execSQL("ALTER TABLE Message ADD emailServiceStatus INTEGER");

                // Add the new email sMime flags to the Account table
                db.execSQL("ALTER TABLE Account ADD smime_flags INTEGER");

                // Add the new Signing and Encrypt Certificate Aliases to the Account table
                db.execSQL("ALTER TABLE Account ADD smime_signing_alias TEXT");
                db.execSQL("ALTER TABLE Account ADD smime_encrypt_alias TEXT");

                // The table is created before the index on Message, and both come after all the
                // Message and Account columns have been added.
                CertificateManager.createCertificateTable(db);
                db.execSQL(DatabaseCreator.createIndexSql("Message", "smimeProcessedState"));
            }
        } catch (net.sqlcipher.SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 29 to 30");
        }
    }

    /**
     * Depends on the Certificate table from the step below 30. The accountId column is added
     * before CertificateManager.migrateCertificates runs, and the UPDATE runs last. Every
     * certificate row is then assigned the id returned by the scalar subquery: the account with
     * bit 2097152 set, NULL if there is none, or the first matching row if several have it.
     * Exceptions are not caught here.
     */
    private static void addCertificateAccountId(ProviderDatabase db) {
        db.execSQL("ALTER TABLE Certificate ADD accountId INTEGER");
        CertificateManager.migrateCertificates(db);
        db.execSQL("UPDATE Certificate SET accountId = (SELECT _id from Account WHERE ( flags & " +
                "2097152 ) != 0)");
    }

    /**
     * Checks sqlite_master for any schema object whose tbl_name equals the given name, which
     * covers the table itself and anything defined on it. A null cursor reports false.
     */
    private static boolean tableExists(String tableName, ProviderDatabase db) {
        boolean exists = false;
        final Cursor c = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", (String[]) null);

        if(c != null) {
            try {
                exists = c.getCount() > 0;
            } finally {
                c.close();
            }
        }
        return exists;
    }

    /**
     * Only accounts whose signature exactly equals the previous default string get the new
     * default. Signatures the user changed are left alone, and with no matching rows nothing is
     * written.
     */
    private static void resetDefaultSignature(@NonNull Context context, @NonNull ProviderDatabase db) {
        final ContentValues values = new ContentValues(1);
        values.put("signature", context.getString(R.string.preferences_default_signature));
        db.update("Account", values, "signature = ?",
                new String[] { context.getString(R.string.previous_preferences_default_signature) });
    }

    /**
     * Only the first row of the cursor is used. The = comparison against the subquery also reduces
     * to a single hostAuthKeyRecv when several accounts carry bit 2097152. With no such account,
     * the cursor is empty and nothing is updated.
     */
    private static void updateExchangeHostAddress(@NonNull ProviderDatabase db) {
        // Update the receive host address of the account with flag 2097152 set
        final Cursor accounts = db.rawQuery("SELECT _id,Address FROM HostAuth WHERE _id = (SELECT hostAuthKeyRecv from " +
                "Account WHERE ( flags & 2097152 ) != 0)", (String[]) null);
        try {
            if(accounts != null && accounts.moveToFirst()) {
                final int id = accounts.getInt(0);
                final String rawDomain = accounts.getString(1);
                final ContentValues values = new ContentValues(1);
                // The stored Address of that one HostAuth row is replaced with the value returned
                // by Utility.normalizeHostAddress for it.
                values.put("Address", Utility.normalizeHostAddress(rawDomain));
                db.update("HostAuth", values, "_id = ?",
                        new String[] { String.valueOf(id) });
            }
        } finally {
            if(accounts != null) {
                accounts.close();
            }
        }
    }

    // Clear the passwords stored for the system accounts
    private static void resetAccountPasswords(@NonNull Context context, @NonNull ProviderDatabase db) {
        // Joins each account to its receive HostAuth and reads the email address (column 0) and
        // protocol (column 1). AccountChecker maps the protocol to a system account type. The
        // Android AccountManager account with that name and type then has its password set to
        // null.
        final Cursor accountCursor = db.rawQuery("SELECT emailAddress, protocol FROM Account, HostAuth WHERE HostAuth._id = hostAuthKeyRecv", (String[]) null);
        if (accountCursor != null) {
            final AccountManager accountManager = AccountManager.get(context);

            try {
                while (accountCursor.moveToNext()) {
                    final AccountChecker.AccountCheckResult serviceInfo = AccountChecker.getServiceInfo(context, accountCursor.getString(1));
                    final android.accounts.Account systemAccount = new android.accounts.Account(accountCursor.getString(0), serviceInfo.accountType);
                    accountManager.setPassword(systemAccount, null);
                }
            } finally {
                accountCursor.close();
            }
        }
    }

    /**
     * Adds a nullable text column with no default; exceptions are not caught here.
     */
    private static void addMessageEventServerId(@NonNull ProviderDatabase db) {
        db.execSQL("ALTER TABLE Message ADD eventServerId TEXT");
    }

    /**
     * Depends on the Certificate table. The three integer columns carry defaults that fill
     * existing rows. After the last ALTER, configurationGroupID is copied from alias for rows
     * whose type equals the PKCS12 ordinal, so that mapping follows the declaration order of
     * CertType. Comparisons on the new column ignore case because of COLLATE NOCASE.
     */
    private static void addCertificateRevocationColumns(ProviderDatabase db) {
        // Revocation Status
        db.execSQL("ALTER TABLE Certificate ADD revocationStatus INTEGER DEFAULT 2");

        // Revocation Status Next Update Time
        db.execSQL("ALTER TABLE Certificate ADD revocationStatusNextUpdateTime INTEGER DEFAULT 0");

        // Revocation Check Retry Count
        db.execSQL("ALTER TABLE Certificate ADD revocationCheckRetryCount INTEGER DEFAULT 0");

        db.execSQL("ALTER TABLE Certificate ADD configurationGroupID TEXT COLLATE NOCASE");
        db.execSQL("UPDATE Certificate SET configurationGroupID=alias WHERE type="+ CertificateManager.CertType.PKCS12.ordinal());
    }

    private static void setFlagActionColor(@NonNull ProviderDatabase db) {
        // Color.parseColor turns the ARGB hex string into a signed int, which is concatenated into
        // the SQL as a decimal literal.
        final int flagActionColor = Color.parseColor("#FFE62700");
        final String query = "UPDATE Action"
                + " SET swipeIcon='ic_swipe_flag'" + ", "
                + "gridIcon='ic_action_flag'" + ", "
                + "color=" + flagActionColor
                + " WHERE key=\"flag\"";
        try {
            db.execSQL(query);
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 36 to 37");
        }
    }

    /**
     * Sets bit 8388608 on accounts whose stored accountType equals the ordinal of any of the four
     * listed types, keeping all other flag bits. The types are matched by ordinal, so reordering
     * Account.Type would change which rows match. The conversationIndex column is added only if
     * the flag update succeeds.
     */
    private static void setExchangeAccountFlags(@NonNull ProviderDatabase db) {
        try {
            String query = "UPDATE Account SET flags = (flags | 8388608 ) WHERE accountType = " + Account.Type.EXCHANGE.ordinal() +
                    " OR accountType = " + Account.Type.LANRILOR.ordinal() +
                    " OR accountType = " + Account.Type.OFFICE365.ordinal() +
                    " OR accountType = " + Account.Type.LOTUS.ordinal() + " ;";
            db.execSQL(query);
            // Add the conversation index column to messages
            db.execSQL("ALTER TABLE Message ADD conversationIndex blob");
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 37 to 38");
        }
    }

    /**
     * Public entry to the outbox migration; it delegates all work to createSendMailOperations.
     */
    public static void migrateOutbox(@NonNull ProviderDatabase db) {
        createSendMailOperations(db);
    }

    /**
     * Runs the query from buildOutboxQuery and, for each outbox message it returns, asks
     * createSendMailOperation to queue a send operation. A -1 result is logged and the loop moves
     * on to the next message. Exceptions are not caught here, and the cursor is closed in every
     * case.
     */
    private static void createSendMailOperations(@NonNull ProviderDatabase db) {
        Cursor cursor = null;

        String sql = buildOutboxQuery();

        try {
            cursor = db.rawQuery(sql, (String[]) null);

            if (cursor == null) {
                return;
            }

            while (cursor.moveToNext()) {
                long messageId = cursor.getLong(0);
                long accountId = cursor.getLong(1);

                long operationId = createSendMailOperation(db, messageId, accountId);

                if (operationId == -1L) {
                    final String err = "error creating a new send mail record for a message in outbox";
                    LogUtils.error(TAG, err);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts an Operation row only when hasSendMailOperation reports none for this message.
     * Returns 0 when it skips the insert, or the insert's own return value otherwise; the caller
     * treats -1 as failure. The new row starts with executeCount 0 and srcMailboxKey 0.
     */
    private static long createSendMailOperation(@NonNull ProviderDatabase db, long messageId, long accountId) {
        if (!hasSendMailOperation(db, messageId)) {
            ContentValues values = new ContentValues(5);
            values.put("action", "SendMailOperation");
            values.put("messageKey", messageId);
            values.put("accountKey", accountId);
            values.put("executeCount", 0);
            values.put("srcMailboxKey", 0);

            return db.insert("Operation", null, values);
        }

        return 0L;
    }

    /**
     * Counts Operation rows whose messageKey and action match the bound arguments. The result is
     * true only when the count is exactly 1.
     */
    private static boolean hasSendMailOperation(ProviderDatabase db, long messageId) {
        Cursor cursor = null;

        String[] projection = {"_id"};
        String[] args = {String.valueOf(messageId), "SendMailOperation"};
        String where = "messageKey" + " =? " +
                " AND " + "action" + " =? ";

        try {
            cursor = db.query("Operation", projection, where, args, null, null, null);

            return cursor.getCount() == 1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Produces: Select messageKey,Message.accountKey FROM MessageToMailbox INNER JOIN Mailbox ON
     * MessageToMailbox.mailboxKey = Mailbox._id INNER JOIN Message ON Message._id =
     * MessageToMailbox.messageKey WHERE type = 4. The column order is what
     * createSendMailOperations relies on: message id at index 0 and account id at index 1. The
     * unqualified type column belongs to Mailbox among the joined tables.
     */
    @NonNull
    private static String buildOutboxQuery() {
        StringBuilder sql = new StringBuilder();
        sql.append("Select ")
                .append("messageKey").append(",")
                .append("Message").append(".").append("accountKey")
                .append(" FROM ")
                .append("MessageToMailbox").append(" INNER JOIN ")
                .append("Mailbox").append(" ON ")
                .append("MessageToMailbox").append(".").append("mailboxKey")
                .append(" = ")
                .append("Mailbox").append(".").append("_id").append(" INNER JOIN ")
                .append("Message").append(" ON ")
                .append("Message").append(".").append("_id")
                .append(" = ")
                .append("MessageToMailbox").append(".").append("messageKey")
                .append(" WHERE ")
                .append("type")
                .append(" = ")
                .append(4);

        return sql.toString();
    }

    /**
     * Removes every Action row whose key is "like"; if there is none, nothing changes.
     */
    private static void deleteLikeAction(@NonNull ProviderDatabase db) {
        final String query = "DELETE FROM Action"
                + " WHERE key =\"like\"";
        try {
            db.execSQL(query);
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 38 to 39");
        }
    }

    private static void addMessageMobileFlowsResponse(@NonNull ProviderDatabase db) {
        final String query = "ALTER TABLE Message ADD mobileFlowsResponse TEXT";
        try {
            db.execSQL(query);
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 38 to 39");
        }
    }

    /**
     * Existing accounts receive Eas.DEFAULT_SYNC_CAL_LOOKBACK as their value for the new column
     * through the column default.
     */
    private static void addAccountSyncCalLookback(@NonNull ProviderDatabase db) {
        final String query = "ALTER TABLE Account ADD syncCalLookback" +
                " integer default " + Eas.DEFAULT_SYNC_CAL_LOOKBACK;
        try {
            db.execSQL(query);
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 40 to 41");
        }
    }

    /**
     * CertificateManager.updateValidCaFlags runs only if the ALTER succeeds, so it can write to
     * the new isValidCA column. Rows it does not touch keep the default 0.
     */
    private static void addCertificateValidCa(@NonNull Context context, @NonNull ProviderDatabase db) {
        final String query = "ALTER TABLE Certificate ADD isValidCA INTEGER DEFAULT 0";
        try {
            db.execSQL(query);
            CertificateManager.updateValidCaFlags(context, db);
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 42 to 43");
        }
    }

    /**
     * The new column is added first, then the DatabaseCreator changes for this version are
     * applied. Both counters are then recomputed for every mailbox from its MessageToMailbox
     * links.
     */
    private static void addMailboxMessageUnreadCount(@NonNull ProviderDatabase db) {
        final String query = "ALTER TABLE Mailbox ADD messageUnreadCount INTEGER DEFAULT 0";
        try {
            db.execSQL(query);

            DatabaseCreator.upgradeToVersion44(db);

            // Update mailbox message and unread message counts
            String sql = "update Mailbox"
                    + " set messageCount = "
                    + "(SELECT COUNT(Message._id)"
                    + " FROM Message INNER JOIN MessageToMailbox"
                    + " ON messageKey = Message._id"
                    + " WHERE Message._id = messageKey"
                    + " AND mailboxKey = Mailbox._id )";

            db.execSQL(sql);

            // Same count restricted to flagRead=0. For a mailbox holding 3 messages of which 1 is
            // read, messageUnreadCount becomes 2.
            sql = "update Mailbox"
                    + " set messageUnreadCount = "
                    + "(SELECT COUNT(Message._id)"
                    + " FROM Message INNER JOIN MessageToMailbox"
                    + " ON messageKey = Message._id "
                    + " WHERE Message._id = messageKey"
                    + " AND mailboxKey = Mailbox._id"
                    + " AND flagRead=0)";

            db.execSQL(sql);
        } catch (SQLException e) {
            LogUtils.error(TAG, e, "Exception upgrading EmailProvider.db from 43 to 44");
        }
    }
}
