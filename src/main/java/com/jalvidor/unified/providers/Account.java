package com.jalvidor.unified.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An account as the mail screens see it: a row of the UI provider's accounts cursor (or its JSON
 * form, as the account cache stores it), with the URIs to query its folders and the account's
 * {@link Settings}.
 */
public class Account implements Parcelable {

    /** Broadcast when an account changed (its settings, or its state). */
    public static final String ACTION_ACCOUNT_CHANGED = "com.jalvidor.email.ACCOUNT_CHANGED";
    /** Broadcast when the list of accounts changed. */
    public static final String ACCOUNTS_CHANGED_ACTION = "com.jalvidor.email.ACCOUNTS_CHANGED";
    /** Broadcast when an account was added, deleted or removed from the device. */
    public static final String ACTION_ACCOUNT_ADDED = "com.jalvidor.email.ACCOUNT_ADDED";
    public static final String ACTION_ACCOUNT_DELETED = "com.jalvidor.email.ACCOUNT_DELETED";
    public static final String ACTION_ACCOUNT_REMOVED = "com.jalvidor.email.ACCOUNT_REMOVED";
    /** Opens an account's settings. */
    public static final String ACTION_ACCOUNT_SETTINGS = "com.jalvidor.email.ACCOUNT_SETTINGS";

    // Columns of the accounts cursor, and keys of the JSON form.
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String ACCOUNT_MANAGER_NAME = "accountManagerName";
    public static final String TYPE = "type";
    public static final String SENDER_NAME = "senderName";
    public static final String ACCOUNT_URI = "accountUri";
    public static final String CAPABILITIES = "capabilities";
    public static final String FOLDER_LIST_URI = "folderListUri";
    public static final String FULL_FOLDER_LIST_URI = "fullFolderListUri";
    public static final String CUSTOM_MAILBOXES_URI = "customMailboxesUri";
    public static final String SEARCH_URI = "searchUri";
    public static final String ACCOUNT_FROM_ADDRESSES = "accountFromAddresses";
    public static final String DRAFTS_URI = "draftsUri";
    public static final String UPDATE_SETTINGS_URI = "updateSettingsUri";
    public static final String ACCOUNT_COOKIE_QUERY_URI = "accountCookieUri";
    public static final String PROTOCOL_VERSION = "protocolVersion";
    public static final String SYNC_STATUS = "syncStatus";
    public static final String COLOR = "color";
    public static final String ACCOUNT_TYPE = "accountType";
    public static final String ACCOUNT_FLAGS = "accountFlags";
    public static final String PARENT_ACCOUNT_ID = "parentAccountId";
    public static final String MANAGED = "managed";
    /** The account row's mip_info column: the classification (MIP) user state, as MipClassificationManager stores it. */
    public static final String MIP_INFO = "mip_info";

    /** The account columns of the accounts cursor (the settings columns follow them). */
    public static final String[] ACCOUNT_COLUMNS = {
            ID, NAME, ACCOUNT_MANAGER_NAME, TYPE, SENDER_NAME, ACCOUNT_URI, CAPABILITIES,
            FOLDER_LIST_URI, FULL_FOLDER_LIST_URI, CUSTOM_MAILBOXES_URI, SEARCH_URI,
            ACCOUNT_FROM_ADDRESSES, DRAFTS_URI, UPDATE_SETTINGS_URI, ACCOUNT_COOKIE_QUERY_URI,
            PROTOCOL_VERSION, SYNC_STATUS, COLOR, ACCOUNT_TYPE, ACCOUNT_FLAGS, PARENT_ACCOUNT_ID,
            MANAGED, MIP_INFO
    };

    /** Account flags: where the account stands among the managed accounts, and its state. */
    public static final int FLAG_PRIMARY = 1 << 0;
    public static final int FLAG_SECONDARY = 1 << 1;
    public static final int FLAG_TERTIARY = 1 << 2;
    public static final int FLAG_SECURE = 1 << 3;
    public static final int FLAG_SYNCABLE = 1 << 4;
    public static final int FLAG_SIGNED_OUT = 1 << 5;
    public static final int FLAG_RESTRICTED = 1 << 6;
    public static final int FLAG_WIDGET_DISABLED = 1 << 7;
    public static final int FLAG_WIDGET_RESTRICTED = 1 << 8;
    public static final int FLAG_INTERNAL_CALENDAR = 1 << 9;
    public static final int FLAG_NATIVE_CALENDAR = 1 << 10;
    public static final int FLAG_CALENDAR_SYNC_DISABLED = 1 << 11;
    public static final int FLAG_CLASSIFICATION = 1 << 12;
    public static final int FLAG_NEEDS_SETUP = 1 << 13;

    /**
     * Account types: the ordinals of the provider account's Type
     * (com.jalvidor.emailcommon.provider.Account.Type), which is what the accountType column holds.
     */
    private static final int TYPE_EXCHANGE = 5;
    private static final int TYPE_LANRILOR = 9;
    private static final int TYPE_OFFICE365 = 10;
    private static final int TYPE_COMBINED = 11;
    private static final int TYPE_GSUITE = 13;

    public final long id;
    /** The account's email address, its name in the account list. */
    public final String name;
    /** The name of the account in the device's account manager. */
    public final String accountManagerName;
    /** The account manager type of the account. */
    public final String type;
    private final String senderName;
    public final Uri uri;
    public final long capabilities;
    public final Uri folderListUri;
    public final Uri fullFolderListUri;
    public final Uri customMailboxesUri;
    public final Uri searchUri;
    public final String accountFromAddresses;
    public final Uri draftsUri;
    public final Uri updateSettingsUri;
    public final Uri cookieQueryUri;
    public final String protocolVersion;
    public final int syncStatus;
    /** Not final: the account settings keep it in step with the colour the user picks there. */
    public int color;
    /** The type of the provider's account (ordinal of its Type). */
    public final int accountType;
    public final int accountFlags;
    /** The provider id of the account this one is delegated or added under; -1 for none. */
    public final long parentAccountId;
    private final boolean managed;
    /** The stored classification (MIP) user state (JSON); null when none is stored. */
    public final String mipInfo;

    public final Settings settings;
    /**
     * The id of a signature chosen apart from the account's settings; -1 for none (the account row
     * stores no such id): the signature is then the settings' own (Settings.signature, HTML).
     */
    public int signatureId = -1;
    /**
     * The message transforms that the account's server applies (a transformed message can be shown
     * as its original); the account row states none: 0.
     */
    public int transformCapabilities = 0;

    private Account(Builder b) {
        id = b.id;
        name = b.name;
        accountManagerName = b.accountManagerName != null ? b.accountManagerName : b.name;
        type = b.type;
        senderName = b.senderName;
        uri = b.uri;
        capabilities = b.capabilities;
        folderListUri = b.folderListUri;
        fullFolderListUri = b.fullFolderListUri;
        customMailboxesUri = b.customMailboxesUri;
        searchUri = b.searchUri;
        accountFromAddresses = b.accountFromAddresses;
        draftsUri = b.draftsUri;
        updateSettingsUri = b.updateSettingsUri;
        cookieQueryUri = b.cookieQueryUri;
        protocolVersion = b.protocolVersion;
        syncStatus = b.syncStatus;
        color = b.color;
        accountType = b.accountType;
        accountFlags = b.accountFlags;
        parentAccountId = b.parentAccountId;
        managed = b.managed;
        mipInfo = b.mipInfo;
        settings = b.settings != null ? b.settings : Settings.EMPTY;
    }

    /** The account of the cursor's current row. */
    public Account(Cursor cursor) {
        this(new Builder()
                .id(longValue(cursor, ID, -1))
                .name(stringValue(cursor, NAME))
                .accountManagerName(stringValue(cursor, ACCOUNT_MANAGER_NAME))
                .type(stringValue(cursor, TYPE))
                .senderName(stringValue(cursor, SENDER_NAME))
                .uri(parseUri(stringValue(cursor, ACCOUNT_URI)))
                .capabilities(longValue(cursor, CAPABILITIES, 0))
                .folderListUri(parseUri(stringValue(cursor, FOLDER_LIST_URI)))
                .fullFolderListUri(parseUri(stringValue(cursor, FULL_FOLDER_LIST_URI)))
                .customMailboxesUri(parseUri(stringValue(cursor, CUSTOM_MAILBOXES_URI)))
                .searchUri(parseUri(stringValue(cursor, SEARCH_URI)))
                .accountFromAddresses(stringValue(cursor, ACCOUNT_FROM_ADDRESSES))
                .draftsUri(parseUri(stringValue(cursor, DRAFTS_URI)))
                .updateSettingsUri(parseUri(stringValue(cursor, UPDATE_SETTINGS_URI)))
                .cookieQueryUri(parseUri(stringValue(cursor, ACCOUNT_COOKIE_QUERY_URI)))
                .protocolVersion(stringValue(cursor, PROTOCOL_VERSION))
                .syncStatus((int) longValue(cursor, SYNC_STATUS, 0))
                .color((int) longValue(cursor, COLOR, 0))
                .accountType((int) longValue(cursor, ACCOUNT_TYPE, 0))
                .accountFlags((int) longValue(cursor, ACCOUNT_FLAGS, 0))
                .parentAccountId(longValue(cursor, PARENT_ACCOUNT_ID, -1))
                .managed(longValue(cursor, MANAGED, 0) != 0)
                .mipInfo(stringValue(cursor, MIP_INFO))
                .settings(new Settings(cursor)));
    }

    private Account(Parcel in) {
        this(new Builder()
                .id(in.readLong())
                .name(in.readString())
                .accountManagerName(in.readString())
                .type(in.readString())
                .senderName(in.readString())
                .uri(parseUri(in.readString()))
                .capabilities(in.readLong())
                .folderListUri(parseUri(in.readString()))
                .fullFolderListUri(parseUri(in.readString()))
                .customMailboxesUri(parseUri(in.readString()))
                .searchUri(parseUri(in.readString()))
                .accountFromAddresses(in.readString())
                .draftsUri(parseUri(in.readString()))
                .updateSettingsUri(parseUri(in.readString()))
                .cookieQueryUri(parseUri(in.readString()))
                .protocolVersion(in.readString())
                .syncStatus(in.readInt())
                .color(in.readInt())
                .accountType(in.readInt())
                .accountFlags(in.readInt())
                .parentAccountId(in.readLong())
                .managed(in.readInt() != 0)
                .mipInfo(in.readString())
                .settings(in.readParcelable(Settings.class.getClassLoader())));
    }

    /** The account of its JSON form (see {@link #serialize()}); null for bad JSON. */
    public static Account newInstance(String serializedAccount) {
        try {
            JSONObject json = new JSONObject(serializedAccount);
            return new Account(new Builder()
                    .id(json.optLong(ID, -1))
                    .name(json.optString(NAME, null))
                    .accountManagerName(json.optString(ACCOUNT_MANAGER_NAME, null))
                    .type(json.optString(TYPE, null))
                    .senderName(json.optString(SENDER_NAME, null))
                    .uri(parseUri(json.optString(ACCOUNT_URI, null)))
                    .capabilities(json.optLong(CAPABILITIES, 0))
                    .folderListUri(parseUri(json.optString(FOLDER_LIST_URI, null)))
                    .fullFolderListUri(parseUri(json.optString(FULL_FOLDER_LIST_URI, null)))
                    .customMailboxesUri(parseUri(json.optString(CUSTOM_MAILBOXES_URI, null)))
                    .searchUri(parseUri(json.optString(SEARCH_URI, null)))
                    .accountFromAddresses(json.optString(ACCOUNT_FROM_ADDRESSES, null))
                    .draftsUri(parseUri(json.optString(DRAFTS_URI, null)))
                    .updateSettingsUri(parseUri(json.optString(UPDATE_SETTINGS_URI, null)))
                    .cookieQueryUri(parseUri(json.optString(ACCOUNT_COOKIE_QUERY_URI, null)))
                    .protocolVersion(json.optString(PROTOCOL_VERSION, null))
                    .syncStatus(json.optInt(SYNC_STATUS, 0))
                    .color(json.optInt(COLOR, 0))
                    .accountType(json.optInt(ACCOUNT_TYPE, 0))
                    .accountFlags(json.optInt(ACCOUNT_FLAGS, 0))
                    .parentAccountId(json.optLong(PARENT_ACCOUNT_ID, -1))
                    .managed(json.optBoolean(MANAGED, false))
                    .mipInfo(json.optString(MIP_INFO, null))
                    .settings(Settings.newInstance(json.optJSONObject("settings"))));
        } catch (JSONException e) {
            return null;
        }
    }

    public static Account deserialize(String serializedAccount) {
        return newInstance(serializedAccount);
    }

    /** The JSON form of the account, with its settings. */
    public String serialize() {
        try {
            JSONObject json = new JSONObject()
                    .put(ID, id)
                    .putOpt(NAME, name)
                    .putOpt(ACCOUNT_MANAGER_NAME, accountManagerName)
                    .putOpt(TYPE, type)
                    .putOpt(SENDER_NAME, senderName)
                    .putOpt(ACCOUNT_URI, uriString(uri))
                    .put(CAPABILITIES, capabilities)
                    .putOpt(FOLDER_LIST_URI, uriString(folderListUri))
                    .putOpt(FULL_FOLDER_LIST_URI, uriString(fullFolderListUri))
                    .putOpt(CUSTOM_MAILBOXES_URI, uriString(customMailboxesUri))
                    .putOpt(SEARCH_URI, uriString(searchUri))
                    .putOpt(ACCOUNT_FROM_ADDRESSES, accountFromAddresses)
                    .putOpt(DRAFTS_URI, uriString(draftsUri))
                    .putOpt(UPDATE_SETTINGS_URI, uriString(updateSettingsUri))
                    .putOpt(ACCOUNT_COOKIE_QUERY_URI, uriString(cookieQueryUri))
                    .putOpt(PROTOCOL_VERSION, protocolVersion)
                    .put(SYNC_STATUS, syncStatus)
                    .put(COLOR, color)
                    .put(ACCOUNT_TYPE, accountType)
                    .put(ACCOUNT_FLAGS, accountFlags)
                    .put(PARENT_ACCOUNT_ID, parentAccountId)
                    .put(MANAGED, managed)
                    .putOpt(MIP_INFO, mipInfo);
            if (settings != Settings.EMPTY) {
                json.put("settings", settings.toJSON());
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException("Could not serialize account " + id, e);
        }
    }

    /** The accounts cursor's columns and this account's values, for a MatrixCursor row. */
    public Map<String, Object> getValueMap() {
        Map<String, Object> map = new HashMap<>();
        map.put(ID, id);
        map.put(NAME, name);
        map.put(ACCOUNT_MANAGER_NAME, accountManagerName);
        map.put(TYPE, type);
        map.put(SENDER_NAME, senderName);
        map.put(ACCOUNT_URI, uriString(uri));
        map.put(CAPABILITIES, capabilities);
        map.put(FOLDER_LIST_URI, uriString(folderListUri));
        map.put(FULL_FOLDER_LIST_URI, uriString(fullFolderListUri));
        map.put(CUSTOM_MAILBOXES_URI, uriString(customMailboxesUri));
        map.put(SEARCH_URI, uriString(searchUri));
        map.put(ACCOUNT_FROM_ADDRESSES, accountFromAddresses);
        map.put(DRAFTS_URI, uriString(draftsUri));
        map.put(UPDATE_SETTINGS_URI, uriString(updateSettingsUri));
        map.put(ACCOUNT_COOKIE_QUERY_URI, uriString(cookieQueryUri));
        map.put(PROTOCOL_VERSION, protocolVersion);
        map.put(SYNC_STATUS, syncStatus);
        map.put(COLOR, color);
        map.put(ACCOUNT_TYPE, accountType);
        map.put(ACCOUNT_FLAGS, accountFlags);
        map.put(PARENT_ACCOUNT_ID, parentAccountId);
        map.put(MANAGED, managed ? 1 : 0);
        map.put(MIP_INFO, mipInfo);
        settings.addToValueMap(map);
        return map;
    }

    public long getId() {
        return id;
    }

    public String getEmailAddress() {
        return name;
    }

    /** The e-mail addresses of the accounts, in their order. */
    public static List<String> getEmailAddresses(List<Account> accounts) {
        final List<String> addresses = new ArrayList<>(accounts.size());
        for (Account account : accounts) {
            addresses.add(account.getEmailAddress());
        }
        return addresses;
    }

    public String getDisplayName() {
        return name;
    }

    /**
     * The identities this account can send from besides its own address, read from
     * {@link #accountFromAddresses} (a JSON array of {@link ReplyFromAccount#serialize()} forms);
     * empty when there are none or the stored value cannot be read.
     */
    public List<ReplyFromAccount> getReplyFroms() {
        final List<ReplyFromAccount> replyFroms = new ArrayList<>();
        if (TextUtils.isEmpty(accountFromAddresses)) {
            return replyFroms;
        }
        try {
            final JSONArray array = new JSONArray(accountFromAddresses);
            for (int i = 0; i < array.length(); i++) {
                final ReplyFromAccount replyFrom = ReplyFromAccount.deserialize(this, array.getJSONObject(i));
                if (replyFrom != null) {
                    replyFroms.add(replyFrom);
                }
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return replyFroms;
    }

    /** The name to send as; the address when the account has none. */
    public String getSenderName() {
        return TextUtils.isEmpty(senderName) ? name : senderName;
    }

    /** The device account manager's account of this account. */
    public android.accounts.Account getAccountManagerAccount() {
        return new android.accounts.Account(accountManagerName, type);
    }

    public int getType() {
        return accountType;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getColor() {
        return color;
    }

    public boolean supportsCapability(int capability) {
        return (capabilities & capability) != 0;
    }

    public boolean isManaged() {
        return managed;
    }

    /**
     * Whether the account was moved over to the SDK passcode (AppToSdkMigration asks it before
     * its passcode migration screen). Nothing in the tree records that move, so the answer is no
     * and the migration screen is shown (never the answer that skips a check).
     */
    public boolean isMigrated() {
        return false;
    }

    /**
     * Whether this is a delegated mailbox's account: a child account added under another account
     * (parentAccountId set, as DelegatedCalendarUpgradeDelegate creates them); -1 marks none.
     */
    public boolean isDelegated() {
        return parentAccountId != -1;
    }

    /** The combined view of all accounts, not a real account. */
    public boolean isCombinedAccount() {
        return accountType == TYPE_COMBINED;
    }

    /**
     * Whether the account is left out of the per-account reports (DeviceInfoReporter's custom
     * mailbox info): the combined view, which stands for no real account of its own.
     */
    public boolean isExcluded() {
        return isCombinedAccount();
    }

    /** True once the account was loaded from its provider row: the id is set (the Builder's -1 means none). */
    public boolean isValid() {
        return id != -1;
    }

    public boolean isExchangeAccount() {
        return accountType == TYPE_LANRILOR || accountType == TYPE_EXCHANGE
                || accountType == TYPE_OFFICE365;
    }

    public boolean isOffice365Account() {
        return accountType == TYPE_OFFICE365;
    }

    /**
     * Whether a Teams online meeting can be added to the account's events: the meetings are made
     * on the account's Microsoft Exchange service (the Graph online-meeting creator), so an
     * Exchange or Office 365 account; IMAP, POP and G Suite accounts have none.
     */
    public boolean supportsOnlineMeetings() {
        return isExchangeAccount();
    }

    /**
     * Whether the account can get ENS push notifications: an Exchange account, as the ENS message
     * store takes messages for Exchange accounts only (EnsMessageSaveIntentService).
     */
    public boolean isEnsEligible() {
        return isExchangeAccount();
    }

    public boolean isGsuite() {
        return accountType == TYPE_GSUITE;
    }

    private boolean hasFlag(int flag) {
        return (accountFlags & flag) != 0;
    }

    public boolean isPrimary() {
        return hasFlag(FLAG_PRIMARY);
    }

    public boolean isSecondary() {
        return hasFlag(FLAG_SECONDARY);
    }

    public boolean isTertiary() {
        return hasFlag(FLAG_TERTIARY);
    }

    public boolean isSecure() {
        return hasFlag(FLAG_SECURE);
    }

    public boolean isSyncable() {
        return hasFlag(FLAG_SYNCABLE);
    }

    public boolean isSignedOut() {
        return hasFlag(FLAG_SIGNED_OUT);
    }

    public boolean isRestricted() {
        return hasFlag(FLAG_RESTRICTED);
    }

    public boolean isWidgetDisabled() {
        return hasFlag(FLAG_WIDGET_DISABLED);
    }

    public boolean isWidgetRestricted() {
        return hasFlag(FLAG_WIDGET_RESTRICTED);
    }

    public boolean usesInternalCalendar() {
        return hasFlag(FLAG_INTERNAL_CALENDAR);
    }

    /**
     * Whether the account's calendar rows are updated as its sync adapter (caller_is_syncadapter;
     * CalendarInviteMeetingResponseHandler). Nothing in the tree states which accounts are, so
     * none is: the plain provider update is used.
     */
    public boolean isSyncAdapterAccount() {
        return false;
    }

    public boolean hasNativeCalendar() {
        return hasFlag(FLAG_NATIVE_CALENDAR);
    }

    public boolean isCalendarSyncDisabled() {
        return hasFlag(FLAG_CALENDAR_SYNC_DISABLED);
    }

    public boolean supportsClassification() {
        return hasFlag(FLAG_CLASSIFICATION);
    }

    /** Whether the account still needs its setup finished before it can be used. */
    public boolean requiresSetup() {
        return hasFlag(FLAG_NEEDS_SETUP);
    }

    /** Whether the account is set up and has synced its folder list. */
    public boolean isAccountReady() {
        return !requiresSetup() && syncStatus == 0;
    }

    /** Whether this is the account of the address (ignoring case). */
    public boolean ownsAddress(String address) {
        return name != null && name.equalsIgnoreCase(address);
    }

    /**
     * Whether the account offers information rights management (IRM): an Exchange account, as IRM
     * travels over Exchange ActiveSync and only Exchange accounts get their IRM templates synced
     * (IRMTemplatesSyncService).
     */
    public boolean isIrmEnabled() {
        return isExchangeAccount();
    }

    /**
     * Whether IRM templates can be applied from the account: an IRM-enabled account on protocol
     * version 14.1 or later (a missing version counts as the latest, 16.1), the accounts whose
     * templates IRMTemplatesSyncService syncs (emailcommon Account.isExchangeModernVersion).
     */
    public boolean supportsIrm() {
        if (!isIrmEnabled()) {
            return false;
        }
        if (protocolVersion == null) {
            return true;
        }
        try {
            return Double.parseDouble(protocolVersion) >= 14.1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whether the account may not create meeting invites: an invite is an event of the account's
     * calendar, so not while its calendar sync is disabled (FLAG_CALENDAR_SYNC_DISABLED).
     */
    public boolean isInviteCreationBlocked() {
        return isCalendarSyncDisabled();
    }

    static Uri parseUri(String uriString) {
        return TextUtils.isEmpty(uriString) ? Uri.EMPTY : Uri.parse(uriString);
    }

    private static String uriString(Uri uri) {
        return uri == null || Uri.EMPTY.equals(uri) ? null : uri.toString();
    }

    private static String stringValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long longValue(Cursor cursor, String column, long fallback) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getLong(index);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Account)) {
            return false;
        }
        Account other = (Account) o;
        return TextUtils.equals(name, other.name) && TextUtils.equals(type, other.type)
                && uri.equals(other.uri) && capabilities == other.capabilities
                && accountFlags == other.accountFlags && settings.equals(other.settings);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + uri.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The address is personal data and stays out of logs.
        return "[Account " + id + " uri=" + uri + " type=" + accountType + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(accountManagerName);
        dest.writeString(type);
        dest.writeString(senderName);
        dest.writeString(uriString(uri));
        dest.writeLong(capabilities);
        dest.writeString(uriString(folderListUri));
        dest.writeString(uriString(fullFolderListUri));
        dest.writeString(uriString(customMailboxesUri));
        dest.writeString(uriString(searchUri));
        dest.writeString(accountFromAddresses);
        dest.writeString(uriString(draftsUri));
        dest.writeString(uriString(updateSettingsUri));
        dest.writeString(uriString(cookieQueryUri));
        dest.writeString(protocolVersion);
        dest.writeInt(syncStatus);
        dest.writeInt(color);
        dest.writeInt(accountType);
        dest.writeInt(accountFlags);
        dest.writeLong(parentAccountId);
        dest.writeInt(managed ? 1 : 0);
        dest.writeString(mipInfo);
        dest.writeParcelable(settings, flags);
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /** Makes an account from its values. */
    public static final class Builder {
        private long id = -1;
        private String name;
        private String accountManagerName;
        private String type;
        private String senderName;
        private Uri uri = Uri.EMPTY;
        private long capabilities;
        private Uri folderListUri = Uri.EMPTY;
        private Uri fullFolderListUri = Uri.EMPTY;
        private Uri customMailboxesUri = Uri.EMPTY;
        private Uri searchUri = Uri.EMPTY;
        private String accountFromAddresses;
        private Uri draftsUri = Uri.EMPTY;
        private Uri updateSettingsUri = Uri.EMPTY;
        private Uri cookieQueryUri = Uri.EMPTY;
        private String protocolVersion;
        private int syncStatus;
        private int color;
        private int accountType;
        private int accountFlags;
        private long parentAccountId = -1;
        private boolean managed;
        private String mipInfo;
        private Settings settings;

        public Builder id(long id) { this.id = id; return this; }
        public Builder name(String name) { this.name = name; return this; }
        public Builder accountManagerName(String n) { this.accountManagerName = n; return this; }
        public Builder type(String type) { this.type = type; return this; }
        public Builder senderName(String senderName) { this.senderName = senderName; return this; }
        public Builder uri(Uri uri) { this.uri = uri; return this; }
        public Builder capabilities(long capabilities) { this.capabilities = capabilities; return this; }
        public Builder folderListUri(Uri uri) { this.folderListUri = uri; return this; }
        public Builder fullFolderListUri(Uri uri) { this.fullFolderListUri = uri; return this; }
        public Builder customMailboxesUri(Uri uri) { this.customMailboxesUri = uri; return this; }
        public Builder searchUri(Uri uri) { this.searchUri = uri; return this; }
        public Builder accountFromAddresses(String a) { this.accountFromAddresses = a; return this; }
        public Builder draftsUri(Uri uri) { this.draftsUri = uri; return this; }
        public Builder updateSettingsUri(Uri uri) { this.updateSettingsUri = uri; return this; }
        public Builder cookieQueryUri(Uri uri) { this.cookieQueryUri = uri; return this; }
        public Builder protocolVersion(String v) { this.protocolVersion = v; return this; }
        public Builder syncStatus(int syncStatus) { this.syncStatus = syncStatus; return this; }
        public Builder color(int color) { this.color = color; return this; }
        public Builder accountType(int accountType) { this.accountType = accountType; return this; }
        public Builder accountFlags(int accountFlags) { this.accountFlags = accountFlags; return this; }
        public Builder parentAccountId(long id) { this.parentAccountId = id; return this; }
        public Builder managed(boolean managed) { this.managed = managed; return this; }
        public Builder mipInfo(String mipInfo) { this.mipInfo = mipInfo; return this; }
        public Builder settings(Settings settings) { this.settings = settings; return this; }

        public Account build() {
            return new Account(this);
        }
    }

    /**
     * The account's list configuration (TwoPaneController: mode 1 skips the list's choice-mode
     * setup). No column or parcel field carries it, so every account has mode 0, the list's
     * ordinary choice mode (taken from the guard's other branch, the one its callers always ran).
     */
    public final Config config = new Config();

    /** See {@link #config}. */
    public static final class Config {
        public int mode;
    }
}
