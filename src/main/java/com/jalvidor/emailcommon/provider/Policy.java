package com.jalvidor.emailcommon.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * A row of the Policy table: the security policy an Exchange server set for an account
 * (password rules, screen lock, encryption, camera, attachments, sync ages ...). The account
 * refers to it by its policyKey. Policies the server asked for and the device can't enforce are
 * kept as one string, the names separated by {@link #POLICY_STRING_DELIMITER}.
 * Parcelable, so that the account check can hand a policy back in its result bundle.
 */
public final class Policy extends EmailContent implements Parcelable {

    public static final String TABLE_NAME = "Policy";
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/policy");

    /** Separates the names in {@link #unsupportedPolicies} / {@link #protocolPoliciesEnforced}. */
    public static final char POLICY_STRING_DELIMITER = '\u0001';

    public static final String PASSWORD_MODE = "passwordMode";
    public static final String PASSWORD_MIN_LENGTH = "passwordMinLength";
    public static final String PASSWORD_EXPIRATION_DAYS = "passwordExpirationDays";
    public static final String PASSWORD_HISTORY = "passwordHistory";
    public static final String PASSWORD_COMPLEX_CHARS = "passwordComplexChars";
    public static final String PASSWORD_MAX_FAILS = "passwordMaxFails";
    public static final String MAX_SCREEN_LOCK_TIME = "maxScreenLockTime";
    public static final String REQUIRE_REMOTE_WIPE = "requireRemoteWipe";
    public static final String REQUIRE_ENCRYPTION = "requireEncryption";
    public static final String REQUIRE_ENCRYPTION_EXTERNAL = "requireEncryptionExternal";
    public static final String REQUIRE_MANUAL_SYNC_WHEN_ROAMING = "requireManualSyncRoaming";
    public static final String DONT_ALLOW_CAMERA = "dontAllowCamera";
    public static final String DONT_ALLOW_ATTACHMENTS = "dontAllowAttachments";
    public static final String DONT_ALLOW_HTML = "dontAllowHtml";
    public static final String MAX_ATTACHMENT_SIZE = "maxAttachmentSize";
    public static final String MAX_TEXT_TRUNCATION_SIZE = "maxTextTruncationSize";
    public static final String MAX_HTML_TRUNCATION_SIZE = "maxHTMLTruncationSize";
    public static final String MAX_EMAIL_LOOKBACK = "maxEmailLookback";
    public static final String MAX_CALENDAR_LOOKBACK = "maxCalendarLookback";
    public static final String PASSWORD_RECOVERY_ENABLED = "passwordRecoveryEnabled";
    public static final String PROTOCOL_POLICIES_ENFORCED = "protocolPoliciesEnforced";
    public static final String PROTOCOL_POLICIES_UNSUPPORTED = "protocolPoliciesUnsupported";

    public static final String[] CONTENT_PROJECTION = {
            RECORD_ID, PASSWORD_MODE, PASSWORD_MIN_LENGTH, PASSWORD_EXPIRATION_DAYS,
            PASSWORD_HISTORY, PASSWORD_COMPLEX_CHARS, PASSWORD_MAX_FAILS, MAX_SCREEN_LOCK_TIME,
            REQUIRE_REMOTE_WIPE, REQUIRE_ENCRYPTION, REQUIRE_ENCRYPTION_EXTERNAL,
            REQUIRE_MANUAL_SYNC_WHEN_ROAMING, DONT_ALLOW_CAMERA, DONT_ALLOW_ATTACHMENTS,
            DONT_ALLOW_HTML, MAX_ATTACHMENT_SIZE, MAX_TEXT_TRUNCATION_SIZE,
            MAX_HTML_TRUNCATION_SIZE, MAX_EMAIL_LOOKBACK, MAX_CALENDAR_LOOKBACK,
            PASSWORD_RECOVERY_ENABLED, PROTOCOL_POLICIES_ENFORCED, PROTOCOL_POLICIES_UNSUPPORTED
    };

    private static final int CONTENT_PASSWORD_MODE_COLUMN = 1;
    private static final int CONTENT_PASSWORD_MIN_LENGTH_COLUMN = 2;
    private static final int CONTENT_PASSWORD_EXPIRATION_DAYS_COLUMN = 3;
    private static final int CONTENT_PASSWORD_HISTORY_COLUMN = 4;
    private static final int CONTENT_PASSWORD_COMPLEX_CHARS_COLUMN = 5;
    private static final int CONTENT_PASSWORD_MAX_FAILS_COLUMN = 6;
    private static final int CONTENT_MAX_SCREEN_LOCK_TIME_COLUMN = 7;
    private static final int CONTENT_REQUIRE_REMOTE_WIPE_COLUMN = 8;
    private static final int CONTENT_REQUIRE_ENCRYPTION_COLUMN = 9;
    private static final int CONTENT_REQUIRE_ENCRYPTION_EXTERNAL_COLUMN = 10;
    private static final int CONTENT_REQUIRE_MANUAL_SYNC_WHEN_ROAMING_COLUMN = 11;
    private static final int CONTENT_DONT_ALLOW_CAMERA_COLUMN = 12;
    private static final int CONTENT_DONT_ALLOW_ATTACHMENTS_COLUMN = 13;
    private static final int CONTENT_DONT_ALLOW_HTML_COLUMN = 14;
    private static final int CONTENT_MAX_ATTACHMENT_SIZE_COLUMN = 15;
    private static final int CONTENT_MAX_TEXT_TRUNCATION_SIZE_COLUMN = 16;
    private static final int CONTENT_MAX_HTML_TRUNCATION_SIZE_COLUMN = 17;
    private static final int CONTENT_MAX_EMAIL_LOOKBACK_COLUMN = 18;
    private static final int CONTENT_MAX_CALENDAR_LOOKBACK_COLUMN = 19;
    private static final int CONTENT_PASSWORD_RECOVERY_ENABLED_COLUMN = 20;
    private static final int CONTENT_PROTOCOL_POLICIES_ENFORCED_COLUMN = 21;
    private static final int CONTENT_PROTOCOL_POLICIES_UNSUPPORTED_COLUMN = 22;

    private static final Uri ACCOUNT_CONTENT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/account");
    private static final String[] ACCOUNT_POLICY_KEY_PROJECTION = {"policyKey"};

    /** 0: no password required; the other values are the server's password modes. */
    public int passwordMode;
    public int passwordMinLength;
    public int passwordExpirationDays;
    public int passwordHistory;
    public int passwordComplexChars;
    public int passwordMaxFails;
    /** Seconds of inactivity before the screen must lock; 0 for no limit. */
    public int maxScreenLockTime;
    public boolean requireRemoteWipe;
    public boolean requireEncryption;
    public boolean requireEncryptionExternal;
    public boolean requireManualSyncWhenRoaming;
    public boolean dontAllowCamera;
    public boolean dontAllowAttachments;
    public boolean dontAllowHtml;
    public int maxAttachmentSize;
    public int maxTextTruncationSize;
    public int maxHtmlTruncationSize;
    /** The server's limit on how far back mail is synced (its lookback code); 0 for none. */
    public int maxEmailLookback;
    /** The server's limit on how far back the calendar is synced (its lookback code); 0 for none. */
    public int maxCalendarLookback;
    /** The server's limit on the recipients of one message; 0 for none. Not a column of the table: it stays 0 as the stored policy states none. */
    public int maxRecipients;
    /** The days the server keeps mail for; 0 for no limit. Not a column of the table: it stays 0 as the stored policy states none. */
    public int retentionDays;
    public boolean passwordRecoveryEnabled;
    /** The policies the server enforces itself, separated by {@link #POLICY_STRING_DELIMITER}. */
    public String protocolPoliciesEnforced;
    /**
     * The policies the device can't enforce, separated by {@link #POLICY_STRING_DELIMITER};
     * null when there are none.
     */
    public String unsupportedPolicies;

    public Policy() {
        baseUri = CONTENT_URI;
    }

    public Policy(Parcel in) {
        baseUri = CONTENT_URI;
        id = in.readLong();
        passwordMode = in.readInt();
        passwordMinLength = in.readInt();
        passwordExpirationDays = in.readInt();
        passwordHistory = in.readInt();
        passwordComplexChars = in.readInt();
        passwordMaxFails = in.readInt();
        maxScreenLockTime = in.readInt();
        requireRemoteWipe = in.readInt() == 1;
        requireEncryption = in.readInt() == 1;
        requireEncryptionExternal = in.readInt() == 1;
        requireManualSyncWhenRoaming = in.readInt() == 1;
        dontAllowCamera = in.readInt() == 1;
        dontAllowAttachments = in.readInt() == 1;
        dontAllowHtml = in.readInt() == 1;
        maxAttachmentSize = in.readInt();
        maxTextTruncationSize = in.readInt();
        maxHtmlTruncationSize = in.readInt();
        maxEmailLookback = in.readInt();
        maxCalendarLookback = in.readInt();
        passwordRecoveryEnabled = in.readInt() == 1;
        protocolPoliciesEnforced = in.readString();
        unsupportedPolicies = in.readString();
    }

    /** A copy of the given policy, with its id (EwsDelegatedAccountFactory saves it as a new row). */
    public Policy(@NonNull Policy other) {
        baseUri = CONTENT_URI;
        id = other.id;
        passwordMode = other.passwordMode;
        passwordMinLength = other.passwordMinLength;
        passwordExpirationDays = other.passwordExpirationDays;
        passwordHistory = other.passwordHistory;
        passwordComplexChars = other.passwordComplexChars;
        passwordMaxFails = other.passwordMaxFails;
        maxScreenLockTime = other.maxScreenLockTime;
        requireRemoteWipe = other.requireRemoteWipe;
        requireEncryption = other.requireEncryption;
        requireEncryptionExternal = other.requireEncryptionExternal;
        requireManualSyncWhenRoaming = other.requireManualSyncWhenRoaming;
        dontAllowCamera = other.dontAllowCamera;
        dontAllowAttachments = other.dontAllowAttachments;
        dontAllowHtml = other.dontAllowHtml;
        maxAttachmentSize = other.maxAttachmentSize;
        maxTextTruncationSize = other.maxTextTruncationSize;
        maxHtmlTruncationSize = other.maxHtmlTruncationSize;
        maxEmailLookback = other.maxEmailLookback;
        maxCalendarLookback = other.maxCalendarLookback;
        passwordRecoveryEnabled = other.passwordRecoveryEnabled;
        protocolPoliciesEnforced = other.protocolPoliciesEnforced;
        unsupportedPolicies = other.unsupportedPolicies;
    }

    /** The policy with this id, or null. */
    @Nullable
    public static Policy restorePolicyWithId(@NonNull Context context, long id) {
        return restoreContentWithId(context, Policy.class, CONTENT_URI, CONTENT_PROJECTION, id);
    }

    /** Same as {@link #restorePolicyWithId(Context, long)}. */
    @Nullable
    public static Policy findById(@NonNull Context context, long id) {
        return restorePolicyWithId(context, id);
    }

    /** The policy of the account with this id, or null when it has none (or is gone). */
    @Nullable
    public static Policy loadForAccount(@NonNull Context context, long accountId) {
        final Cursor c = context.getContentResolver().query(
                Uri.withAppendedPath(ACCOUNT_CONTENT_URI, Long.toString(accountId)),
                ACCOUNT_POLICY_KEY_PROJECTION, null, null, null);
        if (c == null) {
            return null;
        }
        final long policyKey;
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            policyKey = c.getLong(0);
        } finally {
            c.close();
        }
        return policyKey > 0 ? restorePolicyWithId(context, policyKey) : null;
    }

    /**
     * Adds each name of a delimited policy string ({@link #POLICY_STRING_DELIMITER}) to the list;
     * a null or empty string adds nothing.
     */
    public static void addPolicyStringToList(@Nullable String policyString,
            @NonNull ArrayList<String> policyList) {
        if (TextUtils.isEmpty(policyString)) {
            return;
        }
        for (String policy : TextUtils.split(policyString, String.valueOf(POLICY_STRING_DELIMITER))) {
            if (!TextUtils.isEmpty(policy)) {
                policyList.add(policy);
            }
        }
    }

    /** Whether this is a policy the server set (a stored row), not a blank one. */
    public boolean isValid() {
        return isSaved();
    }

    @Override
    public void restoreFromCursor(Cursor cursor) {
        baseUri = CONTENT_URI;
        id = cursor.getLong(ID_PROJECTION_COLUMN);
        passwordMode = cursor.getInt(CONTENT_PASSWORD_MODE_COLUMN);
        passwordMinLength = cursor.getInt(CONTENT_PASSWORD_MIN_LENGTH_COLUMN);
        passwordExpirationDays = cursor.getInt(CONTENT_PASSWORD_EXPIRATION_DAYS_COLUMN);
        passwordHistory = cursor.getInt(CONTENT_PASSWORD_HISTORY_COLUMN);
        passwordComplexChars = cursor.getInt(CONTENT_PASSWORD_COMPLEX_CHARS_COLUMN);
        passwordMaxFails = cursor.getInt(CONTENT_PASSWORD_MAX_FAILS_COLUMN);
        maxScreenLockTime = cursor.getInt(CONTENT_MAX_SCREEN_LOCK_TIME_COLUMN);
        requireRemoteWipe = cursor.getInt(CONTENT_REQUIRE_REMOTE_WIPE_COLUMN) == 1;
        requireEncryption = cursor.getInt(CONTENT_REQUIRE_ENCRYPTION_COLUMN) == 1;
        requireEncryptionExternal = cursor.getInt(CONTENT_REQUIRE_ENCRYPTION_EXTERNAL_COLUMN) == 1;
        requireManualSyncWhenRoaming =
                cursor.getInt(CONTENT_REQUIRE_MANUAL_SYNC_WHEN_ROAMING_COLUMN) == 1;
        dontAllowCamera = cursor.getInt(CONTENT_DONT_ALLOW_CAMERA_COLUMN) == 1;
        dontAllowAttachments = cursor.getInt(CONTENT_DONT_ALLOW_ATTACHMENTS_COLUMN) == 1;
        dontAllowHtml = cursor.getInt(CONTENT_DONT_ALLOW_HTML_COLUMN) == 1;
        maxAttachmentSize = cursor.getInt(CONTENT_MAX_ATTACHMENT_SIZE_COLUMN);
        maxTextTruncationSize = cursor.getInt(CONTENT_MAX_TEXT_TRUNCATION_SIZE_COLUMN);
        maxHtmlTruncationSize = cursor.getInt(CONTENT_MAX_HTML_TRUNCATION_SIZE_COLUMN);
        maxEmailLookback = cursor.getInt(CONTENT_MAX_EMAIL_LOOKBACK_COLUMN);
        maxCalendarLookback = cursor.getInt(CONTENT_MAX_CALENDAR_LOOKBACK_COLUMN);
        passwordRecoveryEnabled = cursor.getInt(CONTENT_PASSWORD_RECOVERY_ENABLED_COLUMN) == 1;
        protocolPoliciesEnforced = cursor.getString(CONTENT_PROTOCOL_POLICIES_ENFORCED_COLUMN);
        unsupportedPolicies = cursor.getString(CONTENT_PROTOCOL_POLICIES_UNSUPPORTED_COLUMN);
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(PASSWORD_MODE, passwordMode);
        values.put(PASSWORD_MIN_LENGTH, passwordMinLength);
        values.put(PASSWORD_EXPIRATION_DAYS, passwordExpirationDays);
        values.put(PASSWORD_HISTORY, passwordHistory);
        values.put(PASSWORD_COMPLEX_CHARS, passwordComplexChars);
        values.put(PASSWORD_MAX_FAILS, passwordMaxFails);
        values.put(MAX_SCREEN_LOCK_TIME, maxScreenLockTime);
        values.put(REQUIRE_REMOTE_WIPE, requireRemoteWipe);
        values.put(REQUIRE_ENCRYPTION, requireEncryption);
        values.put(REQUIRE_ENCRYPTION_EXTERNAL, requireEncryptionExternal);
        values.put(REQUIRE_MANUAL_SYNC_WHEN_ROAMING, requireManualSyncWhenRoaming);
        values.put(DONT_ALLOW_CAMERA, dontAllowCamera);
        values.put(DONT_ALLOW_ATTACHMENTS, dontAllowAttachments);
        values.put(DONT_ALLOW_HTML, dontAllowHtml);
        values.put(MAX_ATTACHMENT_SIZE, maxAttachmentSize);
        values.put(MAX_TEXT_TRUNCATION_SIZE, maxTextTruncationSize);
        values.put(MAX_HTML_TRUNCATION_SIZE, maxHtmlTruncationSize);
        values.put(MAX_EMAIL_LOOKBACK, maxEmailLookback);
        values.put(MAX_CALENDAR_LOOKBACK, maxCalendarLookback);
        values.put(PASSWORD_RECOVERY_ENABLED, passwordRecoveryEnabled);
        values.put(PROTOCOL_POLICIES_ENFORCED, protocolPoliciesEnforced);
        values.put(PROTOCOL_POLICIES_UNSUPPORTED, unsupportedPolicies);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(passwordMode);
        dest.writeInt(passwordMinLength);
        dest.writeInt(passwordExpirationDays);
        dest.writeInt(passwordHistory);
        dest.writeInt(passwordComplexChars);
        dest.writeInt(passwordMaxFails);
        dest.writeInt(maxScreenLockTime);
        dest.writeInt(requireRemoteWipe ? 1 : 0);
        dest.writeInt(requireEncryption ? 1 : 0);
        dest.writeInt(requireEncryptionExternal ? 1 : 0);
        dest.writeInt(requireManualSyncWhenRoaming ? 1 : 0);
        dest.writeInt(dontAllowCamera ? 1 : 0);
        dest.writeInt(dontAllowAttachments ? 1 : 0);
        dest.writeInt(dontAllowHtml ? 1 : 0);
        dest.writeInt(maxAttachmentSize);
        dest.writeInt(maxTextTruncationSize);
        dest.writeInt(maxHtmlTruncationSize);
        dest.writeInt(maxEmailLookback);
        dest.writeInt(maxCalendarLookback);
        dest.writeInt(passwordRecoveryEnabled ? 1 : 0);
        dest.writeString(protocolPoliciesEnforced);
        dest.writeString(unsupportedPolicies);
    }

    public static final Parcelable.Creator<Policy> CREATOR = new Parcelable.Creator<Policy>() {
        @Override
        public Policy createFromParcel(Parcel source) {
            return new Policy(source);
        }

        @Override
        public Policy[] newArray(int size) {
            return new Policy[size];
        }
    };

    @Override
    @NonNull
    public String toString() {
        return "[Policy " + id + " passwordMode=" + passwordMode + " minLength=" + passwordMinLength
                + " maxFails=" + passwordMaxFails + " screenLock=" + maxScreenLockTime
                + " encryption=" + requireEncryption + " camera=" + !dontAllowCamera
                + " attachments=" + !dontAllowAttachments + " unsupported=" + unsupportedPolicies
                + "]";
    }
}
