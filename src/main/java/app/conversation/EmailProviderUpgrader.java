/*
 * Upgrades an existing email provider SQLite database in place, from the schema version stored on
 * the device to the current one. upgradeDatabase hands off to applyUpgradeSteps, which compares
 * oldVersion with rising thresholds and calls one static step for each threshold passed, so an old
 * database runs every later step in order. Steps add columns, rebuild tables and triggers, and
 * rewrite stored data such as addresses, action colors, passwords, cipher keys and certificate
 * rows. Most steps log their own SQLException and let the chain go on, while steps without a catch
 * stop it. Several steps read tables or columns that earlier steps created, so the order of the
 * steps is fixed.
 */
package app.conversation;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import com.android.ex.photo.util.ImageUtils;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.ProviderConfig;
import com.jalvidor.common.utils.PreferenceUtils;

import db.keys.DbKeyStorage;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.email.smime.PolicyAlgorithms;
import com.jalvidor.email.smime.storage.CertUtility;
import com.jalvidor.email.smime.storage.CertificateManager;
import com.jalvidor.emailcommon.provider.DelegatedMailboxPermissions;
import com.jalvidor.emailcommon.provider.DelegatorToMailbox;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.VendorPolicyProvider;
import com.jalvidor.unified.providers.Address;

import com.jalvidor.email.ResourceHelper;
import app.prefs.TextFilters;
import app.debug.Asserts;
import app.di4.AppComponent;
import app.di4.ApplicationComponent;
import app.logging11.Logger2;
import app.logging11.Redactor;
import app.mail.body.AppointmentIdParser;
import db.keys.WrappedKey;
import exchange.protocol.EasProtocol;
import app.dbkey.SqlDatabase;

import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;
import org.json.JSONArray;
import org.json.JSONException;

import androidx.core.content.ContextCompat;

import smime.CertificateInfo;

import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable;

/**
 * Holds only static members and no instance state; each upgrade step receives the database, plus a
 * Context where it needs resources, so steps can also be called on their own.
 */
public class EmailProviderUpgrader {

    /**
     * Log tag shared by every step, built from the common log tag with a fixed suffix.
     */
    @Keep2
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailProvider";

    /**
     * Selection for updates keyed by primary key; callers pass the row id as the only argument.
     */
    public static final String ID_WHERE = "_id=?";

    /**
     * Prefix that stripCertAliasPrefix removes from every HostAuth certAlias and that
     * updateManagedCertAlias puts back for the managed account only.
     */
    public static final String CERT_ALIAS_PREFIX = "AccountAuthenticationCertificateId-";

    /**
     * Column of the old Delegator table that holds a comma-separated list of mailbox ids, read by
     * migrateDelegators.
     */
    public static final String MAILBOX_LIST = "mailbox_list";

    /**
     * Account column name, shared by the old Delegator table query and DelegatorToMailbox.
     */
    public static final String ACCOUNT_KEY = "account_key";

    /**
     * IF EXISTS lets every trigger rebuild start with this statement even when the trigger is
     * missing, so the CREATE TRIGGER that follows cannot clash with an old copy.
     */
    public static final String DROP_ACCOUNT_DELETE_TRIGGER = "DROP TRIGGER IF EXISTS account_delete";

    // Cursor indexes of the address columns in the message projection
    public static final int[] ADDRESS_COLUMN_INDEXES = {18, 17, 15, 19, 16};

    /**
     * Pairs by position with ADDRESS_COLUMN_INDEXES: cursor index 18 is written back to bccList,
     * 17 to ccList, 15 to fromList, 19 to replyToList and 16 to toList, so both arrays must keep
     * the same length and order.
     */
    public static final String[] ADDRESS_COLUMN_NAMES = {"bccList", "ccList", "fromList", "replyToList", "toList"};

    /**
     * Runs all upgrade steps needed from the old version. SQL errors are logged and rethrown.
     *
     * @param db the actual database to upgrade
     * @param oldVersion the old version of the database
     * @param newVersion the version to which we're upgrading
     */
    public static void upgradeDatabase(@NonNull2 final Context context, @NonNull2 final SqlDatabase db,
                                       final int oldVersion, final int newVersion) {
        // A step that catches its own SQLException never reaches this catch; only steps without a
        // catch, or errors raised outside a step's try, end up here.
        try {
            applyUpgradeSteps(context, db, oldVersion, newVersion);
        } catch (final SQLException e) {
            // The error is logged with both versions and then rethrown, so the caller that opened
            // the database sees the upgrade fail instead of getting a half-upgraded database
            // treated as current.
            Logger2.error(LOG_TAG, "SQLException when upgrading from %s to %s", oldVersion, newVersion);
            throw e;
        }
    }

    /**
     * Each block runs when the stored version is below its threshold, so a database at version 83
     * runs only the blocks for 84 and 85, while a fresh version 3 database runs all of them in the
     * order written. The thresholds skip some numbers, so one block can cover two versions: a
     * database at 9 or 10 runs only the block under 11, and one at 63 or 64 only the block under
     * 65. A new step belongs at the end with the next threshold, because later steps assume the
     * earlier ones have already run.
     */
    public static void applyUpgradeSteps(@NonNull2 final Context context, @NonNull2 final SqlDatabase db,
                                         final int oldVersion, final int newVersion) {
        // The two Action updates in this and the next block are inline instead of in their own
        // methods; their errors are logged and the chain continues.
        if (oldVersion < 4) {
            try {
                db.execSQL("UPDATE Action SET sortOrder=9 WHERE key=\"read\"");
                Logger2.info(LOG_TAG, "EmailProvider.db upgraded from version 3 to 4");
            } catch (final SQLException e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 3 to 4");
            }
        }

        if (oldVersion < 5) {
            try {
                db.execSQL("UPDATE Action SET sortOrder=10 WHERE key=\"quick\"");
                db.execSQL("UPDATE Action SET sortOrder=2 WHERE key=\"flag\"");
            } catch (final SQLException e) {
                Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 4 to 5");
            }
        }
        // From here on, each threshold calls one named step; most of them catch and log their own
        // SQLException.
        if (oldVersion < 6) {
            addAccountColor(context, db);
        }

        if (oldVersion < 7) {
            decodeMessageAddresses(db);
        }

        if (oldVersion < 8) {
            setLocalDraftsServerId(context, db);
        }

        if (oldVersion < 9) {
            recreateMailboxDeleteTrigger(db);
        }

        if (oldVersion < 11) {
            addMessageAvailabilityText(db);
        }

        if (oldVersion < 13) {
            updateAccountTypes(context, db);
        }

        if (oldVersion < 14) {
            addMessageEventId(db);
        }

        if (oldVersion < 15) {
            addAccountCalKey(db);
        }

        if (oldVersion < 16) {
            addMessageEventUid(db);
        }

        if (oldVersion < 17) {
            setAccountProtocolFlag(db);
        }

        if (oldVersion < 18) {
            setMailboxFlagsForEas(db);
        }

        if (oldVersion < 19) {
            upgradeToVersion19(db);
        }

        // Must come after the Account table exists with the isDefault column; it only marks the
        // account with the lowest _id.
        if (oldVersion < 20) {
            setDefaultAccount(db);
        }

        if (oldVersion < 21) {
            upgradeToVersion21(db);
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
            addMessageIrmTemplateId(db);
        }

        if (oldVersion < 27) {
            addAccountThrottling(db);
        }

        // Touches no table: it works only on the stored database key and its backup.
        if (oldVersion < 28) {
            backupAppDbKey();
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
            updateHostAuthAddress(db);
        }

        if (oldVersion < 34) {
            setAccountManagerPasswords(context, db);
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
            addConversationIndexAndExchangeFlags(db);
        }

        if (oldVersion < 39) {
            createOutboxSendRecords(db);
        }

        if (oldVersion < 40) {
            deleteLikeAction(db);
        }

        if (oldVersion < 41) {
            addMessageMobileFlowsResponse(db);
        }

        if (oldVersion < 42) {
            addAccountCalendarLookback(db);
        }

        if (oldVersion < 43) {
            addCertificateValidCa(context, db);
        }

        if (oldVersion < 44) {
            addMailboxMessageCounts(db);
        }

        if (oldVersion < 45) {
            upgradeAttachmentCipherKeys(db);
        }

        if (oldVersion < 46) {
            wrapHostAuthPasswords(db);
        }

        if (oldVersion < 47) {
            resetDefaultSignatureText(context, db);
        }

        if (oldVersion < 48) {
            linkAttachmentsToMessages(db);
        }

        if (oldVersion < 49) {
            setMessageFlagsForAccounts(db);
        }

        if (oldVersion < 50) {
            upgradeToVersion50(db);
        }

        if (oldVersion < 51) {
            addCertificateRevocationErrors(db);
        }

        if (oldVersion < 52) {
            updateCertificateEmailAddresses(context, db);
        }

        if (oldVersion < 53) {
            addAccountErrorFlags(db);
        }

        if (oldVersion < 54) {
            addCertificateServerId(db);
        }

        if (oldVersion < 55) {
            insertReportAction(db);
        }

        if (oldVersion < 56) {
            addMessageSearchQuery(db);
        }

        if (oldVersion < 57) {
            addMessageImportanceLevel(db);
        }

        if (oldVersion < 58) {
            setActionColors(context, db);
        }

        if (oldVersion < 59) {
            setFileActionColor(context, db);
        }

        // Rebuilds the Action table, so the Action rows touched by the earlier color and order
        // steps are replaced here; the later Action steps for versions 77 and 78 then work on the
        // rebuilt table.
        if (oldVersion < 60) {
            recreateActionTable(db);
        }

        // Creates the Delegator table that the step for version 63 extends and the step for
        // version 72 renames and migrates, so these three must keep this order.
        if(oldVersion < 61) {
            recreateAccountTriggerWithDelegator(db);
        }

        // Its return value, the number of rewritten certificate rows, is not used here.
        if(oldVersion < 62) {
            rewrapPrivateKeys(db);
        }

        if(oldVersion < 63) {
            addDelegatorPermissions(db);
        }

        if(oldVersion < 65) {
            stripCertAliasPrefix(db);
        }

        if(oldVersion < 66) {
            addAttachmentLogicalPath(db);
        }

        if(oldVersion < 67) {
            addCredentialUrls(db);
        }

        if (oldVersion < 68) {
            addCertificateSource(db);
        }

        if (oldVersion < 69) {
            upgradeToVersion69(db);
        }

        if (oldVersion < 70) {
            addAccountMipInfo(db);
        }

        if (oldVersion < 71) {
            upgradeToVersion71(db);
        }

        if (oldVersion < 72) {
            upgradeToVersion72(db);
        }

        if (oldVersion < 73) {
            upgradeToVersion73(db);
        }

        if (oldVersion < 74) {
            upgradeToVersion74(db);
        }

        if (oldVersion < 75) {
            addMailboxChildAccountId(db);
        }

        if (oldVersion < 76) {
            addMessageSender(db);
        }

        if (oldVersion < 77) {
            deleteEvernoteAction(db);
        }

        if (oldVersion < 78) {
            insertNotebookAction(db);
        }

        if (oldVersion < 79) {
            upgradeToVersion79(db);
        }

        if (oldVersion < 80) {
            upgradeToVersion80(db);
        }

        if (oldVersion < 81) {
            addAccountHybridAuthKey(db);
        }

        if (oldVersion < 82) {
            dropMessageMobileFlowsResponse(db);
        }

        if (oldVersion < 83) {
            updateAccountSignature(context, db);
        }

        if (oldVersion < 84) {
            addMessageReadReceiptRequested(db);
        }

        if (oldVersion < 85) {
            addCredentialAccountKey(db);
        }
    }


    /**
     * Replaces the default signature text with the configured default signature
     */
    @Keep2
    public static void updateAccountSignature(@NonNull2 final Context context,
                                              @NonNull2 final SqlDatabase db) {
        // Capacity hint only; ContentValues grows if more values are put.
        final ContentValues values = new ContentValues(1);
        values.put("signature", ProviderConfig.getDefaultSignature(context));
        // Only accounts whose signature still equals the localized default string are changed; a
        // signature the user edited does not match and keeps its text.
        db.update("Account", values, "signature=?",
                new String[] {context.getString(R.string.preferences_default_signature)});
    }

    /**
     * Adds messages.importanceLevel with the default level (1)
     */
    @Keep2
    public static void addMessageImportanceLevel(@NonNull2 final SqlDatabase db) {
        // SQLite fills the new column with 1 for every existing row, so old messages all start
        // with the default level.
        try {
            db.execSQL("ALTER TABLE Message ADD importanceLevel" +
                    " integer default 1");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 57");
        }
    }


    /**
     * Adds messages.searchQuery which is empty by default
     */
    @Keep2
    public static void addMessageSearchQuery(@NonNull2 final SqlDatabase db) {
            // No catch here, so a failure goes up to upgradeDatabase, which logs it and rethrows,
            // and the remaining steps do not run. Existing rows get null in the new column.
            db.execSQL("ALTER TABLE Message ADD searchQuery" +
                    " text");
    }

    /**
     * Clean up for the demise of TODO
     *
     */
    public static void removeTodoSupport(@NonNull2 final SqlDatabase db) {
        // Remove actions based on todo
        db.delete("Action", "key=?", new String[]{"todo"});
        // Change the type of the todo mailboxes
        final ContentValues cv = new ContentValues();
        // Mailboxes of type 12 and of type 13 are both moved to type 1; the same ContentValues is
        // used for both updates.
        cv.put("type", 1);
        db.update("Mailbox", cv, "type" +
                "= ?", new String[]{String.valueOf(12)});
        db.update("Mailbox", cv, "type" +
                "= ?", new String[]{String.valueOf(13)});
        // Get rid of the Todo table and recreate the message delete trigger
        db.execSQL("DROP TABLE IF EXISTS Todo");
        // The trigger is dropped and created again with a body that only clears Attachment,
        // MessageToMailbox and MessageReference rows of the deleted message.
        db.execSQL("DROP TRIGGER IF EXISTS message_delete");
        db.execSQL("create trigger message_delete before delete on Message begin delete from Attachment where messageKey=old._id; delete from MessageToMailbox where messageKey=old._id; delete from MessageReference where messageKey=old._id; end");
    }

    /**
     * Set initial colors for quick actions
     */
    @Keep2
    public static void setActionColors(@NonNull2 final Context context,
                                       @NonNull2 final SqlDatabase db) {
        // Writes one color per Action row; a key that has no row matches nothing and is skipped
        // without error.
        try {
            // Colors in the same order as the keys below
            final String[] colors = new String[] {
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color
                            .lava9)),
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color
                            .violet9)),
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color.pine9)),
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color
                            .habanero9)),
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color
                            .tangerine9)),
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color
                            .obsidian9)),
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color
                            .pine9)),
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color
                            .denim9)),
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color
                            .ultramarine9)),
                    Integer.toString(ContextCompat.getColor(context, com.ws1.wha.R.color
                            .obsidian9))
            };
            // Paired by index with the colors above: colors[0] goes to flag, colors[1] to file,
            // and so on; the loop is driven by colors.length, so this array must be at least as
            // long.
            final String[] keys = new String[] {
                    "flag",
                    "file",
                    "archive",
                    "delete",
                    "spam",
                    "action",
                    "evernote",
                    "read",
                    "quick",
                    "report"
            };
            // Each color is bound as the decimal text of the resolved ARGB int, one UPDATE per
            // key; the same color resource is used for archive and evernote, and another one for
            // action and report.
            for (int i = 0; i < colors.length; i++) {
                db.execSQL(
                        "UPDATE Action SET color=? WHERE key=?",
                        new String[] {colors[i], keys[i]}
                );
            }

        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB to version 58");
        }
    }

    /**
     * Drop and recreate Action table
     */
    @Keep2
    public static void recreateActionTable(@NonNull2 final SqlDatabase db) {
        // All rows are deleted before the table is dropped, and
        // EmailDatabaseSchema.createActionTable then defines the new table; whatever the rebuilt
        // table holds comes from that call, not from the old rows.
        try {
            db.delete("Action", null, null);
            db.execSQL("drop table if exists Action");
            EmailDatabaseSchema.createActionTable(db);
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB to version 60");
        }
    }

    /**
     * Insert a report action to the action table
     */
    @Keep2
    public static void insertReportAction(@NonNull2 final SqlDatabase db) {
        // Writes a fixed report row: it can be undone (canUndo 1), is enabled (disabled 0) and
        // gets sortOrder 11.
        try {
            db.execSQL(
                    "insert into Action(" +
                            "key," +
                            "swipeIcon," +
                            "gridIcon," +
                            "color," +
                            "statusMessage," +
                            "canUndo," +
                            "actionMeta," +
                            "analyticsGenus," +
                            "disabled," +
                            "sortOrder" +
                            ") values('report','ic_swipe_report_phishing'," +
                            "'ic_action_report_phishing'," +
                            Color.parseColor("#FFDA3D3D") + ",'',1,'','',0," +
                            "11)"
            );
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB to version 55");
        }
    }

    /**
     * Set the correct color for the file action
     */
    @Keep2
    public static void setFileActionColor(@NonNull2 final Context context,
                                          @NonNull2 final SqlDatabase db) {
        try {
            // Uses Resources.getColor without a theme and converts the int to text by
            // concatenation with an empty string.
            db.execSQL("UPDATE Action SET color=? WHERE key=?",
                    new String[]{"" + context.getResources().getColor(com.ws1.wha.R.color.violet9), "file"});
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB to version 59");
        }
    }

    /**
     * Delete Evernote quick action
     */
    @Keep2
    public static void deleteEvernoteAction(@NonNull2 final SqlDatabase db) {
        try {
            // Deletes by key, so running it on a table without that row changes nothing.
            db.execSQL("DELETE FROM Action WHERE key =\"evernote\"");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 77");
        }
    }

    /**
     * Insert notebook action for quick actions
     */
    @Keep2
    public static void insertNotebookAction(final SqlDatabase db) {
        try {
            // No color column is listed, so the new row gets the column default; canUndo is 0 and
            // sortOrder is 1.
            db.execSQL("insert into Action(" +
                    "key," +
                    "swipeIcon," +
                    "gridIcon," +
                    "statusMessage," +
                    "canUndo," +
                    "actionMeta," +
                    "analyticsGenus," +
                    "disabled," +
                    "sortOrder" +
                    ") values('notebook','ic_swipe_notebook','ic_action_notebook','',0,'','',0,1)");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 78");
        }
    }

    /**
     * ORs flag 0x2000000 into the messages of each stored account that match the query below; for
     * example flags 0x1 become 0x2000001. Because the change is a bitwise OR, a message seen twice
     * keeps the same value.
     */
    @Keep2
    public static void setMessageFlagsForAccounts(@NonNull2 SqlDatabase db) {
        // The context for PreferenceUtils comes from the application component, since this step
        // receives no Context.
        ApplicationComponent component = AppComponent.get();
        // Account ids come from the account store (the ids of the accounts with data on the
        // device, PreferenceUtils), not from the Account table of the database being upgraded.
        final List<Long> accountIds = new ArrayList<>();
        for (final String storedId : PreferenceUtils.getAccountIds(component.getContext())) {
            // Long.valueOf throws NumberFormatException for a stored id that is not a plain
            // number, and nothing here catches it.
            accountIds.add(Long.valueOf(storedId));
        }

        // for each account id set the msgs flag correctly based upon the "flagLoaded" value
        // at the time of the upgrade.
        for(long accountId : accountIds) {

            // Selects messages linked to the account's mailbox of type 0 whose syncServerId is
            // empty, null or "0", whose joined Operation action is not file, and whose flagLoaded
            // is 2. The mailbox subquery is scalar, so SQLite uses its first row if an account has
            // more than one such mailbox. The LEFT JOIN keeps messages with no Operation row:
            // their action is null, and coalesce turns it into an empty string that passes the
            // test.
            Cursor c = db.rawQuery(
                    "SELECT MessageToMailbox.messageKey,Message.flags "
                            + "FROM Message "
                            + "INNER JOIN MessageToMailbox ON Message._id = MessageToMailbox.messageKey "
                            + "LEFT JOIN Operation ON Message._id = Operation.messageKey "
                            + "WHERE mailboxKey = (SELECT Mailbox._id "
                            + "FROM Mailbox "
                            + "WHERE Mailbox.accountKey = ? AND type = ?) "
                            + "AND (coalesce(syncServerId, '') = '' OR syncServerId = ?) "
                            + "AND coalesce(action, '') != ? "
                            + "AND Message.flagLoaded = ?",
                    new String[] { String.valueOf(accountId)
                            , String.valueOf(0)
                            , "0"
                            , "file"
                            , String.valueOf(2)}
            );

            if (c == null) {
                break;
            }

            try {

                // The same ContentValues is reused for each row, since the flags value is
                // overwritten each time.
                ContentValues updateValues = new ContentValues(1);
                while (c.moveToNext()) {
                    String id = String.valueOf(c.getLong(0));
                    // Column 1 is the message's current flags; the bit is added, never replaced,
                    // so other flags survive.
                    int flag = c.getInt(1) | 0x2000000;
                    updateValues.put("flags", flag);
                    db.update("Message", updateValues, ID_WHERE, new String[] {id});
                }
            } finally {

                c.close();
            }
        }
    }

    /**
     * Iterates through all the host auth records, wrapping the stored passwords with a key.
     */
    @Keep2
    public static void wrapHostAuthPasswords(@NonNull2 final SqlDatabase db) {
        Logger2.info(LOG_TAG, "Upgrading DB from 45 to 46 ...");
        // Column order matters: index 0 is the row id, 1 the stored password and 2 the login,
        // which is used only for log output.
        final String[] hostAuthColumns = {"_id", "password", "login"};
        Cursor hostAuthCursor = null;
        try {
            hostAuthCursor = db.query("HostAuth", hostAuthColumns, null, null, null, null, null);

            if (hostAuthCursor != null) {
                while (hostAuthCursor.moveToNext()) {
                    long hostAuthId = hostAuthCursor.getLong(0);
                    String password = hostAuthCursor.getString(1);
                    String username = hostAuthCursor.getString(2);
                    // Rows with a null or empty password are left untouched; every other row is
                    // wrapped and written back one by one.
                    if (!TextUtils.isEmpty(password)) wrapPassword(db, hostAuthId, password, username);
                }
            }
        }
        catch(SQLException e) {
            // An SQL error stops the loop for the remaining rows but does not stop the upgrade
            // chain; the cursor is still closed in finally.
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception when upgrading DB from 45 to 46");
        }finally {
            if (hostAuthCursor != null) hostAuthCursor.close();
        }
        Logger2.info(LOG_TAG, "Upgrading DB from 45 to 46 complete");
    }

    /**
     * Wraps the plain text password with a key and stores the result in the host auth record
     */
    public static void wrapPassword(@NonNull2 final SqlDatabase db, long hostAuthID, @NonNull2 final String plaintextPassword, @NonNull2 final String username) {
        // The user name is logged only through Redactor.
        Logger2.info(LOG_TAG, "Attempting to key wrap %s", Redactor.redactNullableString(username));
        // HostAuthPassword builds the stored form from the plain text; getStoredPassword returns
        // what goes into the column.
        HostAuthPassword hostAuthPassword = HostAuthPassword.CREATOR.fromPlainText(plaintextPassword);
        String wrappedPassword = hostAuthPassword.getStoredPassword();
        // When wrapping produces nothing, the row keeps its old value and the user is told through
        // the log to set the password again in settings.
        if(TextUtils.isEmpty(wrappedPassword)) {
            Logger2.error(LOG_TAG, "Was unable to wrap password for user %s. " +
                    "Try setting it again from settings", Redactor.redactNullableString(username));
        } else {
            storeWrappedPassword(db, hostAuthID, wrappedPassword);
        }
    }

    /**
     * Writes the wrapped value over the password column of one HostAuth row.
     */
    public static void storeWrappedPassword(@NonNull2 final SqlDatabase db, long hostAuthID, @NonNull2 final String wrappedPassword) {
        ContentValues values = new ContentValues(1);
        values.put("password", wrappedPassword);

        // Selection is by primary key, so exactly one updated row is the only success; zero rows
        // means the record vanished, and that case is reported through Asserts.check.
        if(db.update("HostAuth", values, "_id = ? ", new String[]{
                String.valueOf(hostAuthID),
        }) == 1) {
            Logger2.info(LOG_TAG, "Key wrapping hostauth successful");
        } else {
            Asserts.check(false, "Key wrapping on upgrade failed. User has to manually reset password from Settings");
        }
    }

    /**
     * Stores the attachment info of every message that has a flagged attachment which fails the
     * {@link ImageUtils} check.
     */
    @Keep2
    public static void linkAttachmentsToMessages(SqlDatabase db) {
        // Sorting by messageKey is what makes the grouping below work: all attachments of one
        // message arrive in a row, so a change of messageKey means the previous message is
        // complete.
        Cursor attCursor = db.query("Attachment", EmailContent.Attachment.CONTENT_PROJECTION, null, null, null, null, "messageKey");
        ArrayList<EmailContent.Attachment> attachments = new ArrayList<>();

        if (attCursor != null) {

            // keep track of which msg was last updated. If there's a change from before we clear
            // the array. Starting it off with -1 to bypass the cursor starting index.
            long lastMsgId = -1;
            // A message is written only when at least one of its attachments has flag 0x800 set
            // and is no image (ImageUtils.isImageMimeType of its type). The JSON then covers all of that
            // message's attachments, not only the flagged ones. For example, message 7 with a
            // flagged attachment A that fails and an unflagged B gets attachmentInfo [A, B].
            boolean markAsDirty = false;
            try {

                while (attCursor.moveToNext()) {
                    EmailContent.Attachment att = new EmailContent.Attachment();
                    att.restoreFromCursor(attCursor);

                    // Are we looking at the same message?
                    if(lastMsgId != att.messageKey) {

                        // If we've tracked attachments that need a link then update the msg
                        if(lastMsgId != -1 && markAsDirty) {
                            // Flushes the finished group of the previous message before the
                            // trackers are reset.
                            updateMessageAttachmentInfo(db, attachments, lastMsgId);
                        }

                        // reset loop control tracker objects
                        attachments = new ArrayList<>();
                        lastMsgId = att.messageKey;
                        markAsDirty = false;
                    }

                    // Mark the message when a flagged attachment fails the check
                    if (!markAsDirty &&
                            (att.flags & 0x800) != 0
                            && !ImageUtils.isImageMimeType(att.mimeType)) {
                        // An inline part that is no image is not shown in the body, so the message
                        // must list it. Once the message is marked, the short-circuit skips the
                        // check for its remaining attachments.
                        markAsDirty = true;
                    }

                    // Every attachment of the message is collected, flagged or not, because the
                    // written JSON covers them all.
                    attachments.add(att);
                }

                // the cursor is at the end so we need to attach those attachments
                if(lastMsgId != -1 && markAsDirty) {
                    // The last message has no following messageKey change, so its group is flushed
                    // here after the loop.
                    updateMessageAttachmentInfo(db, attachments, lastMsgId);
                }

            } finally {
                attCursor.close();
            }
        }
    }

    /**
     * Writes the JSON of the given attachments into the attachmentInfo column of one message;
     * callers in this class only call it with a non-empty list, so a non-null string is written.
     */
    public static void updateMessageAttachmentInfo(
            @NonNull2 SqlDatabase db, @NonNull2 ArrayList<EmailContent.Attachment> attachments, long messageId) {
        String attInfoString = serializeAttachments(attachments);
        ContentValues cv = new ContentValues();
        cv.put("attachmentInfo", attInfoString);
        db.update("Message", cv, ID_WHERE, new String[]{String.valueOf(messageId)});
    }

    /**
     * Generates a JSON string that returns an array of serialized attachments.
     *
     * @param attachmentList list of attachments that needs to be serialized to JSON
     * @return a String of JSON data that represents the passed in attachmentList
     */
    @Nullable
    public static String serializeAttachments(@Nullable final ArrayList<EmailContent.Attachment> attachmentList) {

        // A null or empty list yields null, which would clear attachmentInfo if passed on.
        if(attachmentList == null || attachmentList.isEmpty()) {
            return null;
        } else {
            final JSONArray attachments = new JSONArray();
            for (final EmailContent.Attachment attachment : attachmentList) {
                try {
                    // Each attachment contributes the JSON object returned by its toJson, in list
                    // order.
                    attachments.put(attachment.toJson());
                } catch (JSONException e) {
                    // The JSONException is wrapped in a RuntimeException, which is not an
                    // SQLException, so it leaves the upgrade without the log line in
                    // upgradeDatabase.
                    throw new RuntimeException(e);
                }
            }
            return attachments.toString();
        }
    }

    /**
     * decode cert and join the email addresses with commas
     */
    @Keep2
    public static void updateCertificateEmailAddresses(@NonNull2 final Context context, @NonNull2 final SqlDatabase db) {
        // Only PKCS12 and X509 rows are read; see certificateQuery.
        Cursor pkcs12s = db.rawQuery(certificateQuery(), null);

        if (pkcs12s == null) return;

        try {
            while (pkcs12s.moveToNext()) {

                try {
                    // The column index is looked up by name on each row, so the query can use
                    // SELECT *.
                    String alias = pkcs12s.getString(pkcs12s.getColumnIndex("alias"));
                    byte[] certBlob = pkcs12s.getBlob(pkcs12s.getColumnIndex("data"));
                    // A blob that does not parse throws CertificateException, which the catch
                    // below logs before moving on to the next row.
                    X509Certificate cert = CertUtility.parseCertificate(certBlob);
                    CertificateInfo x509Cert = new CertificateInfo(context, cert);
                    List<String> emailAddresses = x509Cert.getEmailAddresses();

                    // only update when the cert has more than one address
                    if(emailAddresses.size() > 1) {
                        ContentValues values = new ContentValues(1);
                        values.put("emailAddress", TextUtils.join(",", emailAddresses));
                        // The update matches on alias, so every Certificate row that shares this
                        // alias gets the same list.
                        db.update("Certificate", values, "alias=?", new String[]{alias});
                    }
                } catch(CertificateException e) {
                    Logger2.errorWithThrowable(LOG_TAG, e, "Error in upgrading Database from version 51 to 52");
                }
            }
        } finally {
            pkcs12s.close();
        }
    }

    /*
    * Get all pkcs12 and x509 certs
    *
    * @return the query to get all pkcs12 and x509 rows from the cert table
    */
    @Keep2
    public static String certificateQuery() {
        // Stored certificate types are enum ordinals, so reordering CertificateManager.CertType
        // changes which rows this selects; with ordinals 2 and 3, for example, the query ends in
        // type IN (2, 3).
        return "SELECT * FROM Certificate where type"
        + " IN (" + CertificateManager.CertType.PKCS12.ordinal() + ", " + CertificateManager.CertType.X509.ordinal() + ")";
    }

    /**
     * add column for custom certificate server id
     */
    @Keep2
    public static void addCertificateServerId(@NonNull2 final SqlDatabase db) {
        // Existing certificates get null in the new column.
        try {
            db.execSQL("ALTER TABLE Certificate ADD "
                    + "serverCertificateId text");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB to version 54");
        }
    }

    /**
     * add a new column for error flags
     */
    @Keep2
    public static void addAccountErrorFlags(@NonNull2 final SqlDatabase db) {
        // No catch, so a failure here ends the upgrade through upgradeDatabase.
        db.execSQL("ALTER TABLE Account ADD "
                + "error_flags integer default 0");
    }

    @Keep2
    public static void addCertificateRevocationErrors(SqlDatabase db) {
        // Existing rows start with 0 in the new column.
        try {
            db.execSQL("ALTER TABLE Certificate"
                    + " ADD revocationCheckErrors"
                    + " integer default 0");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB to version 51");
        }
    }

    /**
     * add revocation info columns to certificate table
     */
    @Keep2
    public static void addCertificateRevocationColumns(SqlDatabase db) {
        // None of the statements in this step has a catch, so the first failing one stops the
        // whole upgrade; the columns added before it stay added.
        db.execSQL("ALTER TABLE Certificate ADD "
                + "revocationStatus INTEGER DEFAULT 2");

        db.execSQL("ALTER TABLE Certificate ADD "
                + "revocationStatusNextUpdateTime"
                + " INTEGER DEFAULT 0");

        db.execSQL("ALTER TABLE Certificate ADD "
                + "revocationCheckRetryCount"
                + " INTEGER DEFAULT 0");

        // Store the certs alias as the Configuration Group of PKCS12 certs
        db.execSQL("ALTER TABLE Certificate ADD "
                + "configurationGroupID TEXT COLLATE NOCASE");
        // Only PKCS12 rows get their alias copied into the new column; other types keep null. The
        // NOCASE collation makes comparisons on this column ignore case.
        db.execSQL("UPDATE Certificate" +
                " SET configurationGroupID=alias"
                + " WHERE type=" + CertificateManager.CertType.PKCS12.ordinal());
    }

    /**
     * Add a mip info column
     */
    @Keep2
    public static void addAccountMipInfo(@NonNull2 final SqlDatabase db) {
        // Both ALTERs share one try, so if the Account change fails the Message column is not
        // attempted.
        try {
            db.execSQL("ALTER TABLE Account ADD COLUMN "
                    + "mip_info TEXT");
            db.execSQL("ALTER TABLE Message ADD COLUMN "
                    + "msipLabelData TEXT");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 70");
        }
    }

    @Keep2
    public static void addCertificateSource(@NonNull2 final SqlDatabase db) {
        try {
            // Existing certificates get source 0.
            db.execSQL("ALTER TABLE Certificate"
                    + " ADD source"
                    + " INTEGER DEFAULT 0");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 68");
        }
    }

    @Keep2
    public static void addCredentialUrls(@NonNull2 final SqlDatabase db) {
        try {
            // As in addAccountMipInfo, the second column is only added when the first ALTER
            // succeeded.
            db.execSQL("ALTER TABLE Credential"
                    + " ADD COLUMN resourceUrl"
                    + " TEXT");
            db.execSQL("ALTER TABLE Credential"
                    + " ADD COLUMN oAuthBaseUrl"
                    + " TEXT");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 67");
        }
    }

    @Keep2
    public static void addAttachmentLogicalPath(@NonNull2 SqlDatabase db) {
        try {
            // Existing attachments get null in the new column.
            db.execSQL("ALTER TABLE Attachment ADD "
                    + "fileLogicalPath text ");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB to version 66");
        }
    }

    /**
     * Strips the certificate alias prefix from all host auth records, then restores it for the
     * managed account.
     */
    @Keep2
    public static void stripCertAliasPrefix(@NonNull2 SqlDatabase db) {
        // Removes the prefix from every HostAuth alias, then updateManagedCertAlias restores it on
        // the managed account's row, so afterwards only that row carries the prefix.
        try {
            final Cursor cursor = db.rawQuery("SELECT _id, certAlias FROM HostAuth", null);

            if (cursor == null) {
                return;
            }

            try {
                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(0);
                    final String certAlias = cursor.getString(1);

                    // Null, empty and whitespace-only aliases are skipped unchanged.
                    if (TextUtils.isEmpty(certAlias) || TextUtils.isEmpty(certAlias.trim())) {
                        continue;
                    }

                    // lastIndexOf is used so everything up to and including the last occurrence is
                    // removed: AccountAuthenticationCertificateId-abc becomes abc, and so does
                    // xAccountAuthenticationCertificateId-abc.
                    final int index = certAlias.lastIndexOf(CERT_ALIAS_PREFIX);

                    if (index == -1) { // already stripped
                        continue;
                    }

                    final ContentValues cv = new ContentValues(1);
                    cv.put("certAlias", certAlias.substring(index + CERT_ALIAS_PREFIX.length()));
                    // Rows are updated while the cursor over the same table is still open; each
                    // update uses the id read from the current row.
                    db.update("HostAuth", cv, "_id = ?", new String[] {String.valueOf(id)});
                }
            } finally {
                cursor.close();
            }

        } catch(final SQLException e) {
            // The prefix is restored below even when stripping failed part way, because the call
            // sits outside this try.
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 65");
        }

        // re-apply the prefix for the managed account's certificate alias
        updateManagedCertAlias(db);
    }

    /**
     * Prefixes the certificate alias of the managed account's host auth record
     */
    @Keep2
    public static void updateManagedCertAlias(@NonNull2 final SqlDatabase db) {
        // Reads the receiving HostAuth of the account whose flags contain 2097152; the subquery is
        // scalar, so SQLite takes its first row if several accounts match. try-with-resources
        // closes the cursor, and a null resource is allowed in Java.
        try (final Cursor c = db.rawQuery("SELECT _id, "
                        + "certAlias"
                        + " FROM HostAuth"
                        + " WHERE _id = (SELECT hostAuthKeyRecv FROM Account WHERE ( flags & 2097152 ) != 0)",
                null)) {

            // No matching row means there is nothing to restore.
            if (c == null || !c.moveToFirst()) {
                // nothing to update
                return;
            }

            final long id = c.getLong(0);
            final String certAlias = c.getString(1);

            // A blank alias is left alone rather than turned into the bare prefix.
            if(TextUtils.isEmpty(certAlias) || TextUtils.isEmpty(certAlias.trim())) {
                return;
            }

            final ContentValues cv = new ContentValues(1);
            // For example abc becomes AccountAuthenticationCertificateId-abc.
            cv.put("certAlias", CERT_ALIAS_PREFIX + certAlias);

            final int numUpdated = db.update("HostAuth", cv, "_id = ?", new String[] {String.valueOf(id)});

            // log result
            if(numUpdated > 0) {
                Logger2.info(LOG_TAG, "Updated managed account cert alias.");
            } else {
                Logger2.error(LOG_TAG, "Failed to update managed account cert alias.");
            }
        } catch(final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 65");
        }
    }

    @Keep2
    public static void addAccountCalendarLookback(@NonNull2 final SqlDatabase db) {
        try {
            // The default is taken from EasProtocol.FILTER_DEFAULT_FROM_4 and concatenated into
            // the column definition, so existing accounts all get that value.
            db.execSQL("ALTER TABLE Account ADD "
                    + "syncCalLookback integer default "
                    + EasProtocol.FILTER_DEFAULT_FROM_4);
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 41 to 42");
        }
    }

    @Keep2
    public static void addMailboxChildAccountId(@NonNull2 SqlDatabase db) {
        try {
            // Existing mailboxes get -1 in the new column.
            db.execSQL("ALTER TABLE Mailbox ADD COLUMN "+
                    "childAccountId INTEGER DEFAULT -1");

        } catch (SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 75");
        }
    }

    /**
     * Adds the tables introduced in version 71
     *
     * @param db - our current database for migration.
     */
    @Keep2
    public static void upgradeToVersion71(@NonNull2 final SqlDatabase db) {
        try {
            // The table definitions live in EmailDatabaseSchema; this step only wraps the call in
            // a logging catch.
            EmailDatabaseSchema.createVersion71Tables(db);
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 71");
        }
    }

    /**
     * Moves the delegators into the new Delegator and DelegatorToMailbox tables and recreates the
     * account delete trigger
     *
     * @param db - the database for migration
     */
    public static void upgradeToVersion72(@NonNull2 final SqlDatabase db) {
        // The account delete trigger is dropped before the Delegator table is renamed and rebuilt,
        // and is created again only after the old table is gone, so no trigger exists while rows
        // are moved.
        try {

            db.execSQL(DROP_ACCOUNT_DELETE_TRIGGER);
            // The rename keeps the old rows readable as Delegator_old while a new Delegator table
            // is created under the original name.
            db.execSQL("ALTER TABLE Delegator RENAME TO Delegator_old");
            EmailDatabaseSchema.createDelegatorTable(db);
            // Must run after the new Delegator table exists and before Delegator_old is dropped,
            // because it reads one and writes the other.
            migrateDelegators(db);
            db.execSQL("DROP TABLE IF EXISTS Delegator_old");
            db.execSQL(DROP_ACCOUNT_DELETE_TRIGGER);
            // On deleting an Account, this trigger removes its mailboxes, the HostAuth rows it
            // points to, its policy and the rows in the association, delegator, auth certificate
            // and event category tables tied to its id. The statement is the same in every trigger
            // rebuild in this class, so each step leaves the same trigger.
            db.execSQL("create trigger account_delete before delete on Account begin delete from Mailbox where accountKey=old._id; delete from HostAuth where _id=old.hostAuthKeyRecv; delete from HostAuth where _id=old.hostAuthKeyRecvForHybridModernAuthEWS; delete from HostAuth where _id=old.hostAuthKeySend; delete from HostAuth where _id=old.hostAuthKeyCal; delete from Policy where _id=old.policyKey; delete from CustomMailboxAssoc where accountKey=old._id; delete from SmartRecipient where accountId=old._id; delete from DelegatorToMailbox where account_key=old._id; delete from AuthCertInfo where accountKey=old._id; delete from AccountEventCategory where accountId=old._id; end");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 72");
        }
    }

    /**
     * Moves every old delegator row into the new Delegator table and splits its mailbox list into
     * DelegatorToMailbox rows.
     */
    public static void migrateDelegators(@NonNull2 SqlDatabase db) {
        // Reads permissions and flags, which the step for version 63 added to the old table, so
        // that step must have run first.
        Cursor delegators = db.query("Delegator_old",
                new String[] {"display_name",
                              "cached_photo",
                              "email_address",
                              "flags",
                              ACCOUNT_KEY,
                              MAILBOX_LIST,
                              "permissions"
                }, null, null, null, null, null);


        // An empty old table leaves nothing to migrate; returning here also skips the close in
        // finally.
        if (delegators == null || !delegators.moveToFirst()) {
            return;
        }

        try {

            do {
                final String name = delegators.getString(0);
                final byte[] photo = delegators.getBlob(1);
                final String address = delegators.getString(2);
                final int flags = delegators.getInt(3);
                final int accountId = delegators.getInt(4);
                final String mailboxList = delegators.getString(5);
                final String permissions = delegators.getString(6);

                final ContentValues values = new ContentValues(4);
                values.put("display_name", name);
                values.put("email_address", address);
                values.put("cached_photo", photo);
                values.put("flags", flags);
                // The id of the newly inserted Delegator row links the mailbox rows created below
                // to it.
                long id = db.insert("Delegator", null, values);

                String[] mailboxes;
                if(mailboxList == null || mailboxList.isEmpty()) {
                    mailboxes = new String[0];
                } else {
                    // For example a list of 4,9 yields two DelegatorToMailbox rows, for mailbox
                    // ids 4 and 9; a null or empty list yields none.
                    mailboxes = mailboxList.split(",");
                }

                for(String mailbox : mailboxes) {
                    // Every mailbox of one delegator gets the same account id and the same
                    // permissions string.
                    insertDelegatorMailbox(db, accountId, id, permissions, mailbox);
                }

            } while (delegators.moveToNext());
        } finally {
            delegators.close();
        }
    }

    /**
     * Builds one DelegatorToMailbox row and inserts it through its toContentValues.
     */
    public static void insertDelegatorMailbox(@NonNull2 SqlDatabase db,
                                              int accountId,
                                              long delegatorId,
                                              String permissions,
                                              String mailbox) {
        DelegatorToMailbox delegatorToMailbox = new DelegatorToMailbox();
        delegatorToMailbox.setAccountKey(accountId);
        // Long.parseLong accepts only a plain decimal id; anything else throws
        // NumberFormatException, which nothing here catches.
        delegatorToMailbox.setMailboxKey(Long.parseLong(mailbox));
        delegatorToMailbox.setDelegatorKey(delegatorId);

        if(permissions != null) {
            // The stored text must be the exact name of a DelegatedMailboxPermissions constant,
            // otherwise valueOf throws IllegalArgumentException; a null value leaves the
            // permissions as DelegatorToMailbox sets them by default.
            delegatorToMailbox.setPermissions(DelegatedMailboxPermissions.valueOf(permissions));
        }

        db.insert("DelegatorToMailbox", null, delegatorToMailbox.toContentValues());
    }

    /**
     * Creates the certToAcc table, copies the certificate account data into it and recreates the
     * certificate triggers
     */
    @Keep2
    public static void upgradeToVersion73(@NonNull2 final SqlDatabase db) {
        try {
            // The new table and its index are created before the copy so that the INSERT has a
            // target.
            db.execSQL(CertificateManager.getCreateCertToAccTableSql());
            db.execSQL(CertificateManager.getCertToAccIndexSql());
            // Copies the per-certificate account, trust, encrypt and sign flags and revocation
            // errors into certToAcc, one row per existing Certificate row, keyed by the
            // certificate _id.
            db.execSQL("INSERT INTO certToAcc (accId, trust_status, can_encrypt, can_sign, revocation_check_errors, certId ) SELECT accountId, trustStatus, canEncrypt, canSign, revocationCheckErrors, _id FROM Certificate;");
            // The old trigger is dropped so createCertificateTriggers can define it afresh.
            db.execSQL("DROP TRIGGER IF EXISTS certificate_delete");
            CertificateManager.createCertificateTriggers(db);
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 73");
        }
    }

    /**
     * Add out_of_office column to account table
     */
    @Keep2
    public static void addAccountOutOfOffice(@NonNull2 final SqlDatabase db) {
        try {
            // Existing accounts get null in the new column.
            db.execSQL("ALTER TABLE Account ADD "
                    + "out_of_office text");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 22 to 23");
        }
    }

    /**
     * Adds the parent account key to the account table and recreates the account delete trigger
     */
    @Keep2
    public static void upgradeToVersion74(@NonNull2 final SqlDatabase db) {
        try {
            // SQLite reads DEFAULT-1 as DEFAULT -1, so existing accounts get parent_key -1.
            db.execSQL("ALTER TABLE Account ADD COLUMN "+
                    "parent_key INTEGER DEFAULT-1");

            // The account delete trigger is rebuilt with the same statement as in the other
            // trigger rebuilds.
            db.execSQL(DROP_ACCOUNT_DELETE_TRIGGER);
            db.execSQL("create trigger account_delete before delete on Account begin delete from Mailbox where accountKey=old._id; delete from HostAuth where _id=old.hostAuthKeyRecv; delete from HostAuth where _id=old.hostAuthKeyRecvForHybridModernAuthEWS; delete from HostAuth where _id=old.hostAuthKeySend; delete from HostAuth where _id=old.hostAuthKeyCal; delete from Policy where _id=old.policyKey; delete from CustomMailboxAssoc where accountKey=old._id; delete from SmartRecipient where accountId=old._id; delete from DelegatorToMailbox where account_key=old._id; delete from AuthCertInfo where accountKey=old._id; delete from AccountEventCategory where accountId=old._id; end");
        } catch (SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 74");
        }
    }

    /**
     * Upgrade DB to include 3 columns for tracking account throttling penalties
     */
    @Keep2
    public static void addAccountThrottling(@NonNull2 final SqlDatabase db) {
        try {
            // All three columns share one try; existing accounts start with 0 for the two integer
            // columns and null for the reason.
            db.execSQL("alter table Account add "
                    + "throttled_until integer default 0");
            db.execSQL("alter table Account add "
                    + "throttled_error_count integer default 0");
            db.execSQL("alter table Account add "
                    + "throttled_error_reason text");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 26 to 27");
        }
    }

    /**
     * Needs no database: it reads the secure preferences and key storage through the application
     * component.
     */
    @Keep2
    public static void backupAppDbKey() {
        // Only runs when no backup is stored yet, so a backup that already exists is never
        // overwritten.
        if (TextUtils.isEmpty((AppComponent.get().getSecurePrefs().getDatabaseKeyBackup()))) {
            Logger2.info(LOG_TAG, "App DB key is not backed up during database upgrade - backing up");
            // The stored (secure) key is written to the backup, as the key storage backs it up.
            final DbKeyStorage keyStorage = AppComponent.get().getDbKeyStorage();
            final String storedKey = keyStorage.getStoredKey();
            // An empty stored key is not backed up.
            if (!TextUtils.isEmpty(storedKey)) {
                keyStorage.backupKeyInsecure(storedKey);
            }
        }
    }

    /** Adds the Credential lookup key (Credential.ACCOUNT_KEY_COLUMN) of version 85. */
    @Keep2
    public static void addCredentialAccountKey(@NonNull2 final SqlDatabase db) {
        try {
            // Existing credentials get null in the new column.
            db.execSQL("ALTER TABLE Credential ADD COLUMN accountKey TEXT");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 85");
        }
    }

    @Keep2
    public static void addCredentialAuthState(@NonNull2 SqlDatabase db) {
        // No catch, so a failure ends the upgrade through upgradeDatabase.
        db.execSQL("alter table Credential add " +
                "authState text"
        );
    }

    /**
     * Adds the columns and tables required for S/MIME support to the database
     *
     * @param db the database to which tables are added
     */
    @Keep2
    public static void addSmimeColumns(@NonNull2 final SqlDatabase db) {
        try {
            // non S\MIME only field
            db.execSQL("alter table Message add " +
                    "classification text");

            // A database that already has the Certificate table skips every addition below, so
            // their ALTERs cannot fail on columns that already exist; if the classification ALTER
            // above fails, the check is not reached at all.
            final boolean requiresUpgrade = !tableExists("Certificate", db);
            if (requiresUpgrade) {
                // Message Table additions
                db.execSQL("ALTER TABLE Message ADD "
                        + "smimeProcessedState INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE Message ADD "
                        + "smimeMessageType INTEGER DEFAULT 0");

                // The default trust is the ordinal of UNKNOWN_TRUST, so reordering
                // EmailContent.CertTrustStatus would change the meaning of stored values.
                db.execSQL("ALTER TABLE Message ADD "
                        + "smimeSigningCertTrust INTEGER DEFAULT " +
                        EmailContent.CertTrustStatus.UNKNOWN_TRUST.ordinal());

                db.execSQL("ALTER TABLE Message ADD "
                        + "smimeSigningCertAlias TEXT");

                db.execSQL("ALTER TABLE Message ADD "
                        + "emailServiceStatus INTEGER");

                // Account Table additions
                db.execSQL("ALTER TABLE Account ADD "
                        + "smime_flags INTEGER");

                db.execSQL("ALTER TABLE Account ADD "
                        + "smime_signing_alias TEXT");

                db.execSQL("ALTER TABLE Account ADD "
                        + "smime_encrypt_alias TEXT");

                // create all tables required for S/MIME
                CertificateManager.createCertificateTableV1(db);

                // index the smime processing state
                db.execSQL(EmailDatabaseSchema.createIndexSql("Message",
                        "smimeProcessedState"));
            }
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 29 to 30");
        }
    }

    /**
     * Checks whether a table with the given name exists in the database
     */
    public static boolean tableExists(String tableName, SqlDatabase db) {
        // sqlite_master also lists indexes and triggers under the name of their table, so DISTINCT
        // collapses them into one row; any row at all means the table is present.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[] {tableName});
        if (cursor != null) {
            try {
                // A null cursor is treated as a missing table.
                return cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Sets the defaultAccount column for the first account in the account table
     */
    @Keep2
    public static void setDefaultAccount(@NonNull2 final SqlDatabase db) {
        // Marks the account with the lowest _id; an empty Account table changes nothing, and other
        // accounts keep their isDefault value.
        try {
            db.execSQL("UPDATE Account SET " +
                    "isDefault=1 WHERE _id" +
                    "=(SELECT _id FROM Account" +
                    " ORDER BY _id ASC LIMIT 1)"
            );
        } catch (SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 19 to 20");
        }
    }

    @Keep2
    public static void upgradeToVersion50(@NonNull2 final SqlDatabase db) {
        // No catch in this step, so any failure here ends the upgrade through upgradeDatabase.
        EmailDatabaseSchema.createVersion50Tables(db);
        // Without IF EXISTS this DROP fails when the trigger is missing, which stops the upgrade.
        db.execSQL("DROP TRIGGER account_delete");
        db.execSQL("create trigger account_delete before delete on Account begin delete from Mailbox where accountKey=old._id; delete from HostAuth where _id=old.hostAuthKeyRecv; delete from HostAuth where _id=old.hostAuthKeyRecvForHybridModernAuthEWS; delete from HostAuth where _id=old.hostAuthKeySend; delete from HostAuth where _id=old.hostAuthKeyCal; delete from Policy where _id=old.policyKey; delete from CustomMailboxAssoc where accountKey=old._id; delete from SmartRecipient where accountId=old._id; delete from DelegatorToMailbox where account_key=old._id; delete from AuthCertInfo where accountKey=old._id; delete from AccountEventCategory where accountId=old._id; end");
        // Runs last, after the new tables and the account trigger exist.
        removeTodoSupport(db);
    }

    @Keep2
    public static void upgradeToVersion69(SqlDatabase db) {
        try {
            // The new tables are created before the account delete trigger is rebuilt.
            EmailDatabaseSchema.createVersion69Tables(db);
            db.execSQL(DROP_ACCOUNT_DELETE_TRIGGER);
            db.execSQL("create trigger account_delete before delete on Account begin delete from Mailbox where accountKey=old._id; delete from HostAuth where _id=old.hostAuthKeyRecv; delete from HostAuth where _id=old.hostAuthKeyRecvForHybridModernAuthEWS; delete from HostAuth where _id=old.hostAuthKeySend; delete from HostAuth where _id=old.hostAuthKeyCal; delete from Policy where _id=old.policyKey; delete from CustomMailboxAssoc where accountKey=old._id; delete from SmartRecipient where accountId=old._id; delete from DelegatorToMailbox where account_key=old._id; delete from AuthCertInfo where accountKey=old._id; delete from AccountEventCategory where accountId=old._id; end");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 69");
        }
    }

    @Keep2
    public static void addMessageEventId(@NonNull2 final SqlDatabase db) {
        // Add a column to hold the event for this message
        try {
            // Existing messages get null in the new column.
            db.execSQL("ALTER TABLE Message ADD "
                    + "eventId integer");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 13 to 14");
        }
    }

    @Keep2
    public static void addAccountCalKey(@NonNull2 final SqlDatabase db) {
        // Add a column to hold the calendar key for this account
        try {
            // Existing accounts get null in the new column.
            db.execSQL("ALTER TABLE Account ADD "
                    + "hostAuthKeyCal integer");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 14 to 15");
        }
    }

    @Keep2
    public static void addMessageEventUid(@NonNull2 final SqlDatabase db) {
        // Add a column for the UID of the calendar event
        try {
            // The column and its index are created outside the transaction below, so they stay
            // even if filling the values rolls back.
            db.execSQL("ALTER TABLE Message ADD "
                    + "eventUid text");

            String indexStr = EmailDatabaseSchema.createIndexSql("Message", "eventUid");
            db.execSQL(indexStr);

            // Find all meeting invitations, and update the event_uid column with the UID from
            // the meeting info.
            Cursor c = db.rawQuery(
                    "SELECT _id, "
                            + "meetingInfo " +
                            "FROM Message " +
                            "WHERE meetingInfo " +
                            "NOT NULL", null);

            // Iterate over matches.
            db.beginTransaction();
            try {
                while (c.moveToNext()) {

                    // Parses the stored meeting info text and takes its UID value, which is
                    // written into eventUid of the same message.
                    AppointmentIdParser parser = new AppointmentIdParser(c.getString(1));
                    String uid = parser.getValue("UID");
                    db.execSQL("UPDATE Message"
                            + " SET eventUid=?"
                            + " WHERE _id=?", new String[]{ uid, c.getString(0) });
                }
                // Marked successful only after every row is written; if a row throws,
                // endTransaction rolls back all the eventUid updates of this step.
                db.setTransactionSuccessful();
            } finally {
                // The transaction ends before the cursor is closed; both run in finally whatever
                // the loop did.
                db.endTransaction();
                c.close();
            }

        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 15 to 16");
        }
    }

    /**
     * Set flag 128 on accounts that have a protocol version.
     */
    @Keep2
    public static void setAccountProtocolFlag(@NonNull2 final SqlDatabase db) {
        try {
            // Bitwise OR keeps the other flags and makes the step repeatable; accounts with a null
            // or empty protocolVersion are left alone.
            db.execSQL("UPDATE Account SET " +
                    "flags=flags|128 WHERE " +
                    "protocolVersion NOT NULL AND " +
                    "protocolVersion!=''");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 16 to 17");
        }
    }

    /**
     * Set flag 128 on the inbox and drafts mailboxes of EAS accounts.
     */
    @Keep2
    public static void setMailboxFlagsForEas(@NonNull2 final SqlDatabase db) {
        try {
            // Mailboxes of types 3 and 4 belong here only when their account's receiving HostAuth
            // uses the protocol bound below and bit 128 is still clear; the IN subquery chooses
            // the ids before the outer UPDATE changes them.
            db.execSQL("UPDATE Mailbox SET flags=flags|128 WHERE _id IN (SELECT m._id FROM Mailbox AS m INNER JOIN Account AS a ON m.accountKey=a._id INNER JOIN HostAuth AS ha ON a.hostAuthKeyRecv=ha._id WHERE m.type IN (3,4) AND ha.protocol=? AND (m.flags & 128) == 0)",
                    new String[] {"eas"});
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 17 to 18");
        }
    }

    /**
     * Applies the schema changes of version 19
     */
    @Keep2
    public static void upgradeToVersion19(@NonNull2 final SqlDatabase db) {
        try {
            // The table definitions live in EmailDatabaseSchema; this step only adds a logging
            // catch.
            EmailDatabaseSchema.createVersion19Tables(db);
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 18 to 19");
        }
    }

    /**
     * Decode the address columns of the messages database into packed strings
     *
     * @param db the database
     */
    @Keep2
    public static void decodeMessageAddresses(@NonNull2 final SqlDatabase db) {
        try {
            // ADDRESS_COLUMN_INDEXES point into Message.CONTENT_PROJECTION and column 0 is _id,
            // so the projection and the index table must change together.
            final Cursor c = db.query("Message", EmailContent.Message.CONTENT_PROJECTION, null, null, null, null, null);
            final ContentValues cv = new ContentValues();
            // The selection and the one-element id array are reused for each row; only ids[0]
            // changes.
            final String id = ID_WHERE;
            final String[] ids = new String[1];
            try {
                while (c.moveToNext()) {
                    for (int i = 0; i < ADDRESS_COLUMN_INDEXES.length; i++) {
                        // Each address column is parsed and packed again; all five keys of cv are
                        // overwritten on each row, so no value carries over to the next message.
                        final Address[] array = Address.parse(c.getString(ADDRESS_COLUMN_INDEXES[i]));
                        final String packed = Address.pack(array);
                        cv.put(ADDRESS_COLUMN_NAMES[i], packed);
                    }
                    // Column 0 of the projection is the message _id.
                    ids[0] = c.getString(0);
                    db.update("Message", cv, id, ids);
                }
            } finally {
                c.close();
            }
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 6 to 7");
        }
    }

    @Keep2
    public static void setLocalDraftsServerId(@NonNull2 final Context context, @NonNull2 final SqlDatabase db) {
        try {
            // Every mailbox of type 3, across all accounts, gets the same localized name as its
            // serverId.
            db.execSQL("UPDATE Mailbox SET " +
                            "serverId=? WHERE " +
                            "type=?",
                    new String[]{context.getString(R.string.mailbox_name_local_drafts),
                            String.valueOf(3)});
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 7 to 8");
        }
    }

    /**
     * Rebuild the trigger mailbox_delete.
     */
    @Keep2
    public static void recreateMailboxDeleteTrigger(@NonNull2 final SqlDatabase db) {
        try {
            // Without IF EXISTS a missing trigger throws here; the catch logs it and the CREATE
            // below is not run.
            db.execSQL("drop trigger mailbox_delete");
            // Messages are deleted first, while their MessageToMailbox rows still exist, because
            // the subquery finds messages whose only link is the deleted mailbox; a message also
            // linked to another mailbox has a count above 1 and survives. Then the links, smart
            // mailbox rows and custom associations of the mailbox are removed.
            db.execSQL("create trigger mailbox_delete before delete on Mailbox begin delete from Message where _id in (select messageKey from MessageToMailbox group by messageKey having mailboxKey=old._id and count(messageKey)=1); delete from MessageToMailbox where mailboxKey=old._id; delete from SmartMailbox where mailboxKey=old._id; delete from CustomMailboxAssoc where mailboxKey=old._id; end");
        } catch (SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 8 to 9");
        }
    }

    /**
     * Add column for message availability text.
     */
    @Keep2
    public static void addMessageAvailabilityText(@NonNull2 final SqlDatabase db) {
        try {
            // Existing messages get null in the new column.
            db.execSQL("ALTER TABLE Message ADD "
                    + "availabilityText text");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 10 to 11");
        }
    }

    /**
     * Sets the AOL account type where the provider for the address domain says so, and clears
     * flag 0x20000 on accounts whose type is not enabled.
     */
    @Keep2
    public static void updateAccountTypes(@NonNull2 final Context context, @NonNull2 final SqlDatabase db) {
        try {
            final Cursor c = db.query("Account", new String[]{"_id", "emailAddress", "accountType", "flags"},
                    null, null, null, null, null);
            if (c == null) {
                return;
            }
            try {
                while (c.moveToNext()) {
                    final long id = c.getLong(0);
                    final String emailAddress = c.getString(1);
                    final int accountType = c.getInt(2);
                    final int flags = c.getInt(3);
                    final VendorPolicyProvider provider = ProviderConfig.findProviderForDomain(context,
                            emailAddress.split("@")[1],
                            com.jalvidor.emailcommon.provider.Account.Type.INVALID.ordinal());
                    if (provider != null) {
                        final com.jalvidor.emailcommon.provider.Account.Type type =
                                com.jalvidor.emailcommon.provider.Account.Type.values()[provider.accountType];
                        final com.jalvidor.emailcommon.provider.Account.Type aolType =
                                com.jalvidor.emailcommon.provider.Account.Type.AOL;
                        // Only this one provider type leads to an update; any other type found for
                        // the domain leaves accountType unchanged.
                        if (type == aolType) {
                            final ContentValues values = new ContentValues(1);
                            values.put("accountType", aolType.ordinal());
                            db.update("Account", values, ID_WHERE, new String[]{String.valueOf(id)});
                        }
                    }
                    // Independent of the update above, and it uses the accountType read from the
                    // cursor, so an account updated above in this pass is checked with its old
                    // type.
                    if (!com.jalvidor.emailcommon.provider.Account.isTypeEnabled(context,
                            com.jalvidor.emailcommon.provider.Account.Type.values()[accountType])) {
                        final ContentValues values = new ContentValues(1);
                        // Clears only bit 0x20000: flags 0x20001 become 0x1.
                        values.put("flags", ~0x20000 & flags);
                        db.update("Account", values, ID_WHERE, new String[]{String.valueOf(id)});
                    }
                }
            } finally {
                c.close();
            }
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 12 to 13");
        }
    }

    /**
     * Add column marking valid certificate authorities.
     */
    @Keep2
    public static void addCertificateValidCa(@NonNull2 final Context context, @NonNull2 final SqlDatabase db) {
        try {
            // Existing certificates get 0 in the new column; the following line logs at wtf level
            // after the column is added.
            db.execSQL("ALTER TABLE Certificate ADD "
                    + "isValidCA INTEGER DEFAULT 0");
            Logger2.wtf(LOG_TAG, "Trying to upgrade from a very old Boxer.");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 42 to 43");
        }
    }

    /**
     * Adds the unread count to the mailbox table and recalculates the message counts
     */
    @Keep2
    public static void addMailboxMessageCounts(@NonNull2 SqlDatabase db) {
        try {
            // The unread counter is added first so that the triggers and the recount below can use
            // it.
            db.execSQL("ALTER TABLE Mailbox ADD messageUnreadCount INTEGER DEFAULT 0");
            // The triggers keep both counts current from now on; the recount below then sets
            // absolute values, so any change the triggers made during the upgrade does not matter.
            EmailDatabaseSchema.createMessageCountTriggers(db);
            // Each mailbox gets the number of messages linked to it; for example a mailbox with 3
            // linked messages of which 1 has flagRead=0 gets messageCount 3 and, below,
            // messageUnreadCount 1. A mailbox without messages gets 0 for both.
            db.execSQL("update Mailbox set messageCount = (SELECT COUNT(Message._id) FROM Message INNER JOIN MessageToMailbox ON messageKey = Message._id WHERE Message._id = messageKey AND mailboxKey = Mailbox._id )");
            db.execSQL("update Mailbox set messageUnreadCount = (SELECT COUNT(Message._id) FROM Message INNER JOIN MessageToMailbox ON messageKey = Message._id  WHERE Message._id = messageKey AND mailboxKey = Mailbox._id AND flagRead=0)");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 43 to 44");
        }
    }

    /**
     * Adds the color column to the account table and stores a color for every account
     */
    @Keep2
    public static void addAccountColor(@NonNull2 final Context context, @NonNull2 final SqlDatabase db) {
        try {
            db.execSQL("ALTER TABLE Account ADD "
                    + "color integer");

            Cursor c = db.rawQuery("SELECT _id" +
                    " FROM Account", null);

            if(c != null) {
                // Colors are collected first and written only after the cursor is closed, so the
                // Account table is not updated while a cursor over it is still open.
                Map<Long, Integer> accountColors = new HashMap<>();

                try {
                    while (c.moveToNext()) {
                        final long id = c.getLong(0);
                        // The color is computed per account id by ResourceHelper.
                        final int color = ResourceHelper.getInstance(context).getColorForAccount(id);
                        accountColors.put(id, color);
                    }
                } finally {
                    c.close();
                }

                for (Map.Entry<Long, Integer> entry : accountColors.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) continue;
                    db.execSQL("UPDATE Account SET " +
                                    "color=? WHERE _id=?",
                            new String[]{String.valueOf(entry.getValue()), String.valueOf(entry.getKey())});
                }
            }
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 5 to 6");
        }
    }

    /**
     * Adds an accountId column to the Certificate table and fills it with the id of the account
     * that has flag 2097152 set
     *
     * @param db the database to be upgraded/updated/modified
     */
    @Keep2
    public static void addCertificateAccountId(SqlDatabase db) {
        // No catch in this step, so a failure ends the upgrade through upgradeDatabase.
        db.execSQL("ALTER TABLE Certificate ADD "
                + "accountId INTEGER");

        // Every certificate is given the id of the account whose flags contain 2097152; if no
        // account matches, the scalar subquery gives null, and if several match SQLite uses the
        // first row.
        db.execSQL("UPDATE Certificate SET accountId" +
                " = (SELECT _id from Account WHERE ( flags & " +
                "2097152 ) != 0)");
    }

    /**
     * adds a new column to the account table for a second host auth key for use with hybrid
     * modern authentication
     *
     * @param db - the sql database to be upgraded
     */
    @Keep2
    public static void addAccountHybridAuthKey(@NonNull2 final SqlDatabase db) {
        // No catch, so a failure ends the upgrade through upgradeDatabase; the account delete
        // trigger already removes the HostAuth row this column points to.
        db.execSQL("ALTER TABLE Account ADD "
                + "hostAuthKeyRecvForHybridModernAuthEWS INTEGER");
    }

    /**
     * Replaces the previous default signature text with the current default signature text
     */
    @Keep2
    public static void resetDefaultSignature(@NonNull2 final Context context, @NonNull2 final SqlDatabase db) {
        ContentValues values = new ContentValues(1);
        values.put("signature", context.getString(R.string.preferences_default_signature));
        // Only signatures that exactly equal the previous default text are replaced; edited
        // signatures keep their text.
        db.update("Account", values, "signature = ?"
                , new String[] {context.getString(R.string.previous_preferences_default_signature)});
    }

    /**
     * Writes the default signature text over accounts that already use it
     */
    @Keep2
    public static void resetDefaultSignatureText(@NonNull2 final Context context, @NonNull2 final SqlDatabase db) {
        ContentValues values = new ContentValues(1);
        values.put("signature", context.getString(R.string.preferences_default_signature));
        db.update("Account", values, "signature=?",
                new String[] {context.getString(R.string.preferences_default_signature)});
    }

    /**
     * Drop mobile flows response stored in message
     */
    @Keep2
    public static void dropMessageMobileFlowsResponse(@NonNull2 final SqlDatabase db) {
        try {
            // On an SQLite engine without DROP COLUMN support the statement fails and the error is
            // only logged, so the column stays in place.
            db.execSQL("ALTER TABLE Message DROP COLUMN "
                    + "mobileFlowsResponse");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 82");
        }
    }

    /**
     * Normalizes the address of the host auth record of the account that has flag 2097152 set.
     *
     * @param db - the database to be upgraded
     */
    @Keep2
    public static void updateHostAuthAddress(@NonNull2 final SqlDatabase db) {
        // Reads the receiving HostAuth of the account whose flags contain 2097152; if several
        // accounts match, SQLite uses the first row of the subquery. No catch in this step, so an
        // SQL error ends the upgrade through upgradeDatabase.
        try (final Cursor c = db.
                rawQuery("SELECT _id"
                        + ",Address"
                        + " FROM HostAuth"
                        + " WHERE _id = (SELECT hostAuthKeyRecv from Account"
                        + " WHERE ( flags & 2097152 ) != 0)",
                null)) {

            // No managed account, or no HostAuth for it, leaves nothing to update.
            if (c == null || !c.moveToFirst()) {
                // nothing to update
                return;
            }

            final int id = c.getInt(0);
            final String emailAddress = c.getString(1);
            final ContentValues cv = new ContentValues(1);
            // The value read is the HostAuth Address column; TextFilters.normalizeHost decides its
            // new form.
            cv.put("Address", TextFilters.normalizeHost(emailAddress));

            db.update(
                    "HostAuth", cv,
                    "_id = ?",
                    new String[] {String.valueOf(id)}
            );
        }
    }

    /**
     * Clears the passwords cached in the account manager for every account in the database
     */
    @Keep2
    public static void setAccountManagerPasswords(@NonNull2 final Context context, @NonNull2 final SqlDatabase db) {
        // get all accounts with their receiving protocol
        final Cursor c = db.rawQuery("SELECT " +
                "emailAddress, " +
                "protocol" +
                " FROM Account, HostAuth WHERE " +
                "HostAuth._id" +
                " = hostAuthKeyRecv", null
        );

        // A null cursor skips the step.
        if(c == null) {
            return;
        }

        final AccountManager manager = AccountManager.get(context);

        try {
            while (c.moveToNext()) {
                // The receiving protocol picks the service info, whose accountType names the
                // Android account type used below.
                final AccountChecker.AccountCheckResult result = AccountChecker.getServiceInfo(context, c.getString(1));
                // Passing null clears the password stored for that Android account; AccountManager
                // allows this only for a caller that owns the authenticator of the type, and
                // otherwise throws SecurityException.
                manager.setPassword(new Account(c.getString(0), result.accountType), null);
            }
        } finally {
            c.close();
        }
    }

    @Keep2
    public static void addMessageEventServerId(@NonNull2 final SqlDatabase db) {
        // No catch, so a failure ends the upgrade through upgradeDatabase.
        db.execSQL("ALTER TABLE Message ADD "
                + "eventServerId TEXT");
    }

    /**
     * Store message read receipt requested field
     */
    @Keep2
    public static void addMessageReadReceiptRequested(@NonNull2 final SqlDatabase db) {
        try {
            db.execSQL("ALTER TABLE Message ADD "
                    + "readReceiptRequested integer default 0");
        } catch (final Exception e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Failed to upgrade from v83 to v84");
        }
    }

    /**
     * Applies the schema changes of version 21
     */
    @Keep2
    public static void upgradeToVersion21(@NonNull2 final SqlDatabase db) {
        try {
            // The table definitions live in EmailDatabaseSchema; this step only adds a logging
            // catch.
            EmailDatabaseSchema.createVersion21Tables(db);
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 20 to 21");
        }
    }

    /**
     * Adds the uiDestinationPath column to the attachment table
     */
    @Keep2
    public static void addAttachmentUiDestinationPath(@NonNull2 final SqlDatabase db) {
        try {
            // Existing attachments get null in the new column.
            db.execSQL("ALTER TABLE Attachment ADD "
                    + "uiDestinationPath text");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 21 to 22");
        }
    }

    /**
     * create indexes on mailbox table
     */
    @Keep2
    public static void createMailboxIndexes(@NonNull2 final SqlDatabase db) {
        try {
            // The old index is dropped; the composite indexes below are created with IF NOT
            // EXISTS, so running the step twice does no harm.
            db.execSQL("DROP INDEX IF EXISTS mailbox_serverId");
            db.execSQL("create index if not exists mailbox_typeAccountKey"
                    + " on Mailbox ("
                    + "type, "
                    + "accountKey"
                    + ");");
            // The index name is built from the lower-cased table name, giving
            // messagetomailbox_mailboxServerId; the one below becomes
            // searchmessagetomailbox_mailboxServerId.
            db.execSQL("create index if not exists " + "MessageToMailbox".toLowerCase()
                    + "_mailboxServerId on "
                    + "MessageToMailbox ("
                    + "mailboxKey, "
                    + "syncServerId"
                    + ");");
            db.execSQL("create index if not exists " + "SearchMessageToMailbox".toLowerCase()
                    + "_mailboxServerId on "
                    + "SearchMessageToMailbox ("
                    + "mailboxKey, "
                    + "syncServerId"
                    + ");");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 23 to 24");
        }
    }

    /**
     * Add attachment cipher key
     */
    @Keep2
    public static void addAttachmentCipherKey(@NonNull2 final SqlDatabase db) {
        try {
            // Existing attachments get null; the step for version 45 later rewraps the keys stored
            // in this column.
            db.execSQL("ALTER TABLE Attachment ADD "
                    + "cipherKey text");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 24 to 25");
        }
    }

    /**
     * Upgrades the database to v26 which adds userAppliedIRMTemplateId to the message table
     */
    @Keep2
    public static void addMessageIrmTemplateId(@NonNull2 final SqlDatabase db) {
        try {
            // Tables, indexes, triggers and data fixes run in this order before the column is
            // added; a failure in any of them skips the rest of the step, the ALTER included.
            EmailDatabaseSchema.createVersion26Tables(db);
            EmailDatabaseSchema.createVersion26Indexes(db);
            EmailDatabaseSchema.createVersion26Triggers(db);
            EmailDatabaseSchema.updateVersion26Data(db);

            db.execSQL("alter table Message add " +
                    "userAppliedIRMTemplateId text ;");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 25 to 26");
        }
    }

    /**
     * Add sender column to message
     */
    @Keep2
    public static void addMessageSender(@NonNull2 final SqlDatabase db) {
        try {
            // Add a column to hold the sender for this message
            db.execSQL("ALTER TABLE Message ADD COLUMN "
                       + "sender TEXT");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 76");
        }
    }

    /**
     * Creates the AccountEventCategory table and recreates the account delete trigger
     *
     * @param db - the database to upgrade
     */
    @Keep2
    public static void upgradeToVersion79(@NonNull2 final SqlDatabase db) {
        try {
            // The table is created before the trigger that deletes from it is rebuilt.
            EmailDatabaseSchema.createAccountEventCategoryTable(db);
            db.execSQL(DROP_ACCOUNT_DELETE_TRIGGER);
            db.execSQL("create trigger account_delete before delete on Account begin delete from Mailbox where accountKey=old._id; delete from HostAuth where _id=old.hostAuthKeyRecv; delete from HostAuth where _id=old.hostAuthKeyRecvForHybridModernAuthEWS; delete from HostAuth where _id=old.hostAuthKeySend; delete from HostAuth where _id=old.hostAuthKeyCal; delete from Policy where _id=old.policyKey; delete from CustomMailboxAssoc where accountKey=old._id; delete from SmartRecipient where accountId=old._id; delete from DelegatorToMailbox where account_key=old._id; delete from AuthCertInfo where accountKey=old._id; delete from AccountEventCategory where accountId=old._id; end");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 79");
        }
    }

    /**
     * Recreates the AccountEventCategory table and the account delete trigger
     *
     * @param db - the database to upgrade
     */
    @Keep2
    public static void upgradeToVersion80(@NonNull2 final SqlDatabase db) {
        try {
            // The trigger is dropped before the table it deletes from, and created again only
            // after the new table exists; rows stored in the old AccountEventCategory table are
            // discarded.
            db.execSQL(DROP_ACCOUNT_DELETE_TRIGGER);
            db.execSQL("DROP TABLE IF EXISTS AccountEventCategory");
            EmailDatabaseSchema.createAccountEventCategoryTable(db);
            db.execSQL("create trigger account_delete before delete on Account begin delete from Mailbox where accountKey=old._id; delete from HostAuth where _id=old.hostAuthKeyRecv; delete from HostAuth where _id=old.hostAuthKeyRecvForHybridModernAuthEWS; delete from HostAuth where _id=old.hostAuthKeySend; delete from HostAuth where _id=old.hostAuthKeyCal; delete from Policy where _id=old.policyKey; delete from CustomMailboxAssoc where accountKey=old._id; delete from SmartRecipient where accountId=old._id; delete from DelegatorToMailbox where account_key=old._id; delete from AuthCertInfo where accountKey=old._id; delete from AccountEventCategory where accountId=old._id; end");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 80");
        }
    }

    /**
     * Change the icons and color of the flag action to the standard flag ones.
     */
    @Keep2
    public static void setFlagActionColor(@NonNull2 final SqlDatabase db) {
        try {
            // The parsed ARGB int is concatenated into the SQL as a decimal value, which is
            // negative when the alpha byte is FF.
            int flagColor = Color.parseColor("#FFE62700");
            db.execSQL("UPDATE Action" +
                            " SET swipeIcon='ic_swipe_flag', "
                            + "gridIcon='ic_action_flag', "
                            + "color =" + flagColor + " WHERE "
                            + "key=\"flag\""
            );
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 36 to 37");
        }
    }

    /**
     * Set flag 8388608 on Exchange type accounts and add the conversation index column
     */
    @Keep2
    public static void addConversationIndexAndExchangeFlags(@NonNull2 final SqlDatabase db) {

        try {
            // Four account types, matched by ordinal, get bit 8388608 ORed into their flags; the
            // ordinals are read at run time, so reordering Account.Type changes which stored
            // accounts match.
            db.execSQL("UPDATE Account SET flags"
                    + " = (flags | 8388608 ) WHERE "
                    + "accountType = " + com.jalvidor.emailcommon.provider.Account.Type.EXCHANGE.ordinal() + " OR "
                    + "accountType = " + com.jalvidor.emailcommon.provider.Account.Type.LANRILOR.ordinal() + " OR "
                    + "accountType = " + com.jalvidor.emailcommon.provider.Account.Type.OFFICE365.ordinal() + " OR "
                    + "accountType = " + com.jalvidor.emailcommon.provider.Account.Type.LOTUS.ordinal()
                    + " ;");

            // Shares the try with the UPDATE, so the column is only added when the flag update
            // succeeds.
            db.execSQL("ALTER TABLE Message ADD "
                    + "conversationIndex blob");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 37 to 38");
        }
    }

    /**
     * Creates send mail operations for the messages in the outbox.
     *
     * @param db the database that is being modified
     */
    @Keep2
    public static void createOutboxSendRecords(@NonNull2 final SqlDatabase db) {
        // Delegates to createSendMailOperations with no extra handling; an SQLException goes up to
        // upgradeDatabase.
        createSendMailOperations(db);
    }

    /**
     * Creates the send mail operation for the given messages
     */
    public static void createSendMailOperations(@NonNull2 final SqlDatabase db) {

        final String query = buildSendMailQuery();
        Cursor c = null;

        try {
            // Column 0 of each row is the message id and column 1 its account id, as
            // buildSendMailQuery lists them.
            c = db.rawQuery(query, null);

            if (c != null) {
                while (c.moveToNext()) {
                    final long msgId = c.getLong(0);
                    final long accountId = c.getLong(1);
                    // A message linked to two type-4 mailboxes comes back twice; on the second
                    // pass hasSendMailOperation finds the row just inserted, so no second
                    // operation is added.
                    final long result = createSendMailOperation(db, msgId, accountId);

                    // Only an insert failure returns -1; a message that already had its operation
                    // returns 0 and is not logged.
                    if (result == -1) {
                        Logger2.error(LOG_TAG, "error creating a new send mail record for a message " +
                                "in outbox");
                    }
                }
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @NonNull2
    public static String buildSendMailQuery() {
        // Produces: Select messageKey,Message.accountKey FROM MessageToMailbox INNER JOIN Mailbox
        // ON MessageToMailbox.mailboxKey = Mailbox._id INNER JOIN Message ON Message._id =
        // MessageToMailbox.messageKey WHERE type = 4.
        final StringBuilder sb = new StringBuilder("Select ");
        sb.append("messageKey").append(",").append("Message" + ".")
                .append("accountKey").append(" FROM ")
                .append("MessageToMailbox").append(" INNER JOIN ").append("Mailbox")
                .append(" ON ").append("MessageToMailbox").append(".")
                .append("mailboxKey").append(" = ")
                .append("Mailbox").append(".").append("_id")
                .append(" INNER JOIN ").append("Message").append(" ON ")
                .append("Message").append(".")
                .append("_id").append(" = ").append("MessageToMailbox")
                .append(".").append("messageKey")
                .append(" WHERE ")
                .append("type").append(" = ").append(4);

        return sb.toString();
    }

    /**
     * Checks whether the given message has a SendMailOperation row in the Operation table, to
     * prevent adding a duplicate operation.
     */
    public static boolean hasSendMailOperation(SqlDatabase db, long id) {

        final String[] columns = {"_id"};
        final String[] selectionArgs = {String.valueOf(id), "SendMailOperation"};
        // Matches on message id and the action name, with both values bound as arguments.
        final String selectionClause = "messageKey" + " =? " +
                " AND " + "action" + " =? ";
        Cursor c = null;
        boolean hasSendMail = false;

        try {
            c = db.query("Operation", columns, selectionClause, selectionArgs, null, null, null);
            // True only for a count of exactly one; zero rows, and also two or more, give false.
            hasSendMail = (c.getCount() == 1);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return hasSendMail;
    }

    /**
     * Inserts a SendMailOperation row for the message unless one already exists
     */
    public static long createSendMailOperation(@NonNull2 final SqlDatabase db, long messageId, long accountId) {
        // check to see if such an operation exists if so, don't insert
        if (!hasSendMailOperation(db, messageId)) {
            // A new operation starts with executeCount 0 and srcMailboxKey 0.
            ContentValues cv = new ContentValues(5);
            cv.put("action", "SendMailOperation");
            cv.put("messageKey", messageId);
            cv.put("accountKey", accountId);
            cv.put("executeCount", 0);
            cv.put("srcMailboxKey", 0);
            // Returns the new row id, or -1 when the insert fails, which createSendMailOperations
            // logs.
            return db.insert("Operation", null, cv);
        }

        // 0 means an operation already existed and nothing was inserted.
        return 0L;
    }

    /**
     * Delete LIKE quick action
     */
    @Keep2
    public static void deleteLikeAction(@NonNull2 final SqlDatabase db) {
        try {
            // Deletes by key, so a table without that row changes nothing.
            db.execSQL("DELETE FROM Action WHERE key =\"like\"");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 39 to 40");
        }
    }

    /**
     * Store mobile flows response in message
     */
    @Keep2
    public static void addMessageMobileFlowsResponse(@NonNull2 final SqlDatabase db) {
        try {
            // This column is removed again by the step for version 82.
            db.execSQL("ALTER TABLE Message ADD "
                    + "mobileFlowsResponse TEXT");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 40 to 41");
        }
    }

    /**
     * Rewraps the cipher keys of the attachments in the cursor and closes it
     */
    public static void migrateAttachmentKeys(@NonNull2 final SqlDatabase db, @Nullable final Cursor cursor) {
        // Counts rows that were actually updated, for the log line at the end.
        int upgradeCount = 0;

        // Takes ownership of the cursor: it is closed here in every case, so callers must not use
        // it afterwards.
        if (cursor != null) {

            try {

                if (cursor.moveToFirst()) {
                    do {

                        // Column 0 is the attachment id and column 1 the stored key, as
                        // upgradeAttachmentCipherKeys queries them.
                        final int attachmentId = cursor.getInt(0);
                        final String existingKey = cursor.getString(1);

                        // skip attachments without a key
                        if (TextUtils.isEmpty(existingKey)) {
                            Logger2.warn(LOG_TAG, "Missing cipher key, continuing..");
                            // In a do-while, continue jumps to the moveToNext condition, so the
                            // loop still moves on to the next row.
                            continue;
                        }

                        // rewrap the encryption key into the new format and save it to the db
                        try (final WrappedKey wrappedKey = new WrappedKey(Base64.decode(existingKey, Base64.DEFAULT))) {
                            String wrappedString = wrappedKey.toStorableString();
                            ContentValues values = new ContentValues(1);
                            values.put("cipherKey", wrappedString);

                            // The update is keyed by primary key, so each successful rewrap adds 1
                            // to the count.
                            int updates = db.update(
                                    "Attachment",
                                    values,
                                    ID_WHERE,
                                    new String[] {String.valueOf(attachmentId)}
                            );

                            upgradeCount += updates;
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        Logger2.info(LOG_TAG, "Upgrading %d attachment keys", upgradeCount);
    }

    @Keep2
    public static void upgradeAttachmentCipherKeys(@NonNull2 final SqlDatabase db) {

        // update the attachments that still have potentially clear text symmetrical keys
        try {
            // Only rows that have a key are read; migrateAttachmentKeys then skips the empty ones
            // and closes the cursor.
            Cursor attachmentCursor = db.query(
                    "Attachment",
                    new String[]{"_id", "cipherKey"},
                    "cipherKey NOT NULL",
                    null,
                    null,
                    null,
                    null
            );

            migrateAttachmentKeys(db, attachmentCursor);
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Unable to upgrade EmailProvider.db from 44 to 45");
        }

            // Runs whether or not the key migration succeeded, because both belong to the step for
            // version 45.
            addSignatureAlgoColumns(db);
    }

    /**
     * Adds additional columns to the Message table that capture algorithm's used by the remote
     * system to cryptographically process a message.
     *
     * @param db the database to which the columns will be added
     */
    @Keep2
    public static void addSignatureAlgoColumns(SqlDatabase db) {
        try {
            // The same default id is used for both the signature and the encryption column.
            int defaultSignatureAlgoNid = PolicyAlgorithms.DEFAULT_NID;

            // Message Table additions
            db.execSQL("ALTER TABLE Message ADD "
                    + "signatureAlgoNid"
                    + " INTEGER DEFAULT " + defaultSignatureAlgoNid);

            db.execSQL("ALTER TABLE Message ADD "
                    + "encryptionAlgoNid"
                    + " INTEGER DEFAULT " + defaultSignatureAlgoNid);
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Exception upgrading EmailProvider.db from 44 to 45");
        }
    }

    /**
     * Re-encodes the serialized private keys of PKCS12 certificates.
     * @param db - database
     * @return the number of updated rows
     */
    @Keep2
    public static int rewrapPrivateKeys(@NonNull2 final SqlDatabase db) {

        // Only PKCS12 rows are read, selected by their type ordinal.
        String certTypeCondition = "type = ?";
        String[] certTypeArgs = new String[] { String.valueOf(CertificateManager.CertType.PKCS12.ordinal()) };

        Cursor pkcs12s = db.query(
                "Certificate",
                new String[] { "privateKey", "alias" },
                certTypeCondition,
                certTypeArgs,
                null,
                null,
                null
        );

        if (pkcs12s == null) {
            return 0;
        }

        int updates = 0;
        try {
            while (pkcs12s.moveToNext()) {

                byte[] serializedKey = pkcs12s.getBlob(0);
                String alias = pkcs12s.getString(1);

                // Rows without a private key are skipped.
                if (serializedKey == null) {
                    continue;
                }

                // key needs to be rewritten
                PrivateKey privateKey = SerializationUtils.deserialize(serializedKey);
                // The key is wrapped again by CertUtility, and the returned bytes replace the
                // stored blob.
                byte[] encodedKey = CertUtility.wrapPrivateKey(privateKey);

                ContentValues cv = new ContentValues(1);
                cv.put("privateKey", encodedKey);
                // The update matches on alias, so every row sharing this alias gets this row's
                // wrapped key, and each is counted.
                int updated = db.update(
                        "Certificate",
                        cv,
                        "alias=?",
                        new String[] { alias }
                );

                if (updated > 0) {
                    updates += updated;
                }
            }
        } finally {
            pkcs12s.close();
        }

        return updates;
    }

    /**
     * Adds permissions and flags columns to the Delegator table
     */
    @Keep2
    public static void addDelegatorPermissions(@NonNull2 final SqlDatabase db) {
        try {
            // Both columns share one try; migrateDelegators later reads them from the renamed
            // table.
            db.execSQL("ALTER TABLE Delegator ADD COLUMN "
                        + "permissions TEXT");

            db.execSQL("ALTER TABLE Delegator ADD COLUMN "
                    + "flags INTEGER DEFAULT 0");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB version to 63");
        }
    }

    @Keep2
    public static void recreateAccountTriggerWithDelegator(@NonNull2 final SqlDatabase db) {
        try {
            // Plain CREATE TABLE: if Delegator already exists it throws, the catch logs it and the
            // trigger below is not rebuilt.
            EmailProviderUpgrader.createDelegatorTable(db);
            db.execSQL(DROP_ACCOUNT_DELETE_TRIGGER);
            // The same account delete statement as in the other rebuilds; it also deletes from
            // DelegatorToMailbox, a table created by the step for version 72.
            db.execSQL("create trigger account_delete before delete on Account begin delete from Mailbox where accountKey=old._id; delete from HostAuth where _id=old.hostAuthKeyRecv; delete from HostAuth where _id=old.hostAuthKeyRecvForHybridModernAuthEWS; delete from HostAuth where _id=old.hostAuthKeySend; delete from HostAuth where _id=old.hostAuthKeyCal; delete from Policy where _id=old.policyKey; delete from CustomMailboxAssoc where accountKey=old._id; delete from SmartRecipient where accountId=old._id; delete from DelegatorToMailbox where account_key=old._id; delete from AuthCertInfo where accountKey=old._id; delete from AccountEventCategory where accountId=old._id; end");
        } catch (final SQLException e) {
            Logger2.errorWithThrowable(LOG_TAG, e, "Error upgrading DB to version 61");
        }
    }

    /**
     * Creates the table that stores the delegators
     */
    public static void createDelegatorTable(@NonNull2 final SqlDatabase db) {
        // mailbox_list holds comma-separated mailbox ids, and account_key defaults to -1; the
        // permissions and flags columns are added later by addDelegatorPermissions.
        db.execSQL("CREATE TABLE Delegator (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, email_address TEXT NOT NULL, mailbox_list TEXT, account_key INTEGER DEFAULT -1, cached_photo BLOB)");

    }

}
