/*
 * Holds one row of the account table and a set of static helpers that query and update that table
 * through the content resolver. Instances are filled by restoreFromCursor (by position in
 * CONTENT_PROJECTION), by the Parcel constructor (the mirror of writeToParcel) or by setters. They
 * are written back through toContentValues, save or updateSmimeSettings. The four host auths are
 * kept as row keys plus transient objects that the get*Auth methods load lazily, and save inserts
 * new ones in one batch with the account. Throttling, auth error and security hold bits are also
 * changed directly in the provider by static methods that read a row, change bits and write the
 * row back.
 */
package com.jalvidor.emailcommon.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.activity.setup.ProviderConfig;
import com.jalvidor.email.prefs.HealthCheckPrefs;
import com.jalvidor.email.service.AccountChecker;
import com.jalvidor.email.smime.CertificateAlias;
import com.jalvidor.unified.network.models.EmailProtocol;
import com.jalvidor.unified.providers.MailAppProvider;

import com.jalvidor.common.calendar.contract.CalendarUris;
import app.di4.AppComponent;
import exchange.protocol.EasProtocol;
import app.healthcheck.HealthChecker;
import app.logging11.Logger2;
import app.logging11.Redactor;
import managed.AccountPreferences;
import managed.AccountSettings;
import app.analytics4.MailPreferences;
import app.mail.store.AccountProtocolCache;
import app.archive.ProviderQueries;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * Settings and state of a single email account, stored in the account table.
 */
public final class Account extends EmailContent implements EmailContent.AccountColumns, Parcelable {

    /**
     * Tag passed to every Logger2 call in this class.
     */
    @Keep2
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailAccount";

    /**
     * Holds Type ordinals, not Type values, so it can be compared with the int stored in
     * accountType; it is the same set of five types that isSupportedType tests one by one.
     */
    public static final List<Integer> GRAPH_ACCOUNT_TYPES =
            Arrays.asList(Type.LANRILOR.ordinal(), Type.LOTUS.ordinal(), Type.EXCHANGE.ordinal(),
                    Type.GSUITE.ordinal(), Type.OFFICE365.ordinal());

    /**
     * Backs isExchangeAccountType: an int argument is boxed to Integer, so List.contains compares
     * by value, e.g. Type.EXCHANGE.ordinal(), which is 5, is found.
     */
    public static final List<Integer> EXCHANGE_ACCOUNT_TYPES =
            Arrays.asList(Type.LANRILOR.ordinal(), Type.EXCHANGE.ordinal(),
                    Type.OFFICE365.ordinal());

    /**
     * Base uri for account rows; a single row is addressed by appending its id with
     * ContentUris.withAppendedId, as the static helpers here do.
     */
    @NonNull2
    public static final Uri CONTENT_URI = EmailContent.CONTENT_URI.buildUpon().appendPath("account").build();

    @NonNull2
    public static final Uri NOTIFIER_URI = EmailContent.CONTENT_NOTIFIER_URI.buildUpon().appendPath("account").build();

    @NonNull2
    public static final Uri PURGE_MESSAGES_URI = EmailContent.CONTENT_URI.buildUpon().appendPath("purgeMessages").build();

    @NonNull2
    public static final Uri MANAGED_ACCOUNT_URI =
            EmailContent.CONTENT_URI.buildUpon().appendPath(".mdm").appendPath("managedaccount").build();

    @NonNull2
    public static final Uri OUT_OF_OFFICE_URI =
            EmailContent.CONTENT_URI.buildUpon().appendPath("accountOutOfOffice").build();

    @NonNull2
    public static final Uri CHILD_PARENT_URI = EmailContent.CONTENT_URI.buildUpon().appendPath("childParent").build();

    @NonNull2
    public static final String TABLE_NAME = "Account";

    /**
     * deleteUiAccountData appends this path segment and then the account id to
     * EmailContent.CONTENT_URI.
     */
    @NonNull2
    public static final String UI_ACCOUNT_DATA_PATH = "uiaccountdata";

    public static final String OFFICE365_PROTOCOL_NAME = "office365";

    public static final long FLAG_BIT_60 = 1152921504606846976L;

    /** Invalid (uninitialized) account id */
    public static final long NO_VALUE = -1L;

    // Bits used in flags
    public static final int FLAG_BIT_1 = 2;
    /**
     * Bits 2 and 3 of flags hold a two-bit policy mode: setPolicyMode shifts left by
     * FLAGS_POLICY_MODE_SHIFT and masks with this value (12, binary 1100), getPolicyMode masks and
     * shifts back.
     */
    public static final int FLAGS_POLICY_MODE_MASK = 12;
    public static final int FLAGS_POLICY_MODE_SHIFT = 2;
    /**
     * A hidden account is left out by getVisibleAccountIds, FLAGS_NOT_HIDDEN_QUERY and
     * updateDefaultManagedAccount, and updateAuthErrorFlag refuses to change it; the static code
     * writes this bit as the literal 0x10.
     */
    public static final int FLAGS_HIDDEN = 16;
    /**
     * Cleared for every policy-holding account by clearSecurityHoldOnAllAccounts and read by
     * isSecurityHold and needsPolicyUpdate; the static code writes it as the literal 0x20.
     */
    public static final int FLAGS_SECURITY_HOLD = 32;
    public static final int FLAG_BIT_6 = 64;
    public static final int FLAG_BIT_7 = 128;
    public static final int FLAG_BIT_8 = 256;
    public static final int FLAG_BIT_9 = 512;
    public static final int FLAG_BIT_10 = 1024;
    public static final int FLAG_BIT_11 = 2048;
    public static final int FLAG_BIT_12 = 4096;
    public static final int FLAG_BIT_13 = 8192;
    public static final int FLAG_BIT_14 = 16384;
    public static final int FLAG_BIT_15 = 32768;
    public static final int FLAG_BIT_16 = 65536;
    public static final int FLAG_BIT_17 = 131072;
    public static final int FLAG_BIT_18 = 262144;
    public static final int FLAG_BIT_19 = 524288;
    public static final int FLAG_BIT_20 = 1048576;
    /**
     * Tested by isManaged (as 0x200000); a managed account is what drives usesManagedOAuth,
     * isCalendarHtmlSyncRestricted and the choice of default managed account.
     */
    public static final int FLAGS_MANAGED = 2097152;
    /**
     * Only meaningful together with throttled_until: isThrottled and getThrottledUntil count an
     * account as throttled only while this bit is set and the stored time is still in the future.
     * setThrottled sets it and clearThrottle removes it, both by the literal 0x400000.
     */
    public static final int FLAGS_THROTTLED = 4194304;
    public static final int FLAG_BIT_23 = 8388608;
    public static final int FLAG_BIT_24 = 16777216;
    public static final int FLAG_BIT_25 = 33554432;
    public static final int FLAG_BIT_26 = 67108864;

    /** Bit in error_flags marking an authentication failure */
    public static final int ERROR_FLAG_AUTH_FAILED = 2;

    // S/MIME options stored in smimeFlags
    public static final int SMIME_DISABLED = 0;
    /**
     * These are bits of smimeFlags, and the derived checks stack them: encryption counts as active
     * only with signing also set, and always-sign only while encryption is active. E.g. smimeFlags
     * 3 makes isSmimeEncryptionActive true, while 9 leaves isSmimeAlwaysSign false because bit 2
     * is missing.
     */
    public static final int SMIME_SIGNING_ENABLED = 1;
    public static final int SMIME_ENCRYPTION_ENABLED = 2;
    public static final int SMIME_ALWAYS_ENCRYPT = 4;
    public static final int SMIME_ALWAYS_SIGN = 8;

    /**
     * Negative sync intervals are markers, not minutes; the no-argument constructor starts every
     * account at CHECK_INTERVAL_NEVER.
     */
    public static final int CHECK_INTERVAL_NEVER = -1;
    public static final int CHECK_INTERVAL_PUSH = -2;

    /**
     * setThrottled caps its backoff exponent at the same value 5, so the longest derived wait is
     * 2^5 = 32 minutes.
     */
    public static final int MAX_THROTTLE_BACKOFF_EXPONENT = 5;

    // Values returned by getProtocolVersionCode()
    public static final int PROTOCOL_VERSION_UNKNOWN = -1;
    /**
     * getProtocolVersionCode returns only UNKNOWN, 0, 1, 2 and LATEST; codes 3 and 4 are never
     * produced by it.
     */
    public static final int PROTOCOL_VERSION_12_1 = 0;
    public static final int PROTOCOL_VERSION_14_0 = 1;
    public static final int PROTOCOL_VERSION_14_1 = 2;
    public static final int PROTOCOL_VERSION_LATEST = 5;

    public static final int TYPE_CODE_0_B = 0;
    public static final int TYPE_CODE_1_B = 1;
    public static final int TYPE_CODE_2_B = 2;
    public static final int TYPE_CODE_0 = 0;
    public static final int TYPE_CODE_1 = 1;

    /**
     * Used by clearSecurityHoldOnAllAccounts to visit only rows that have a policy; both NULL and
     * 0 in policyKey mean no policy.
     */
    public static final String POLICY_KEY_QUERY = "policyKey IS NOT NULL AND policyKey!=0";
    /**
     * SQL form of the FLAGS_HIDDEN test (16 is FLAGS_HIDDEN); getParentChildAccountIds uses it to
     * leave hidden rows out.
     */
    public static final String FLAGS_NOT_HIDDEN_QUERY = "flags & 16= 0";

    // Column indices in CONTENT_PROJECTION
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_DISPLAY_NAME = 1;
    public static final int COLUMN_EMAIL_ADDRESS = 2;
    public static final int COLUMN_SYNC_KEY = 3;
    public static final int COLUMN_SYNC_LOOKBACK = 4;
    public static final int COLUMN_SYNC_CAL_LOOKBACK = 5;
    public static final int COLUMN_SYNC_INTERVAL = 6;
    public static final int COLUMN_HOST_AUTH_KEY_RECV = 7;
    public static final int COLUMN_HOST_AUTH_KEY_RECV_HYBRID_EWS = 8;
    public static final int COLUMN_HOST_AUTH_KEY_SEND = 9;
    public static final int COLUMN_HOST_AUTH_KEY_CAL = 10;
    public static final int COLUMN_FLAGS = 11;
    public static final int COLUMN_ERROR_FLAGS = 12;
    public static final int COLUMN_IS_DEFAULT = 13;
    public static final int COLUMN_SENDER_NAME = 14;
    public static final int COLUMN_PROTOCOL_VERSION = 15;
    public static final int COLUMN_SECURITY_SYNC_KEY = 16;
    public static final int COLUMN_SIGNATURE = 17;
    public static final int COLUMN_POLICY_KEY = 18;
    public static final int COLUMN_PING_DURATION = 19;
    public static final int COLUMN_ACCOUNT_TYPE = 20;
    public static final int COLUMN_COLOR = 21;
    public static final int COLUMN_OUT_OF_OFFICE = 22;
    public static final int COLUMN_THROTTLED_UNTIL = 23;
    public static final int COLUMN_THROTTLED_ERROR_COUNT = 24;
    public static final int COLUMN_SMIME_FLAGS = 25;
    public static final int COLUMN_SMIME_SIGNING_ALIAS = 26;
    public static final int COLUMN_SMIME_ENCRYPT_ALIAS = 27;
    public static final int COLUMN_MIP_INFO = 28;
    /**
     * parent_key is the last CONTENT_PROJECTION entry, at index 29; restoreFromCursor reads it
     * last.
     */
    public static final int COLUMN_PARENT_KEY = 29;

    /**
     * Each small projection is read by position in the method that uses it, e.g. setThrottled
     * reads flags at index 0 and the error count at index 1 of THROTTLE_ERROR_COUNT_PROJECTION;
     * reordering one means changing those indices.
     */
    public static final String[] THROTTLE_ERROR_COUNT_PROJECTION = new String[]{"flags", "throttled_error_count"};
    public static final String[] THROTTLE_FLAGS_PROJECTION = new String[]{"flags", "throttled_until"};
    public static final String[] THROTTLE_INFO_PROJECTION = new String[]{"throttled_error_reason", "throttled_until"};
    public static final String[] THROTTLED_UNTIL_PROJECTION = new String[]{"throttled_until"};
    public static final String[] ACCOUNT_ID_PROJECTION = new String[]{"_id"};
    /**
     * usesRestApi reads PROTOCOL_PROJECTION by position (version at 1, type at 2), while
     * isExchangeModernVersion finds its columns by name, so PROTOCOL_PARENT_PROJECTION can append
     * parent_key without affecting it.
     */
    public static final String[] PROTOCOL_PROJECTION = new String[]{"_id", "protocolVersion", "accountType"};
    public static final String[] PROTOCOL_PARENT_PROJECTION =
            new String[]{"_id", "protocolVersion", "accountType", "parent_key"};
    /**
     * getFlags reads column 1 of this projection; getVisibleAccountIds and
     * clearSecurityHoldOnAllAccounts read the id at 0 and the flags at 1.
     */
    public static final String[] FLAGS_PROJECTION = new String[]{"_id", "flags"};

    /**
     * The order must stay in step with the COLUMN_* indices above, because restoreFromCursor() reads by
     * position. Adding a column means appending here, adding an index and updating restoreFromCursor().
     */
    public static final String[] CONTENT_PROJECTION = new String[]{
            "_id",
            "displayName",
            "emailAddress",
            "syncKey",
            "syncLookback",
            "syncCalLookback",
            "syncInterval",
            "hostAuthKeyRecv",
            "hostAuthKeyRecvForHybridModernAuthEWS",
            "hostAuthKeySend",
            "hostAuthKeyCal",
            "flags",
            "error_flags",
            "isDefault",
            "senderName",
            "protocolVersion",
            "securitySyncKey",
            "signature",
            "policyKey",
            "pingDuration",
            "accountType",
            "color",
            "out_of_office",
            "throttled_until",
            "throttled_error_count",
            "smime_flags",
            "smime_signing_alias",
            "smime_encrypt_alias",
            "mip_info",
            "parent_key"
    };

    /**
     * Parcelable factory; createFromParcel relies on the Parcel constructor reading fields in
     * exactly the order writeToParcel wrote them.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(final Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(final int size) {
            return new Account[size];
        }
    };

    /** Host name parts identifying Office 365 servers */
    public static final String[] OFFICE365_HOSTS = new String[]{"outlook.office365", "outlook.office",
            "outlook.cloud.microsoft", "outlook-dod.office365", "partner.outlook"};

    /**
     * Read from and written to the out_of_office column as a plain string; it is not carried
     * through a Parcel.
     */
    public String outOfOffice;
    /**
     * Time in milliseconds from throttled_until; it only counts while FLAGS_THROTTLED is set in
     * flags (see isThrottled). Like outOfOffice it is not written to a Parcel.
     */
    public long throttledUntil;
    public int throttledErrorCount;
    /**
     * Cache filled by getParentAccount; transient, so neither the row nor the Parcel carries it.
     */
    public transient Account parentAccount;

    /** Transient data used during policy update operations */
    public transient Policy policy;

    /**
     * The device id the account was set up on (the setup sets it right before its commit); no
     * column stores it.
     */
    public transient String deviceId;

    /**
     * Stored in pingDuration by toContentValues and restoreFromCursor, but not carried through a
     * Parcel.
     */
    public long pingDuration;
    /**
     * Minutes, or one of the CHECK_INTERVAL_* markers; the no-argument constructor sets
     * CHECK_INTERVAL_NEVER.
     */
    public int syncInterval;

    /** Number of new messages to sync */
    public int syncLookback;

    /** Number of new calendar events to sync */
    public int syncCalLookback;

    /**
     * NO_VALUE (-1) means the account has no parent; getParentAccount and usesRestApi test for -1,
     * and the children of an account are found by parent_key = its id.
     */
    public long parentKey;

    /** Used to identify the account to the user */
    public String displayName;

    public String emailAddress;
    public String syncKey;
    /**
     * Row id of the incoming HostAuth; 0 means none, and getIncomingAuth then hands out a new
     * unsaved HostAuth. The hybrid EWS, outgoing and calendar auths below follow the same key plus
     * transient object pairing.
     */
    public long incomingAuthKey;
    /**
     * Loaded on demand by getIncomingAuth; save and saveHostAuths write it, and writeToParcel
     * carries it only when it is non-null.
     */
    public transient HostAuth incomingAuth;
    public long hybridEwsAuthKey;
    public transient HostAuth hybridEwsAuth;
    public long outgoingAuthKey;
    public transient HostAuth outgoingAuth;
    public long calendarAuthKey;
    public transient HostAuth calendarAuth;
    /**
     * Bit set described by the FLAGS_* and FLAG_BIT_* constants; the instance accessors read this
     * field, while the static helpers read and write the flags column directly.
     */
    public int flags;
    /**
     * Only ERROR_FLAG_AUTH_FAILED is tested, by isAuthenticationRequired; updateAuthErrorFlag
     * changes the column in the provider, not a loaded instance.
     */
    public int errorFlags;
    public boolean isDefault;

    /** Sender's displayed name. */
    public String senderName;

    public String protocolVersion;
    public String securitySyncKey;
    public String signature;

    /** When policyKey is non-zero, the id of the Policy structure holding the policy data */
    public long policyKey;

    /**
     * Ordinal of a Type value; isType and the is* helpers compare it with Type ordinals.
     */
    public int accountType;
    public int color;
    /**
     * Bits SMIME_*; saved only by updateSmimeSettings, since toContentValues does not include the
     * S/MIME columns.
     */
    public int smimeFlags;
    /**
     * After restoreFromCursor or the Parcel constructor both aliases are non-null objects, because
     * each wraps the stored string even when that string is null.
     */
    public CertificateAlias smimeSigningAlias;
    public CertificateAlias smimeEncryptAlias;
    public String mipInfo;

    /**
     * Defaults for an account with no row yet: no sync interval, both lookbacks -1 and no parent.
     */
    public Account() {
        baseUri = CONTENT_URI;
        syncInterval = CHECK_INTERVAL_NEVER;
        syncLookback = -1;
        syncCalLookback = -1;
        parentKey = NO_VALUE;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Fields writeToParcel skips
     * (pingDuration, outOfOffice, the throttle fields, policy, deviceId, parentAccount) keep their
     * Java defaults here.
     */
    public Account(Parcel in) {
        baseUri = CONTENT_URI;
        id = in.readLong();
        displayName = in.readString();
        emailAddress = in.readString();
        syncKey = in.readString();
        syncLookback = in.readInt();
        syncCalLookback = in.readInt();
        syncInterval = in.readInt();
        incomingAuthKey = in.readLong();
        // Reset to null first so that a 0 marker byte leaves no host auth; a 1 means writeToParcel
        // found a non-null HostAuth and wrote it right after the key.
        incomingAuth = null;
        if (in.readByte() == 1) {
            incomingAuth = new HostAuth(in);
        }
        hybridEwsAuthKey = in.readLong();
        hybridEwsAuth = null;
        if (in.readByte() == 1) {
            hybridEwsAuth = new HostAuth(in);
        }
        outgoingAuthKey = in.readLong();
        outgoingAuth = null;
        if (in.readByte() == 1) {
            outgoingAuth = new HostAuth(in);
        }
        calendarAuthKey = in.readLong();
        calendarAuth = null;
        if (in.readByte() == 1) {
            calendarAuth = new HostAuth(in);
        }
        flags = in.readInt();
        errorFlags = in.readInt();
        isDefault = in.readByte() == 1;
        senderName = in.readString();
        protocolVersion = in.readString();
        securitySyncKey = in.readString();
        signature = in.readString();
        policyKey = in.readLong();
        accountType = in.readInt();
        color = in.readInt();
        smimeFlags = in.readInt();
        // A null string written for a missing alias still yields a CertificateAlias object here.
        smimeSigningAlias = new CertificateAlias(in.readString());
        smimeEncryptAlias = new CertificateAlias(in.readString());
        mipInfo = in.readString();
        parentKey = in.readLong();
    }

    public static Account restoreAccountWithAddress(Context context, String emailAddress) {
        return restoreAccountWithAddress(context, emailAddress, null);
    }

    /** The account with this id, or null: the name most callers use for {@link #restoreAccountWithId}. */
    @Nullable
    public static Account findById(@NonNull2 final Context context, final long id) {
        return restoreAccountWithId(context, id);
    }

    /** The first account with this address, or null: {@link #restoreAccountWithAddress} under its callers' name. */
    @Nullable
    public static Account findByEmailAddress(@NonNull2 final Context context, final String emailAddress) {
        return restoreAccountWithAddress(context, emailAddress);
    }

    /** -1 when no account has this address: {@link #getAccountIdForEmailAddress} under its callers' name. */
    public static long getIdByEmailAddress(@NonNull2 final Context context, final String emailAddress) {
        return getAccountIdForEmailAddress(context, emailAddress);
    }

    /** {@link #getEmailAddress(Context, long)} under its callers' name. */
    @Nullable
    public static String getEmailAddressById(@NonNull2 final Context context, final long accountId) {
        return getEmailAddress(context, accountId);
    }

    /** {@link #getAccountTypeName(Type)} under its callers' names. */
    public static String getTypeName(final Type type) {
        return getAccountTypeName(type);
    }

    /**
     * Same answer as getTypeName, e.g. Type.POP gives "pop3".
     */
    public static String typeToString(final Type type) {
        return getAccountTypeName(type);
    }

    /** {@link #getAccountTypeIcon(Type)} under its callers' name. */
    public static int getIconResource(final Type type) {
        return getAccountTypeIcon(type);
    }

    /** {@link #isValidAccountType(int)} under its callers' name. */
    public static boolean isValidTypeIndex(final int accountTypeIdx) {
        return isValidAccountType(accountTypeIdx);
    }

    /**
     * Clears ERROR_FLAG_AUTH_FAILED through updateAuthErrorFlag; false for id -1, a missing row or
     * a hidden account.
     */
    @Annotated
    public static boolean clearAuthError(@NonNull2 final Context context, final long accountId) {
        return updateAuthErrorFlag(context, accountId, false);
    }

    /**
     * Two queries: first only the _id of the first row with this address, then the full row
     * through restoreAccountWithId so the observer is passed along with it. Returns null when the
     * first query fails or finds no row; when several rows share the address, the provider's first
     * one is used.
     */
    public static Account restoreAccountWithAddress(Context context, String emailAddress,
            ContentObserver observer) {
        Cursor cursor = context.getContentResolver()
                .query(CONTENT_URI, new String[]{"_id"}, "emailAddress=?", new String[]{emailAddress}, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result means no account has this address.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return restoreAccountWithId(context, cursor.getLong(cursor.getColumnIndex("_id")), observer);
        } finally {
            cursor.close();
        }
    }

    /** Clears the security hold flag of every account that has a policy. */
    public static void clearSecurityHoldOnAllAccounts(@NonNull2 Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(CONTENT_URI, FLAGS_PROJECTION, POLICY_KEY_QUERY, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                int accountFlags = cursor.getInt(1);
                // 0x20 is FLAGS_SECURITY_HOLD; rows without it are skipped so only changed
                // accounts are written, one update each. Example: flags 0x31 becomes 0x11.
                if ((accountFlags & 0x20) != 0) {
                    ContentValues values = new ContentValues();
                    values.put("flags", Integer.valueOf(accountFlags & ~0x20));
                    long accountId = cursor.getLong(0);
                    contentResolver.update(ContentUris.withAppendedId(CONTENT_URI, accountId), values, null, null);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Nullable
    public static Account restoreAccountWithId(@NonNull2 final Context context, final long id) {
        return restoreAccountWithId(context, id, null);
    }

    /**
     * Nothing happens for id -1. The new flags come from a fresh getFlags read with
     * FLAGS_THROTTLED (0x400000) removed, and throttled_until goes to 0. The error count is reset
     * only on request, so without it the next setThrottled keeps growing its backoff from the old
     * count.
     */
    @Annotated
    public static void clearThrottle(@NonNull2 final Context context, final long accountId,
            final boolean clearErrorCount) {
        if (-1L != accountId) {
            long accountFlags = getFlags(context, accountId) & ~0x400000L;
            ContentValues values = new ContentValues(clearErrorCount ? 3 : 2);
            values.put("flags", Long.valueOf(accountFlags));
            values.put("throttled_until", Long.valueOf(0L));
            if (clearErrorCount) {
                values.put("throttled_error_count", Integer.valueOf(0));
            }
            // The where clause limits the update to a row that still has the throttled bit
            // (4194304 is FLAGS_THROTTLED), so an unthrottled account is not written and nothing
            // is logged.
            if (context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, accountId), values,
                    "(flags & 4194304) != 0", null) > 0) {
                Logger2.info(LOG_TAG, "Clearing throttle flag account [%d]", accountId);
            }
        }
    }

    /**
     * Collects the ids of the mailboxes of an account that take part in a sync: the inbox,
     * mailboxes mapped to sync-enabled custom mailboxes and, unless this is a periodic sync,
     * mailboxes with their own sync interval.
     */
    @Annotated
    @NonNull2
    public static Long[] getSyncMailboxIds(@NonNull2 final Context context, final long accountId,
            final boolean periodicSync) {
        // Starts from every custom mailbox with syncEnabled=1, across all accounts; the mapping
        // query below narrows each one to this account. A null cursor gives an empty array.
        Cursor cursor = context.getContentResolver().query(EmailContent.CustomMailbox.CONTENT_URI,
                EmailContent.ID_PROJECTION, "syncEnabled=1", null, null);
        if (cursor == null) {
            return new Long[0];
        }
        // The LinkedHashSet drops a mailbox reached by more than one route and keeps first-added
        // order, so for a non-periodic sync the inbox comes first.
        Set<Long> mailboxIds = new LinkedHashSet<>();
        // The mailbox of type 0, held as inboxId; -1 means the account has none, and it is then
        // never added.
        long inboxId = Mailbox.findMailboxOfType(context, accountId, 0);
        try {
            // A periodic sync leaves the inbox out here, and the check on the mappings below keeps
            // it out even when a custom mailbox maps to it.
            if (!periodicSync && inboxId != -1L) {
                mailboxIds.add(inboxId);
            }
            while (cursor.moveToNext()) {
                long customMailboxId = cursor.getLong(0);
                ContentResolver contentResolver = context.getContentResolver();
                Cursor mappingCursor = contentResolver.query(EmailContent.CustomMailboxMapping.CONTENT_URI,
                        new String[]{"mailboxKey"}, "customMailboxId=? AND mailboxKey>0 AND accountKey=?",
                        new String[]{String.valueOf(customMailboxId), String.valueOf(accountId)}, null);
                // If a mapping query fails, the ids collected so far are returned at once, without
                // the remaining custom mailboxes and without the interval query below.
                if (mappingCursor == null) {
                    return mailboxIds.toArray(new Long[mailboxIds.size()]);
                }
                try {
                    while (mappingCursor.moveToNext()) {
                        long mailboxId = mappingCursor.getLong(0);
                        // Example: inbox 10, mappings 10 and 12, and mailbox 14 with its own
                        // interval give [10, 12, 14] for a non-periodic sync and [12] for a
                        // periodic one.
                        if (periodicSync && mailboxId == inboxId) {
                            continue;
                        }
                        mailboxIds.add(mailboxId);
                    }
                } finally {
                    mappingCursor.close();
                }
            }
        } finally {
            cursor.close();
        }
        // Only non-periodic syncs add mailboxes with their own positive syncInterval; the type<64
        // condition limits which mailbox types qualify.
        if (!periodicSync) {
            Cursor mailboxCursor = context.getContentResolver().query(Mailbox.CONTENT_URI,
                    EmailContent.ID_PROJECTION, "accountKey=? AND syncInterval>0 AND type<64",
                    new String[]{String.valueOf(accountId)}, null);
            if (mailboxCursor != null) {
                try {
                    while (mailboxCursor.moveToNext()) {
                        mailboxIds.add(mailboxCursor.getLong(0));
                    }
                } finally {
                    mailboxCursor.close();
                }
            }
        }
        return mailboxIds.toArray(new Long[mailboxIds.size()]);
    }

    /**
     * Delegates to EmailContent.restoreContentWithId with CONTENT_PROJECTION, so the row is read
     * through restoreFromCursor by the COLUMN_* positions.
     */
    @Nullable
    public static Account restoreAccountWithId(@NonNull2 final Context context, final long id,
            @Nullable final ContentObserver observer) {
        return EmailContent.restoreContentWithId(context, Account.class, CONTENT_URI, CONTENT_PROJECTION, id,
                observer);
    }

    /**
     * For id 5 the uri ends in uiaccountdata/5; the delete goes to whatever the provider maps that
     * path to.
     */
    public static void deleteUiAccountData(@NonNull2 final Context context, final long accountId) {
        Uri uri = EmailContent.CONTENT_URI.buildUpon().appendPath("uiaccountdata")
                .appendPath(String.valueOf(accountId)).build();
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Null for id -1, a failed query or no row; otherwise the stored reason (which may be null)
     * and throttled_until as stored, without checking FLAGS_THROTTLED or the clock as isThrottled
     * does.
     */
    @Annotated
    @Nullable
    public static ThrottleInfo getThrottleInfo(@NonNull2 final Context context, final long accountId) {
        if (-1L != accountId) {
            Cursor cursor = context.getContentResolver()
                    .query(ContentUris.withAppendedId(CONTENT_URI, accountId), THROTTLE_INFO_PROJECTION, null,
                            null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return new ThrottleInfo(cursor.getString(0), cursor.getLong(1));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Annotated
    @Nullable
    public static String getThrottledErrorReason(@NonNull2 final Context context, final long accountId) {
        // Reads only the reason column of the row; the last argument makes a missing row give
        // null.
        if (-1L != accountId) {
            return ProviderQueries.getFirstRowString(context, ContentUris.withAppendedId(CONTENT_URI, accountId),
                    new String[]{"throttled_error_reason"}, null, null, null, 0, null);
        }
        return null;
    }

    /**
     * Whether accounts of this type are enabled (account setup then sets FLAG_BIT_17, the
     * upgraders clear it otherwise). Nothing in the tree states which types are enabled (no
     * resource or setting lists them, as accounts_auto_append_to_sent does for its question), so
     * no type is.
     */
    public static boolean isTypeEnabled(@NonNull2 final Context context, @NonNull2 final Type accountType) {
        return false;
    }

    /**
     * Matches the enum constant names in the accounts_auto_append_to_sent array resource exactly,
     * since Type.valueOf is case-sensitive. Empty entries are skipped and unknown names are logged
     * and skipped rather than failing, e.g. "IMAP" matches Type.IMAP while "imap" only logs.
     */
    public static boolean shouldAutoAppendToSent(@NonNull2 final Context context, @NonNull2 final Type accountType) {
        String[] typeNames = context.getResources()
                .getStringArray(com.jalvidor.email.R.array.accounts_auto_append_to_sent);
        if (typeNames != null) {
            for (String typeName : typeNames) {
                if (!TextUtils.isEmpty(typeName)) {
                    try {
                        // Type.valueOf throws IllegalArgumentException for a name with no
                        // constant, caught below so the loop continues with the next entry.
                        if (Type.valueOf(typeName) == accountType) {
                            return true;
                        }
                    } catch (IllegalArgumentException e) {
                        Logger2.debug(LOG_TAG, "Invalid account type encountered (%s)", typeName);
                    }
                }
            }
        }
        return false;
    }

    @Annotated
    public static boolean setAuthError(@NonNull2 final Context context, final long accountId) {
        return updateAuthErrorFlag(context, accountId, true);
    }

    /**
     * Two lookups: the message's account id, then the whole account row; null when the message
     * lookup gives -1.
     */
    public static Account getAccountForMessageId(@NonNull2 Context context, long messageId) {
        long accountId = getAccountIdForMessageId(context, messageId);
        if (accountId != -1L) {
            return restoreAccountWithId(context, accountId);
        }
        return null;
    }

    /**
     * Returns the raw throttled_until column without checking the throttled flag or the clock,
     * unlike the instance getThrottledUntil; -1 for id -1.
     */
    @Annotated
    public static long getThrottledUntil(@NonNull2 final Context context, final long accountId) {
        if (-1L == accountId) {
            return -1L;
        }
        return ProviderQueries.getFirstRowLong(context, ContentUris.withAppendedId(CONTENT_URI, accountId),
                THROTTLED_UNTIL_PROJECTION, null, null, null, 0);
    }

    public static long getAccountIdForMessageId(@NonNull2 Context context, long messageId) {
        return EmailContent.Message.getAccountIdForMessageId(context, messageId);
    }

    /**
     * Only seven types have their own icon; every other type, including INVALID, COMBINED and
     * OFFICE365, gets the IMAP icon.
     */
    public static int getAccountTypeIcon(final Type accountType) {
        switch (accountType) {
            case EXCHANGE:
                return com.jalvidor.email.R.drawable.ic_exchange;
            case GMAIL:
                return com.jalvidor.email.R.drawable.ic_gmail;
            case ICLOUD:
                return com.jalvidor.email.R.drawable.ic_icloud;
            case YAHOO:
                return com.jalvidor.email.R.drawable.ic_yahoo;
            case OUTLOOK:
                return com.jalvidor.email.R.drawable.ic_outlook;
            case AOL:
                return com.jalvidor.email.R.drawable.ic_aol;
            case POP:
                return com.jalvidor.email.R.drawable.ic_pop_mail_light;
            default:
                return com.jalvidor.email.R.drawable.ic_imap_mail_light;
        }
    }

    /**
     * -1 when no row matches; the address is passed as a bound argument, and the provider's first
     * row wins if several share it.
     */
    public static long getAccountIdForEmailAddress(@NonNull2 Context ctxt, String emailAddress) {
        return ProviderQueries.getFirstRowLong(ctxt, CONTENT_URI, new String[]{"_id"}, "emailAddress = ? ",
                new String[]{emailAddress}, null, 0, -1L);
    }

    /**
     * Loads the whole row and then uses the instance isThrottled, which also refreshes the
     * throttling health checker; false for a missing account.
     */
    public static boolean isAccountThrottled(@NonNull2 Context context, long accountId) {
        Account account = restoreAccountWithId(context, accountId);
        return account != null && account.isThrottled();
    }

    /**
     * Accepts ordinals 1 to 13: INVALID (0) and anything outside the enum are rejected, e.g. -1
     * and 14 both give false.
     */
    public static boolean isValidAccountType(final int accountTypeIdx) {
        return accountTypeIdx != Type.INVALID.ordinal() && accountTypeIdx >= 0
                && accountTypeIdx < Type.values().length;
    }

    /**
     * An out-of-range index becomes the "invalid" name instead of throwing
     * ArrayIndexOutOfBoundsException.
     */
    @NonNull2
    public static String getAccountTypeName(int type) {
        if (!isValidAccountType(type)) {
            return getAccountTypeName(Type.INVALID);
        }
        return getAccountTypeName(Type.values()[type]);
    }

    public static boolean accountExists(@NonNull2 final Context context, @NonNull2 final String emailAddress) {
        return getAccountIdForEmailAddress(context, emailAddress) != -1L;
    }

    /**
     * LANRILOR, OFFICE365 and COMBINED fall through to "invalid". POP maps to "pop3".
     */
    public static String getAccountTypeName(final Type type) {
        switch (type) {
            case EXCHANGE:
                return "exchange";
            case GMAIL:
                return "gmail";
            case ICLOUD:
                return "icloud";
            case YAHOO:
                return "yahoo";
            case OUTLOOK:
                return "outlook";
            case AOL:
                return "aol";
            case POP:
                return "pop3";
            case IMAP:
                return "imap";
            case LOTUS:
                return "lotus";
            case GSUITE:
                return "gsuite";
            default:
                return "invalid";
        }
    }

    /**
     * Ids of 0 and below are rejected without a query; a missing row and a stored out-of-range
     * value both come back as INVALID, e.g. a stored 20 gives INVALID.
     */
    @Annotated
    @NonNull2
    public static Type getAccountType(@NonNull2 Context context, long accountId) {
        if (accountId <= 0L) {
            return Type.INVALID;
        }
        Uri uri = ContentUris.withAppendedId(CONTENT_URI, accountId);
        String[] projection = {"accountType"};
        Type invalidType = Type.INVALID;
        // INVALID's ordinal is the default when there is no row, so the isValidAccountType check
        // below turns it back into INVALID.
        int typeIndex = ProviderQueries.getFirstRowInt(context, uri, projection, null, null, null, 0,
                invalidType.ordinal());
        if (isValidAccountType(typeIndex)) {
            return Type.values()[typeIndex];
        }
        return invalidType;
    }

    /**
     * Reads every row, hidden ones included, through restoreFromCursor; a null cursor gives
     * Collections.emptyList(), which cannot be added to, while the normal result is a new
     * ArrayList.
     */
    @Annotated
    @NonNull2
    public static List<Account> getAllAccounts(@NonNull2 Context applicationContext) {
        ContentResolver contentResolver = applicationContext.getContentResolver();
        List<Account> accounts = new ArrayList<>();
        try (Cursor cursor = contentResolver.query(CONTENT_URI, CONTENT_PROJECTION, null, null, null)) {
            // The try-with-resources closes the cursor on both returns.
            if (cursor == null) {
                return Collections.emptyList();
            }
            while (cursor.moveToNext()) {
                Account account = new Account();
                account.restoreFromCursor(cursor);
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * Maps the id of each visible modern Exchange account without a parent to the ids of its
     * child accounts.
     */
    @Annotated
    @NonNull2
    public static Map<Long, List<Long>> getParentChildAccountIds(@NonNull2 Context context) {
        // Children are grouped under parent_key whatever order the rows come in: computeIfAbsent
        // creates the parent's list at the first child, and putIfAbsent on the parent row later
        // keeps that list. Example rows: child 7 with parent 3, then 3 with no parent, give {3:
        // [7]}. A child's parent id becomes a key even when the parent row itself fails the
        // filters.
        Map<Long, List<Long>> accountIds = new HashMap<>();
        try (Cursor cursor = context.getContentResolver()
                .query(CONTENT_URI, PROTOCOL_PARENT_PROJECTION, FLAGS_NOT_HIDDEN_QUERY, null, null)) {
            if (cursor == null) {
                return accountIds;
            }
            while (cursor.moveToNext()) {
                if (isExchangeModernVersion(cursor)) {
                    long accountId = cursor.getLong(0);
                    // parent_key is looked up by name; without that column every row is treated as
                    // a top-level account.
                    int parentKeyColumn = cursor.getColumnIndex("parent_key");
                    long parentId;
                    if (parentKeyColumn != -1) {
                        parentId = cursor.getLong(parentKeyColumn);
                    } else {
                        parentId = -1L;
                    }
                    if (parentId == -1L) {
                        accountIds.putIfAbsent(accountId, new ArrayList<>());
                        continue;
                    }
                    // A child must itself be visible and a modern Exchange row to be listed, since
                    // the filters above apply to each row.
                    accountIds.computeIfAbsent(parentId, key -> new ArrayList<>()).add(Long.valueOf(accountId));
                }
            }
        }
        return accountIds;
    }

    /**
     * False when the query fails or no row matches; 0x8000 is FLAG_BIT_15.
     */
    public static boolean isFlagBit15Set(final Context context, final long accountId) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"flags"}, "_id=?",
                new String[]{String.valueOf(accountId)}, null);
        boolean isSet = false;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && (cursor.getInt(0) & 0x8000) != 0) {
                    isSet = true;
                }
            } finally {
                cursor.close();
            }
            return isSet;
        }
        return false;
    }

    /** Returns the ids of all accounts that are not hidden. */
    @Annotated
    @NonNull2
    public static List<Long> getVisibleAccountIds(@NonNull2 Context context) {
        // Filters hidden rows in Java with 0x10 (FLAGS_HIDDEN) instead of in the query; a null
        // cursor gives an empty list that cannot be added to.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, FLAGS_PROJECTION, null, null, null);
        if (cursor == null) {
            return Collections.emptyList();
        }
        List<Long> accountIds = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    if ((cursor.getInt(1) & 0x10) == 0) {
                        accountIds.add(Long.valueOf(cursor.getLong(0)));
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return accountIds;
    }

    /**
     * Id of the provider's first row with isDefault=1, -1 when no account is default.
     */
    public static long getDefaultAccountId(@NonNull2 final Context context) {
        return ProviderQueries.getFirstRowLong(context, CONTENT_URI, EmailContent.ID_PROJECTION, "isDefault=1",
                null, null, 0, -1L);
    }

    /**
     * Columns are found by name, so any projection holding protocolVersion and accountType works;
     * without either column the answer is false.
     */
    @Annotated
    public static boolean isExchangeModernVersion(@NonNull2 Cursor cursor) {
        int protocolVersionColumn = cursor.getColumnIndex("protocolVersion");
        int accountTypeColumn = cursor.getColumnIndex("accountType");
        if (protocolVersionColumn != -1 && accountTypeColumn != -1) {
            String protocolVersion = cursor.getString(protocolVersionColumn);
            // A null protocolVersion is parsed as "16.1" by parseProtocolVersion, so an Exchange
            // row with no stored version counts as modern, while a stored 14.0 does not.
            if (cursor.getInt(accountTypeColumn) == Type.EXCHANGE.ordinal()
                    && parseProtocolVersion(protocolVersion) >= 14.1) {
                return true;
            }
        }
        return false;
    }

    /** Returns the last used account id if it still exists, else the first account id or -1. */
    public static long getLastUsedOrFirstAccountId(@NonNull2 final Context context, final long lastUsedAccountId) {
        // Example: ids 3, 7, 9 with lastUsedAccountId 7 give 7; with 5 they give 3, the first row;
        // no rows or a failed query give -1.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, EmailContent.ID_PROJECTION, null, null,
                null);
        long firstAccountId = -1L;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    firstAccountId = -1L;
                    do {
                        long accountId = cursor.getLong(0);
                        // The loop returns as soon as the last used id is seen, so the first id is
                        // only kept as a fallback.
                        if (accountId == lastUsedAccountId) {
                            return accountId;
                        }
                        if (firstAccountId == -1L) {
                            firstAccountId = accountId;
                        }
                    } while (cursor.moveToNext());
                }
                return firstAccountId;
            } finally {
                cursor.close();
            }
        }
        return -1L;
    }

    public static long getCurrentAccountId(@NonNull2 Context context) {
        return MailPreferences.get(context).getCurrentAccountId();
    }

    /** The default managed account that updateDefaultManagedAccount stored, -1 for none. */
    public static long getManagedAccountId(@NonNull2 Context context) {
        return MailPreferences.get(context).getDefaultManagedAccountId();
    }

    public static String getProviderName(@NonNull2 final Context context) {
        context.getResources();
        return ProviderConfig.getProviderName(context);
    }

    /** Whether the address, or the host of the address if it is a URI, belongs to Office 365. */
    public static boolean isOffice365Host(@Nullable String address) {
        if (address == null) {
            return false;
        }
        try {
            // URI.create throws IllegalArgumentException for strings that are not valid URIs, such
            // as ones containing spaces, which are then matched as given; a valid URI without a
            // host, such as a bare "name@host", also leaves address unchanged.
            String host = URI.create(address).getHost();
            if (host != null) {
                address = host;
            }
        } catch (IllegalArgumentException e) {
            // Not a URI; match against the address as given
        }
        // Wrapping both sides in dots makes only whole labels match, e.g.
        // ".outlook.office365.com." contains ".outlook.office365."; Locale.ROOT keeps the
        // lowercasing independent of the device locale.
        String dottedAddress = "." + address.toLowerCase(Locale.ROOT) + ".";
        for (String office365Host : OFFICE365_HOSTS) {
            if (dottedAddress.contains("." + office365Host + ".")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks an account as throttled. If the given time is not in the future, the throttle time
     * is derived from the error count with exponential backoff.
     *
     * @return the time the account is throttled until, or -1 if the account was not updated
     */
    @Annotated
    public static long setThrottled(@NonNull2 final Context context, final long accountId,
            final long throttleUntilMillis, @NonNull2 final String throttleReason) {
        long throttledUntilMillis = throttleUntilMillis;
        if (-1L != accountId) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(ContentUris.withAppendedId(CONTENT_URI, accountId),
                    THROTTLE_ERROR_COUNT_PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int errorCount = 0;
                        // FLAGS_THROTTLED (0x400000) is added to the stored flags read here; every
                        // other bit is kept as read.
                        long accountFlags = cursor.getLong(0) | 0x400000L;
                        long currentTimeMillis = System.currentTimeMillis();
                        // A caller-supplied time in the future is used as is and the error count
                        // is then written as 0; otherwise the stored count is incremented and
                        // drives the backoff.
                        if (throttledUntilMillis <= currentTimeMillis) {
                            errorCount = 1;
                            int newErrorCount = cursor.getInt(1) + 1;
                            // A stored count that yields less than 1 (for example a negative
                            // value) is logged and replaced by 1, giving the one-minute wait.
                            if (newErrorCount < 1) {
                                Logger2.warn(LOG_TAG, "Invalid error count [%d]", newErrorCount);
                            } else {
                                // Example: stored count 2 gives errorCount 3 and 2^2 = 4 minutes
                                // (240000 ms) from now; stored count 9 gives 10, the exponent is
                                // capped at 5 and the wait is 32 minutes.
                                errorCount = newErrorCount;
                            }
                            // One minute, doubled for every further error up to 2^5 minutes
                            throttledUntilMillis = (long) Math.pow(2.0, Math.min(errorCount - 1, 5)) * 60000L
                                    + currentTimeMillis;
                        }
                        Logger2.info(LOG_TAG, "Setting account [%d] as throttled until [%s]", accountId,
                                new Date(throttledUntilMillis));
                        // The throttle timestamp is written before the update, so it is recorded
                        // even when the update below changes no row.
                        new HealthCheckPrefs(context).setLastThrottleTimestamp(currentTimeMillis);
                        ContentValues values = new ContentValues(4);
                        values.put("flags", Long.valueOf(accountFlags));
                        values.put("throttled_until", Long.valueOf(throttledUntilMillis));
                        values.put("throttled_error_count", Integer.valueOf(errorCount));
                        values.put("throttled_error_reason", throttleReason);
                        // -1 is returned whenever no row was updated, as for id -1, a failed query
                        // or a missing row.
                        if (context.getContentResolver()
                                .update(ContentUris.withAppendedId(CONTENT_URI, accountId), values, null, null) != 0) {
                            return throttledUntilMillis;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return -1L;
    }

    @Annotated
    @Nullable
    public static String getEmailAddress(@NonNull2 Context context, long accountId) {
        // Only -1 is caught here; any other unknown id reaches the query and gives
        // ProviderQueries' default of null.
        if (accountId == -1L) {
            Logger2.info(LOG_TAG, "Invalid account id for fetching email address.");
            return null;
        }
        return ProviderQueries.getFirstRowString(context, ContentUris.withAppendedId(CONTENT_URI, accountId),
                new String[]{"emailAddress"}, null, null, null, 0, null);
    }

    /**
     * Column 1 of FLAGS_PROJECTION is flags; a missing row gives 0, so a missing account reads as
     * having no bits set, and isSecurityHold then answers false.
     */
    public static long getFlags(@NonNull2 final Context context, final long accountId) {
        return ProviderQueries.getFirstRowLong(context, ContentUris.withAppendedId(CONTENT_URI, accountId),
                FLAGS_PROJECTION, null, null, null, 1, 0L);
    }

    /**
     * Reads the second path segment, so a uri whose segments are [account, 42] gives 42; a
     * non-numeric segment throws NumberFormatException and a uri with a single segment throws
     * IndexOutOfBoundsException.
     */
    public static long getIdFromUri(Uri u) {
        return Long.parseLong(u.getPathSegments().get(1));
    }

    /**
     * Two routes: an EXCHANGE row whose protocol version is at least 16.0 answers true at once.
     * Otherwise the whole account is loaded and must be a child account (parentKey not -1) that
     * uses OAuth while the use_microsoft_graph_api feature flag is on. An unknown id gives false.
     */
    @Annotated
    public static boolean usesRestApi(@NonNull2 final Context context, final long accountId) {
        try (Cursor cursor = context.getContentResolver().query(CONTENT_URI, PROTOCOL_PROJECTION, "_id = ?",
                new String[]{String.valueOf(accountId)}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            String version = cursor.getString(1);
            // Position 2 of PROTOCOL_PROJECTION is accountType and position 1 is protocolVersion.
            if (cursor.getInt(2) == Type.EXCHANGE.ordinal() && EasProtocol.isAtLeast16_0(version)) {
                return true;
            }
            // Loading the account here means usesOAuth can also load the incoming host auth from
            // the provider.
            Account account = restoreAccountWithId(context, accountId);
            return account != null && account.parentKey != -1L && account.usesOAuth(context)
                    && AppComponent.get().getFeatureFlags().isEnabled("use_microsoft_graph_api");
        }
    }

    /** True if the type index is one of EXCHANGE_ACCOUNT_TYPES. */
    public static boolean isExchangeAccountType(final int accountType) {
        return EXCHANGE_ACCOUNT_TYPES.contains(accountType);
    }

    /**
     * The same five types as GRAPH_ACCOUNT_TYPES, tested one by one.
     */
    public static boolean isSupportedType(final int accountType) {
        return (accountType == Type.LANRILOR.ordinal() ||
                accountType == Type.EXCHANGE.ordinal() ||
                accountType == Type.OFFICE365.ordinal() ||
                accountType == Type.LOTUS.ordinal() ||
                accountType == Type.GSUITE.ordinal());
    }

    /** Whether the account must sign in again: its last authentication failed (ERROR_FLAG_AUTH_FAILED). */
    public boolean isAuthenticationRequired() {
        return (errorFlags & ERROR_FLAG_AUTH_FAILED) != 0;
    }

    /** Sets or clears the auth error bit in the error flags of a visible account. */
    @Keep2
    public static boolean updateAuthErrorFlag(@NonNull2 final Context context, final long accountId,
            final boolean authFailed) {
        // Reads flags and error_flags, then writes only error_flags; returns false for id -1, a
        // failed query, no row or a hidden account, and otherwise whether the provider reported an
        // updated row.
        if (-1L == accountId) {
            return false;
        }
        Uri uri = ContentUris.withAppendedId(CONTENT_URI, accountId);
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"flags", "error_flags"}, null, null,
                null);
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            int accountFlags = cursor.getInt(0);
            int currentErrorFlags = cursor.getInt(1);
            // 0x10 is FLAGS_HIDDEN; hidden accounts keep their error flags untouched.
            if ((accountFlags & 0x10) != 0) {
                return false;
            }
            int newErrorFlags;
            if (authFailed) {
                Logger2.info(LOG_TAG,
                        "Updating account specific error flag with auth error. Current flag : " + currentErrorFlags);
                // Only bit 2 (ERROR_FLAG_AUTH_FAILED) changes and the other bits are kept: error
                // flags 5 become 7 when set, and 7 goes back to 5 when cleared.
                newErrorFlags = currentErrorFlags | 2;
            } else {
                Logger2.info(LOG_TAG, "Reset account specific auth error flag. Current flag : " + currentErrorFlags);
                newErrorFlags = currentErrorFlags & ~2;
            }
            ContentValues values = new ContentValues(1);
            values.put("error_flags", Integer.valueOf(newErrorFlags));
            return context.getContentResolver().update(uri, values, null, null) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Goes through getFlags, so a missing account reads as not on hold; 0x20 is
     * FLAGS_SECURITY_HOLD.
     */
    @Annotated
    public static boolean isSecurityHold(@NonNull2 final Context context, long accountId) {
        return (getFlags(context, accountId) & 0x20L) != 0L;
    }

    /**
     * Both conditions read from the provider row: the throttled bit (0x400000) and a
     * throttled_until later than now. Id -1, a failed query or no row give false.
     */
    @Annotated
    public static boolean isThrottled(@NonNull2 final Context context, final long accountId) {
        boolean throttled = false;
        if (-1L != accountId) {
            Cursor cursor = context.getContentResolver()
                    .query(ContentUris.withAppendedId(CONTENT_URI, accountId), THROTTLE_FLAGS_PROJECTION, null,
                            null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && (cursor.getInt(0) & 0x400000) != 0
                            && cursor.getLong(1) > System.currentTimeMillis()) {
                        throttled = true;
                    }
                } finally {
                    cursor.close();
                }
                return throttled;
            }
        }
        return false;
    }

    /**
     * The existence test is only whether the query gave back a value; nothing else of the row is
     * read.
     */
    public static boolean accountExists(@NonNull2 Context context, long accountId) {
        return ProviderQueries.getFirstRowLong(context, CONTENT_URI, EmailContent.ID_PROJECTION, "_id =?",
                new String[]{Long.toString(accountId)}, null, 0) != null;
    }

    /**
     * A null version is treated as "16.1", which isExchangeModernVersion relies on to count rows
     * with no stored version as modern.
     */
    public static double parseProtocolVersion(@Nullable String protocolVersionString) {
        if (protocolVersionString == null) {
            return EasProtocol.parseProtocolVersion("16.1");
        }
        return EasProtocol.parseProtocolVersion(protocolVersionString);
    }

    /** Stores the first visible managed account as the default managed account. */
    @Annotated
    public static void updateDefaultManagedAccount(@NonNull2 Context context) {
        // 2097152 is FLAGS_MANAGED and 16 is FLAGS_HIDDEN, so the provider's first visible managed
        // row becomes the default; with none, -1 is stored.
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, new String[]{"_id", "emailAddress"},
                "flags & 2097152!= 0 AND flags & 16= 0", null, null);
        boolean found;
        try {
            found = cursor != null && cursor.moveToFirst();
            if (found) {
                long accountId = cursor.getLong(0);
                Logger2.debug(LOG_TAG, "Default managed account set to: %s",
                        Redactor.redactString(cursor.getString(1)));
                // The preference is written while the cursor is still open; the cursor is closed
                // in the finally block even when the query returned null.
                MailPreferences.get(context).setDefaultManagedAccountId(accountId);
            } else {
                Logger2.debug(LOG_TAG, "Default managed account set to no account");
                MailPreferences.get(context).setDefaultManagedAccountId(-1L);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The provider update with no values is issued only when a managed account was found;
        // storing -1 does not issue it.
        if (found) {
            context.getContentResolver().update(MailAppProvider.getBaseUri(), null, null, null);
        }
    }

    /**
     * First row whose hostAuthKeyRecv equals the key, built through EmailContent.getContent; null
     * when the query fails or nothing matches.
     */
    @Nullable
    public static Account getAccountForHostAuthRecv(@NonNull2 Context context, long hostAuthRecvKey) {
        Cursor cursor = context.getContentResolver().query(CONTENT_URI, CONTENT_PROJECTION, "hostAuthKeyRecv=? ",
                new String[]{String.valueOf(hostAuthRecvKey)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToNext()) {
                return EmailContent.getContent(cursor, Account.class);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * ORs the bits in and never clears any; setFlags replaces the whole set.
     */
    public void addFlag(int flag) {
        flags = flag | flags;
    }

    public int getSyncInterval() {
        return syncInterval;
    }

    public int getColor(final String authority) {
        if (syncInterval == CHECK_INTERVAL_PUSH && CalendarUris.getAuthority(this).equals(authority)
                && supportsMicrosoftGraph()) {
            return 15;
        }
        return syncInterval;
    }

    public int getSyncLookback() {
        return syncLookback;
    }

    /**
     * Same answer as isFlagBit15Set, from the loaded flags field and not the provider row.
     */
    public boolean isFlagBit15Enabled() {
        return isFlagBit15Set();
    }

    /**
     * Uses the loaded fields only: -1 unless the throttled bit (0x400000) is set and
     * throttledUntil is still in the future.
     */
    public long getThrottledUntil() {
        if ((flags & 0x400000) != 0 && throttledUntil > System.currentTimeMillis()) {
            return throttledUntil;
        }
        return -1L;
    }

    public void setDefault(boolean newDefaultState) {
        isDefault = newDefaultState;
    }

    /**
     * Shifts the mode into bits 2 and 3 and keeps every other bit: mode 3 with flags 0x31 gives
     * 0x3d. Only the low two bits of newPolicy survive, e.g. 5 is stored as 1.
     */
    public void setPolicyMode(int newPolicy) {
        flags = newPolicy << 2 & 0xc | flags & ~0xc;
    }

    public void setDisplayName(String description) {
        displayName = description;
    }

    /**
     * The account type comes from AccountChecker's service info for this id, and the account name
     * is the email address.
     */
    @NonNull2
    public android.accounts.Account getAccountManagerAccount(@NonNull2 final Context context) {
        return getAccountManagerAccount(AccountChecker.getServiceInfo(context, id).accountType);
    }

    /**
     * Compares the stored ordinal, so an accountType outside the enum simply matches no type.
     */
    public boolean isType(final Type type) {
        return accountType == type.ordinal();
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public android.accounts.Account getAccountManagerAccount(@NonNull2 String type) {
        return new android.accounts.Account(emailAddress, type);
    }

    /**
     * 0xfdffffff is the complement of FLAG_BIT_25 (0x2000000), so disabling clears that bit alone.
     */
    public void setFlagBit25Enabled(boolean isEnabled) {
        if (isEnabled) {
            flags |= 0x2000000;
            return;
        }
        flags &= 0xfdffffff;
    }

    /**
     * Uses the account_manager_type_exchange string resource as the account type, whatever this
     * account's own type is.
     */
    @NonNull2
    public android.accounts.Account getExchangeAccountManagerAccount(@NonNull2 final Context context) {
        return getAccountManagerAccount(context.getString(com.jalvidor.email.R.string.account_manager_type_exchange));
    }

    public boolean isCurrentAccount(@NonNull2 final Context context) {
        return getCurrentAccountId(context) == id;
    }

    public void setFlags(int newFlags) {
        flags = newFlags;
    }

    /**
     * Tests the raw bit only: smimeFlags 6 gives true here, while isSmimeAlwaysEncrypt gives false
     * because signing (bit 1) is not set.
     */
    public boolean hasSmimeAlwaysEncryptFlag() {
        return (smimeFlags & SMIME_ALWAYS_ENCRYPT) > 0;
    }

    public void setSmimeSigningAlias(@Nullable CertificateAlias value) {
        smimeSigningAlias = value;
    }

    public boolean isExchange() {
        return accountType == Type.EXCHANGE.ordinal();
    }

    /** S/MIME is off while no S/MIME option is stored in smimeFlags (SMIME_DISABLED). */
    public boolean isSmimeEnabled() {
        return smimeFlags != SMIME_DISABLED;
    }

    /**
     * Turning S/MIME off clears every stored S/MIME option (SMIME_DISABLED). Turning it on stores
     * no option of its own: the signing/encryption setters the callers call next set theirs.
     */
    public void setSmimeEnabled(boolean enabled) {
        if (!enabled) {
            smimeFlags = SMIME_DISABLED;
        }
    }

    /**
     * Each S/MIME setter changes only its own bit: from 3, setSmimeSigningEnabled(false) leaves 2.
     */
    public void setSmimeSigningEnabled(boolean value) {
        if (value) {
            smimeFlags |= SMIME_SIGNING_ENABLED;
            return;
        }
        smimeFlags &= ~SMIME_SIGNING_ENABLED;
    }

    public void setSmimeEncryptAlias(@Nullable CertificateAlias value) {
        smimeEncryptAlias = value;
    }

    public boolean isFlagBit15Set() {
        return (flags & 0x8000) != 0;
    }

    public void setSmimeAlwaysEncrypt(boolean value) {
        if (value) {
            smimeFlags |= SMIME_ALWAYS_ENCRYPT;
            return;
        }
        smimeFlags &= ~SMIME_ALWAYS_ENCRYPT;
    }

    /** Queries the ids of the accounts whose parent is this account. */
    @Keep2
    public Cursor getChildAccounts(Context context) {
        // Cursor of the ids of rows whose parent_key equals this id; the caller closes it, as
        // updateDelegatedSyncLookbacks does with try-with-resources.
        return context.getContentResolver().query(CONTENT_URI, ACCOUNT_ID_PROJECTION, "parent_key = ?",
                new String[]{Long.toString(id)}, null);
    }

    public void setSmimeAlwaysSign(final boolean signAlways) {
        if (signAlways) {
            smimeFlags |= SMIME_ALWAYS_SIGN;
            return;
        }
        smimeFlags &= ~SMIME_ALWAYS_SIGN;
    }

    /**
     * "2" only while the enable_calendar_html_sync feature flag is on and the account is not
     * restricted; a managed account with enabled managed account preferences falls back to "1".
     */
    @NonNull2
    public String getCalendarBodyType() {
        if (AppComponent.get().getFeatureFlags().isEnabled("enable_calendar_html_sync")
                && !isCalendarHtmlSyncRestricted()) {
            return "2";
        }
        return "1";
    }

    public void setSmimeEncryptionEnabled(boolean value) {
        if (value) {
            smimeFlags |= SMIME_ENCRYPTION_ENABLED;
            return;
        }
        smimeFlags &= ~SMIME_ENCRYPTION_ENABLED;
    }

    public boolean isGSuite() {
        return accountType == Type.GSUITE.ordinal();
    }

    public void setSenderName(final String name) {
        senderName = name;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isLotus() {
        return accountType == Type.LOTUS.ordinal();
    }

    /**
     * 0x200000 is FLAGS_MANAGED, read from the loaded flags field.
     */
    public boolean isManaged() {
        return (flags & 0x200000) != 0;
    }

    /**
     * Whether an outside provider manages the account (ProviderConfig then names it "office365").
     * No field of the tree records that, so no account answers yes.
     */
    public boolean isManagedByProvider() {
        return false;
    }

    /** A managed account keeps its calendar in the app's own provider, any other in the platform's. */
    public boolean usesBoxerCalendar() {
        return isManaged();
    }

    /** Likewise for contacts: a managed account's are in the app's own contacts provider. */
    public boolean isBoxerContactsEnabled() {
        return isManaged();
    }

    public void setSyncCalLookback(final int value) {
        syncCalLookback = value;
    }

    public boolean isOffice365() {
        return accountType == Type.OFFICE365.ordinal();
    }

    public void setSyncInterval(final int minutes) {
        syncInterval = minutes;
    }

    /**
     * Inverse of setPolicyMode: flags 0x3d give (0x3d & 0xc) >> 2 = 3.
     */
    public int getPolicyMode() {
        return (flags & 0xc) >> 2;
    }

    public void setSyncLookback(final int value) {
        syncLookback = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Maps the protocol version string to one of the PROTOCOL_VERSION_* codes. */
    public int getProtocolVersionCode() {
        // Thresholds are inclusive: a parsed 12.0 gives 0, 14.0 gives 1, 14.1 gives 2 and 16.0
        // gives 5, while a null or empty version gives -1 without parsing.
        if (TextUtils.isEmpty(protocolVersion)) {
            return -1;
        }
        double version = EasProtocol.parseProtocolVersion(protocolVersion);
        if (version <= 12.1) {
            return 0;
        }
        if (version <= 14.0) {
            return 1;
        }
        if (version <= 14.1) {
            return 2;
        }
        return 5;
    }

    /**
     * Uses the hybrid EWS auth when hybridEnabled, which is never created here and may be null,
     * and the incoming auth otherwise; true only when that auth has bit 0x10 set and its address
     * matches OFFICE365_HOSTS.
     */
    @Annotated
    public boolean isOffice365OAuth(@NonNull2 Context context, boolean hybridEnabled) {
        HostAuth auth;
        if (hybridEnabled) {
            auth = getHybridEwsAuth(context);
        } else {
            auth = getIncomingAuth(context);
        }
        boolean isOffice365 = auth != null && isOffice365Host(auth.address);
        return auth != null && (auth.flags & 0x10) != 0 && isOffice365;
    }

    /**
     * Whether a meeting response goes out as a mail: from EAS 16.0 on the MeetingResponse command
     * sends no response mail (PROTOCOL_VERSION_LATEST is the code of 16.0 and 16.1).
     */
    public boolean sendsMeetingResponseAsEmail() {
        return getProtocolVersionCode() == PROTOCOL_VERSION_LATEST;
    }

    /**
     * Whether accounts of the type sync contacts: the LanriLor, Exchange, Office 365, Lotus and G Suite
     * types (ContactsUpgradeDelegate's "account types that support contacts sync"; their EAS/EWS
     * services sync contacts and calendar, AccountChecker's service table).
     */
    public static boolean isContactsSyncSupported(final int accountType) {
        return accountType == Type.LANRILOR.ordinal() || accountType == Type.EXCHANGE.ordinal()
                || accountType == Type.OFFICE365.ordinal() || accountType == Type.LOTUS.ordinal()
                || accountType == Type.GSUITE.ordinal();
    }

    public boolean isContactsSyncSupported() {
        return isContactsSyncSupported(accountType);
    }

    public boolean supportsContacts() {
        return isContactsSyncSupported(accountType);
    }

    /** The same services sync the calendar (AccountChecker: EAS and EWS sync contacts and calendar). */
    public boolean supportsCalendar() {
        return isContactsSyncSupported(accountType);
    }

    /** Whether the account has a CalDAV calendar store: Gmail and Yahoo (Store.forAccount). */
    public boolean isCalendarCapable() {
        return isType(Type.GMAIL) || isType(Type.YAHOO);
    }

    /** An Exchange-type calendar or a CalDAV one. */
    public boolean isCalendarSyncSupported() {
        return supportsCalendar() || isCalendarCapable();
    }

    /** Push: the EAS/EWS services (AccountChecker gives them the push intervals, IMAP/POP poll). */
    public boolean supportsPush() {
        return isContactsSyncSupported(accountType);
    }

    /** The tree's out-of-office settings go through the EAS Settings command (exchange.ops OofSettings*). */
    public boolean supportsOutOfOffice() {
        return isEasBased();
    }

    /** No auto-reply other than the EAS out-of-office one is stated for any account. */
    public boolean supportsAutoReply() {
        return false;
    }

    /** Move labels: no account is stated to have them. */
    public boolean isLabelSupported() {
        return false;
    }

    /** Exemption from the contacts permission (EasContactsSyncHandler's gate): none is stated, so the permission is asked. */
    public boolean isExemptFromContactsPermission() {
        return false;
    }

    /** Exemption from the server's security policies: none is stated, so no account is exempt. */
    public boolean isPolicyExempt() {
        return false;
    }

    /**
     * Whether the account waits for its policy to be activated: its security hold flag, as
     * SecurityPolicy.setAccountHoldFlag sets it and AccountSecurity reads it.
     */
    public boolean needsPolicyUpdate() {
        return (flags & FLAGS_SECURITY_HOLD) != 0;
    }

    /** Whether a mail search asks for HTML bodies: nothing in the tree states which accounts do, so none. */
    public boolean supportsHtmlSearch() {
        return false;
    }

    /**
     * Only managed accounts can be restricted; the managed config's account preferences must exist
     * and be enabled.
     */
    public boolean isCalendarHtmlSyncRestricted() {
        if (isManaged()) {
            AccountPreferences preferences = AppComponent.get().getManagedConfig().getAccountPreferences();
            if (preferences != null && preferences.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    /** {@link #getEmailAddress()} under its callers' name. */
    public String getEmailAddressValue() {
        return getEmailAddress();
    }

    /** The S/MIME signing and encryption aliases and switches under their callers' names. */
    @Nullable
    public CertificateAlias getSignCertificateAlias() {
        return smimeSigningAlias;
    }

    @Nullable
    public CertificateAlias getEncryptCertificateAlias() {
        return smimeEncryptAlias;
    }

    public boolean isSignEnabled() {
        return isSmimeSigningEnabled();
    }

    public boolean isEncryptEnabled() {
        return isSmimeEncryptionEnabled();
    }

    public void setSignCertificateAlias(@Nullable CertificateAlias value) {
        setSmimeSigningAlias(value);
    }

    public void setEncryptCertificateAlias(@Nullable CertificateAlias value) {
        setSmimeEncryptAlias(value);
    }

    public void setSignEnabled(boolean value) {
        setSmimeSigningEnabled(value);
    }

    public void setEncryptEnabled(boolean value) {
        setSmimeEncryptionEnabled(value);
    }

    /** {@link #getFlags()} under its callers' name. */
    public int getRawFlags() {
        return getFlags();
    }

    /**
     * The GMAIL and OUTLOOK types count without looking at any host auth; otherwise managed OAuth
     * or bit 0x10 on the incoming auth decides, and that last check may load the incoming auth
     * from the provider.
     */
    public boolean usesOAuth(Context context) {
        return isType(Type.GMAIL) || isType(Type.OUTLOOK) || usesManagedOAuth() || usesOAuthHostAuth(context);
    }

    public boolean supportsMicrosoftGraph() {
        return false;
    }

    /**
     * With incomingAuthKey 0 the new empty HostAuth from getIncomingAuth is the one tested.
     */
    @Annotated
    public boolean usesOAuthHostAuth(@NonNull2 Context context) {
        HostAuth auth = getIncomingAuth(context);
        return auth != null && (auth.flags & 0x10) != 0;
    }

    /**
     * Same answer as usesEasProtocol: EXCHANGE, LOTUS or GSUITE; OFFICE365 and LANRILOR are not
     * included.
     */
    public boolean isEasBased() {
        return isExchange() || isLotus() || isGSuite();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Managed accounts only, using the managed config's settings for this id: auth type 3 or 4
     * counts here, while usesManagedModernAuth accepts only 3, so every account it accepts is
     * accepted here too.
     */
    @Annotated
    public boolean usesManagedOAuth() {
        if (isManaged()) {
            AccountSettings settings = AppComponent.get().getManagedConfig().getAccountSettings(id);
            if (settings != null && (settings.getAuthType() == 3 || settings.getAuthType() == 4)) {
                return true;
            }
        }
        return false;
    }

    public boolean usesEasProtocol() {
        return isExchange() || isLotus() || isGSuite();
    }

    @Override
    public Uri getBaseUri() {
        return CONTENT_URI;
    }

    /**
     * The narrower check: auth type 3 alone, from the same managed settings as usesManagedOAuth.
     */
    public boolean usesManagedModernAuth() {
        if (isManaged()) {
            AccountSettings settings = AppComponent.get().getManagedConfig().getAccountSettings(id);
            if (settings != null && settings.getAuthType() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x800000 is FLAG_BIT_23 and 0x2000000 is FLAG_BIT_25; either bit being set is enough.
     */
    public boolean hasFlagBit23OrBit25() {
        int accountFlags = this.flags;
        return (0x800000 & accountFlags) != 0 || (accountFlags & 0x2000000) != 0;
    }

    public long getId() {
        return id;
    }

    /**
     * 0x40000 is FLAG_BIT_18, read from the loaded flags field.
     */
    public boolean isFlagBit18Set() {
        return (flags & 0x40000) != 0;
    }

    public boolean isSmimeSigningEnabled() {
        return (smimeFlags & SMIME_SIGNING_ENABLED) > 0;
    }

    /**
     * Loaded once and kept: key 0 gives a new unsaved HostAuth that later calls return again,
     * while a lookup that gives null leaves the field null so the next call queries again.
     */
    public HostAuth getCalendarAuth(@NonNull2 Context context) {
        if (calendarAuth == null) {
            calendarAuth = calendarAuthKey != 0L
                    ? HostAuth.restoreHostAuthWithId(context, calendarAuthKey)
                    : new HostAuth();
        }
        return calendarAuth;
    }

    public boolean isSmimeAlwaysEncrypt() {
        return isSmimeSigningEnabled() && (smimeFlags & SMIME_ALWAYS_ENCRYPT) > 0;
    }

    /**
     * Same lazy pattern as getCalendarAuth; the instance it keeps is what saveHostAuths and
     * writeToParcel later see.
     */
    @Annotated
    @Nullable
    public HostAuth getIncomingAuth(@NonNull2 Context context) {
        if (incomingAuth == null) {
            incomingAuth = incomingAuthKey != 0L
                    ? HostAuth.restoreHostAuthWithId(context, incomingAuthKey)
                    : new HostAuth();
        }
        return incomingAuth;
    }

    /** The protocol of the incoming host auth ("eas", "imap", ...), or null when there is none. */
    @Nullable
    public String getProtocol(@NonNull2 Context context) {
        final HostAuth hostAuth = getIncomingAuth(context);
        return hostAuth == null ? null : hostAuth.protocol;
    }

    /** The protocol of the account with that id, or null when there is no such account (DeviceInfo). */
    @Nullable
    public static String getProtocol(@NonNull2 Context context, long accountId) {
        final Account account = restoreAccountWithId(context, accountId);
        return account == null ? null : account.getProtocol(context);
    }

    /**
     * Returns the hybrid EWS host auth for EWS with hybrid modern auth, else the incoming host auth.
     */
    @Annotated
    public HostAuth getHostAuthForProtocol(Context context, EmailProtocol protocol, String resource,
            boolean isHybridModernAuthEws, boolean generateNewIfNotExist) {
        // Only EWS with hybrid modern auth goes to the hybrid auth, which is created from the
        // incoming auth when generateNewIfNotExist is set; every other case ignores resource and
        // the create flag.
        if (isHybridModernAuthEws && protocol == EmailProtocol.EWS) {
            return getOrCreateHybridEwsAuth(context, protocol, resource, generateNewIfNotExist);
        }
        return getIncomingAuth(context);
    }

    /**
     * Needs signing, encryption and always-sign together: smimeFlags 11 gives true, 9 gives false.
     */
    public boolean isSmimeAlwaysSign() {
        return isSmimeEncryptionActive() && (smimeFlags & SMIME_ALWAYS_SIGN) > 0;
    }

    /**
     * Reads by position, so the cursor must have CONTENT_PROJECTION's columns in that order. The
     * transient host auth objects are not reset, so an instance reused for another row keeps the
     * host auths it loaded earlier.
     */
    @Override
    public void restoreFromCursor(Cursor cursor) {
        id = cursor.getLong(COLUMN_ID);
        baseUri = CONTENT_URI;
        displayName = cursor.getString(COLUMN_DISPLAY_NAME);
        emailAddress = cursor.getString(COLUMN_EMAIL_ADDRESS);
        syncKey = cursor.getString(COLUMN_SYNC_KEY);
        syncLookback = cursor.getInt(COLUMN_SYNC_LOOKBACK);
        syncCalLookback = cursor.getInt(COLUMN_SYNC_CAL_LOOKBACK);
        syncInterval = cursor.getInt(COLUMN_SYNC_INTERVAL);
        incomingAuthKey = cursor.getLong(COLUMN_HOST_AUTH_KEY_RECV);
        hybridEwsAuthKey = cursor.getLong(COLUMN_HOST_AUTH_KEY_RECV_HYBRID_EWS);
        outgoingAuthKey = cursor.getLong(COLUMN_HOST_AUTH_KEY_SEND);
        calendarAuthKey = cursor.getLong(COLUMN_HOST_AUTH_KEY_CAL);
        flags = cursor.getInt(COLUMN_FLAGS);
        errorFlags = cursor.getInt(COLUMN_ERROR_FLAGS);
        // Only a stored 1 counts as default; toContentValues writes the Boolean that gives it.
        isDefault = cursor.getInt(COLUMN_IS_DEFAULT) == 1;
        senderName = cursor.getString(COLUMN_SENDER_NAME);
        protocolVersion = cursor.getString(COLUMN_PROTOCOL_VERSION);
        securitySyncKey = cursor.getString(COLUMN_SECURITY_SYNC_KEY);
        signature = cursor.getString(COLUMN_SIGNATURE);
        policyKey = cursor.getLong(COLUMN_POLICY_KEY);
        pingDuration = cursor.getLong(COLUMN_PING_DURATION);
        accountType = cursor.getInt(COLUMN_ACCOUNT_TYPE);
        color = cursor.getInt(COLUMN_COLOR);
        outOfOffice = cursor.getString(COLUMN_OUT_OF_OFFICE);
        throttledUntil = cursor.getLong(COLUMN_THROTTLED_UNTIL);
        throttledErrorCount = cursor.getInt(COLUMN_THROTTLED_ERROR_COUNT);
        smimeFlags = cursor.getInt(COLUMN_SMIME_FLAGS);
        // Each alias is wrapped even when the column is null, so the alias fields are never null
        // after a restore.
        smimeSigningAlias = new CertificateAlias(cursor.getString(COLUMN_SMIME_SIGNING_ALIAS));
        smimeEncryptAlias = new CertificateAlias(cursor.getString(COLUMN_SMIME_ENCRYPT_ALIAS));
        mipInfo = cursor.getString(COLUMN_MIP_INFO);
        parentKey = cursor.getLong(COLUMN_PARENT_KEY);
    }

    /**
     * Never creates one: with key 0 and nothing created earlier this returns null.
     */
    @Annotated
    @Nullable
    public HostAuth getHybridEwsAuth(@NonNull2 Context context) {
        return getOrCreateHybridEwsAuth(context, null, null, false);
    }

    /**
     * smimeFlags 3 gives true, 2 gives false because signing is missing.
     */
    public boolean isSmimeEncryptionActive() {
        return isSmimeSigningEnabled() && (smimeFlags & SMIME_ENCRYPTION_ENABLED) > 0;
    }

    /** Copies the sync lookbacks of this account to its child accounts. */
    @Keep2
    public int updateChildSyncLookbacks(Context context) {
        // One bulk update of all rows whose parent_key is this id, copying this instance's current
        // lookbacks rather than the stored ones; returns the number of child rows changed, 0 when
        // there are none.
        ContentValues values = new ContentValues();
        values.put("syncLookback", Integer.valueOf(syncLookback));
        values.put("syncCalLookback", Integer.valueOf(syncCalLookback));
        return context.getContentResolver().update(CONTENT_URI, values, "parent_key = ?",
                new String[]{Long.toString(id)});
    }

    /**
     * Returns the hybrid EWS host auth. When generateNewIfNotExist is set and none is stored,
     * a new one is created from the incoming host auth.
     */
    @Annotated
    @Nullable
    public HostAuth getOrCreateHybridEwsAuth(@NonNull2 final Context context,
                                             @Nullable final EmailProtocol protocol,
                                             @Nullable final String resource,
                                             final boolean generateNewIfNotExist) {
        // With key 0 and no request to create, the field stays null. A created HostAuth is built
        // by initializeFrom from the incoming auth, the protocol and the resource, and is not
        // saved here; save or saveHostAuths stores it.
        if (hybridEwsAuth == null) {
            if (hybridEwsAuthKey != 0L) {
                hybridEwsAuth = HostAuth.restoreHostAuthWithId(context, hybridEwsAuthKey);
            } else if (generateNewIfNotExist) {
                hybridEwsAuth = new HostAuth();
                hybridEwsAuth.initializeFrom(context, getIncomingAuth(context), protocol, resource);
            }
        }
        return hybridEwsAuth;
    }

    /**
     * Pushes changed sync lookbacks to the delegated child accounts and clears the sync keys of
     * the affected mailboxes so that they sync again.
     */
    @Annotated
    public void updateDelegatedSyncLookbacks(@NonNull2 final Context context, boolean updatedSyncLookback,
            boolean updatedCalSyncLookback) {
        // Nothing happens unless a lookback changed and the bulk update reached at least one child
        // row.
        if ((updatedSyncLookback || updatedCalSyncLookback) && updateChildSyncLookbacks(context) != 0) {
            if (updatedSyncLookback) {
                // A mail lookback change clears the mailbox sync keys of each child account in
                // turn, so each child syncs its mail again.
                try (Cursor cursor = getChildAccounts(context)) {
                    if (cursor.moveToFirst()) {
                        do {
                            int childAccountId = cursor.getInt(0);
                            int clearedCount = Mailbox.clearSyncKeysForAccount(context, childAccountId);
                            Logger2.info(LOG_TAG, "Cleared syncKey for %d mailboxes of delegated account %d",
                                    clearedCount, childAccountId);
                        } while (cursor.moveToNext());
                    }
                }
            }
            // A calendar lookback change clears the delegated calendar sync keys through this
            // parent's id in one call.
            if (updatedCalSyncLookback) {
                int clearedCount = Mailbox.clearDelegatedCalendarSyncKeys(context, id);
                Logger2.info(LOG_TAG, "Cleared syncKey for %d delegated calendar mailboxes of account %d",
                        clearedCount, id);
            }
        }
    }

    /**
     * Same lazy pattern as getIncomingAuth, with the same key-0 and null-lookup cases.
     */
    @Annotated
    @Nullable
    public HostAuth getOutgoingAuth(@NonNull2 Context context) {
        if (outgoingAuth == null) {
            outgoingAuth = outgoingAuthKey != 0L
                    ? HostAuth.restoreHostAuthWithId(context, outgoingAuthKey)
                    : new HostAuth();
        }
        return outgoingAuth;
    }

    public boolean isSmimeEncryptionEnabled() {
        return (smimeFlags & SMIME_ENCRYPTION_ENABLED) > 0;
    }

    /**
     * Null or invalid host auths are only logged. The update path means the host auth must already
     * have a row, which is why saveHostAuths requires a saved account.
     */
    public final void saveHostAuth(@NonNull2 final Context context, @Nullable final HostAuth hostAuth) {
        if (hostAuth != null && hostAuth.isValid()) {
            EmailContent credential = hostAuth.credential;
            if (credential != null) {
                credential.saveOrUpdate(context);
                // The credential is saved first so that its id exists and can be copied into
                // credentialKey before the host auth row is written.
                hostAuth.credentialKey = hostAuth.credential.id;
            }
            hostAuth.update(context);
            return;
        }
        Logger2.info(LOG_TAG, "Host auth is not valid. Skipping update");
    }

    /**
     * The throttling health checker is refreshed on every call before the answer is taken from the
     * loaded fields.
     */
    public boolean isThrottled() {
        runThrottlingHealthCheck(AppComponent.get().getHealthCheckers().getChecker(7));
        return (flags & 0x400000) != 0 && throttledUntil > System.currentTimeMillis();
    }

    /**
     * Throws for an account with no row; a new account goes through save instead. Host auths never
     * loaded are null and are skipped by saveHostAuth with a log line.
     */
    public void saveHostAuths(@NonNull2 final Context context) {
        if (!isSaved()) {
            throw new UnsupportedOperationException();
        }
        saveHostAuth(context, incomingAuth);
        saveHostAuth(context, hybridEwsAuth);
        saveHostAuth(context, outgoingAuth);
        saveHostAuth(context, calendarAuth);
    }

    /**
     * Saves a new account together with its host auths in a single batch and stores the new
     * row ids.
     */
    @Override
    public Uri save(@NonNull2 Context context) {
        if (isSaved()) {
            throw new UnsupportedOperationException();
        }
        // An account with no host auth objects, a policy and not default goes through the plain
        // EmailContent insert; any other combination uses the batch below.
        if (incomingAuth == null && outgoingAuth == null && calendarAuth == null && hybridEwsAuth == null
                && policy != null && !isDefault) {
            return super.save(context);
        }
        // The builder supplies both the operation list and the indices at which each host auth
        // insert sits in it.
        AccountOperationBuilder operations = new AccountOperationBuilder.Companion.BuilderFactory().create(this);
        ArrayList<ContentProviderOperation> ops = operations.getOperations();
        try {
            ContentProviderResult[] results =
                    context.getContentResolver().applyBatch("com.jalvidor.email.provider", ops);
            // A negative reference means the builder added no insert for that host auth; otherwise
            // its new id is read from the result uri and copied into both the key field and the
            // HostAuth object.
            if (operations.getRecvHostAuthRef() >= 0) {
                long newId = incomingAuthKey = getIdFromUri(results[operations.getRecvHostAuthRef()].uri);
                incomingAuth.id = newId;
            }
            if (operations.getRecvHybridEwsRef() >= 0) {
                long newId = hybridEwsAuthKey = getIdFromUri(results[operations.getRecvHybridEwsRef()].uri);
                hybridEwsAuth.id = newId;
            }
            if (operations.getSendHostAuthRef() >= 0) {
                long newId = outgoingAuthKey = getIdFromUri(results[operations.getSendHostAuthRef()].uri);
                outgoingAuth.id = newId;
            }
            if (operations.getCalendarHostAuthRef() >= 0) {
                long newId = calendarAuthKey = getIdFromUri(results[operations.getCalendarHostAuthRef()].uri);
                calendarAuth.id = newId;
            }
            // The result at index getOperationCount() is taken as the account insert, and its id
            // becomes this account's id.
            Uri uri = results[operations.getOperationCount()].uri;
            id = getIdFromUri(uri);
            return uri;
        } catch (RemoteException | OperationApplicationException e) {
            return null;
        }
    }

    /**
     * Kept after the first successful lookup; with no parent (-1) the answer is null, and a lookup
     * that finds no row is repeated on the next call.
     */
    @Annotated
    @Nullable
    public Account getParentAccount(@NonNull2 Context context) {
        if (parentAccount == null) {
            long key = parentKey;
            if (key != -1L) {
                parentAccount = restoreAccountWithId(context, key);
            }
        }
        return parentAccount;
    }

    public long getParentKey() {
        return parentKey;
    }

    /**
     * 0x1000000 is FLAG_BIT_24, read from the loaded flags field.
     */
    public boolean isFlagBit24Set() {
        return (flags & 0x1000000) != 0;
    }

    /**
     * Writes only the three S/MIME columns that toContentValues leaves out; a null alias is stored
     * as null. Returns whatever EmailContent.update returns for these values.
     */
    @Annotated
    public int updateSmimeSettings(@NonNull2 Context context) {
        ContentValues values = new ContentValues(3);
        values.put("smime_flags", Integer.valueOf(smimeFlags));
        CertificateAlias signingAlias = smimeSigningAlias;
        values.put("smime_signing_alias", signingAlias == null ? null : signingAlias.toString());
        CertificateAlias encryptAlias = smimeEncryptAlias;
        values.put("smime_encrypt_alias", encryptAlias != null ? encryptAlias.toString() : null);
        return update(context, values);
    }

    /**
     * Holds neither the id nor the S/MIME columns, and only the keys of the host auths, so new
     * host auth ids must already be in the key fields when it is used.
     */
    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("displayName", displayName);
        values.put("emailAddress", emailAddress);
        values.put("syncKey", syncKey);
        values.put("syncLookback", Integer.valueOf(syncLookback));
        values.put("syncCalLookback", Integer.valueOf(syncCalLookback));
        values.put("syncInterval", Integer.valueOf(syncInterval));
        values.put("hostAuthKeyRecv", Long.valueOf(incomingAuthKey));
        values.put("hostAuthKeyRecvForHybridModernAuthEWS", Long.valueOf(hybridEwsAuthKey));
        values.put("hostAuthKeySend", Long.valueOf(outgoingAuthKey));
        values.put("hostAuthKeyCal", Long.valueOf(calendarAuthKey));
        values.put("flags", Integer.valueOf(flags));
        values.put("error_flags", Integer.valueOf(errorFlags));
        // Stored as a Boolean; restoreFromCursor reads it back as an int and treats 1 as true.
        values.put("isDefault", Boolean.valueOf(isDefault));
        values.put("senderName", senderName);
        values.put("protocolVersion", protocolVersion);
        values.put("securitySyncKey", securitySyncKey);
        values.put("signature", signature);
        values.put("policyKey", Long.valueOf(policyKey));
        values.put("pingDuration", Long.valueOf(pingDuration));
        values.put("accountType", Integer.valueOf(accountType));
        values.put("color", Integer.valueOf(color));
        values.put("out_of_office", outOfOffice);
        values.put("throttled_until", Long.valueOf(throttledUntil));
        values.put("throttled_error_count", Integer.valueOf(throttledErrorCount));
        values.put("mip_info", mipInfo);
        values.put("parent_key", Long.valueOf(parentKey));
        return values;
    }

    /**
     * Returns whatever AccountProtocolCache gives for this account; nothing is built here.
     */
    public String getDescription(@NonNull2 final Context context) {
        return AccountProtocolCache.getProtocolForAccount(context, this);
    }

    public final void runThrottlingHealthCheck(@Nullable HealthChecker throttlingHealthChecker) {
        if (throttlingHealthChecker != null) {
            throttlingHealthChecker.refresh();
        }
    }

    /**
     * Refuses unsaved and unmanaged accounts with an error log; unlike updateDefaultManagedAccount
     * it does not check the hidden bit. Then it stores the id and calls update on
     * MailAppProvider's base uri with no values.
     */
    @Annotated
    public void setAsDefaultManagedAccount(@NonNull2 Context context) {
        if (!isSaved()) {
            Logger2.error(LOG_TAG, "Attempting to set an unsaved account as default managed");
            return;
        }
        if (!isManaged()) {
            Logger2.error(LOG_TAG, "Attempting to set an unmanaged account as default managed");
            return;
        }
        MailPreferences.get(context).setDefaultManagedAccountId(id);
        context.getContentResolver().update(MailAppProvider.getBaseUri(), null, null, null);
    }

    @Nullable
    public CertificateAlias getSmimeEncryptAlias() {
        return smimeEncryptAlias;
    }

    /** Reloads all fields of this account from its row. */
    public void reload(Context context) {
        // Queries this account's own row by getUri(); restoreFromCursor then reads the first row
        // of the result.
        Cursor cursor = context.getContentResolver().query(getUri(), CONTENT_PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                restoreFromCursor(cursor);
            } finally {
                cursor.close();
            }
        }
    }

    @Override
    public String toString() {
        // Format [protocol:name:address:sender:parentKey] with the names redacted; the protocol
        // appears only once the incoming auth is loaded, so an account with nothing set prints
        // "[:::-1]".
        StringBuilder sb = new StringBuilder("[");
        if (incomingAuth != null && incomingAuth.protocol != null) {
            sb.append(incomingAuth.protocol).append(':');
        }
        if (displayName != null) {
            sb.append(Redactor.redactNullableString(displayName));
        }
        sb.append(':');
        if (emailAddress != null) {
            sb.append(Redactor.redactString(emailAddress));
        }
        sb.append(':');
        if (senderName != null) {
            sb.append(Redactor.redactNullableString(senderName));
        }
        sb.append(':').append(parentKey);
        sb.append(']');
        return sb.toString();
    }

    @Nullable
    public CertificateAlias getSmimeSigningAlias() {
        return smimeSigningAlias;
    }

    public String getSenderName() {
        return senderName;
    }

    /**
     * Order mirrors the Parcel constructor; the flags parameter hides the field, so this.flags is
     * written for the account flags while the parameter is passed on to the host auths.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(displayName);
        dest.writeString(emailAddress);
        dest.writeString(syncKey);
        dest.writeInt(syncLookback);
        dest.writeInt(syncCalLookback);
        dest.writeInt(syncInterval);
        dest.writeLong(incomingAuthKey);
        if (incomingAuth != null) {
            dest.writeByte((byte) 1);
            incomingAuth.writeToParcel(dest, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeLong(hybridEwsAuthKey);
        if (hybridEwsAuth != null) {
            dest.writeByte((byte) 1);
            hybridEwsAuth.writeToParcel(dest, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeLong(outgoingAuthKey);
        if (outgoingAuth != null) {
            dest.writeByte((byte) 1);
            outgoingAuth.writeToParcel(dest, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeLong(calendarAuthKey);
        if (calendarAuth != null) {
            dest.writeByte((byte) 1);
            calendarAuth.writeToParcel(dest, flags);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeInt(this.flags);
        dest.writeInt(errorFlags);
        dest.writeByte(isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(senderName);
        dest.writeString(protocolVersion);
        dest.writeString(securitySyncKey);
        dest.writeString(signature);
        dest.writeLong(policyKey);
        dest.writeInt(accountType);
        dest.writeInt(color);
        dest.writeInt(smimeFlags);
        CertificateAlias signingAlias = smimeSigningAlias;
        // A null alias is written as a null string; the reading side wraps it in a new
        // CertificateAlias again.
        dest.writeString(signingAlias == null ? null : signingAlias.toString());
        CertificateAlias encryptAlias = smimeEncryptAlias;
        dest.writeString(encryptAlias != null ? encryptAlias.toString() : null);
        dest.writeString(mipInfo);
        dest.writeLong(parentKey);
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Clearing both the key and the cached object makes getCalendarAuth hand out a new empty
     * HostAuth next time; the row keeps its old key until toContentValues is saved.
     */
    public void clearCalendarAuth() {
        calendarAuthKey = 0L;
        calendarAuth = null;
    }

    public int getSyncCalLookback() {
        return syncCalLookback;
    }

    /** {@link #getSyncCalLookback()} under its callers' name. */
    public int getCalendarLookback() {
        return getSyncCalLookback();
    }

    /**
     * Kind of account; the ordinal is what is stored in the accountType column.
     */
    public enum Type {
        /**
         * Ordinals are what the accountType column stores, so inserting or reordering constants
         * would change the meaning of stored rows, GRAPH_ACCOUNT_TYPES and isValidAccountType's
         * range.
         */
        INVALID, GMAIL, YAHOO, AOL, ICLOUD, EXCHANGE, OUTLOOK, IMAP, POP,
        LANRILOR, OFFICE365, COMBINED, LOTUS, GSUITE;

        Type() {
        }

        /**
         * A new array on each call, in the same order as the declaration.
         */
        public static Type[] allTypes() {
            return new Type[]{INVALID, GMAIL, YAHOO, AOL, ICLOUD, EXCHANGE, OUTLOOK,
                    IMAP, POP, LANRILOR, OFFICE365, COMBINED, LOTUS, GSUITE
            };
        }
    }

    /** Reason and end time of an account's throttling. */
    public static final class ThrottleInfo {
        @Nullable
        public final String reason;
        public final long throttledUntil;

        public ThrottleInfo(@Nullable final String reason, final long throttledUntil) {
            this.reason = reason;
            this.throttledUntil = throttledUntil;
        }
    }

    /**
     * Source retention: the annotation is not kept in class files and has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AccountFlag {}
}
