/*
 * Holds shared constants: intent action names, short key names, lowercase manufacturer names,
 * preference and file names, and time spans in milliseconds. The class has no methods; other code
 * reads its static fields. Most fields are final, but the file-name and content URI strings near
 * the end are plain static fields that can be reassigned. OEM_NAMES gathers some of the
 * manufacturer names into one array.
 */
package com.lanrilor.core;

public class AWConstants {
    /**
     * The dot is escaped because String.split takes a regular expression, in which a bare dot
     * matches any character; splitting a.b.c with this gives three parts.
     */
    static public final String DOT_REGEX = "\\.";
    static public final String START_ACM_CONFIRMED = "StartACMConfirmed";

    public static final String AGENT_SETTINGS_CHANGED_ACTION = "com.lanrilor.agentsettings.changed";
    public static final String MESSAGE = "message";
    public static final String PARAM = "param";
    public static final String VALUE = "value";
    public static final String NAME = "name";

    public static final String VNC_CMD = "vnccmd";

    public static final String INSTALL_PENDING_APP = "install_pending_app";

    public static final String REMOTE_CONTROL_START_ACTION = "com.lanrilor.remotecontrol.start";

    public static final String DEVICE_CAPABILITY_CHANGED_ACTION = "deviceCapabilityChanged";

    /**
     * The manufacturer names are all lowercase, so matching against them needs lowercased input or
     * a case-insensitive compare.
     */
    public static final String HTC = "htc";
    public static final String SAMSUNG = "samsung";
    public static final String SAMSUNG_ELM = "samsungelm";
    public static final String LENOVO = "lenovo";
    public static final String LG = "lg";
    public static final String MOTOROLA = "motorola";
    public static final String ZEBRA = "zebra";
    public static final String PANASONIC = "panasonic";
    public static final String SYMBOL = "symbol";
    public static final String MOTOROLA_MXMC40 = "motorolamxmc40";
    public static final String MOTOROLA_MXET1 = "motorolamxet1";
    public static final String MOTOROLA_MX = "motorolamx";
    public static final String THREELM = "threelm";

    public static final String GENERIC = "generic";
    public static final String INTEL = "intel";

    public static final String SUPPORT_EMAIL = "support@company.example";

    // OEM name constants
    public static final String MSI = "msi";
    public static final String WORK_MANAGED_LABEL = "Work Managed";
    public static final String WORK_PROFILE_LABEL = "Work Profile";

    public static final String CONTENT_LOCKER_PACKAGE = "com.lanrilor.contentlocker";
    public static final String AOC = "aoc";
    public static final String CONTENT_LOCKER_GCM_INSTALL_ACTION = "com.lanrilor.contentlocker.GCM_INSTALL_COMMAND";
    public static final String CONTENT_LOCKER_GCM_REMOVE_ACTION = "com.lanrilor.contentlocker.GCM_REMOVE_COMMAND";
    public static final String CONTENT_LOCKER_SEND_GCM_ACTION ="com.lanrilor.contentlocker.SEND_GCM_COMMAND";
    public static final String XML_PARAMETERS = "xmlParameters";
    /**
     * These names only restate their numeric values and add no other meaning in this class.
     */
    public static final int SIXTY_FIVE = 65;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;

    public static final String WALLPAPER = "wallpaper";
    public static final String APPLY_BRANDING_ACTION = "com.lanrilor.workspace.action.APPLY_BRANDING";
    public static final String CLEAR_ALL_APPS_LIST_ACTION = "com.lanrilor.workspace.action.CLEAR_ALL_APPS_LIST";
    public static final int FOUR = 4;
    public static final String NON_FQDN_SUFFIX = ".nonfqdn";

    public static final String OPEN_SOURCE_URL = "open_source_url";
    public static final String OPEN_SOURCE_FILE_NAME = "open_source_file_name";
    public static final String PRIVACY_POLICY_URL = "privacy_policy_url";
    public static final String PREFERENCES_NAME = "awsdk_preferences";
    /**
     * This is the four-letter text null and not a null reference; String.valueOf applied to a null
     * object produces this same text.
     */
    public static final String NULL_STRING = "null";

    //OEM constants
    public static final String AMAZON = "amazon";
    /**
     * Some entries contain spaces, so they match whole multi-word manufacturer strings rather than
     * single words.
     */
    public static final String BN_LLC = "bn llc";
    public static final String BLUEBIRD = "bluebird";
    public static final String UNITECH = "unitech";
    public static final String UNKNOWN = "unknown";
    public static final String AWOEM = "awoem";
    public static final String ELO = "elo";
    public static final String SONY= "sony";
    public static final String PEGATRON ="pegatron";
    public static final String MOTOROLA_SOLUTIONS = "motorola solutions inc";
    public static final String GIGABYTE = "gigabyte";
    public static final String ASUS = "asus";
    public static final String HONEYWELL = "honeywell";
    public static final String CUBE = "cube";
    public static final String HEWLETT_PACKARD ="hewlett-packard";
    public static final String ROCKCHIP = "rockchip";
    public static final String KYOCERA = "kyocera";
    public static final String FOXCONN = "foxconn";
    public static final String INTERMEC = "intermec";
    public static final String RUGGED = "rugged";
    public static final String SONIMTECH = "sonimtech";
    public static final String ARCHOS = "archos";
    public static final String MINIX = "minix";
    public static final String BQ = "bq";
    public static final String XPLORE = "xplore";
    public static final String HUAWEI = "huawei";

    public final static String PROJECT_NUMBER = "000000000000";
    /**
     * The product is computed in int arithmetic: 1000*60*60*24*7 = 604,800,000, which is below the
     * int maximum of 2,147,483,647, so it widens to long unchanged. The same int product for four
     * weeks would overflow.
     */
    public final static long ONE_WEEK_MILLIS = 1000 * 60  * 60 * 24 * 7;
    /**
     * 60,000 ms; the ninety-second value below is 90,000 ms.
     */
    public final static long ONE_MINUTE_MILLIS = 1000 * 60;
    public final static long NINETY_SECONDS_MILLIS =  1000 * 90 ;

    public final static String EMPTY = "";

    public static final String BLUETOOTH_EVENT = "BLUETOOTHEVENT";
    /**
     * The IPv4 unspecified address, which stands for all local interfaces when a socket is bound
     * to it.
     */
    public static final String ANY_ADDRESS_IPV4 = "0.0.0.0";

    /**
     * -1 cast to short, for short fields that hold no value.
     */
    public static final short NO_VALUE_SHORT = (short) -1;

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    public static final String UTF8_CHARSET_NAME = "UTF-8";

    public static final String SPACE = " ";

    /**
     * These file names and the content URI are static but not final, so any assignment changes
     * them for every later reader.
     */
    public static String CALL_CAPTURE_CACHE_FILE = "callcapturecache.dat";
    public static String MOBILE_DATA_CAPTURE_CACHE_FILE = "mobiledatacapturecache.dat";
    public static String NON_MOBILE_DATA_CAPTURE_CACHE_FILE = "nonmobiledatacapturecache.dat";
    public static String SMS_CONTENT_URI = "content://sms";

    public static String INSTALLED_APPS_FILE = "installedapplications.dat";
    public static String BLACKLISTED_APPS_FILE = "blacklistedapplications.dat";
    public static String WHITELISTED_APPS_FILE = "whitelistedapplications.dat";
    public static String WHITELIST_BACKUP_APPS_FILE = "whitelistbackupapplications.dat";
    public static String REQUIRED_APPS_FILE = "requiredapplications.dat";
    public static String CERT_NOTIFICATION_IDS_FILE = "certnotificationids.dat";
    public static String ENABLED_SYSTEM_APPS_FILE = "enabledsystemapps.dat";
    public static String ENABLED_APPS_FILE = "enabledapplications.dat";
    public static String DISABLED_APPS_FILE = "disabledapplications.dat";
    public static String SUSPENDED_APPS_FILE = "suspendedapplications.dat";

    /**
     * Fifteen names taken from both OEM groups above, including MSI from the first group.
     */
    public static final String[] OEM_NAMES = {FOXCONN, BLUEBIRD, INTERMEC, MOTOROLA_SOLUTIONS, PEGATRON, HONEYWELL, SONIMTECH, CUBE, HEWLETT_PACKARD,
        ROCKCHIP, ARCHOS, MINIX, BQ, XPLORE, MSI};
}
