/*
 * Gathers the EAS protocol constants (filter, sync, body-type and version codes, S/MIME classes,
 * intent actions and small counts) with helpers that read them. The version helpers all go through
 * parseProtocolVersion, which turns a known version string into a number. Each helper then
 * compares that number with one of the VERSION_ doubles. Unknown strings make them throw
 * IllegalArgumentException. Null and empty input are turned away before parsing, except in
 * isAtLeast14_0OrNull. The lookback parsers map filter-code strings to the count constants, and
 * two of their results are computed during class initialisation.
 */
package exchange.protocol;

import android.text.TextUtils;

import api.AccountPreferences;
import annotation2.Nullable;
import app.prefs.DoubleCompare;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Protocol-related constants
 */
public class EasProtocol {

    /** Protocol name */
    public static final String PROTOCOL_NAME = "eas";

    /** Minimum permissible lookback */
    public static final int MIN_LOOKBACK = 1;

    /** Maximum permissible lookback */
    public static final int MAX_LOOKBACK = 9;

    /** Filter code 0 */
    public static final String FILTER_ZERO = "0";

    /** Filter code 1 */
    public static final String FILTER_CODE_1 = "1";

    /** Filter code 2 */
    public static final String FILTER_CODE_2 = "2";

    /** Filter code 3 */
    public static final String FILTER_CODE_3 = "3";

    /** Filter code 4 */
    public static final String FILTER_CODE_4 = "4";

    /** Filter code 5 */
    public static final String FILTER_CODE_5 = "5";

    /** Filter code 6 */
    public static final String FILTER_CODE_6 = "6";

    /** Filter code 7 */
    public static final String FILTER_CODE_7 = "7";

    /** Filter values for the lookbacks "3" and "4" */
    public static final int FILTER_DEFAULT_FROM_3 = parseLookbackV2("3");
    /**
     * Evaluated while the class initialises: parseLookbackV1("4") returns QUAD_COUNT, so this is
     * 4, while the line above takes parseLookbackV2("3") and gets TRIPLE_COUNT, 3. This works even
     * though the codes and counts are declared further down, because they are compile-time
     * constants that are inlined.
     */
    public static final int FILTER_DEFAULT_FROM_4 = parseLookbackV1("4");

    /** Number of hours in a week */
    public static final int HOURS_PER_WEEK = 168;
    /**
     * The pattern ends in a literal 'Z', so the output only means UTC because of the time zone set
     * in the static block below. One instance is shared by every caller.
     */
    public static final SimpleDateFormat UTC_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        // Without this the formatter would use the device's default zone while still writing 'Z'.
        UTC_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /** Protocol number fields */
    public static final String SYNC_MODE_ZERO = "0";
    public static final String SYNC_MODE_1 = "1";
    public static final String SYNC_MODE_2 = "2";
    public static final String SYNC_CODE_ZERO = "0";
    public static final String SYNC_CODE_1 = "1";
    public static final String SYNC_CODE_2 = "2";
    public static final String SYNC_CODE_3 = "3";
    public static final String SYNC_CODE_4 = "4";
    public static final String SYNC_STATE_1 = "1";
    public static final String SYNC_STATE_2 = "2";
    public static final String SYNC_STATE_4 = "4";

    /** Default max attachment size */
    public static final int DEFAULT_SIZE_BYTES = 20480;

    /** Upper bound for the maximum attachment size */
    public static final int MAX_SIZE_BYTES = 200000;

    /**
     * Returns the maximum allowed size given a policy
     */
    public static int getMaxAttachmentSize(@Nullable final AccountPreferences policy) {
        // The policy value is multiplied by 1024, so it is taken as kilobytes. For example 100
        // gives 102400, which is returned, while 300 gives 307200, which is above MAX_SIZE_BYTES
        // and is capped to 200000. A null policy or a zero setting also yields 200000, not
        // DEFAULT_SIZE_BYTES.
        final var maxSize = policy != null ? policy.getMaxAttachmentSize() * 1024 : 0;
        return (maxSize == 0 || maxSize > MAX_SIZE_BYTES) ? MAX_SIZE_BYTES : maxSize;
    }

    public static final String BODY_TYPE_ZERO = "0";

    public static final String BODY_TYPE_1 = "1";

    public static final String BODY_TYPE_2 = "2";

    public static final String BODY_TYPE_3 = "3";

    public static final String BODY_TYPE_4 = "4";

    public static final String BODY_TYPE_5 = "5";

    public static final String BODY_TYPE_6 = "6";

    public static final String BODY_TYPE_7 = "7";

    public static final String BODY_TYPE_8 = "8";

    /**
     * Holds the same "5" as BODY_TYPE_5, so a comparison against a received value cannot tell the
     * two apart.
     */
    public static final String BODY_TYPE_5_ALT = "5";

    /** Version strings and their values for exchange / activesync version numbering systems */
    public static final String VERSION_2_5_TEXT = "2.5";
    /**
     * Each version is kept twice: the text is what parseProtocolVersion matches exactly, and the
     * double is what the helpers use to order versions.
     */
    public static final double VERSION_2_5 = 2.5;

    public static final String VERSION_12_0_TEXT = "12.0";
    public static final double VERSION_12_0 = 12.0;

    public static final String VERSION_12_1_TEXT = "12.1";
    public static final double VERSION_12_1 = 12.1;

    public static final String VERSION_14_0_TEXT = "14.0";
    public static final double VERSION_14_0 = 14.0;

    public static final String VERSION_14_1_TEXT = "14.1";
    public static final double VERSION_14_1 = 14.1;

    public static final String VERSION_16_0_TEXT = "16.0";
    public static final double VERSION_16_0 = 16.0;

    public static final String VERSION_16_1_TEXT = "16.1";
    public static final double VERSION_16_1 = 16.1;

    /**
     * Points at the 16.1 pair, so moving the latest version means changing both lines together.
     */
    public static final String LATEST_VERSION_TEXT = VERSION_16_1_TEXT;
    public static final double LATEST_VERSION = VERSION_16_1;

    /**
     * Matching uses exact string equality, so inputs such as "14" or " 14.0" throw. Null also
     * throws, because every equals call fails and the message ends in "null". The result is a
     * boxed Double that callers unbox before comparing.
     */
    public static Double parseProtocolVersion(String version) {
        if (VERSION_2_5_TEXT.equals(version)) {
            return VERSION_2_5;
        } else if (VERSION_12_0_TEXT.equals(version)) {
            return VERSION_12_0;
        } else if (VERSION_12_1_TEXT.equals(version)) {
            return VERSION_12_1;
        } else if (VERSION_14_0_TEXT.equals(version)) {
            return VERSION_14_0;
        } else if (VERSION_14_1_TEXT.equals(version)) {
            return VERSION_14_1;
        } else if (VERSION_16_0_TEXT.equals(version)) {
            return VERSION_16_0;
        } else if (VERSION_16_1_TEXT.equals(version)) {
            return VERSION_16_1;
        } else {
            throw new IllegalArgumentException("illegal protocol version - " + version);
        }
    }

    /**
     * An empty or null version returns false without parsing, but any other string that is not a
     * known version still throws.
     */
    public static boolean isVersion16_1(@Nullable final String version) {
        return !TextUtils.isEmpty(version) && DoubleCompare.isEqual(parseProtocolVersion(version), VERSION_16_1);
    }

    /**
     * The comparison is strict: "14.0" gives false and "14.1" gives true, and isAbove16_0 below
     * works the same way for "16.0" and "16.1".
     */
    public static boolean isAbove14_0(@Nullable final String version) {
        return !TextUtils.isEmpty(version) && parseProtocolVersion(version) > VERSION_14_0;
    }

    public static boolean isAbove16_0(@Nullable final String version) {
        return !TextUtils.isEmpty(version) && parseProtocolVersion(version) > VERSION_16_0;
    }

    public static boolean isAtLeast14_0(@Nullable final String version) {
        return !TextUtils.isEmpty(version) && parseProtocolVersion(version) >= VERSION_14_0;
    }
    /**
     * A null protocol string counts as at least 14.0.
     */
    public static boolean isAtLeast14_0OrNull(final String version) {
        // Only null is treated as true here; an empty string is not checked and reaches
        // parseProtocolVersion, which throws.
        return (version == null || parseProtocolVersion(version) >= VERSION_14_0);
    }

    /**
     * A missing version returns false here too, so for null the code reports neither below 16.1
     * nor at least 16.0.
     */
    public static boolean isBelow16_1(@Nullable final String version) {
        return !TextUtils.isEmpty(version) && parseProtocolVersion(version) < VERSION_16_1;
    }

    public static boolean isBelow14_1(@Nullable final String version) {
        return !TextUtils.isEmpty(version) && parseProtocolVersion(version) < VERSION_14_1;
    }

    public static boolean isVersion12Family(@Nullable final String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // The version is parsed once per comparison; "12.0" and "12.1" return true, and "2.5" or
        // any 14.x or 16.x returns false.
        return DoubleCompare.isEqual(parseProtocolVersion(version), VERSION_12_0)
                || DoubleCompare.isEqual(parseProtocolVersion(version), VERSION_12_1);
    }

    public static boolean isBelow16_0(@Nullable final String version) {
        return !TextUtils.isEmpty(version) && parseProtocolVersion(version) < VERSION_16_0;
    }

    public static boolean isAtLeast16_0(@Nullable final String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        return parseProtocolVersion(version) >= VERSION_16_0;
    }

    /**
     * Whether a meeting invite can carry attachments: attachments on calendar items came with
     * EAS 16.0.
     */
    public static boolean supportsInviteAttachments(@Nullable final String version) {
        // Delegates to isAtLeast16_0, so an empty version gives false and an unknown one throws.
        return isAtLeast16_0(version);
    }

    /**
     * Whether a meeting response can propose a new time: the proposed start and end times came with
     * EAS 16.1.
     */
    public static boolean supportsProposeNewTime(@Nullable final String version) {
        // Uses >= rather than equality, so any parseable version at or above 16.1 passes; with the
        // current table only "16.1" does.
        return !TextUtils.isEmpty(version) && parseProtocolVersion(version) >= VERSION_16_1;
    }

    public static final String SYNC_ZERO = "0";
    public static final String SYNC_TYPE_7 = "7";
    public static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";

    /** S/MIME message classes */
    public static final String SMIME_MESSAGE_CLASS = "IPM.Note.SMIME";
    /**
     * Concatenates to "IPM.Note.SMIME.MultipartSigned".
     */
    public static final String SMIME_SIGNED_CLASS = SMIME_MESSAGE_CLASS + ".MultipartSigned";

    public static final boolean SUPPORTS_ALL = true;

    /**
     * Holds the same value as ExchangeConstants.PACKAGE_NAME, and EXCHANGE_INTENT matches its
     * INTENT_ACTION, so these must change together.
     */
    public static final String EXCHANGE_PACKAGE = "com.example.exchange";

    /** Exchange intent action */
    public static final String EXCHANGE_INTENT = "com.example.email.EXCHANGE_INTENT";

    /** EWS intent action */
    public static final String EWS_INTENT = "com.example.email.EWS_EXCHANGE_INTENT";

    public static final int MAX_RETRIES = 3;
    public static final int MIN_RETRIES = 1;

    /**
     * These counts are the return values of the lookback parsers; MIN_VERSION_FLAG is what
     * parseLookbackV2 returns for "1".
     */
    public static final int MIN_VERSION_FLAG = 1;
    public static final int PAIR_COUNT = 2;
    public static final int TRIPLE_COUNT = 3;
    public static final int QUAD_COUNT = 4;
    public static final int QUINT_COUNT = 5;
    public static final int SEXT_COUNT = 6;
    public static final int OCT_COUNT = 8;
    public static final int NON_COUNT = 9;
    public static final int DUO_DEC_COUNT = 12;
    public static final int TRE_DEC_COUNT = 13;
    public static final int CAT_DEC_COUNT = 14;

    public static final int MAX_CACHE_BYTES = 20000;

    /**
     * Maps a lookback value ("0", "4" to "7") to its filter value
     */
    public static int parseLookbackV1(final String lookback) {
        // The empty check runs first because a switch on a null String would throw
        // NullPointerException instead of this exception.
        if (TextUtils.isEmpty(lookback)) {
            throw new IllegalArgumentException("lookback argument can not be empty/null");
        }

        // Accepted inputs map "0" to 8, and "4" through "7" to the same number, with 7 written as
        // a literal. "1", "2", "3" and anything else throw.
        switch (lookback) {

            case FILTER_ZERO:
                return OCT_COUNT;

            case FILTER_CODE_4:
                return QUAD_COUNT;

            case FILTER_CODE_5:
                return QUINT_COUNT;

            case FILTER_CODE_6:
                return SEXT_COUNT;

            case FILTER_CODE_7:
                return 7;

            default:
                throw new IllegalArgumentException("Invalid lookback value: " + lookback);
        }
    }

    /**
     * Maps a lookback value ("0" to "5") to its filter value
     */
    public static int parseLookbackV2(final String lookback) {
        // Same null and empty guard as parseLookbackV1, but the table differs.
        if (TextUtils.isEmpty(lookback)) {
            throw new IllegalArgumentException("lookback argument can not be empty/null");
        }

        // Here "0" maps to 6 and "1" through "5" map to the same number, while "6" and "7", which
        // parseLookbackV1 accepts, throw.
        switch (lookback) {

            case FILTER_ZERO:
                return SEXT_COUNT;

             case FILTER_CODE_1:
                return MIN_VERSION_FLAG;

            case FILTER_CODE_2:
                return PAIR_COUNT;

            case FILTER_CODE_3:
                return TRIPLE_COUNT;

            case FILTER_CODE_4:
                return QUAD_COUNT;

            case EasProtocol.FILTER_CODE_5:
                return QUINT_COUNT;

            default:
                throw new IllegalArgumentException("Invalid lookback value: " + lookback);
        }
    }

    /**
     * Returns the sync type name for a mailbox type
     * @param type the mailbox type
     * @return "Calendar" for 65, "Contacts" for 66, otherwise "Email"
     */
    public static String getMailboxTypeName(final int type) {
        // There is no error path: every int other than 65 and 66, negatives included, falls
        // through to "Email".
        switch (type) {
            case 65:
                return "Calendar";

            case 66:
                return "Contacts";

            default:
                return "Email";
        }
    }
}
